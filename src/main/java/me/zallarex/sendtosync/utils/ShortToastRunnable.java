/*
 * Shows a short toast with the helper's context. ToastHelper posts it to the main looper so it
 * runs on the UI thread.
 */
package me.zallarex.sendtosync.utils;

import android.widget.Toast;

class ShortToastRunnable implements Runnable {
    final ToastHelper helper;
    final String message;

    ShortToastRunnable(ToastHelper helper, String message) {
        this.helper = helper;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(helper.context, message, Toast.LENGTH_SHORT).show();
    }
}
