/*
 * Runnable posted by onCreateOptionsMenu after a shared address is queried; it shows the
 * suggestions and clears the pending flag.
 */
package me.zallarex.sendtosync.activities;

class StartupDropDownTask implements Runnable {
	final MainActivity activity;

	StartupDropDownTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.searchView.showDropDown();
		activity.sharedAddressPending = false;
	}
}
