/*
 * Checks the PlaceStorage given by TestApp.storage(): it starts with no favorites and keeps saved
 * favorites in their order. Saving an empty list does not erase them; only clearFavorites empties
 * the storage.
 */
package me.zallarex.sendtosync.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import me.zallarex.sendtosync.TestApp;
import me.zallarex.sendtosync.model.SyncDest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceStorageTest {

    @Test
    public void savesLoadsAndClearsFavoritesButAnEmptyListKeepsThem() {
        PlaceStorage storage = TestApp.storage();
        assertTrue(storage.loadFavorites().isEmpty());
        storage.saveFavorites(new ArrayList<>(Arrays.asList(TestApp.favorite("a", "Office"), TestApp.favorite("b", "Home"))));
        // Index 1 is "Home", the second favorite saved, so the order survives a save and a load.
        assertEquals("Home", ((SyncDest) storage.loadFavorites().get(1)).getName());

        storage.saveFavorites(new ArrayList<>());
        // The empty save left both earlier favorites in place.
        assertEquals(2, storage.loadFavorites().size());

        storage.clearFavorites();
        assertTrue(storage.loadFavorites().isEmpty());
    }
}
