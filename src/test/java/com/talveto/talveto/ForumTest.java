/*
 * Drives the fanzone screens end to end: the wall (ForumActivity), the fetch step
 * (ForumBActivity), the post form and a single post with its comments (Forum2Activity). Posts go
 * into the fanzone table through stored. Its last argument is the key that storedPids orders by
 * and that decides newest first on the wall. Screens are started through Hosted, background loads
 * are waited out with AppHost.idleUntil, and the next activity each screen starts is read from its
 * Robolectric shadow. SchoolServer can be taken down and offline() removes the network, so each
 * test can check the app's message for each failure.
 */
package com.talveto.talveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talveto.stubs.SchoolServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ForumTest extends Hosted {

    /**
     * Stores one post with fixed author fields and the text "Post " plus pid. Likes are always
     * "4", comments take the given count, and extra is the key storedPids sorts by, so "1003"
     * comes after "1001".
     */
    private void stored(String pid, String extra, String comments) {
        db.addFanzone("http://www.school.example/images/users/u101.png", "Ada Obi", "2026-12-01 09:12", pid, "u101",
                "Post " + pid, "", "4", comments, extra);
    }

    private List<String> storedPids() {
        List<String> pids = new ArrayList<>();
        // Ordering by extra rather than by id gives pids in key order whatever order they were
        // inserted in; try-with-resources closes the cursor.
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT pid FROM fanzone ORDER BY extra", null)) {
            while (cursor.moveToNext()) {
                pids.add(cursor.getString(0));
            }
        }
        return pids;
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a fresh view, with nothing to reuse and a throwaway parent, so it
        // shows exactly what that position would display.
        return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
    }

    @Test
    public void wallWithoutALoggedInUserOpensTheLogin() {
        ForumActivity wall = start(ForumActivity.class);
        // With no user stored, the wall hands off to login and finishes itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wall.isFinishing());
    }

    @Test
    public void wallShowsTheUserAndTheStoredPostsNewestFirstAndATapOpensThePost() {
        loggedIn();
        // Inserted oldest key first, so p1003 showing at position 0 proves the wall sorts newest
        // first rather than keeping insert order.
        stored("p1001", "1001", "1");
        stored("p1003", "1003", "2");
        ForumActivity wall = start(ForumActivity.class);
        // The header shows only the first name, plus the user's form text.
        assertEquals("Ada", text(wall, R.id.username));
        assertEquals("Student, SS2", text(wall, R.id.form));
        ImageView avatar = wall.findViewById(R.id.avatar);
        // The avatar loads in the background, so the test waits for a drawable instead of checking
        // at once.
        AppHost.idleUntil(() -> avatar.getDrawable() != null);
        ListView list = wall.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Post p1003", ((TextView) first.findViewById(R.id.text)).getText().toString());
        // Built from the stored likes (always 4) and this post's comment count of 2.
        assertEquals("4 likes, 2 comments", ((TextView) first.findViewById(R.id.likes)).getText().toString());
        AppHost.idleUntil(() -> ((ImageView) first.findViewById(R.id.dp)).getDrawable() != null);
        // The tap passes the post's id, text and likes to Forum2Activity as extras.
        shadowOf(list).performItemClick(0);
        Intent post = shadowOf(wall).getNextStartedActivity();
        assertEquals(Forum2Activity.class.getName(), post.getComponent().getClassName());
        assertEquals("p1003", post.getStringExtra("id"));
        assertEquals("Post p1003", post.getStringExtra("text"));
        assertEquals("4", post.getStringExtra("likes"));
    }

    @Test
    public void synchReplacesTheStoredWallWithTheServersAndItsButtonsOpenTheirForms() {
        loggedIn();
        // A post the server does not have, kept so the test can see synch remove it.
        stored("gone", "999", "0");
        ForumActivity wall = start(ForumActivity.class);
        shadowOf(wall).clickMenuItem(R.id.synch);
        // the wall opens again once the server's posts are stored
        assertEquals(ForumActivity.class.getName(), awaitStarted(wall).getComponent().getClassName());
        // The server's three posts are now stored and the old one is gone, so synch replaces the
        // wall rather than merging into it.
        assertTrue(storedPids().containsAll(List.of("p1001", "p1002", "p1003")));
        assertFalse(storedPids().contains("gone"));
        // The buttons are found by their shown text, so a changed label breaks these clicks.
        click(wall, "New post");
        assertEquals(NewPostActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
        click(wall, "Edit profile");
        assertEquals(ProfileActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fanzonePushFetchesOnlyPostsNewerThanTheNewestStored() {
        loggedIn();
        // p1002 is the newest stored post, so the fetch should bring only p1003.
        stored("p1002", "1002", "0");
        // ForumBActivity fetches as soon as it starts, then opens the wall.
        Intent next = awaitStarted(start(ForumBActivity.class));
        assertEquals(ForumActivity.class.getName(), next.getComponent().getClassName());
        List<String> pids = storedPids();
        // Sorted by key, the stored post comes first and the fetched one after; p1001 is older
        // than the newest stored post and is not fetched.
        assertEquals(List.of("p1002", "p1003"), pids.subList(0, 2));
        assertFalse(pids.contains("p1001"));
    }

    @Test
    public void newPostReachesTheServerAndTheWallThroughTheFanzoneFetch() {
        synced();
        loggedIn();
        // With p1003 stored, the fetch that follows the post asks only for posts newer than it,
        // and the new post must still arrive.
        stored("p1003", "1003", "2");
        NewPostActivity form = start(NewPostActivity.class);
        type(form, R.id.compose, "Choir practice moves to Friday.");
        form.findViewById(R.id.post).performClick();
        // After posting, the form starts ForumBActivity; running that same intent does the fetch
        // that brings the new post into the table.
        Intent fetch = awaitStarted(form);
        assertEquals(ForumBActivity.class.getName(), fetch.getComponent().getClassName());
        awaitStarted(start(ForumBActivity.class, fetch));
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT name, owner FROM fanzone WHERE text = ?",
                new String[] {"Choir practice moves to Friday."});
        assertTrue(cursor.moveToFirst());
        // The fetched row carries the user's full name and the user's id as owner.
        assertEquals("Ada Obi", cursor.getString(0));
        assertEquals("u101", cursor.getString(1));
        cursor.close();
    }

    @Test
    public void emptyPostIsRefusedWithAToast() {
        loggedIn();
        NewPostActivity form = start(NewPostActivity.class);
        // With nothing typed, a toast shows and no screen is started.
        form.findViewById(R.id.post).performClick();
        awaitToast("Please type a post first");
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void postShowsItsServerCommentsAndStoresItsFreshCounts() {
        // No user is logged in here, and the post and its comments still load.
        stored("p1003", "1003", "0");
        Intent intent = new Intent(app, Forum2Activity.class).putExtra("id", "p1003").putExtra("name", "Ada Obi")
                .putExtra("text", "Good luck to everyone in the exams!");
        Forum2Activity post = start(Forum2Activity.class, intent);
        assertEquals("Ada Obi", text(post, R.id.name));
        ListView comments = post.findViewById(R.id.list);
        // Comments load from the server in the background; two are expected, and the first row is
        // checked by its text.
        AppHost.idleUntil(() -> comments.getAdapter().getCount() == 2);
        assertEquals("Thank you all.", ((TextView) row(comments, 0).findViewById(R.id.text)).getText().toString());
        // The screen also writes the server's counts back to the stored post, comments 2 and likes
        // 7 in place of the 0 and 4 stored earlier, so the test polls the table until they appear.
        AppHost.idleUntil(() -> {
            Cursor cursor = db.getReadableDatabase().rawQuery("SELECT comments, likes FROM fanzone WHERE pid = 'p1003'", null);
            cursor.moveToFirst();
            boolean fresh = "2".equals(cursor.getString(0)) && "7".equals(cursor.getString(1));
            cursor.close();
            return fresh;
        });
    }

    @Test
    public void commentIsSentAndThePostReopensWhileEmptyOfflineOrUnansweredCommentsGetToasts() {
        loggedIn();
        Forum2Activity post = start(Forum2Activity.class, new Intent(app, Forum2Activity.class).putExtra("id", "p1001"));
        // The cases come in order: empty text, then a successful send, then no answer from the
        // server, then no network.
        post.findViewById(R.id.post).performClick();
        awaitToast("Please type a comment first");
        type(post, R.id.compose, "See you there.");
        post.findViewById(R.id.post).performClick();
        awaitToast("Your comment has been sent");
        // After a send, the post reopens itself with the same id, and the new comment is its last
        // row.
        Intent reopened = shadowOf(post).getNextStartedActivity();
        assertEquals(Forum2Activity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("p1001", reopened.getStringExtra("id"));
        ListView comments = start(Forum2Activity.class, reopened).findViewById(R.id.list);
        AppHost.idleUntil(() -> comments.getAdapter().getCount() > 0
                && "See you there.".equals(((TextView) row(comments, comments.getAdapter().getCount() - 1).findViewById(R.id.text)).getText().toString()));
        // With the server not answering, the network toast shows and the progress dialog is closed
        // rather than left open.
        SchoolServer.down(true);
        Forum2Activity downPost = start(Forum2Activity.class, new Intent(app, Forum2Activity.class).putExtra("id", "p1001"));
        type(downPost, R.id.compose, "Hello");
        downPost.findViewById(R.id.post).performClick();
        awaitToast("Network issues. Please switch on wifi...");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With no active network, the screen shows its own toast instead.
        offline();
        Forum2Activity offlinePost = start(Forum2Activity.class, new Intent(app, Forum2Activity.class).putExtra("id", "p1001"));
        type(offlinePost, R.id.compose, "Hello");
        offlinePost.findViewById(R.id.post).performClick();
        awaitToast("No internet detected.");
    }

    @Test
    public void postBackGoesToTheWallAndItsBadgeCountsTheUnreadMessages() {
        // One unread and two read conversations, so the badge must read 1, not 3.
        unreadMessages(1, 2);
        Forum2Activity post = start(Forum2Activity.class, new Intent(app, Forum2Activity.class).putExtra("id", "p1001"));
        AppHost.idleUntil(() -> badge(post) == 1);
        // Back from a post opens the wall and finishes the post screen.
        post.onBackPressed();
        assertEquals(ForumActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        assertTrue(post.isFinishing());
    }
}
