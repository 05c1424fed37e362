/*
 * Validates the phone number on submit, saves it through the activity's store, and replaces the
 * phone screen with MainActivity using a fade transition; otherwise it shows a toast.
 */
package me.zallarex.sendtosync.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class PhoneSubmitListener implements View.OnClickListener {
    final PhoneNumberActivity activity;

    PhoneSubmitListener(PhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String phone = activity.phoneField.getText().toString();
        // Removes everything except digits and dots, so "(555) 123-4567" becomes "5551234567".
        String rawNumber = phone.replaceAll("[^\\d.]", "");
        // Exactly ten remaining characters are required. The formatted text, not the stripped
        // digits, is what gets stored.
        if (phone != null && rawNumber.length() == 10) {
            activity.store.setPhoneNumber(phone);

            activity.startActivity(new Intent(activity.context, MainActivity.class));
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            //Close the phone number screen
            activity.finish();
        } else {
            Toast.makeText(activity.context, "Please enter a valid phone number.", Toast.LENGTH_SHORT).show();
        }
    }
}
