package com.talveto.talveto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talveto.stubs.SchoolServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartupTest extends Hosted {

    /**
     * Returns the HTML last loaded as data into the given WebView of the activity; the home
     * screen's panels are checked through this.
     */
    private String loaded(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadData().data;
    }

    @Test
    public void launcherSyncsTheSchoolDetailsOnANewInstallAndOpensTheHomeScreen() {
        // Launches whatever activity the manifest names as launcher, as a device would, so the
        // test also proves that the launcher is Main2Activity.
        Activity first = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(first instanceof Main2Activity);
        // With an empty database, the launcher syncs, starts MainActivity and finishes itself.
        Intent home = awaitStarted(first);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The stored values come from the about object that setup.php returns from school.json,
        // kept as a single row of details.
        HashMap<String, String> about = db.getGeneralDetails();
        assertEquals("12 College Road, Riverside", about.get("add"));
        assertEquals("Events of this term", about.get("upc"));
        assertEquals("End of term", about.get("e4"));
        assertEquals(1, db.getSetCount());
        // a later sync updates row 1 and adds no row
        awaitStarted(start(Main2Activity.class));
        assertEquals(1, db.getSetCount());
    }

    @Test
    public void unansweredOrOfflineLauncherAsksToRetryAndItsTapStartsItAgain() {
        // With the server down, every page answers 503. The launcher must show its retry text and
        // must not leave its progress dialog showing.
        SchoolServer.down(true);
        Main2Activity unanswered = start(Main2Activity.class);
        AppHost.idleUntil(() -> "CANNOT SYNCH! Please connect to a network and click here to retry.".equals(text(unanswered, R.id.error)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With no network, the text is asserted straight after start, without idling. The
        // down-server case above had to wait for the failed sync to finish.
        offline();
        Main2Activity first = start(Main2Activity.class);
        assertEquals("CANNOT SYNCH! Please connect to a network and click here to retry.", text(first, R.id.error));
        first.findViewById(R.id.error).performClick();
        // Tapping the message starts the launcher again, and neither failure stored a row of
        // details.
        assertEquals(Main2Activity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, db.getSetCount());
    }

    @Test
    public void secondActivityStoresTheFirstWallPageThenOpensHome() {
        Intent home = awaitStarted(start(SecondActivity.class));
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(db.getFanCount() >= 3);
    }

    @Test
    public void homeShowsTheDetailsThatItsRefreshStoresAndTheDirectorsPicture() {
        synced();
        MainActivity home = start(MainActivity.class);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        // Waits until the home screen's own refresh ends and the upcoming panel shows the e2 text,
        // which proves the screen syncs as it opens.
        AppHost.idleUntil(() -> !swipe.isRefreshing() && loaded(home, R.id.wupc).contains("Inter-house sports day"));
        assertEquals("Inter-house sports day", db.getGeneralDetails().get("e2"));
        assertTrue(loaded(home, R.id.wwel).contains("a day and boarding school"));
        assertTrue(loaded(home, R.id.wp_info).contains("<B>Mrs. Grace Okafor</B>"));
        ImageView director = home.findViewById(R.id.director);
        AppHost.idleUntil(() -> director.getDrawable() != null);
        // pulling down syncs again
        db.updateAbout("Old", "Old", "Old", "Old", "Old", "Old", "Old", "Old", "Old", "Old", "Old", "Old", "Old", "Old",
                "Old", "Old", "Old");
        // onRefresh is the swipe layout's callback, called directly instead of simulating a pull
        // gesture.
        home.onRefresh();
        AppHost.idleUntil(() -> !swipe.isRefreshing() && "Inter-house sports day".equals(db.getGeneralDetails().get("e2")));
    }

    @Test
    public void homeButtonDialsTheSchoolsNumber() {
        synced();
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.fab).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        assertEquals("tel:+2348035550100", dial.getDataString());
    }

    @Test
    public void homeDownloadsADocumentIntoTheDownloadFolder() throws Exception {
        synced();
        // The app saves to this fixed path. Any copy left by an earlier run is deleted first, so
        // the byte comparison below proves a fresh download.
        File pdf = new File("/sdcard/Download/school_calender.pdf");
        pdf.getParentFile().mkdirs();
        pdf.delete();
        MainActivity home = start(MainActivity.class);
        click(home, "School calendar (PDF)");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        awaitToast("Download complete. Check your download folder");
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/download/calender.pdf").toPath()),
                Files.readAllBytes(pdf.toPath()));
        // With the server down, the same tap must end in a failure toast. The file is deleted at
        // the end so the next run starts clean.
        SchoolServer.down(true);
        click(home, "School calendar (PDF)");
        awaitToast("Download failed. Please check your network...");
        pdf.delete();
    }

    @Test
    public void homeMenuOpensEveryOtherScreen() {
        synced();
        MainActivity home = start(MainActivity.class);
        // Pairs of menu item id and the activity class that item must start; the e-portal item
        // starts an ACTION_VIEW intent instead and is checked separately.
        Object[][] items = {{R.id.about, SchoolHxActivity.class}, {R.id.admissions, AdmissionsActivity.class},
                {R.id.gallery, GalleryActivity.class}, {R.id.contact, ContactActivity.class},
                {R.id.messages, MessageActivity.class}, {R.id.forum, ForumActivity.class},
                {R.id.credits, CreditsActivity.class}};
        for (Object[] item : items) {
            shadowOf(home).clickMenuItem((Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(home).clickMenuItem(R.id.eportal);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void homeBadgeCountsTheUnreadMessages() {
        // The unread messages are set up before syncing and starting home, and idleUntil then
        // waits for the badge to settle at 2.
        unreadMessages(2, 1);
        synced();
        MainActivity home = start(MainActivity.class);
        AppHost.idleUntil(() -> badge(home) == 2);
    }
}
