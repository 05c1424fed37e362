/*
 * Checks the phone-number screen and how it hands off to other screens: number entry and
 * formatting, the ten-digit rule behind Next, routing by whether a number is stored, editing the
 * profile, the about links, and the dialog shown on both screens. type sends one character per
 * append, so the field's filter and formatting see each key as a separate edit. Stored numbers are
 * set and read through TestApp.storage, and what is stored decides where each launch goes.
 */
package me.zallarex.sendtosync.activities;

import static me.zallarex.sendtosync.TestApp.NUMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import me.zallarex.sendtosync.R;
import me.zallarex.sendtosync.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberTest {

    @Before
    public void servers() {
        TestApp.servers();
    }

    static void type(PhoneNumberActivity activity, String keys) {
        for (char key : keys.toCharArray()) {
            activity.phoneField.append(String.valueOf(key));
        }
    }

    @Test
    public void launcherOpensPhoneScreenAndNextNeedsTenDigits() {
        PhoneNumberActivity activity = TestApp.<PhoneNumberActivity>start(TestApp.launcher()).get();
        type(activity, "555-123");
        // Seven keys, the dash among them, come out as "(555) 123", the formatted start of NUMBER.
        assertEquals("(555) 123", activity.phoneField.getText().toString());
        activity.findViewById(R.id.bNext).performClick();
        // Six digits are too few, so Next only toasts and nothing is stored.
        assertEquals("Please enter a valid phone number.", ShadowToast.getTextOfLatestToast());
        assertNull(TestApp.storage().getPhoneNumber());

        // Four more keys make ten digits, so Next now stores the formatted number, finishes this
        // screen and starts the map screen.
        type(activity, "4567");
        activity.findViewById(R.id.bNext).performClick();
        assertEquals(NUMBER, TestApp.storage().getPhoneNumber());
        assertTrue(activity.isFinishing());
        assertTrue(TestApp.next(activity) instanceof MainActivity);
    }

    @Test
    public void phoneFilterRefusesAnEleventhDigitAndNonDigits() {
        PhoneNumberActivity activity = TestApp.<PhoneNumberActivity>start(TestApp.launcher()).get();
        type(activity, "55512345678");
        // Eleven digits are typed, yet the text equals NUMBER, so the eleventh is refused.
        assertEquals(NUMBER, activity.phoneField.getText().toString());
        activity.phoneField.setText("");
        // "a5" is appended as one piece and refused whole: even its digit is not kept.
        activity.phoneField.append("a5");
        assertEquals("", activity.phoneField.getText().toString());
    }

    @Test
    public void returningUserGoesToMapAndMapWithoutNumberGoesBack() {
        TestApp.storage().setPhoneNumber(NUMBER);
        PhoneNumberActivity phone = TestApp.<PhoneNumberActivity>start(TestApp.launcher()).get();
        // With a number stored, the phone screen finishes at once and starts the map screen.
        assertTrue(phone.isFinishing());
        MainActivity map = TestApp.next(phone);
        assertFalse(map.isFinishing());

        TestApp.storage().setPhoneNumber(null);
        map = TestApp.<MainActivity>start(new Intent(map, MainActivity.class)).get();
        // With the number cleared, a map screen started directly finishes and goes back to the
        // phone screen.
        assertTrue(map.isFinishing());
        assertTrue(TestApp.next(map) instanceof PhoneNumberActivity);
    }

    @Test
    public void editProfileOpensPhoneScreenWithStoredNumber() {
        MainActivity map = TestApp.mapScreen();
        TestApp.tap(map, R.id.action_edit_profile);
        PhoneNumberActivity phone = TestApp.next(map);
        // Opened from edit profile, the phone screen is prefilled with the stored number and,
        // unlike on launch, stays open.
        assertEquals(NUMBER, phone.phoneField.getText().toString());
        assertFalse(phone.isFinishing());
    }

    static void assertAbout(AboutActivity about) {
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        for (int id : new int[] {R.id.tvAboutHelp, R.id.tvPrivacyQueries}) {
            TextView link = about.findViewById(id);
            assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
            // Each of the two about texts must be clickable through LinkMovementMethod and hold
            // exactly one URL.
            assertEquals(1, link.getUrls().length);
        }
    }

    @Test
    public void aboutOpensFromBothScreens() {
        PhoneNumberActivity phone = TestApp.<PhoneNumberActivity>start(TestApp.launcher()).get();
        TestApp.tap(phone, R.id.action_about);
        assertAbout(TestApp.next(phone));
        MainActivity map = TestApp.mapScreen();
        TestApp.tap(map, R.id.action_about);
        assertAbout(TestApp.next(map));
    }

    @Test
    public void playServicesErrorShowsItsDialogOnBothScreens() {
        com.google.android.gms.common.b.setStatus(2);
        // The finally block sets the status back to 0 even when an assertion throws, so later
        // tests do not start with status 2.
        try {
            TestApp.start(TestApp.launcher());
            Dialog phoneDialog = ShadowDialog.getLatestDialog();
            assertTrue(phoneDialog.isShowing());
            TestApp.mapScreen();
            // The map screen must show its own dialog, a different object from the phone screen's.
            assertTrue(ShadowDialog.getLatestDialog() != phoneDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            com.google.android.gms.common.b.setStatus(0);
        }
    }
}
