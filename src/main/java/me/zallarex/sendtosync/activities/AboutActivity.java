/*
 * Shows the about screen. It makes the help and privacy text views follow their links when tapped,
 * fetches the application's shared tracker, and displays the installed version name prefixed with
 * "v", e.g. "v1.2".
 */
package me.zallarex.sendtosync.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.x;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.analytics.q;

import me.zallarex.sendtosync.R;
import me.zallarex.sendtosync.SyncApplication;

public class AboutActivity extends x {

	private TextView versionView;
	private TextView helpView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// Activate help and privacy links:
		helpView = (TextView) findViewById(R.id.tvAboutHelp);
		helpView.setMovementMethod(LinkMovementMethod.getInstance());

		TextView privacyView = (TextView) findViewById(R.id.tvPrivacyQueries);
		privacyView.setMovementMethod(LinkMovementMethod.getInstance());

		// Google Analytics tracking:
		SyncApplication application = (SyncApplication) getApplication();
		q tracker = application.getTracker();
		tracker.b(true);
		// If the package lookup fails, the version line keeps the text from the layout and the
		// error is only logged.
		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			versionView = (TextView) findViewById(R.id.tvVersion);
			versionView.setText("v" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("AboutActivity", e + "\n Application Uninstalled?");
		}

	}

}
