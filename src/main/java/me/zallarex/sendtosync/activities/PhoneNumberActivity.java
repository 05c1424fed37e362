/*
 * Asks for the user's phone number, which MainActivity needs before it stays open. Input goes
 * through a PhoneNumberFilter on the field, and the next button is wired to PhoneSubmitListener.
 * Both receive this activity and can reach its package-visible store and phoneField. With a number
 * already stored, an ACTION_MAIN launch goes straight on to MainActivity.
 */
package me.zallarex.sendtosync.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.x;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.q;

import me.zallarex.sendtosync.R;
import me.zallarex.sendtosync.SyncApplication;
import me.zallarex.sendtosync.utils.PlaceStorage;

public class PhoneNumberActivity extends x {
	Context context;
	PlaceStorage store;
	EditText phoneField;

	private TextView helpView;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_number);
		context = this;
		store = new PlaceStorage(this);

		// Google Analytics tracking:
		SyncApplication application = (SyncApplication) getApplication();
		q tracker = application.getTracker();
		tracker.b(true);
		
		phoneField = (EditText) findViewById(R.id.etPhone);
		// MainActivity starts this screen with explicit intents that carry no action, so
		// getAction() is null and the stored number is shown for editing; only an ACTION_MAIN
		// launch skips the screen.
		if (store.getPhoneNumber() != null) {
			if (getIntent().getAction() != null
					&& getIntent().getAction().equals(Intent.ACTION_MAIN)) {
				startActivity(new Intent(context, MainActivity.class));
				finish();
			} else {
				phoneField.setText(store.getPhoneNumber());
			}
		}
		// The filter is set after any stored number has been put in the field, so that text is not
		// passed through it.
		phoneField.setFilters(new InputFilter[] { new PhoneNumberFilter(this) });
		helpView = (TextView) findViewById(R.id.tvHelp3);
		helpView.setMovementMethod(LinkMovementMethod.getInstance());
		nextButton = (Button) findViewById(R.id.bNext);
		nextButton.setOnClickListener(new PhoneSubmitListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.phone_number, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_about) {
			Intent intent = new Intent(context, AboutActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Check Google Play Services:
		com.google.android.gms.common.b googleApiAvailability = com.google.android.gms.common.b
				.a();
		int resultCode = googleApiAvailability.a(this);
		// resultCode will be 0 (success) if the proper (or newer) version of
		// Google Play Services is installed:
		if (resultCode != 0) {
			if (googleApiAvailability.a(resultCode)) {
				Dialog errorDialog = googleApiAvailability.a(this,
						resultCode, 1337);
				// Unlike the one in MainActivity, this error dialog stays cancelable, since
				// setCancelable(false) is not called on it.
				errorDialog.show();
			}
		}
	}
}
