/*
 * Gives every test class what it shares: the running application as context, a DatabaseHelper on
 * it, and helpers to start screens, seed rows, go offline, and read or drive views. The seed
 * helpers write the same rows the app's own sync and login leave, so tests can skip those flows.
 * After each test, the server is brought back and the request queue is stopped, so no work carries
 * into the next test. The waiting helpers poll through AppHost.idleUntil rather than assuming
 * background work has finished.
 */
package com.talveto.talveto;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.talveto.stubs.SchoolServer;
import com.talveto.talveto.app.AppController;
import com.talveto.talveto.model.DatabaseHelper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the app as the host starts it, its database, and the screens' views. */
@RunWith(HostRunner.class)
public abstract class Hosted {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * A new helper for each test instance, on the same application context the screens use, so
     * rows written here are what the screens read.
     */
    final DatabaseHelper db = new DatabaseHelper(app);

    @After
    public void stopRequestQueue() throws Exception {
        // Undoes any SchoolServer.down(true) a test set, so the next test starts with the server
        // answering.
        SchoolServer.down(false);
        // The queue is a private field reached by reflection; stopping it keeps queued requests
        // from running into the next test, and it is stopped only when already set.
        Field queue = AppController.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        if (queue.get(AppController.getInstance()) != null) {
            ((RequestQueue) queue.get(AppController.getInstance())).stop();
        }
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its start-up work has begun.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(app, activity));
    }

    void offline() {
        // A null active network is how the app sees that there is no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Row 1 of general, as the start-up sync leaves it. */
    void synced() {
        // Argument order matters: the first value is read back as wel, the fifth as add and the
        // last as e4.
        db.addAbout("Welcome", "Our school", "Mrs. Grace Okafor", "Principal", "12 College Road, Riverside",
                "+2348035550100", "+2348035550199", "office@school.example", "Events", "14 January", "Resumption",
                "2 February", "Sports day", "20 March", "Science fair", "4 April", "End of term");
    }

    /** The user that login.php gives for ada.obi@school.example. */
    void loggedIn() {
        // Argument order is first name, last name, email, picture, who, phone, and the user id
        // that is read back as extra.
        db.addUser("Ada", "Obi", "ada.obi@school.example", "http://www.school.example/images/users/u101.png",
                "Student, SS2", "08035550101", "u101");
    }

    static void awaitToast(String text) {
        // Only the latest toast is compared, so a matching toast that was followed by another one
        // will not satisfy the wait.
        AppHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent awaitStarted(Activity from) {
        // Peeking leaves the intent in place; getNextStartedActivity then removes it, so the next
        // call sees the following start.
        AppHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly rather than through key events.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view that shows this text, as a user would. */
    static void click(Activity activity, String text) {
        // Searches the whole window from its decor view, and a missing label fails with the text
        // in the message.
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        // The match is on the exact whole text, and the first match in depth-first child order
        // wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The instanceof test in the loop condition makes a leaf view end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The unread count on the toolbar's messages icon. */
    static int badge(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        MenuItem messages = toolbar.getMenu().findItem(R.id.messages);
        // Gives -1 when the toolbar has no messages item or the badge layer is some other
        // drawable, so a wait on a count keeps polling until the badge is drawn.
        Drawable badge = messages == null ? null : ((LayerDrawable) messages.getIcon()).findDrawableByLayerId(R.id.ic_badge);
        return badge instanceof Utils.BadgeDrawable ? ((Utils.BadgeDrawable) badge).count : -1;
    }

    void unreadMessages(int unread, int read) {
        // Ids run from c0 upwards; the first unread rows get "NO" and the rest "YES". For example,
        // unreadMessages(1, 2) makes c0 unread and c1 and c2 read.
        for (int i = 0; i < unread + read; i++) {
            db.addChat1("c" + i, "http://www.school.example/images/users/u102.png", "Hello " + i, "u102", "Tunde",
                    "2026-12-10 10:0" + i, i < unread ? "NO" : "YES", null, null, null);
        }
    }
}
