/*
 * Forwards a tap on a favorites row to MainActivity.openFavorite, passing the row position, which
 * indexes the adapter's item list.
 */
package me.zallarex.sendtosync.activities;

import android.view.View;
import android.widget.AdapterView;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	FavoriteItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.openFavorite(position);

	}
}
