/*
 * Shows a map, a detail panel for the selected place and one main button that switches between
 * search and send. The view builder a(LayoutInflater, ...) wires the views and listeners and
 * passes this object to the child SupportMapFragment. When a(c) later receives the map, it stores
 * it in the static field map, checks or requests fine-location permission and attaches the
 * location listeners. showPlace marks a place and puts the button in send mode, and clearSelection
 * reverses that. The package's listeners read the shared fields activity, sendMode, settings and
 * toaster.
 */
package me.zallarex.sendtosync.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ad;
import android.support.v7.app.v;
import android.support.v7.app.w;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import me.zallarex.sendtosync.R;
import me.zallarex.sendtosync.model.SyncDest;
import me.zallarex.sendtosync.activities.MainActivity;
import me.zallarex.sendtosync.utils.PlaceStorage;
import me.zallarex.sendtosync.utils.ToastHelper;

public class MapFragment extends ad implements com.google.android.gms.maps.l {
    /**
     * Log tag shared with the package's listeners and SendTask.
     */
    static final String TAG = MapFragment.class.toString();
    private static final LatLng DEFAULT_LOCATION = new LatLng(40.5011551, -95.0251923);
    /**
     * Static, so LocationChangeListener reaches it without an instance; it stays null until a(c)
     * runs, which is why each user checks it first.
     */
    static com.google.android.gms.maps.c map;
    private static RelativeLayout focusLayout;
    MainActivity activity;
    Button sendButton;
    /**
     * Reset to false each time the view is built, so a rebuilt view accepts one more initial
     * location report.
     */
    Boolean initialLocationSet = false;
    /**
     * True while the button shows the send image; SendClickListener sends in this mode and
     * otherwise asks the activity to expand search.
     */
    Boolean sendMode = false;
    PlaceStorage settings;
    ToastHelper toaster;
    private TextView nickView;
    private TextView streetView;
    private TextView cityStateView;
    private Button closeButton;
    private Button favoriteButton;
    private Context context;

    /**
     * Returns false when the setting cannot be read. From KitKat on it checks the location mode;
     * on older versions any non-empty list of allowed providers counts as enabled, so a null or
     * empty list means off.
     */
    static boolean isLocationEnabled(Context context) {
        int locationMode;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Updates the favorite button to allow the user to add or delete favorites.
     */
    public void updateFavoriteButton() {
        // Uses the same filled or empty star rule as showPlace, but asks the activity instead of
        // taking a flag.
        if (activity.isFavorite(activity.getSelected())) {
            favoriteButton.setBackgroundResource(R.drawable.star_icon_fill);
        } else {
            favoriteButton.setBackgroundResource(R.drawable.star_icon_nofill);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);

        // Create the map fragment reference
        SupportMapFragment mapFrag = (SupportMapFragment) l().a(R.id.map);
        // Passes this object, which implements the library interface whose a(c) method stores the
        // map, to the child map fragment.
        mapFrag.a(this);
        initialLocationSet = false;

        // The value of i() is cast to MainActivity, so any other host throws ClassCastException
        // here.
        context = i();
        activity = (MainActivity) context;
        settings = new PlaceStorage(context);
        toaster = new ToastHelper(context);

        sendButton = (Button) rootView.findViewById(R.id.bSend);
        sendButton.setOnClickListener(new SendClickListener(this));

        focusLayout = (RelativeLayout) rootView.findViewById(R.id.rlFocusDest);
        // The detail panel starts hidden until showPlace makes it visible.
        focusLayout.setVisibility(View.GONE);

        nickView = (TextView) rootView.findViewById(R.id.tvNick);
        streetView = (TextView) rootView.findViewById(R.id.tvStreet);
        cityStateView = (TextView) rootView.findViewById(R.id.tvCityState);

        closeButton = (Button) rootView.findViewById(R.id.bClose);
        closeButton.setOnClickListener(new CloseClickListener(this));

        favoriteButton = (Button) rootView.findViewById(R.id.bFavorite);
        favoriteButton.setOnClickListener(new FavoriteClickListener(this));

        return rootView;
    }

    @Override
    public void a(int requestCode, String[] permissions,
                                         int[] grantResults)
    {
        // Only request code 1111 is handled, the same code that a(c) and PermissionDialogListener
        // use; other codes are ignored.
        switch (requestCode)
        {
            case 1111:
            {   // Request for Location.
                // Needs at least one result, the first one granted, and a map that is already
                // stored; otherwise nothing happens.
                if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (map != null))
                {
                    try { // Enable the My Location Button.
                        map.b(true);
                    }
                    catch(SecurityException ex) {
                        Log.d(TAG, "FINE_LOCATION not allowed.");
                    }
                }
                return;
            }
        }
    }

