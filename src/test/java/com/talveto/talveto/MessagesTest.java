/*
 * Covers messaging: the conversation list, and a full conversation opened from the list or from a
 * notification. It also covers the Firebase service that turns pushes into notifications or local
 * writes, and the token refresh service that reports the device to the server. Conversations are
 * seeded through addChat1 (via unreadMessages) and addChat2. Opening a conversation marks it read,
 * which the tests see through getUnreadCount. Pushes are delivered by starting
 * MyFirebaseMessagingService with a built intent, then reading back the notification it posts and
 * the intent that notification would start.
 */
package com.talveto.talveto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talveto.stubs.SchoolServer;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MessagesTest extends Hosted {

    @Test
    public void messagesListsUnreadAndReadConversationsAndATapOpensOne() {
        // c0 and c1 are unread and c2 is read, giving two rows in the first list, one in the
        // second, and a hidden empty notice.
        unreadMessages(2, 1);
        MessageActivity messages = start(MessageActivity.class);
        ListView unread = messages.findViewById(R.id.list1);
        ListView read = messages.findViewById(R.id.list2);
        assertEquals(2, unread.getAdapter().getCount());
        assertEquals(1, read.getAdapter().getCount());
        assertEquals(View.GONE, messages.findViewById(R.id.notify).getVisibility());
        AppHost.idleUntil(() -> badge(messages) == 2);
        // The first unread row is c1, the later of the two, and its id goes to FullMessageActivity
        // as pid.
        shadowOf(unread).performItemClick(0);
        Intent full = shadowOf(messages).getNextStartedActivity();
        assertEquals(FullMessageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("c1", full.getStringExtra("pid"));
    }

    @Test
    public void messagesWithNoConversationShowsTheEmptyNotice() {
        // With no conversations, the empty notice is shown.
        MessageActivity messages = start(MessageActivity.class);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.notify).getVisibility());
    }

    @Test
    public void conversationIsMarkedReadAndShowsItsHeaderAndMessages() {
        unreadMessages(2, 0);
        // Two messages in conversation c0, the second five minutes after the first.
        db.addChat2("c0", "", "Hello 0", "u102", "Tunde", "2026-12-10 10:00", "NO", null, null, null);
        db.addChat2("c0", "", "Are you there?", "u102", "Tunde", "2026-12-10 10:05", "NO", null, null, null);
        FullMessageActivity full = start(FullMessageActivity.class, new Intent(app, FullMessageActivity.class).putExtra("pid", "c0"));
        assertEquals("Messages between you and Tunde", text(full, R.id.title));
        // The header shows the earlier time, not the later message's.
        assertEquals("Last conversation: 2026-12-10 10:00", text(full, R.id.timer));
        assertEquals(2, ((ListView) full.findViewById(R.id.list)).getAdapter().getCount());
        // Opening c0 marked it read, leaving only c1 unread.
        assertEquals(1, db.getUnreadCount());
        // PushMessageActivity takes the id under loc, and opening it marks c1 read too.
        PushMessageActivity push = start(PushMessageActivity.class, new Intent(app, PushMessageActivity.class).putExtra("loc", "c1"));
        assertEquals("Messages between you and Tunde", text(push, R.id.title));
        assertEquals(0, db.getUnreadCount());
    }

    private Notification push(String... data) {
        // Extras come as key, value pairs; an odd count would index past the array's end.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first, so the notification read back is the one this push made, or null when it
        // made none.
        notifications.cancelAll();
        // create() and then startCommand hand the intent to the service, which handles it as a
        // received message.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        return shadowOf(notifications).getAllNotifications().isEmpty() ? null : shadowOf(notifications).getAllNotifications().get(0);
    }

    private static Intent opens(Notification notification) {
        // The notification's tap target, read from its pending intent.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushIsRoutedByItsFormToANotificationALocalWriteOrBoth() {
        loggedIn();
        // An updateuser2 push writes the new picture to the user row and posts no notification.
        assertNull(push("form", "updateuser2", "pix", "http://www.school.example/images/users/new.png", "dm", "Hi", "tel", "1"));
        assertEquals("http://www.school.example/images/users/new.png", db.getUserDetails().get("picture"));
        // Each of these forms posts a notification whose tap opens the matching screen.
        assertEquals(GalleryActivity.class.getName(), opens(push("form", "newgallery")).getComponent().getClassName());
        assertEquals(ForumBActivity.class.getName(), opens(push("form", "newfanzone")).getComponent().getClassName());
        assertEquals(Main2Activity.class.getName(), opens(push("form", "general")).getComponent().getClassName());
        // notify_comment passes the post id from pid on under id.
        Intent comment = opens(push("form", "notify_comment", "pid", "p1001", "username", "Tunde"));
        assertEquals(Forum2Activity.class.getName(), comment.getComponent().getClassName());
        assertEquals("p1001", comment.getStringExtra("id"));
        // A message push is titled with the sender's name, opens PushMessageActivity with its id
        // as loc, and stores one unread row.
        Notification message = push("form", "message", "id", "c9", "message", "Meeting at 3", "title", "Meeting",
                "name_who", "Tunde", "timer", "10:30", "pix", "", "who", "u102");
        assertEquals("Tunde", shadowOf(message).getContentTitle().toString());
        assertEquals(PushMessageActivity.class.getName(), opens(message).getComponent().getClassName());
        assertEquals("c9", opens(message).getStringExtra("loc"));
        assertEquals(1, db.getUnreadCount());
        // a newer message, before the first notification is tapped, opens the newer one
        Notification newer = push("form", "message", "id", "c10", "message", "Moved to 4", "title", "Meeting",
                "name_who", "Tunde", "timer", "10:40", "pix", "", "who", "u102");
        // The newer notification carries c10, not c9.
        assertEquals("c10", opens(newer).getStringExtra("loc"));
    }

    @Test
    public void tokenRefreshSendsTheTokenWithAMadeUpLocumAndStoresBoth() {
        synced();
        // Starting the service triggers a token refresh; synced first gives row one a place to
        // store the token.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        Map<String, String> sent = SchoolServer.kept("getdevice.php").stream()
                .filter(form -> token.equals(form.get("regid"))).reduce((a, b) -> b).get();
        assertEquals(token, db.getGeneralDetails().get("regid"));
        assertEquals(sent.get("locum"), db.getGeneralDetails().get("locum"));
        // The locum starts with at least thirteen digits; its value is made up, so only its shape
        // is checked.
        assertTrue(sent.get("locum").matches("\\d+\\d{12}.*"));
        // oldreg is sent as notapplicable.
        assertEquals("notapplicable", sent.get("oldreg"));
    }

    @Test
    public void gcmReceiverIsRegisteredUnderTheC2dMessagePermission() throws Exception {
        // Reads the permission the receiver is declared with.
        ActivityInfo receiver = app.getPackageManager().getReceiverInfo(new ComponentName(app, GcmBroadcastReceiver.class), 0);
        assertEquals(Manifest.permission.C2D_MESSAGE, receiver.permission);
    }
}
