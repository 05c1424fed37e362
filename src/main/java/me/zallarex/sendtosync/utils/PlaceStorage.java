/*
 * Keeps the phone number and the favorite destinations in the app's private "Send2Sync" shared
 * preferences. Favorites are stored as one JSON array string of each SyncDest's toJson output.
 * loadFavorites rebuilds each SyncDest from that array.
 */
package me.zallarex.sendtosync.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.zallarex.sendtosync.model.SyncDest;

public class PlaceStorage {
    private static final String TAG = PlaceStorage.class.toString();
    private Context context;

    public PlaceStorage(Context context) {
        this.context = context;
    }

    public String getPhoneNumber() {
        SharedPreferences prefs = context.getSharedPreferences("Send2Sync", Context.MODE_PRIVATE);
        return prefs.getString("KEY_PHONE", null);
    }

    public void setPhoneNumber(String number) {
        SharedPreferences prefs = context.getSharedPreferences("Send2Sync", Context.MODE_PRIVATE);
        // apply writes asynchronously, so the call returns before the value reaches disk.
        prefs.edit().putString("KEY_PHONE", number).apply();
    }

    public void saveFavorites(ArrayList favorites) {
        // A null or empty list writes nothing, so previously saved favorites stay as they were.
        // Clearing needs clearFavorites.
        if (favorites == null || favorites.isEmpty()) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("Send2Sync", Context.MODE_PRIVATE);

        JSONArray favoritesJson = new JSONArray();
        for (int c = 0; c < favorites.size(); c++) {
            JSONObject syncDest = ((SyncDest) favorites.get(c)).toJson();

            // Entries whose toJson returns null are left out of the stored array.
            if (syncDest != null) {
                favoritesJson.put(syncDest);
            }
        }

        prefs.edit().putString("KEY_FAVORITES", favoritesJson.toString()).apply();
    }

    public ArrayList loadFavorites() {
        SharedPreferences prefs = context.getSharedPreferences("Send2Sync", Context.MODE_PRIVATE);
        ArrayList favorites = new ArrayList();

        try {
            // With nothing saved, or after clearFavorites, the string is empty. JSONArray then
            // throws, and the method returns an empty list.
            JSONArray favoritesJson = new JSONArray(prefs.getString("KEY_FAVORITES", ""));
            for (int c = 0; c < favoritesJson.length(); c++) {
                // If a later entry fails to parse, the favorites already added are still returned.
                favorites.add(new SyncDest(favoritesJson.getJSONObject(c)));
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

        return favorites;
    }

    public void clearFavorites() {
        SharedPreferences prefs = context.getSharedPreferences("Send2Sync", Context.MODE_PRIVATE);
        // Stores an empty string rather than removing the key; loadFavorites treats both the same
        // way.
        prefs.edit().putString("KEY_FAVORITES", "").apply();
    }
}
