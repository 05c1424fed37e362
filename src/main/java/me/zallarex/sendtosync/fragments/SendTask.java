/*
 * Sends one place to a remote HTTPS service and shows the service's reply message as a toast.
 * doInBackground calls sendRequest, which builds a JSON body with the mobile number and a
 * one-element locations array, POSTs it and parses the reply as JSON. onPostExecute then hands
 * that result to handleResponse on the UI thread. Request failures are stored in the error field
 * instead of being thrown, and handleResponse checks that field first. As an AsyncTask, each
 * instance can be executed only once.
 */
package me.zallarex.sendtosync.fragments;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.zallarex.sendtosync.model.SyncDest;

class SendTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * Used only for its toaster once the reply comes back.
     */
    final MapFragment mapFragment;
    private final String mobileNumber;
    private final SyncDest trip;
    /**
     * Set on the background thread by sendRequest and read afterwards in handleResponse.
     */
    private Exception error;

    /**
     * @param mapFragment The fragment that shows the result.
     * @param phoneNum    The phone number for sending the task to vehicle.
     * @param tripNick    The nickname of the place.
     * @param destination The place being sent to the vehicle.
     */
    public SendTask(MapFragment mapFragment, String phoneNum, String tripNick, SyncDest destination) {
        this.mapFragment = mapFragment;
        this.mobileNumber = phoneNum;
        this.trip = destination;
    }

    /**
     * Returns null in two cases: early, with error left unset, when the place is incomplete, or
     * after a network or parse failure, which also sets error.
     */
    protected JSONObject sendRequest(Void... params) {
        if (!trip.isComplete()) {
            Log.d(MapFragment.TAG, "Oops, missing data to send request to vehicle!");
            return null;
        }

        // Format the JSON to send to the server.
        JSONObject data = new JSONObject();
        // Example body:
        // {"mobileNumber":"...","locations":[{"name":"Home","street":...,"country":...,"latLng":{"lat":40.5,"lng":-95.0}}]}.
        try {
            data.put("mobileNumber", mobileNumber);
            JSONArray locations = new JSONArray();

            JSONObject destination = new JSONObject();
            destination.put("name", trip.getName());
            destination.put("street", trip.getStreet());
            destination.put("city", trip.getCity());
            destination.put("state", trip.getState());
            destination.put("country", trip.getCountry());

            JSONObject latLng = new JSONObject();
            latLng.put("lat", trip.getLat());
            latLng.put("lng", trip.getLng());

            destination.put("latLng", latLng);
            locations.put(destination); // Only one location is sent.
            data.put("locations", locations);
        } catch (Exception e) {
            Log.e(MapFragment.TAG, "Exception : " + e.toString());
        }

        // Connect to the MapQuest server and POST the data.
        URL url;
        HttpsURLConnection connection = null;
        try {
            url = new URL("https://www.mapquest.com/FordSyncServlet/submit");
            connection = (HttpsURLConnection) url.openConnection();
            // setDoOutput(true) is needed to write a request body; connect() opens the connection
            // before the body is written.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            connection.connect();
            OutputStream output = connection.getOutputStream();

            // The body is encoded as UTF-8 bytes to match the application/json content type.
            byte[] result = data.toString().getBytes("UTF-8");
            output.write(result);
            output.close();

            // Reads the whole reply into memory in chunks of up to 1024 bytes until read returns
            // -1 at end of stream, then decodes it as UTF-8.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = connection.getInputStream().read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            String response = new String(baos.toByteArray(), "UTF-8");
            baos.close();
            // A reply that is not a JSON object throws JSONException, which is caught below like
            // the I/O failures.
            return new JSONObject(response);
        } catch (MalformedURLException e) {
            Log.e(MapFragment.TAG, "MalformedURLException : " + e.toString());
            error = e;
        } catch (IOException e) {
            Log.e(MapFragment.TAG, "IOException : " + e.toString());
            error = e;
        } catch (JSONException e) {
            Log.e(MapFragment.TAG, "JSONException : " + e.toString());
            error = e;
        } finally {
            // Runs on success and on failure, so the connection is released after the reply is
            // read or an exception is caught.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread. When error is set, the failure is only logged; otherwise the reply's
     * message field is shown as a long toast, and a reply without that field shows the
     * JSONException text instead.
     */
    protected void handleResponse(JSONObject reply) {
        if (error != null) {
            Log.d(MapFragment.TAG, "Action Failed: " + error.toString());
        } else {
            try {
                Log.d(MapFragment.TAG, "response from sendTask():\n" + reply.toString());
                mapFragment.toaster.showLongToast(
                        reply.getString("message")
                );
            } catch (JSONException e) {
                mapFragment.toaster.showLongToast(e.toString());
            }
        }
    }

    @Override
    protected JSONObject doInBackground(Void... input) {
        // Runs off the UI thread; the object it returns, possibly null, is delivered to
        // onPostExecute.
        return sendRequest(input);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        handleResponse(result);
    }
}
