/*
 * Handles a tap on a search suggestion. It clears and collapses the search field, hides the
 * keyboard, and runs a PlaceDetailsTask for the chosen place.
 */
package me.zallarex.sendtosync.activities;

import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import me.zallarex.sendtosync.model.SyncDest;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	final MenuItem item;

	SearchItemClickListener(MainActivity activity, MenuItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// clear the query and look up the chosen place's details
		activity.searchView.setQuery("", false);
		item.collapseActionView();
		activity.hideKeyboard(parent);
		// The position indexes the static suggestionAdapter's current results, so it must match
		// the list the drop-down is showing.
		SyncDest result = (SyncDest) MainActivity.suggestionAdapter.getResults().get(position);
		PlaceDetailsTask detailTask = new PlaceDetailsTask(activity,
				result);
		detailTask.execute();
	}
}
