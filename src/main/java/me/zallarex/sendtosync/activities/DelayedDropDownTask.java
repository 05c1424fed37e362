/*
 * Runnable posted from MainActivity.onResume that opens the search suggestion list and clears the
 * pending shared-address flag.
 */
package me.zallarex.sendtosync.activities;

class DelayedDropDownTask implements Runnable {
	final MainActivity activity;

	DelayedDropDownTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.searchView.showDropDown();
		activity.sharedAddressPending = false;
	}
}