    @Override
    public void a(com.google.android.gms.maps.c googleMap) {
        // Stored first so the later calls here, and LocationChangeListener, can use it.
        map = googleMap;
        // If the permission has been granted
        if (android.support.v4.content.d.a(i(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Enable the My Location Button.
            map.b(true);
        } else {
            // If extra explanation is needed
            if (ActivityCompat.a(i(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Show permissions explanation dialog
                v dialog = new w(i()).b();
                // This branch runs when ActivityCompat.a returns true for fine location. The
                // dialog's OK button, through PermissionDialogListener, sends the same code-1111
                // request that the else branch sends directly.
                dialog.setTitle("For your convenience...");
                dialog.a(a(R.string.location_help_1));
                dialog.a(v.BUTTON_NEUTRAL, "OK", new PermissionDialogListener(this));
                dialog.show();
            } else { // No explanation needed, present request for permission.
                a(
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        1111);
            }
        }

        map.a(false);
        map.a(0, MainActivity.actionBarSize, 0 , 0);
        // LocationButtonListener returns true and shows a toast when device location is off.
        map.a(new LocationButtonListener(this));

        map.b().a(false);

        // Acts on only one location report per built view, tracked through initialLocationSet.
        map.a(new LocationChangeListener(this));

        // Zoom to center of US
        map.a(com.google.android.gms.maps.b.a(DEFAULT_LOCATION, 3f));
    }

    /**
     * Does nothing until the map is stored. Otherwise it puts the button in send mode, calls
     * map.a() and then adds one marker built from the place's name, address and position. It fills
     * the detail panel, and isFavorite chooses the filled or empty star.
     */
    public void showPlace(SyncDest place, boolean isFavorite) {
        if (map != null) {
            // sendMode changes only when the button exists, which keeps it in step with the button
            // image that SendClickListener relies on.
            if (sendButton != null) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_shrink_in);
                sendButton.startAnimation(animation);
                sendButton.setBackgroundResource(R.drawable.button_send_higherres_blue);

                sendMode = true;
            }

            map.a();
            MarkerOptions marker = new MarkerOptions()
                    .a(place.getName())
                    .b(place.getFormattedAddress())
                    .a(place.toLatLng());
            map.a(marker);
            map.b(com.google.android.gms.maps.b.a(place.toLatLng(), 16));

            focusLayout.setVisibility(View.VISIBLE);

            nickView.setText(place.getName());
            streetView.setText(place.getStreet());
            // Example: city Springfield and state IL show as "Springfield, IL"; under Java string
            // concatenation a null part appears as the text null.
            cityStateView.setText(place.getCity() + ", " + place.getState());
            if (isFavorite) {
                favoriteButton.setBackgroundResource(R.drawable.star_icon_fill);
            } else {
                favoriteButton.setBackgroundResource(R.drawable.star_icon_nofill);
            }
        }
    }

    /**
     * The view must already be built, because focusLayout is assigned in a(LayoutInflater, ...).
     */
    public boolean isPlaceShown() {
        return focusLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Reverses showPlace: the button goes back to the search image with sendMode false, and the
     * activity's checked items and selection are cleared. The panel is hidden, and map.a() is
     * called only when the map exists.
     */
    public void clearSelection() {
        if (sendButton != null) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_shrink_in);
            sendButton.startAnimation(animation);
            sendButton.setBackgroundResource(R.drawable.button_search_higherres_blue);

            sendMode = false;
        }
        activity.uncheckAll();
        focusLayout.setVisibility(View.GONE);
        activity.clearSelected();
        if (map != null) {
            map.a();
        }
    }
}
