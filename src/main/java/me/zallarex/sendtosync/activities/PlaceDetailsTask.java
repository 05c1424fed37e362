/*
 * Fills in an autocomplete SyncDest on a background thread and then hands it back to MainActivity
 * on the UI thread. doInBackground requests the place's details by its place id and lets the
 * SyncDest parse the "result" object into itself. Any failure is recorded in the exception field
 * or as a null place. onPostExecute reads these to decide whether selectFavorite is called.
 */
package me.zallarex.sendtosync.activities;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import me.zallarex.sendtosync.model.SyncDest;

/**
 * Helper class that queries Google's place details API for a destination
 * in the background and parses the result into it.
 */
class PlaceDetailsTask extends AsyncTask<Void, Void, SyncDest> {
    /**
     * The same object passed in is filled in place. It is set to null when the service reports a
     * status other than OK.
     */
    private SyncDest place;

    final MainActivity activity;
    /**
     * Written on the background thread and read in onPostExecute, which runs after doInBackground
     * finishes.
     */
    private Exception exception;

    public PlaceDetailsTask(MainActivity activity, SyncDest place) {
        this.activity = activity;
        this.place = place;
    }

    @Override
    protected SyncDest doInBackground(Void... arg0) {
        String urlStr = String.format("https://maps.googleapis.com/maps/api/place/details/json?placeid=%s&key=%s",
                place.getPlaceId(),
                "YOUR_GOOGLE_PLACES_API_KEY");

        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = (HttpsURLConnection) new URL(urlStr).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setDoInput(true);

            urlConnection.connect();

            //Get the response and write it to a buffer. Then convert the resulting byte array to a String
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int bytesRead;
            // Reads in 1024-byte chunks until the stream reports end of input with -1.
            while ((bytesRead = urlConnection.getInputStream().read(buffer)) != -1) {
                byteArray.write(buffer, 0, bytesRead);
            }

            // The body is decoded as UTF-8 only after all bytes are collected, so multi-byte
            // characters split across chunks are not broken.
            String response = new String(byteArray.toByteArray(), "UTF-8");
            byteArray.close();

            JSONObject jsonObj = new JSONObject(response);
            String status = jsonObj.getString("status");
            if (status.equals("OK")) {
                JSONObject result = jsonObj.getJSONObject("result");
                // Parsing mutates the SyncDest that the task will return.
                place.parseGeocodeResult(result);
            } else {
                Log.e(MainActivity.className, "There was an error with your request - STATUS: " + status);
                place = null;
            }
        } catch (MalformedURLException ex) {
            Log.e(MainActivity.className, "MalformedURLException : " + ex.toString());
            exception = ex;
        } catch (IOException ioe) {
            Log.e(MainActivity.className, "IOException : " + ioe.toString());
            exception = ioe;
        } catch (JSONException jsonEx) {
            Log.e(MainActivity.className, "There was an error in converting response to JSON!\n" + jsonEx.toString());
            exception = jsonEx;
        } finally {
            // Runs on success and on every caught exception, so the connection is released either
            // way.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // After a caught exception this is still the original, unparsed place; onPostExecute
        // relies on the exception field to reject it.
        return place;
    }

    @Override
    protected void onPostExecute(SyncDest place) {
        // A set exception or a null place counts as failure, and selectFavorite is skipped.
        if (exception != null || place == null) {
            if (exception != null) {
                Log.d(MainActivity.className, "Action Failed: " + exception.toString());
            } else {
                Log.d(MainActivity.className, "Action Failed");
            }
            return;
        }

        activity.selectFavorite(place);
    }
}
