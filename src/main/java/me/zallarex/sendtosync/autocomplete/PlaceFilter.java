package me.zallarex.sendtosync.autocomplete;

import android.widget.Filter;

class PlaceFilter extends Filter {
    final PlaceAdapter adapter;

    PlaceFilter(PlaceAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Filter runs this on a worker thread, which lets the blocking network fetch happen here.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        // Empty or null input returns a count of 0 and leaves the current results untouched.
        if (constraint == null || constraint.toString().isEmpty()) {
            return filterResults;
        }

        adapter.results = adapter.client.fetchPredictions(constraint.toString());

        filterResults.values = adapter.results;
        filterResults.count = adapter.results.size();

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null && results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
