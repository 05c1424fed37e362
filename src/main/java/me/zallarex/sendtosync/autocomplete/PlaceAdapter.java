/*
 * Adapter for place suggestions. The backing list is swapped in by PlaceFilter, which fetches
 * predictions through the shared PlacesAutocompleteClient. getCount, getItem and getView all read
 * this adapter's own results list rather than ArrayAdapter's internal storage. Each row shows a
 * SyncDest's description.
 */
package me.zallarex.sendtosync.autocomplete;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import me.zallarex.sendtosync.R;
import me.zallarex.sendtosync.model.SyncDest;
import me.zallarex.sendtosync.activities.MainActivity;

public class PlaceAdapter extends ArrayAdapter implements Filterable {
    PlacesAutocompleteClient client;
    private LayoutInflater inflater;
    /**
     * Replaced wholesale by PlaceFilter.publishResults. Elements are expected to be SyncDest.
     */
    ArrayList results;
    public PlaceAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
        client = new PlacesAutocompleteClient(context);
        results = new ArrayList();
        // The context must be a MainActivity, or this cast throws.
        inflater = ((MainActivity) context).getLayoutInflater();
    }

    public ArrayList getResults() {
        return results;
    }

    public SyncDest getPlace(int index) {
        // Throws ClassCastException if the list holds anything but SyncDest, and IndexOutOfBounds
        // for a bad index.
        return (SyncDest) results.get(index);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int index) {
        return getPlace(index);
    }

    @Override
    public Filter getFilter() {
        // A new filter is created on every call, and each one points at this adapter.
        return new PlaceFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SyncDest place = getPlace(position);

        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered. A recycled row just has its
            // text replaced.
            convertView = inflater.inflate(R.layout.auto_complete_item, null);
        }

        TextView suggestion = (TextView) convertView.findViewById(R.id.tvVenueAddr);
        suggestion.setText(place.getDescription());

        return convertView;
    }
}
