/*
 * Handles incoming Firebase data messages and chooses an action from the payload's form field.
 * Most forms post a system notification whose tap opens a matching screen, such as the gallery,
 * the forum, the home page, a pushed message or a forum post. The message form also stores the
 * message in the local chat tables as unread, which is the data MessageActivity lists and counts.
 * The updateuser2 form writes new profile fields to the local database and posts nothing. Every
 * notification uses ID 0 and every pending intent uses request code 0.
 */
package com.talveto.talveto;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Extra keys for the intent that opens Forum2Activity; here PID is "id", unlike the "pid" key
     * MessageActivity uses.
     */
    public static final String FORM = "form";
    public static final String OWNER = "owner";
    public static final String DATE = "date";
    public static final String NAME = "name";
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String PID = "id";
    public static final String LOC = "loc";
    public static final String WHO = "who";
    public static final String NAME_WHO = "name_who";
    public static final String TIMER = "timer";
    public static final String DP = "dp";
    public static final String DM = "dm";
    public static final String TEL = "tel";

    private static final String TAG = "MyFirebaseMsgService";
    private SQLiteDatabase db;

    /**
     * Called when message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Each value is read from the data payload by key; a key that is absent gives null.
        String message = remoteMessage.getData().get("message");//getting the message
        String form = remoteMessage.getData().get("form");
        String title = remoteMessage.getData().get("title");
        String loc = remoteMessage.getData().get("id");
        String name_who = remoteMessage.getData().get("name_who");
        String timer = remoteMessage.getData().get("timer");
        String dp = remoteMessage.getData().get("pix");
        String who = remoteMessage.getData().get("who");
        String dm = remoteMessage.getData().get("dm");
        String tel = remoteMessage.getData().get("tel");
        // Every stored message starts out unread.
        String read = "NO";

        String pid = remoteMessage.getData().get("pid");
        String dp2 = remoteMessage.getData().get("dp");
        String name = remoteMessage.getData().get("name");
        String date = remoteMessage.getData().get("date");
        String owner = remoteMessage.getData().get("owner");
        String text = remoteMessage.getData().get("text");
        String image = remoteMessage.getData().get("image");
        String username = remoteMessage.getData().get("username");

        // form must be present, because equals is called on it directly and a null form throws
        // NullPointerException. Each form value matches at most one branch, and an unknown value
        // does nothing.
        if(form.equals("updateuser2")){
            updateUser2(dp, dm, tel);
        }

        if(form.equals("newgallery")){
            sendGallery(form);
        }

        if(form.equals("newfanzone")){
            sendFanzone(form);
        }

        if(form.equals("message")){
            // Only this branch both notifies and writes to the database.
            notifyMessage(message, title, loc, name_who, timer, dp, who, read);
        }

        if(form.equals("general")){
            notifyGeneral(form);
        }

        if(form.equals("notify_comment")){
            // The comment's post fields are passed on to Forum2Activity, and username goes into
            // the notification text.
            notifyComment(pid, dp2, name, date, owner, text, image, username);
        }
    }

    private void sendGallery(String form){
        Intent intent = new Intent(this, GalleryActivity.class);
        // With CLEAR_TOP, if GalleryActivity is already in the task, the activities above it are
        // closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent fire only once; each builder targets a different
        // activity, so the gallery, forum and general intents are not merged despite sharing
        // request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle("Example College")
                .setContentText("New pictures are available in gallery.")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // All notifications in this service share ID 0, so each new one replaces whichever
        // notification is showing.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void sendFanzone(String form){
        // Same as sendGallery, but the tap opens ForumBActivity.
        Intent intent = new Intent(this, ForumBActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle("Example College FORUM")
                .setContentText("New forum posts available.")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void notifyGeneral(String form){
        // Same as sendGallery, but the tap opens Main2Activity.
        Intent intent = new Intent(this, Main2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle("Example College")
                .setContentText("New information available on home page.")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void notifyMessage(String message, String title, String loc, String name_who, String timer, String dp, String who, String read){
        Intent intent = new Intent(this, PushMessageActivity.class);
        // PushMessageActivity receives the message's loc value under the key "loc".
        intent.putExtra(LOC, loc);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT puts this message's extras in a pending intent that is still waiting.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The sender name becomes the notification title and the payload title becomes its text.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle(name_who)
                .setContentText(title)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

        // The row is stored after the notification is posted; with read "NO" it appears in
        // MessageActivity's unread list and badge count.
        addTable(message, title, loc, name_who, timer, dp, who, read);
    }

    private void notifyComment(String id, String dp, String name, String date, String owner, String text, String image, String username){
        Intent myintent = new Intent(this, Forum2Activity.class);
        // These extras use the constants above, so the post id travels under "id".
        myintent.putExtra(PID, id);
        myintent.putExtra(DP, dp);
        myintent.putExtra(NAME, name);
        myintent.putExtra(DATE, date);
        myintent.putExtra(OWNER, owner);
        myintent.putExtra(TEXT, text);
        myintent.putExtra(IMAGE, image);
        myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, myintent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // If username is missing, string concatenation makes the text start with the word null.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setContentTitle("Example College FORUM")
                .setContentText(username+" made a comment on your post.")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void addTable(String message, String title, String loc, String name_who, String timer, String dp, String who, String read){
        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        UserFunctions logout = new UserFunctions();
        logout.logoutUser(getApplicationContext());
        // The same message is written to chat1 and chat2 with the last three arguments null; chat1
        // is the table MessageActivity reads, with loc later passed on as PID.
        db.addChat1(loc, dp, message, who, name_who, timer, read, null, null, null);
        db.addChat2(loc, dp, message, who, name_who, timer, read, null, null, null);
    }

    private void updateUser2(String dp, String dm, String tel){
        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        UserFunctions logout = new UserFunctions();
        logout.logoutUser(getApplicationContext());
        // The payload's pix, dm and tel values are handed to updateUser2 after logoutUser has run.
        db.updateUser2(dp, dm, tel);
    }
}
