/*
 * Drives the map screen under Robolectric: search suggestions, error replies, the favorites drawer
 * and list, the open-in-maps action, shared text and search intents, and screen tracking. Most
 * tests reach the screen through TestApp.mapScreen, which stores a phone number and follows the
 * launch screen on to the next activity. Where favorites must already exist, they are written to
 * storage before the screen starts, so the screen finds them when it starts. Suggestions are read
 * through the static MainActivity.suggestionAdapter, and tracker hits through the Tracker log
 * lines that TestApp.tracked scans.
 */
package me.zallarex.sendtosync.activities;

import static me.zallarex.sendtosync.TestApp.await;
import static me.zallarex.sendtosync.TestApp.favorite;
import static me.zallarex.sendtosync.TestApp.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import me.zallarex.sendtosync.R;
import me.zallarex.sendtosync.TestApp;
import me.zallarex.sendtosync.autocomplete.PlacesAutocompleteClient;
import me.zallarex.sendtosync.model.SyncDest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test; TestApp.servers turns any start failure into an
     * IllegalStateException, so no test runs without the servers.
     */
    @Before
    public void servers() {
        TestApp.servers();
    }

    @Test
    public void searchShowsPlacesSuggestionsAndNoneForNoMatch() throws Exception {
        MainActivity activity = TestApp.mapScreen();
        AutoCompleteTextView field = TestApp.search(activity, "wacker");
        assertTrue(TestApp.menu(activity).findItem(R.id.action_search).isActionViewExpanded());
        // Typing only sets the text and the suggestions come later, so await drives the looper
        // until the popup shows, failing after ten seconds.
        await(field::isPopupShowing);
        assertEquals(1, MainActivity.suggestionAdapter.getCount());
        assertEquals("Willis Tower, 233 S Wacker Dr, Chicago, IL, US",
                ((SyncDest) MainActivity.suggestionAdapter.getItem(0)).getDescription());

        field.setText("nowhere at all");
        // The wait is on the count reaching zero, the point at which the popup is expected to have
        // closed.
        await(() -> MainActivity.suggestionAdapter.getCount() == 0);
        assertFalse(field.isPopupShowing());
    }

    @Test
    public void searchErrorRepliesSelectNothing() {
        MainActivity activity = TestApp.mapScreen();
        // An empty query gets an INVALID_REQUEST reply: fetchPredictions returns an empty list,
        // and the toast is read only after idle has run the main thread's due work.
        assertTrue(new PlacesAutocompleteClient(activity).fetchPredictions("").isEmpty());
        TestApp.idle();
        assertEquals("Error:The input parameter is missing.|INVALID_REQUEST", ShadowToast.getTextOfLatestToast());

        SyncDest unknown = new SyncDest();
        unknown.setPlaceId("nowhere");
        PlaceDetailsTask task = new PlaceDetailsTask(activity, unknown);
        // doInBackground and onPostExecute are called directly on the test thread, in the order
        // the task runs them; a place id the server does not know leaves the selection null.
        task.onPostExecute(task.doInBackground());
        assertNull(activity.getSelected());
    }

    @Test
    public void drawerListsFavoritesAndShowsTheTappedOne() {
        TestApp.storage().saveFavorites(new ArrayList<>(Arrays.asList(favorite("willis-tower", "Office"))));
        MainActivity activity = TestApp.mapScreen();
        // The title is set by hand so the test can see the drawer swap it for the app name and put
        // it back on close.
        activity.setTitle("Willis Tower");
        // android.R.id.home is the action bar's home button, and its click opens the favorites
        // drawer checked below.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestApp.idle();
        // 0 is View.VISIBLE.
        assertEquals(0, activity.findViewById(R.id.rlFavoritesMenu).getVisibility());
        assertEquals(activity.getString(R.string.app_name), activity.getActionBar().getTitle());
        assertFalse(TestApp.menu(activity).findItem(R.id.action_search).isVisible());
        ListView list = activity.findViewById(R.id.lvFavorites);
        // getView with a null convertView inflates a fresh row, which is then also the view passed
        // to performItemClick.
        TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tvFavoriteNickName);
        assertEquals("Office", row.getText().toString());

        list.performItemClick(row, 0, 0);
        TestApp.idle();
        assertFalse(activity.findViewById(R.id.rlFavoritesMenu).isShown());
        assertEquals("Willis Tower", activity.getActionBar().getTitle());
        assertTrue(TestApp.menu(activity).findItem(R.id.action_search).isVisible());
        assertEquals("Office", ((TextView) activity.findViewById(R.id.tvNick)).getText().toString());
        assertTrue(tracked("UseFavorite"));
    }

    @Test
    public void favoritesMatchByPlaceIdAndAreReplacedOnResave() {
        MainActivity activity = TestApp.mapScreen();
        SyncDest office = favorite("willis-tower", "Office");
        activity.selectFavorite(office);
        activity.saveFavorite();
        SyncDest work = favorite("willis-tower", "Work");
        // isFavorite matches on place id alone: the same id under another nickname counts, and
        // another id under the same nickname does not.
        assertTrue(activity.isFavorite(work));
        assertFalse(activity.isFavorite(favorite("space-needle", "Office")));

        activity.selectFavorite(work);
        // Saving a favorite whose place id is already stored replaces that entry, leaving one row
        // with the new nickname, checked at position 0.
        activity.saveFavorite();
        ListView list = activity.findViewById(R.id.lvFavorites);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Work", ((SyncDest) list.getAdapter().getItem(0)).getName());
        assertEquals(0, list.getCheckedItemPosition());

        // Removing by the earlier object still removes the replacement, again because the match is
        // by place id.
        activity.removeFavorite(office);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void clearFavoritesEmptiesListAndStorage() {
        TestApp.storage().saveFavorites(new ArrayList<>(Arrays.asList(favorite("willis-tower", "Office"))));
        MainActivity activity = TestApp.mapScreen();
        // The favorite is also selected so the star button's image can be checked after the clear.
        activity.selectFavorite(favorite("willis-tower", "Office"));
        TestApp.tap(activity, R.id.action_clear_favs);
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvFavorites)).getAdapter().getCount());
        assertTrue(TestApp.storage().loadFavorites().isEmpty());
        // Drawables are compared by ConstantState because getDrawable returns a new Drawable on
        // each call, while drawables from one resource share their constant state.
        assertSame(activity.getDrawable(R.drawable.star_icon_nofill).getConstantState(),
                activity.findViewById(R.id.bFavorite).getBackground().getConstantState());
    }

    @Test
    public void openInMapsStartsGeoIntentOrToasts() throws Exception {
        MainActivity activity = TestApp.mapScreen();
        TestApp.pick(activity, "wacker");
        TestApp.tap(activity, R.id.action_map);
        // No activity handles geo intents yet, so the map action can only toast.
        assertEquals("Sorry, I can't find Google Maps on your device!", ShadowToast.getTextOfLatestToast());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // Registers a maps activity with a VIEW, DEFAULT and geo filter, so the geo intent
        // resolves to it.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(maps, geo);
        // The selected favorite supplies the formatted address that becomes the q part of geo:0,0.
        activity.selectFavorite(favorite("willis-tower", "Office"));
        TestApp.tap(activity, R.id.action_map);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("geo", view.getScheme());
        assertEquals("0,0?q=233 S Wacker Dr #3530, Chicago, IL 60606, US", view.getData().getSchemeSpecificPart());
        assertEquals(maps.getPackageName(), view.getPackage());
    }

    @Test
    public void sharedAddressIsSearchedAndTextWithoutNewlineRefused() throws Exception {
        TestApp.storage().setPhoneNumber(TestApp.NUMBER);
        // The shared text is a name and an address split by a newline; only the part before the
        // newline is expected in the search field.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Space Needle\n400 Broad St, Seattle");
        // The intent has no component, so TestApp.start resolves it within the app's package and
        // finds the activity that takes shared text.
        MainActivity activity = TestApp.<MainActivity>start(share).get();
        AutoCompleteTextView field = activity.findViewById(R.id.search_src_text);
        await(() -> field.isPopupShowing() && MainActivity.suggestionAdapter.getCount() > 0);
        assertEquals("Space Needle", field.getText().toString());
        assertTrue(tracked("SharedAddress"));

        Intent bad = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Space Needle");
        // Done by hand to match what TestApp.start does for started intents, because onNewIntent
        // is called directly here.
        bad.migrateExtraStreamToClipData(activity);
        // Text without a newline is refused with a toast and its own tracker event.
        activity.onNewIntent(bad);
        TestApp.idle();
        assertEquals("Sorry, I'm not sure how to handle this!", ShadowToast.getTextOfLatestToast());
        assertTrue(tracked("Bad_SharedAddress"));
    }

    @Test
    public void searchIntentWithoutPlaceIdAsksForDropDown() {
        MainActivity activity = TestApp.mapScreen();
        // The intent carries only a query extra, and the screen answers by asking for a drop-down
        // choice rather than searching.
        activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "needle"));
        TestApp.idle();
        assertEquals("Please select from drop-down!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensReachTheTracker() {
        // mapScreen passes through the phone screen first, so the class names of both activities
        // are expected among the screenview hits.
        TestApp.mapScreen();
        assertTrue(tracked("screenview"));
        assertTrue(tracked(PhoneNumberActivity.class.getName()));
        assertTrue(tracked(MainActivity.class.getName()));
    }
}
