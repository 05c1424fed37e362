/*
 * Key names tie the two ways of filling a SyncDest together: toJson writes m-prefixed keys, and
 * the JSON constructor reads those same keys back. parseGeocodeResult instead reads a place result
 * and its address components. Renaming a key on one side only loses that field for stored
 * favorites.
 */
package me.zallarex.sendtosync.model;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * SyncDest will hold all of the destination data and will know how to populate
 * itself from a place result JSON. It will also know how to serialize itself as
 * JSON for storage of favorites.
 */

public class SyncDest {
	String tag = "Send2Sync-SyncDest";
	private String name = null;
	private String street = null;
	private String city = null;
	private String state = null;
	private String country = null;
	private String postalCode = null;
	private String description = null;
	private String placeId = null;
	private String formattedAddress = null;
	/**
	 * These defaults (lat -1.0, lng 1.0) fail isComplete's sign test, so a place without parsed
	 * coordinates is never complete.
	 */
	private Double lat = -1.0;
	private Double lng = 1.0;


	public SyncDest() {
		name = null;
		street = null;
		city = null;
		state = null;
		country = null;
		postalCode = null;
		description = null;
		placeId = null;
		formattedAddress = null;
		lat = -1.0;
		lng = 1.0;
	}

	/**
	 * Missing text keys become empty strings, not null, and missing coordinates fall back to the
	 * same -1 and 1 as the no-arg constructor.
	 */
	public SyncDest(JSONObject jsonIn) {
		name = jsonIn.optString("mNickName", "");
		street = jsonIn.optString("mStreet", "");
		city = jsonIn.optString("mCity", "");
		state = jsonIn.optString("mState", "");
		country = jsonIn.optString("mCountry", "");
		postalCode = jsonIn.optString("mPostalCode", "");
		description = jsonIn.optString("mDescription", "");
		placeId = jsonIn.optString("mPlaceId", "");
		formattedAddress = jsonIn.optString("mFormattedAddr", "");
		lat = jsonIn.optDouble("mLat", -1);
		lng = jsonIn.optDouble("mLng", 1);
	}

	/**
	 * Walks every component and each of its type names, copying the component's short_name into
	 * the matching field; other types are ignored and unmatched fields keep their value. A street
	 * number followed by a route combine, e.g. "12" then "Main St" give "12 Main St"; a route
	 * alone becomes the street.
	 */
	private void parseAddressComponents(JSONArray jsonAddressComponents)
			throws JSONException {
		JSONArray componentTypes;
		for (int i = 0; i < jsonAddressComponents.length(); i++) {
			componentTypes = ((JSONObject) (jsonAddressComponents.get(i)))
					.getJSONArray("types");
			for (int j = 0; j < componentTypes.length(); j++) {
				if (componentTypes.get(j).equals("street_number")) {
					street = ((JSONObject) jsonAddressComponents.get(i))
							.getString("short_name");
				} else if (componentTypes.get(j).equals("route")) {
					if (street != null)
						street = street
								+ " "
								+ ((JSONObject) jsonAddressComponents.get(i))
										.getString("short_name");
					else
						street = ((JSONObject) jsonAddressComponents.get(i))
								.getString("short_name");
				} else if (componentTypes.get(j).equals("locality")) {
					city = ((JSONObject) jsonAddressComponents.get(i))
							.getString("short_name");
				} else if (componentTypes.get(j).equals(
						"administrative_area_level_1")) {
					state = ((JSONObject) jsonAddressComponents.get(i))
							.getString("short_name");
				} else if (componentTypes.get(j).equals("country")) {
					country = ((JSONObject) jsonAddressComponents.get(i))
							.getString("short_name");
				} else if (componentTypes.get(j).equals("postal_code")) {
					postalCode = ((JSONObject) jsonAddressComponents.get(i))
							.getString("short_name");
				}
			}
		}

	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Required keys (formatted_address, name, geometry.location, address_components) throw
	 * JSONException when absent, and fields assigned before that point stay changed.
	 */
	public void parseGeocodeResult(JSONObject jsonResults) throws JSONException {

		formattedAddress = jsonResults.getString("formatted_address");
		name = jsonResults.getString("name");
		JSONObject locationJson = jsonResults.getJSONObject("geometry")
				.getJSONObject("location");
		lat = locationJson.getDouble("lat");
		lng = locationJson.getDouble("lng");
		parseAddressComponents(jsonResults.getJSONArray("address_components"));
		// With no street from the components, the text before the first comma is used, e.g. "Main
		// Plaza, Springfield" gives "Main Plaza"; without a comma, the whole address.
		if (street == null) {
			int comma = formattedAddress.indexOf(",");
			street = comma < 0 ? formattedAddress : formattedAddress.substring(0, comma);
		}
	}

	/**
	 * Needs name, street, city, state and country non-null, a latitude above 0 and a longitude
	 * below 0; e.g. lat 40.7, lng -74.0 passes, while lng 2.3 fails. postalCode, description and
	 * placeId are not checked.
	 */
	public boolean isComplete() {
		if (name != null && street != null && city != null && state != null
				&& country != null && lat > 0 && lng < 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns null if building the object throws. A null field is left out, since org.json drops
	 * keys put with null, and the JSON constructor then reads it back as an empty string.
	 */
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject().put("mNickName", name).put("mStreet", street).put("mCity", city)
					.put("mState", state).put("mCountry", country).put("mPostalCode", postalCode)
					.put("mDescription", description).put("mPlaceId", placeId).put("mFormattedAddr", formattedAddress)
					.put("mLat", lat).put("mLng", lng);
		} catch (JSONException e) {
			Log.e(tag,e.toString());
		}

		return json;
	}

	public void setPlaceId(String place_id) {
		placeId = place_id;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}
	

	public String getDescription() {
		return description;
	}

	public String getPlaceId() {
		return placeId;
	}
	
	public String getFormattedAddress() {
		return formattedAddress;
	}

	/**
	 * Unboxes lat and lng; every constructor and parseGeocodeResult assign them a primitive
	 * double, so neither is null.
	 */
	public LatLng toLatLng() {
		return new LatLng(lat,lng);
	}

	public Double getLat() {
		return lat;
	}

	public Double getLng() {
		return lng;
	}
	
	/**
	 * Leaves out the postal code, formatted address and coordinates.
	 */
	public String toString(){
		return "SyncDest:"
				+ "\ndescription : " + description 
				+ "\nplace_id : " + placeId
				+ "\nname : " + name
				+ "\nstreet : " + street
				+ "\ncity,state : " + city + ", " + state
				+ "\ncountry : " + country;
	}
}
