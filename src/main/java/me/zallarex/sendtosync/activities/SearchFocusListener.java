/*
 * Empties the search text, without submitting it, whenever the search view loses focus.
 */
package me.zallarex.sendtosync.activities;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
	final MainActivity activity;

	SearchFocusListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus)
			activity.searchView.setQuery("", false);
		}
}
