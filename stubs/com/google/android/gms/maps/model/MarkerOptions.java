/*
 * Chained setters store a marker's title, snippet and position; getters return them.
 */
package com.google.android.gms.maps.model;

/** Stand-in for a marker's options: title, snippet and position. */
public class MarkerOptions {
    private String title;
    private String snippet;
    private LatLng position;

    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions b(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }
}
