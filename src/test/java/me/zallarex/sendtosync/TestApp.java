package me.zallarex.sendtosync;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Toolbar;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import me.zallarex.sendtosync.activities.MainActivity;
import me.zallarex.sendtosync.model.SyncDest;
import me.zallarex.sendtosync.utils.PlaceStorage;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app's screens the way the system does, with the local servers up. */
public final class TestApp {
    public static final String NUMBER = "(555) 123-4567";

    private TestApp() {
    }

    public static void servers() {
        try {
            LocalServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what the main thread has due, with the clock moved on by a frame. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    public static PlaceStorage storage() {
        return new PlaceStorage(RuntimeEnvironment.getApplication());
    }

    /** The launcher's intent for the app. */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Starts the activity that the intent resolves to, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            if (intent.getComponent() == null) {
                intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
                intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
            }
            intent.migrateExtraStreamToClipData(RuntimeEnvironment.getApplication());
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
            // What the window manager does for a shown activity.
            controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app's activity that this one started last, passing over the system's permission screen. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return TestApp.<T>start(intent).get();
    }

    /** A returning user's launch: the map screen. */
    public static MainActivity mapScreen() {
        storage().setPhoneNumber(NUMBER);
        return next(start(launcher()).get());
    }

    /** The action bar's menu. */
    public static Menu menu(Activity activity) {
        return find(activity.getWindow().getDecorView()).getMenu();
    }

    private static Toolbar find(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar bar = find(((ViewGroup) view).getChildAt(i));
            if (bar != null) {
                return bar;
            }
        }
        return null;
    }

    /** Taps the action bar's menu item. */
    public static void tap(Activity activity, int itemId) {
        menu(activity).performIdentifierAction(itemId, 0);
        idle();
    }

    /** Opens the search item and types the text into its field. */
    public static AutoCompleteTextView search(Activity activity, String text) {
        tap(activity, R.id.action_search);
        AutoCompleteTextView field = activity.findViewById(R.id.search_src_text);
        field.setText(text);
        return field;
    }

    /** Searches for the text and picks the first suggestion. */
    public static void pick(MainActivity activity, String text) throws InterruptedException {
        SyncDest before = activity.getSelected();
        AutoCompleteTextView field = search(activity, text);
        await(field::isPopupShowing);
        field.setListSelection(0);
        field.performCompletion();
        await(() -> activity.getSelected() != before);
    }

    /** A favorite as the app stores it: the Willis Tower place under a nickname. */
    public static SyncDest favorite(String placeId, String nickname) {
        try {
            return new SyncDest(new JSONObject().put("mNickName", nickname).put("mStreet", "233 S Wacker Dr")
                    .put("mCity", "Chicago").put("mState", "IL").put("mCountry", "US").put("mPlaceId", placeId)
                    .put("mDescription", "Willis Tower, Chicago").put("mFormattedAddr", "233 S Wacker Dr #3530, Chicago, IL 60606, US")
                    .put("mLat", 41.8789).put("mLng", -87.6359));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the tracker got a hit that holds this text. */
    public static boolean tracked(String text) {
        return ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains(text));
    }
}
