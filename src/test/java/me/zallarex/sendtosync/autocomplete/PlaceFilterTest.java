/*
 * Checks that PlaceFilter fills its adapter only when results are published, and that a fetch
 * returning null leaves the adapter empty instead of failing.
 */
package me.zallarex.sendtosync.autocomplete;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import me.zallarex.sendtosync.R;
import me.zallarex.sendtosync.TestApp;
import me.zallarex.sendtosync.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceFilterTest {

    @Test
    public void listTakesResultsOnlyWhenPublishedAndAFailedFetchAsNone() {
        TestApp.servers();
        MainActivity activity = TestApp.mapScreen();
        PlaceAdapter adapter = new PlaceAdapter(activity, R.layout.auto_complete_item, R.id.tvVenueAddr);
        PlaceFilter filter = new PlaceFilter(adapter);
        var found = filter.performFiltering("wacker");
        // performFiltering fetches the results, but the adapter's count stays at 0 until
        // publishResults hands them over.
        assertEquals(0, adapter.getCount());
        filter.publishResults("wacker", found);
        assertEquals(1, adapter.getCount());

        // The adapter's client is swapped for one whose fetch returns null, and a filter run with
        // it publishes zero items.
        adapter.client = new PlacesAutocompleteClient(activity) {
            @Override
            public ArrayList fetchPredictions(String partialPlaceName) {
                return null; // as after a network error
            }
        };
        filter.publishResults("wacker", filter.performFiltering("wacker"));
        assertEquals(0, adapter.getCount());
    }
}
