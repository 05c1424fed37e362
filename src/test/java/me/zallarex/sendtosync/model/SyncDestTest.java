/*
 * Tests SyncDest's parsing of a geocode result, its JSON round trip and its isComplete rule under
 * Robolectric. Each case builds a geocode result by hand with the two helpers and checks the
 * getters after parsing.
 */
package me.zallarex.sendtosync.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncDestTest {

    /**
     * Builds one address_components entry with a single type, shaped like the entries in a geocode
     * result.
     */
    static JSONObject component(String name, String type) throws Exception {
        return new JSONObject().put("short_name", name).put("types", new JSONArray().put(type));
    }

    /**
     * Latitude and name are fixed, so only the longitude varies from case to case; a positive or
     * negative value puts the place east or west of Greenwich.
     */
    static JSONObject result(String address, double lng, JSONObject... components) throws Exception {
        JSONObject location = new JSONObject().put("lat", 47.6205).put("lng", lng);
        return new JSONObject().put("name", "Space Needle").put("formatted_address", address)
                .put("geometry", new JSONObject().put("location", location))
                .put("address_components", new JSONArray(java.util.Arrays.asList(components)));
    }

    @Test
    public void parseBuildsStreetFromNumberAndRouteElseFromAddress() throws Exception {
        SyncDest place = new SyncDest();
        place.parseGeocodeResult(result("400 Broad St, Seattle, WA 98109, US", -122.3493,
                component("400", "street_number"), component("Broad St", "route"), component("Seattle", "locality"),
                component("WA", "administrative_area_level_1"), component("US", "country")));
        // The street is the street_number and the route joined by a space: "400" and "Broad St"
        // give "400 Broad St".
        assertEquals("400 Broad St", place.getStreet());
        assertEquals("Seattle", place.getCity());
        assertEquals("WA", place.getState());
        assertTrue(place.isComplete());

        SyncDest noStreet = new SyncDest();
        noStreet.parseGeocodeResult(result("Seattle Center, Seattle, WA, US", -122.3493, component("Seattle", "locality")));
        // Without street_number and route, the street is the formatted address up to its first
        // comma: "Seattle Center, Seattle, WA, US" gives "Seattle Center".
        assertEquals("Seattle Center", noStreet.getStreet());
        // Only a locality component was given here, and the place counts as not complete.
        assertFalse(noStreet.isComplete());
        SyncDest noComma = new SyncDest();
        noComma.parseGeocodeResult(result("Seattle Center", -122.3493));
        // With no comma, the whole formatted address becomes the street.
        assertEquals("Seattle Center", noComma.getStreet());
    }

    @Test
    public void jsonRoundTripKeepsThePlaceAndIsCompleteNeedsWesternHemisphereNorth() throws Exception {
        SyncDest place = new SyncDest();
        place.setPlaceId("space-needle");
        place.setDescription("Space Needle, Seattle");
        place.parseGeocodeResult(result("400 Broad St, Seattle, WA 98109, US", -122.3493,
                component("400", "street_number"), component("Broad St", "route"), component("Seattle", "locality"),
                component("WA", "administrative_area_level_1"), component("US", "country"),
                component("98109", "postal_code")));
        SyncDest copy = new SyncDest(place.toJson());
        // Comparing the two JSON strings checks that every field survives the copy, including the
        // place id and description set before parsing.
        assertEquals(place.toJson().toString(), copy.toJson().toString());
        assertEquals("space-needle", copy.getPlaceId());
        assertTrue(copy.isComplete());

        SyncDest east = new SyncDest();
        east.parseGeocodeResult(result("5 Av. Anatole France, Paris, FR", 2.2945,
                component("5", "street_number"), component("Av. Anatole France", "route"), component("Paris", "locality"),
                component("IDF", "administrative_area_level_1"), component("FR", "country")));
        // Paris has the same kinds of components as the Seattle case but longitude 2.2945, east of
        // Greenwich, and is not complete, while -122.3493 passed.
        assertFalse(east.isComplete());
        // A SyncDest with nothing set is never complete.
        assertFalse(new SyncDest().isComplete());
    }
}
