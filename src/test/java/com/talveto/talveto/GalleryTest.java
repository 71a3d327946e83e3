/*
 * Follows the gallery path from the album list, through one album's pictures, to a single picture
 * and its comments. The chosen album travels through row one of general: a tap in GalleryActivity
 * stores it with addWhere and Gallery2Activity reads it back, which is why those tests call synced
 * first. A picture's details travel as intent extras built by picture. Picture comments are
 * fetched from and sent to the server, and refusals show as toasts.
 */
package com.talveto.talveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class GalleryTest extends Hosted {

    /**
     * These are the extras PictureActivity reads: pps is the picture id, comments is a count shown
     * as text, and locate is the image URL.
     */
    private Intent picture(String pid) {
        return new Intent(app, PictureActivity.class).putExtra("pps", pid).putExtra("title", "The relay")
                .putExtra("desc", "Blue house wins the relay.").putExtra("time", "2026-02-02").putExtra("comments", "1")
                .putExtra("locate", "http://www.school.example/images/gallery/sports1.png");
    }

    @Test
    public void galleryListsTheAlbumsAndATapKeepsTheChosenAlbumForItsPictures() {
        // Row one must exist, or the album choice has nowhere to be stored.
        synced();
        GalleryActivity gallery = start(GalleryActivity.class);
        ListView albums = gallery.findViewById(R.id.list);
        // Albums load from the server in the background; two are expected.
        AppHost.idleUntil(() -> albums.getAdapter().getCount() == 2);
        TextView title = albums.getAdapter().getView(0, null, new FrameLayout(gallery)).findViewById(R.id.title);
        assertEquals("Sports day 2026", title.getText().toString());
        // The tap stores the album id in extra3 before opening its pictures.
        shadowOf(albums).performItemClick(0);
        assertEquals(Gallery2Activity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertEquals("sports2026", db.getGeneralDetails().get("extra3"));
    }

    @Test
    public void albumListsItsPicturesAndATapOpensThePicture() {
        synced();
        // Chooses the album directly, as the tap in the gallery would.
        db.addWhere("sports2026");
        Gallery2Activity album = start(Gallery2Activity.class);
        assertEquals("sports2026", text(album, R.id.album));
        ListView pictures = album.findViewById(R.id.list);
        AppHost.idleUntil(() -> pictures.getAdapter().getCount() == 2);
        ImageView thumbnail = pictures.getAdapter().getView(0, null, new FrameLayout(album)).findViewById(R.id.thumbnail);
        AppHost.idleUntil(() -> thumbnail.getDrawable() != null);
        shadowOf(pictures).performItemClick(0);
        Intent picture = shadowOf(album).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), picture.getComponent().getClassName());
        // The first picture's id and details pass on under the same extras the picture helper
        // builds.
        assertEquals("g201", picture.getStringExtra("pps"));
        assertEquals("The relay", picture.getStringExtra("title"));
        assertEquals("1", picture.getStringExtra("comments"));
        assertEquals("Blue house wins the relay.", picture.getStringExtra("desc"));
        // an album name with a space and an ampersand reaches the server whole
        db.addWhere("science & tech 2026");
        ListView science = start(Gallery2Activity.class).findViewById(R.id.list);
        // That album has one picture, so a count of 1 shows the whole name was sent.
        AppHost.idleUntil(() -> science.getAdapter().getCount() == 1);
    }

    @Test
    public void pictureShowsItsDetailsOpensItsCommentsAndGoesBackToTheAlbum() {
        PictureActivity picture = start(PictureActivity.class, picture("g201"));
        assertEquals("The relay", text(picture, R.id.topic));
        // The count extra is shown with a fixed " Comments" suffix, even for 1.
        assertEquals("1 Comments", text(picture, R.id.comment));
        assertEquals("2026-02-02", text(picture, R.id.date));
        ImageView image = picture.findViewById(R.id.image);
        AppHost.idleUntil(() -> image.getDrawable() != null);
        // Tapping the count opens the comments screen with the picture id under pid, not pps.
        picture.findViewById(R.id.comment).performClick();
        Intent comments = shadowOf(picture).getNextStartedActivity();
        assertEquals(PictureCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("g201", comments.getStringExtra("pid"));
        // Back goes to the album, not to the album list, and finishes this screen.
        picture.onBackPressed();
        assertEquals(Gallery2Activity.class.getName(), shadowOf(picture).getNextStartedActivity().getComponent().getClassName());
        assertTrue(picture.isFinishing());
    }

    private PictureCommentActivity comments(String pid) {
        return start(PictureCommentActivity.class, new Intent(app, PictureCommentActivity.class).putExtra("pid", pid));
    }

    @Test
    public void pictureCommentsAreListedAndALoggedInUserSendsOne() {
        // Listing needs no login, and g201 has one comment.
        ListView list = comments("g201").findViewById(R.id.list);
        AppHost.idleUntil(() -> list.getAdapter().getCount() == 1);
        loggedIn();
        PictureCommentActivity screen = comments("g202");
        type(screen, R.id.compose, "Well marched!");
        screen.findViewById(R.id.post).performClick();
        // After the send, the screen's next intent reopens it, and the reopened list holds the new
        // comment.
        awaitToast("Your comment has been sent");
        ListView sent = start(PictureCommentActivity.class, shadowOf(screen).getNextStartedActivity()).findViewById(R.id.list);
        AppHost.idleUntil(() -> sent.getAdapter().getCount() == 1);
    }

    @Test
    public void pictureCommentIsRefusedWhenEmptyLoggedOutOrOffline() {
        // The checks run in order: empty text, then login, then network. Each toast shows the
        // first check that failed.
        PictureCommentActivity screen = comments("g202");
        screen.findViewById(R.id.post).performClick();
        awaitToast("Please type a comment first");
        type(screen, R.id.compose, "Hi");
        screen.findViewById(R.id.post).performClick();
        awaitToast("Please login to Forum first");
        loggedIn();
        offline();
        PictureCommentActivity offlineScreen = comments("g202");
        type(offlineScreen, R.id.compose, "Hi");
        offlineScreen.findViewById(R.id.post).performClick();
        // This toast has no period, unlike the post screen's offline message, and nothing is
        // started.
        awaitToast("No internet detected");
        assertNull(shadowOf(offlineScreen).getNextStartedActivity());
    }
}
