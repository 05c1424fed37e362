package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ad;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Play-services map fragment: its view is the map placeholder. */
public class SupportMapFragment extends ad {
    private final c map = new c();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return map.view(inflater.getContext());
    }

    /** Hands the map to the callback on the main thread, once the view exists. */
    public void a(final l callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(map);
            }
        });
    }
}
