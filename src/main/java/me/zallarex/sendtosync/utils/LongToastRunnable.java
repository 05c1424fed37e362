/*
 * Shows a long toast with the helper's context. ToastHelper posts it to the main looper so it runs
 * on the UI thread.
 */
package me.zallarex.sendtosync.utils;

import android.widget.Toast;

class LongToastRunnable implements Runnable {
    final ToastHelper helper;
    final String message;

    LongToastRunnable(ToastHelper helper, String message) {
        this.helper = helper;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(helper.context, message, Toast.LENGTH_LONG).show();
    }
}
