/*
 * Connects typed text to place predictions. performFiltering runs on Filter's worker thread and
 * fetches suggestions through the adapter's client. publishResults runs on the UI thread, swaps
 * the list into the adapter and notifies its observers.
 */
package me.zallarex.sendtosync.autocomplete;

import android.widget.Filter;

import java.util.ArrayList;

class PlaceFilter extends Filter {
    final PlaceAdapter adapter;

    PlaceFilter(PlaceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        if (constraint == null || constraint.toString().isEmpty()) {
            // An empty or null query yields null values and count 0. publishResults then keeps the
            // old list but invalidates the view.
            return filterResults;
        }

        // Kept apart from adapter.results, which only publishResults replaces on the UI thread.
        ArrayList predictions = adapter.client.fetchPredictions(constraint.toString());
        // A failed fetch returns null, which shows as no suggestions.
        if (predictions == null) {
            predictions = new ArrayList();
        }

        filterResults.values = predictions;
        filterResults.count = predictions.size();

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null && results.values != null) {
            adapter.results = (ArrayList) results.values;
        }
        // A non-empty result refreshes the list. Zero results, including a failed fetch,
        // invalidate the data instead.
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
