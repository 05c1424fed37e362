/*
 * Calls the Places autocomplete web service for a partial place name and turns each prediction
 * into a SyncDest. Each SyncDest carries only its description and place id. The HTTP read and the
 * JSON parsing are separate stages. A network failure returns null before any parsing starts. An
 * error message in the response is logged and toasted through ToastHelper, which can be done from
 * a non-UI thread.
 */
package me.zallarex.sendtosync.autocomplete;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.zallarex.sendtosync.model.SyncDest;
import me.zallarex.sendtosync.utils.ToastHelper;

public class PlacesAutocompleteClient {
    ToastHelper messenger;

    public PlacesAutocompleteClient(Context context) {
        this.messenger = new ToastHelper(context);
    }

    /**
     * Returns null when the connection or read fails, or when "predictions" is missing. Returns
     * the entries built so far if a later prediction lacks a field.
     */
    public ArrayList fetchPredictions(String partialPlaceName) {
        ArrayList detailsList = null;

        StringBuilder jsonResults = new StringBuilder();
        HttpURLConnection conn = null;

        try {
            StringBuilder urlBuilder = new StringBuilder("https://maps.googleapis.com/maps/api/place/autocomplete/json?key=" + "YOUR_GOOGLE_PLACES_API_KEY");
            // The input is URL-encoded, so spaces and symbols in the query are sent safely.
            urlBuilder.append("&input=" + URLEncoder.encode(partialPlaceName, "utf8"));

            URL url = new URL(urlBuilder.toString());
            conn = (HttpURLConnection) url.openConnection();
            // No charset is given, so the reader uses the platform default to decode the body.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            Log.e("AutoCompleteAPI", "Error processing Places API URL", e);
            return detailsList;
        } catch (IOException e) {
            Log.e("AutoCompleteAPI", "Error connecting to Places API", e);
            return detailsList;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonResults.toString());

            // An error message does not stop processing. Parsing still continues to "predictions".
            if (jsonObj.has("error_message")) {
                String error = jsonObj.getString("error_message") + "|" + jsonObj.getString("status");
                Log.d("AutoCompleteAPI", "Error:" + error);
                messenger.showLongToast("Error:" + error);
            }

            // If this key is absent, JSONException is thrown and detailsList stays null.
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
            detailsList = new ArrayList(predsJsonArray.length());

            for (int i = 0; i < predsJsonArray.length(); i++) {
                SyncDest place = new SyncDest();

                // Both description and place_id are required. Missing either throws and ends the
                // loop early.
                String description = predsJsonArray.getJSONObject(i).getString("description");
                String id = predsJsonArray.getJSONObject(i).getString("place_id");

                place.setDescription(description);
                place.setPlaceId(id);
                detailsList.add(place);
            }
        } catch (JSONException e) {
            Log.e("AutoCompleteAPI", "Cannot process JSON results", e);
        }

        return detailsList;
    }
}
