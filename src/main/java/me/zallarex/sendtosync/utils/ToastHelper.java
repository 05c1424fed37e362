package me.zallarex.sendtosync.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Posts toast messages to the main thread so they can be shown
 * from any thread.
 */
public class ToastHelper {
    final Context context;
    private Handler handler;

    public ToastHelper(Context context) {
        // Bound to the main looper, so messages posted from worker threads such as filtering still
        // show on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    public void showLongToast(String toastMessage) {
        handler.post(new LongToastRunnable(this, toastMessage));
    }

    public void showShortToast(String toastMessage) {
        handler.post(new ShortToastRunnable(this, toastMessage));
    }
}
