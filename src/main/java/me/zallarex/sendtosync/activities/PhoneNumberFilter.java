/*
 * Formats digits typed into the activity's phoneField as a parenthesised ten-digit number and
 * rejects every other character. Each accepted digit is measured against the field's whole current
 * text plus the new input. At certain lengths the filter inserts punctuation in front of the
 * digit. At fifteen characters it rejects further input.
 */
package me.zallarex.sendtosync.activities;

import android.text.InputFilter;
import android.text.Spanned;

class PhoneNumberFilter implements InputFilter {
    final PhoneNumberActivity activity;

    PhoneNumberFilter(PhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The loop returns on the first character in most cases, so a multi-character paste is
        // checked and formatted only by its first character unless that character hits the default
        // branch.
        for (int c = start; c < end; c++) {
            if (!Character.isDigit(source.charAt(c))) {
                // Returning an empty string drops the whole input, not just the non-digit.
                return "";
            }

            String current = activity.phoneField.getText().toString() + source.toString();
            // Example: the field holds "(555" and "1" is typed, so the length is 5 and "(555) 1"
            // results. Typing "4" after "(555) 123" gives length 10 and "(555) 123-4".
            switch (current.length()) {
                case 1:
                    return "(" + source.toString();
                case 5:
                    return ") " + source.toString();
                case 6:
                    return " " + source.toString();
                case 10:
                    return "-" + source.toString();
                // "(555) 123-4567" is 14 characters, so any further digit would reach 15 and is
                // refused.
                case 15:
                    return "";
                default:
                    break;
            }
        }

        // Null tells Android to keep the input unchanged.
        return null;
    }
}
