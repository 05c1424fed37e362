package me.zallarex.sendtosync.activities;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
	final MainActivity activity;

	SearchExpandListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// clear the keyboard
		activity.hideKeyboard(item.getActionView());
		return true; // Return true to collapse action view
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// request focus on search view and pop up keyboard
		item.getActionView().requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(
				0,
				InputMethodManager.HIDE_NOT_ALWAYS);
		return true; // Return true to expand action view
		}
}
