/*
 * Every call that changes what the placeholder shows ends in show(), which rewrites the status
 * text from the camera and markers. show() also shows the my-location button only while that layer
 * is on. The button moves the camera to the last reported location unless the registered listener
 * returns true for the click.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play-services map. No map is drawn: it keeps what the app sets (markers,
 * camera, padding, the my-location layer) and shows it as text on a placeholder view.
 */
public class c {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private boolean myLocationEnabled;
    private boolean indoorEnabled = true;
    private f myLocationButtonListener;
    private g myLocationChangeListener;
    private Location myLocation;
    private LinearLayout view;
    private TextView status;
    private Button myLocationButton;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            if (myLocationChangeListener != null) {
                myLocationChangeListener.a(location);
            }
        }
    };

    View view(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xFFE3EFD9);
        status = new TextView(context);
        status.setTextColor(0xFF33402B);
        myLocationButton = new Button(context);
        myLocationButton.setText("My location");
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((myLocationButtonListener == null || !myLocationButtonListener.a()) && myLocation != null) {
                    b(b.a(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), zoom));
                }
            }
        });
        view.addView(myLocationButton);
        view.addView(status);
        show();
        return view;
    }

    private void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder("Map placeholder\ncamera: " + target + " zoom " + zoom);
        for (MarkerOptions marker : markers) {
            text.append("\nmarker: ").append(marker.getTitle()).append(" ").append(marker.getPosition())
                    .append("\n  ").append(marker.getSnippet());
        }
        status.setText(text);
        myLocationButton.setVisibility(myLocationEnabled ? View.VISIBLE : View.GONE);
    }

    /** Removes the markers. */
    public void a() {
        markers.clear();
        show();
    }

    /** Adds a marker. */
    public void a(MarkerOptions options) {
        markers.add(options);
        show();
    }

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        show();
    }

    /** Animates the camera; the stand-in moves it at once. */
    public void b(CameraUpdate update) {
        a(update);
    }

    /** Padding that keeps the map's controls clear of the app's views. */
    public void a(int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /** Turns the my-location layer on or off; on, it follows the device's location. */
    public void b(boolean enabled) {
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled) {
            // Here the my-location layer listens only to the GPS provider of LocationManager,
            // while the real map takes fixes from its own location source.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
        } else {
            manager.removeUpdates(locationListener);
        }
        myLocationEnabled = enabled;
        show();
    }

    /** Turns indoor maps on or off. */
    public void a(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void a(f listener) {
        myLocationButtonListener = listener;
    }

    public void a(g listener) {
        myLocationChangeListener = listener;
    }

    /** The map's UI settings. */
    public UiSettings b() {
        return uiSettings;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }
}
