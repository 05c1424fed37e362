package me.zallarex.sendtosync.activities;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

/**
 * Keeps MainActivity separately from the Activity passed to super so the callbacks can reach its
 * title fields.
 */
class MainDrawerToggle extends ActionBarDrawerToggle {
	final MainActivity activity;

	MainDrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout drawerLayout,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(hostActivity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
	}

	/** Called when a drawer has settled in a completely closed state. */
	public void onDrawerClosed(View view) {
		// On close, the title goes back to the current title; on open, it shows the original
		// title.
		activity.g().a(activity.currentTitle);
		activity.invalidateOptionsMenu(); // creates call to
									// onPrepareOptionsMenu()
	}

	/** Called when a drawer has settled in a completely open state. */
	public void onDrawerOpened(View drawerView) {
		activity.g().a(activity.originalTitle);
		activity.invalidateOptionsMenu(); // creates call to
									// onPrepareOptionsMenu()
	}
}
