/*
 * Exercises the map fragment inside the map screen: a picked place on the map and panel, sending
 * it, closing it, saving, renaming and removing favorites through the star dialog, saving
 * favorites on stop, and the location permission and following flow. Before each test the servers
 * and map screen are started and the fragment is looked up in content_frame. Map state is read
 * through the static MapFragment.map. shows compares button images by drawable constant state, and
 * askedForLocation drains the activity's started intents, so each call sees only requests made
 * since the previous one.
 */
package me.zallarex.sendtosync.fragments;

import static me.zallarex.sendtosync.TestApp.await;
import static me.zallarex.sendtosync.TestApp.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import me.zallarex.sendtosync.R;
import me.zallarex.sendtosync.TestApp;
import me.zallarex.sendtosync.activities.MainActivity;
import me.zallarex.sendtosync.model.SyncDest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    /**
     * Set afresh before each test; favoritesAreSavedOnStopAndLoadedOnStart replaces it with an
     * activity it controls itself.
     */
    MainActivity activity;
    MapFragment fragment;

    @Before
    public void start() {
        TestApp.servers();
        activity = TestApp.mapScreen();
        fragment = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getDrawable makes a new Drawable on each call, so identity would never match, while
     * drawables from one resource share a constant state.
     */
    boolean shows(View view, int drawable) {
        return view.getBackground().getConstantState() == activity.getDrawable(drawable).getConstantState();
    }

    AlertDialog tapStar() {
        activity.findViewById(R.id.bFavorite).performClick();
        // The dialog is taken as the latest one shown, after idle has run what the click posted.
        TestApp.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void pickedSuggestionShowsOnMapAndPanel() throws Exception {
        TestApp.pick(activity, "wacker");
        // A place that is not a favorite shows its name as the nickname, then the street and
        // "city, state" on separate lines.
        assertEquals("Willis Tower", text(R.id.tvNick));
        assertEquals("233 S Wacker Dr", text(R.id.tvStreet));
        assertEquals("Chicago, IL", text(R.id.tvCityState));
        assertEquals("Willis Tower", MapFragment.map.getMarkers().get(0).getTitle());
        assertEquals(41.8789, MapFragment.map.getCameraTarget().latitude, 1e-6);
        // A picked place puts the send button in send mode with the blue send image; the star
        // stays unfilled because the place is not yet a favorite.
        assertTrue(fragment.sendMode);
        assertTrue(shows(fragment.sendButton, R.drawable.button_send_higherres_blue));
        assertTrue(shows(activity.findViewById(R.id.bFavorite), R.drawable.star_icon_nofill));
    }

    @Test
    public void sendPostsThePlaceWithTheNumberAndToastsTheReply() throws Exception {
        // With nothing picked, the send button opens the search action view instead of sending.
        fragment.sendButton.performClick();
        assertTrue(TestApp.menu(activity).findItem(R.id.action_search).isActionViewExpanded());

        TestApp.pick(activity, "wacker");
        fragment.sendButton.performClick();
        // With NUMBER filled in, the expected toast reads "Sent Willis Tower (233 S Wacker Dr,
        // Chicago, IL) to (555) 123-4567."
        String reply = "Sent Willis Tower (233 S Wacker Dr, Chicago, IL) to " + TestApp.NUMBER + ".";
        await(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(tracked("Send"));

        TestApp.pick(activity, "eiffel");
        // Sending the place picked for "eiffel" ends in the error toast instead of a sent reply.
        fragment.sendButton.performClick();
        TestApp.idle();
        assertEquals("Error - Invalid Address", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendTaskSendsNothingForAnIncompletePlaceAndToastsNoErrorReply() {
        SendTask incomplete = new SendTask(fragment, TestApp.NUMBER, "Nowhere", new SyncDest());
        // sendRequest returns null for an empty SyncDest.
        assertNull(incomplete.sendRequest());

        SendTask noNumber = new SendTask(fragment, null, "Office", TestApp.favorite("willis-tower", "Office"));
        // The reply for a send with no number is handled on the test thread; it shows no toast and
        // logs an "Action Failed" line under MapFragment.TAG.
        noNumber.handleResponse(noNumber.sendRequest());
        TestApp.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag(MapFragment.TAG).stream().anyMatch(log -> log.msg.startsWith("Action Failed")));
    }

    @Test
    public void closeClearsSelectionAndTurnsSendBackToSearch() throws Exception {
        TestApp.pick(activity, "wacker");
        activity.findViewById(R.id.bClose).performClick();
        assertNull(activity.getSelected());
        assertTrue(MapFragment.map.getMarkers().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.rlFocusDest).getVisibility());
        assertFalse(fragment.sendMode);
        assertTrue(shows(fragment.sendButton, R.drawable.button_search_higherres_blue));
    }

    @Test
    public void starSavesAndRenamesAFavorite() throws Exception {
        TestApp.pick(activity, "wacker");
        AlertDialog dialog = tapStar();
        assertEquals("New Favorite", shadowOf(dialog).getTitle());
        EditText nick = dialog.findViewById(R.id.etTripNick);
        assertEquals("Willis Tower", nick.getText().toString());
        // A nickname of one space is blank, so on save the place name is kept, as the check below
        // shows.
        nick.setText(" ");
        dialog.findViewById(R.id.bRight).performClick();
        TestApp.idle();
        assertFalse(dialog.isShowing());
        ListView list = activity.findViewById(R.id.lvFavorites);
        assertEquals("Willis Tower", ((SyncDest) list.getAdapter().getItem(0)).getName());
        assertTrue(shows(activity.findViewById(R.id.bFavorite), R.drawable.star_icon_fill));
        assertTrue(tracked("AddFavorite"));

        dialog = tapStar();
        assertEquals("Edit Favorite", shadowOf(dialog).getTitle());
        // On a favorite the star opens the edit dialog, and its right button must be laid out with
        // a non-zero width.
        assertTrue(dialog.findViewById(R.id.bRight).getWidth() > 0);
        ((EditText) dialog.findViewById(R.id.etTripNick)).setText("Office");
        dialog.findViewById(R.id.bRight).performClick();
        TestApp.idle();
        // Renaming replaces the entry, still one row, and the panel shows the new nickname.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Office", ((SyncDest) list.getAdapter().getItem(0)).getName());
        assertEquals("Office", text(R.id.tvNick));

        dialog = tapStar();
        // The left button only closes the dialog; the favorite count stays at 1.
        dialog.findViewById(R.id.bLeft).performClick();
        TestApp.idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void editFavoriteCentreButtonRemovesIt() throws Exception {
        TestApp.pick(activity, "wacker");
        // The first star tap saves with the default nickname, so the second opens the edit dialog
        // whose centre button removes the favorite.
        tapStar().findViewById(R.id.bRight).performClick();
        TestApp.idle();
        AlertDialog dialog = tapStar();
        dialog.findViewById(R.id.bCenter).performClick();
        TestApp.idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvFavorites)).getAdapter().getCount());
        assertTrue(shows(activity.findViewById(R.id.bFavorite), R.drawable.star_icon_nofill));
    }

    @Test
    public void favoritesAreSavedOnStopAndLoadedOnStart() throws Exception {
        // A controller is kept here so the activity can be paused and stopped by hand.
        ActivityController<MainActivity> controller = TestApp.start(new Intent(activity, MainActivity.class));
        activity = controller.get();
        TestApp.pick(activity, "wacker");
        tapStar().findViewById(R.id.bRight).performClick();
        TestApp.idle();
        // Saving through the dialog does not write storage; only stopping the activity does.
        assertTrue(TestApp.storage().loadFavorites().isEmpty());
        controller.pause().stop();
        assertEquals("Willis Tower", ((SyncDest) TestApp.storage().loadFavorites().get(0)).getName());

        // A new map screen loads the stored favorite into its drawer list.
        MainActivity again = TestApp.mapScreen();
        ListView list = again.findViewById(R.id.lvFavorites);
        assertEquals("Willis Tower", ((SyncDest) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void myLocationIsAskedForThenFollowed() {
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        // The screen's start has already asked for fine location, and the map's my-location layer
        // stays off until the answer.
        assertTrue(askedForLocation());
        assertFalse(MapFragment.map.isMyLocationEnabled());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(fine);
        // grantPermissions changes what permission checks return, while onRequestPermissionsResult
        // with request code 1111 is the callback the fragment reacts to, so both are needed.
        fragment.onRequestPermissionsResult(1111, fine, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(MapFragment.map.isMyLocationEnabled());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.88);
        here.setLongitude(-87.63);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        TestApp.idle();
        // A simulated fix at 41.88, -87.63 moves the camera there at zoom 12.
        assertEquals(41.88, MapFragment.map.getCameraTarget().latitude, 1e-6);
        assertEquals(12, MapFragment.map.getZoom(), 0);

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        // With location services off, the "My location" button, found by its label, toasts instead
        // of moving the map.
        Button myLocation = findButton(fragment.getView(), "My location");
        myLocation.performClick();
        TestApp.idle();
        assertEquals("Please enable location services on your device first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationExplanationOkAsksForPermission() {
        askedForLocation(); // the first screen's request, made without an explanation
        // From here on the app is told to explain before asking, so the new screen shows the
        // explanation dialog rather than a request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity again = TestApp.mapScreen();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.location_help_1), shadowOf(dialog).getMessage());
        // No request is made while the explanation shows; pressing its neutral button makes one.
        assertFalse(askedForLocation());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestApp.idle();
        assertTrue(askedForLocation());
    }

    /** Whether the app has asked the system for the location permission since last looked. */
    boolean askedForLocation() {
        boolean asked = false;
        // The loop pops started intents until the queue returns null, and |= keeps asked true once
        // any of them was a permission request.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            asked |= PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction());
        }
        return asked;
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given text;
     * returns null when there is none.
     */
    static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
