package com.talveto.talveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.TextView;

import com.talveto.stubs.SchoolServer;

import java.util.Map;

import org.junit.Test;

public class ScreensTest extends Hosted {

    @Test
    public void aboutShowsTheNamedSectionWithItsTabHighlightedAndTheTabsSwitchSections() {
        // The reg extra names the section to open. mission_values must select the mission tab,
        // shown bold in the dema2 color, while the history tab keeps another color.
        SchoolHxActivity about = start(SchoolHxActivity.class,
                new Intent(app, SchoolHxActivity.class).putExtra("reg", "mission_values"));
        TextView mission = about.findViewById(R.id.mission);
        TextView history = about.findViewById(R.id.schhx);
        assertEquals(Typeface.BOLD, mission.getTypeface().getStyle());
        assertEquals(about.getResources().getColor(R.color.dema2), mission.getCurrentTextColor());
        assertNotEquals(about.getResources().getColor(R.color.dema2), history.getCurrentTextColor());
        WebView page = about.findViewById(R.id.webview);
        // Simulates a failed load of the about page with error code -2, WebViewClient's
        // host-lookup error. The screen must then fall back to the offline error page bundled in
        // assets.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", "http://www.school-site.example/about/app.php");
        assertEquals("file:///android_asset/myerrorpage3.html", shadowOf(page).getLastLoadedUrl());
        // Each pair is a tab's visible label and the reg extra its tap must put on the activity it
        // starts, so switching tabs means starting a new activity for that section.
        String[][] tabs = {{"History", "school_history"}, {"Officers", "principal_officers"}, {"Facilities", "facilities"},
                {"Affiliations", "affiliations"}, {"Life", "life_in_ckcc"}};
        for (String[] tab : tabs) {
            click(about, tab[0]);
            assertEquals(tab[1], shadowOf(about).getNextStartedActivity().getStringExtra("reg"));
        }
    }

    @Test
    public void aboutWithoutASectionShowsTheHistory() {
        SchoolHxActivity about = start(SchoolHxActivity.class);
        assertEquals(Typeface.BOLD, ((TextView) about.findViewById(R.id.schhx)).getTypeface().getStyle());
    }

    @Test
    public void fullportalAdmissionsAndCreditsShowTheirLayouts() {
        // Each screen is started and the given text clicked in it; nothing else is asserted.
        click(start(FullportalActivity.class), "The full portal opens in the e-portal.");
        click(start(AdmissionsActivity.class), "Admissions");
        click(start(CreditsActivity.class), "Credits");
    }

    @Test
    public void contactShowsTheStoredDetailsAndSendsTheMessageForm() {
        synced();
        ContactActivity contact = start(ContactActivity.class);
        assertEquals("12 College Road, Riverside", text(contact, R.id.address));
        assertEquals("+2348035550199", text(contact, R.id.tel2));
        assertEquals("office@school.example", text(contact, R.id.school_email));
        type(contact, R.id.name, "Mrs. Bello");
        type(contact, R.id.email, "bello@mail.example");
        type(contact, R.id.message, "When does the term start?");
        // Tel is still empty here, so the send must be refused. contact.php fails with this same
        // text and keeps only complete forms, so the kept list stays empty.
        contact.findViewById(R.id.send).performClick();
        awaitToast("Please fill in every field");
        assertTrue(SchoolServer.kept("contact.php").isEmpty());
        type(contact, R.id.tel, "08035550111");
        contact.findViewById(R.id.send).performClick();
        awaitToast("Message sent. The school will answer soon.");
        // On success the screen finishes itself, and the first form the server kept carries the
        // typed fields.
        assertTrue(contact.isFinishing());
        Map<String, String> sent = SchoolServer.kept("contact.php").get(0);
        assertEquals("When does the term start?", sent.get("message"));
        assertEquals("08035550111", sent.get("tel"));
    }

    @Test
    public void profileFormReachesTheServerWithTheUsersEmailAndAnEmptyOneIsRefused() {
        synced();
        // The token-1 stored here is the value the sent form must carry as regid.
        db.addWhere3("token-1", "locum-1");
        loggedIn();
        ProfileActivity profile = start(ProfileActivity.class);
        // Sending before any field is typed must be refused with a toast.
        profile.findViewById(R.id.send).performClick();
        awaitToast("Please fill in your profile first");
        type(profile, R.id.dm, "Head girl");
        type(profile, R.id.ig, "@ada");
        profile.findViewById(R.id.send).performClick();
        awaitToast("Profile sent");
        Map<String, String> sent = SchoolServer.kept("sendpost2.php").get(0);
        // The emails field must hold the logged-in user's address. sendpost2.php looks that
        // address up among its users and answers Unknown user when it is missing.
        assertEquals("ada.obi@school.example", sent.get("emails"));
        assertEquals("Head girl", sent.get("dm"));
        assertEquals("@ada", sent.get("ig"));
        assertEquals("token-1", sent.get("regid"));
        // A sent profile keeps the user on this screen rather than starting another.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
