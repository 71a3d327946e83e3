/*
 * Covers the two login screens. LoginActivity checks the entered email and password with the
 * server and stores the user. Login2Activity then registers the device with the user's details and
 * the stored token before opening the wall. Tests reach the second step directly by seeding rows
 * through synced, addWhere3 and loggedIn. Every refusal, from empty fields to a silent server or
 * no network, must end in its own toast or error text, with no user stored and no next screen.
 */
package com.talveto.talveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talveto.stubs.SchoolServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends Hosted {

    private LoginActivity login(String email, String password) {
        // Starts a fresh login screen for each attempt, so no call depends on an earlier one.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensTheDeviceRegistration() {
        // The right password stores the user and moves on to device registration.
        Intent next = awaitStarted(login("ada.obi@school.example", "river-42"));
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        Map<String, String> user = db.getUserDetails();
        // fname, who and extra come from the server's reply for this email.
        assertEquals("Ada", user.get("fname"));
        assertEquals("Student, SS2", user.get("who"));
        assertEquals("u101", user.get("extra"));
    }

    @Test
    public void refusedLoginsShowTheirMessagesAndStoreNoUser() {
        LoginActivity wrong = login("ada.obi@school.example", "sea-41");
        awaitToast("Wrong username / password");
        // A wrong password shows a short toast plus a longer message in the error view.
        assertEquals("Wrong Username / Password Combination", text(wrong, R.id.loginErrorMsg));
        // This account still has an unchanged pin, which is refused with its own message.
        LoginActivity pin = login("tunde.ade@school.example", "4821");
        awaitToast("Unchanged Pin detected!");
        assertEquals("UNCHANGED PIN DETECTED! \n Please login at school portal to change your pin first before trying to login here.",
                text(pin, R.id.loginErrorMsg));
        // getRowCount gives 0 because neither refused login stored a user.
        assertEquals(0, db.getRowCount());
    }

    @Test
    public void emptyFieldsNoNetworkAndNoAnswerAreRefusedWithToasts() {
        // Each attempt fails a different way: no email, no password, no answer from the server,
        // then no network.
        login("", "river-42");
        awaitToast("Please input email to proceed");
        login("ada.obi@school.example", "");
        awaitToast("Please input password to proceed");
        SchoolServer.down(true);
        login("ada.obi@school.example", "river-42");
        awaitToast("Network issues. Please switch on wifi...");
        // The progress dialog is closed after an unanswered request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        offline();
        LoginActivity login = login("ada.obi@school.example", "river-42");
        awaitToast("No internet detected! Cannot proceed");
        // Offline, the login refuses and nothing is started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginBadgeCountsTheUnreadMessages() {
        // Three unread conversations, so the badge reads 3.
        unreadMessages(3, 0);
        LoginActivity login = start(LoginActivity.class);
        AppHost.idleUntil(() -> badge(login) == 3);
    }

    @Test
    public void deviceRegistrationSendsTheUserAndTokenThenOpensTheWall() {
        synced();
        // This needs row one from synced, since addWhere3 only updates it; it stores this device's
        // token and locum.
        db.addWhere3("token-of-this-device", "150000locum");
        loggedIn();
        Intent next = awaitStarted(start(Login2Activity.class));
        assertEquals(ForumActivity.class.getName(), next.getComponent().getClassName());
        // signup.php sends are kept across calls, so the one carrying this test's token is picked
        // out.
        Map<String, String> sent = SchoolServer.kept("signup.php").stream()
                .filter(form -> "token-of-this-device".equals(form.get("regid"))).findFirst().get();
        assertEquals("ada.obi@school.example", sent.get("email"));
        assertEquals("Student, SS2", sent.get("form"));
        assertEquals("u101", sent.get("extra"));
    }

    @Test
    public void refusedDeviceRegistrationShowsItsRetryTextAndItsTapStartsItAgain() {
        // No token is stored here, and registration ends on the retry text.
        synced();
        loggedIn();
        Login2Activity register = start(Login2Activity.class);
        String retry = "CANNOT FINISH PROCESS. Please connect to a network and click here to retry.";
        AppHost.idleUntil(() -> retry.equals(text(register, R.id.error)));
        // Tapping the retry text starts the registration screen again.
        register.findViewById(R.id.error).performClick();
        assertEquals(Login2Activity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // no answer from the server gives the same retry text
        SchoolServer.down(true);
        Login2Activity unanswered = start(Login2Activity.class);
        AppHost.idleUntil(() -> retry.equals(text(unanswered, R.id.error)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
