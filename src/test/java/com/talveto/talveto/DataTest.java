/*
 * Exercises DatabaseHelper and UserFunctions directly, without opening any screen, to pin down how
 * rows are written, counted and cleared. Each test starts from the state Hosted gives and builds
 * only the rows it needs, through helpers such as synced and loggedIn. It then checks return
 * values (rows changed), map contents and raw cursor reads. Several tests show that an update
 * method changes nothing and returns 0 until the row it targets exists, so the order of setup
 * calls inside a test matters.
 */
package com.talveto.talveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.talveto.talveto.library.UserFunctions;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;

public class DataTest extends Hosted {
    /**
     * Holds no rows of its own; its checks take the app context, and the assertions show they see
     * what db writes.
     */
    private final UserFunctions userFunctions = new UserFunctions();

    @Test
    public void generalDetailsLiveInRowOneWhichOnlyAddAboutCreates() {
        assertTrue(db.getGeneralDetails().isEmpty());
        // With the general table still empty, neither update finds row one, so each reports 0 rows
        // changed instead of creating one.
        assertEquals(0, db.addWhere("album"));
        assertEquals(0, db.addWhere3("token", "locum"));
        assertFalse(userFunctions.isUserSetup(app));
        synced();
        assertTrue(userFunctions.isUserSetup(app));
        // Once synced has created row one, the same calls each change that single row and return
        // 1.
        assertEquals(1, db.addWhere("sports2026"));
        assertEquals(1, db.addWhere3("token", "locum"));
        // A second addAbout does not replace row one: the values read below are still those synced
        // wrote, plus the token, locum and album set by the updates.
        db.addAbout("Second", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        HashMap<String, String> about = db.getGeneralDetails();
        assertEquals("Welcome", about.get("wel"));
        assertEquals("12 College Road, Riverside", about.get("add"));
        assertEquals("End of term", about.get("e4"));
        assertEquals("token", about.get("regid"));
        assertEquals("locum", about.get("locum"));
        assertEquals("sports2026", about.get("extra3"));
    }

    @Test
    public void onlyTheExactTextNoCountsAsUnreadAndReadingMarksEveryRowOfTheConversation() {
        // Only a flag of exactly "NO" counts as unread; lower-case "no" and null do not, so c1's
        // two rows plus c4 give 3.
        db.addChat1("c1", "", "one", "u102", "Tunde", "10:00", "NO", null, null, null);
        db.addChat1("c1", "", "two", "u102", "Tunde", "10:01", "NO", null, null, null);
        db.addChat1("c2", "", "three", "u102", "Tunde", "10:02", "no", null, null, null);
        db.addChat1("c3", "", "four", "u102", "Tunde", "10:03", null, null, null, null);
        db.addChat1("c4", "", "five", "u102", "Tunde", "10:04", "NO", null, null, null);
        assertEquals(3, db.getUnreadCount());
        // Marking c1 read clears both of its rows, leaving only c4, so the count is 1.
        db.updateMsg("c1");
        assertEquals(1, db.getUnreadCount());
        // Writing c1 again with "NO" makes both of its rows unread again, so the count goes back
        // to 3, not 2.
        db.updateChat1b("c1", "six", "10:05", "NO");
        assertEquals(3, db.getUnreadCount());
        userFunctions.emptyChat1(app);
        // Emptying the chats leaves no unread rows.
        assertEquals(0, db.getUnreadCount());
    }

    @Test
    public void userUpdatesTouchOnlyRowOneAndThePictureUpdateOnlyThePicture() {
        // No user row exists yet, so the update changes 0 rows and getUserDetails stays empty.
        assertEquals(0, db.updateUser("Obi", "1"));
        assertTrue(db.getUserDetails().isEmpty());
        assertFalse(userFunctions.isUserLoggedIn(app));
        loggedIn();
        assertTrue(userFunctions.isUserLoggedIn(app));
        // Returns 1 for row one; the two further arguments leave the last name and phone exactly
        // as loggedIn wrote them.
        assertEquals(1, db.updateUser2("http://www.school.example/images/users/new.png", "Other", "0"));
        HashMap<String, String> user = db.getUserDetails();
        assertEquals("http://www.school.example/images/users/new.png", user.get("picture"));
        assertEquals("Obi", user.get("lname"));
        assertEquals("08035550101", user.get("tel"));
        userFunctions.emptyUser(app);
        assertFalse(userFunctions.isUserLoggedIn(app));
    }

    @Test
    public void postCountsUpdateEveryRowOfThePostAndTheWallEmpties() {
        db.addFanzone("", "Ada", "", "p1", "u101", "a", "", "0", "0", "1001");
        db.addFanzone("", "Ada", "", "p1", "u101", "a", "", "0", "0", "1001");
        db.addFanzone("", "Ada", "", "p2", "u101", "b", "", "0", "0", "1002");
        assertTrue(userFunctions.isFan(app));
        // Both p1 rows take comments 5 and likes 9, while p2 keeps 0/0, as the joined string below
        // shows.
        db.updatePost("p1", "5", "9");
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT pid, comments, likes FROM fanzone ORDER BY id", null);
        String rows = "";
        while (cursor.moveToNext()) {
            rows += cursor.getString(0) + ":" + cursor.getString(1) + "/" + cursor.getString(2) + " ";
        }
        cursor.close();
        assertEquals("p1:5/9 p1:5/9 p2:0/0 ", rows);
        userFunctions.emptyFanzone(app);
        assertFalse(userFunctions.isFan(app));
    }

    @Test
    public void blogsAreFetchedLowestIdFirstFiftyAtMostAndUpdatedByTheirTextId() {
        assertFalse(userFunctions.isSetupFinished(app));
        // Sixty rows get ids 1 to 60, which is more than the fifty that fetchBlogs returns.
        for (int i = 1; i <= 60; i++) {
            db.addBlog("topic " + i, "", "", "", "", "0", "", "", "0", "");
        }
        assertTrue(userFunctions.isSetupFinished(app));
        // The first argument picks the blog by its id given as text, here id 5.
        db.updateBlog("5", "3", "a", "b", "1");
        Cursor blogs = db.fetchBlogs();
        // another method closes the helper's database while the cursor is still in use
        assertEquals(0, db.getRowCount());
        // The cursor fetched before that call still reports its rows: fifty of the sixty.
        assertEquals(50, blogs.getCount());
        blogs.moveToPosition(4);
        // Position 4 holds id 5, and column 4 holds the updated value, so rows come lowest id
        // first.
        assertEquals(5, blogs.getInt(0));
        assertEquals("3", blogs.getString(4));
        blogs.moveToLast();
        // The last of the fifty is id 50, so ids 51 to 60 are left out.
        assertEquals(50, blogs.getInt(0));
        blogs.close();
        userFunctions.emptyBlog(app);
        // isSetupFinished follows the blog rows and turns false again once they are emptied.
        assertFalse(userFunctions.isSetupFinished(app));
        // addRegid stores the token even though this test never made row one, unlike addWhere3,
        // which changes nothing without it.
        db.addRegid("token", "locum");
        assertTrue(userFunctions.isRegidSet(app));
        assertEquals("locum", db.getRegidDetails().get("locum"));
    }

    @Test
    public void anUpgradeDropsAndBuildsAgainEveryTable() {
        synced();
        // Calling onUpgrade directly, from version 1 to 2, drops the tables and builds them again,
        // so the synced row is gone.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertTrue(db.getGeneralDetails().isEmpty());
    }

    @Test
    public void serverRepliesAreParsedAndANonJsonReplyGivesAnEmptyObject() throws Exception {
        // An empty comment comes back as an object with success "0" and the prompt to show the
        // user.
        JSONObject refused = userFunctions.sendComment2("u101", "p1001", "", "Ada");
        assertEquals("0", refused.getString("success"));
        assertEquals("Please type a comment first", refused.getString("error_msg"));
        // A reply that is not JSON yields an empty object of length 0 rather than an exception.
        assertEquals(0, userFunctions.fetchData("u101").length());
    }
}
