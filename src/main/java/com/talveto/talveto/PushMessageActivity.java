/*
 * Shows one chat conversation, picked by the LOC extra, from two SQLite tables. It first calls
 * updateMsg with that key. It then reads the earliest chat1 row for the header (name, picture URL,
 * last time) and hands the picture URL to DownloadImageTask. Up to 100 chat2 rows are turned into
 * Movie8 items and shown through CustomListAdapter8. Alongside this, FetchCountTask counts unread
 * chat1 rows in the background and passes the count to updateNotificationsBadge, which stores it
 * and invalidates the menu so that onCreateOptionsMenu redraws the messages badge. Menu items open
 * the app's other screens.
 */
package com.talveto.talveto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talveto.talveto.adapter.CustomListAdapter8;
import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;
import com.talveto.talveto.model.Movie8;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PushMessageActivity extends AppCompatActivity {

    /**
     * Conversation key read from the LOC extra; both queries below filter their loc column by it.
     */
    String pid;
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String REG = "reg";
    public static final String PID = "pid";
    public static final String WHO = "who";
    public static final String FROMWHO = "fromwho";
    public static final String LOC = "loc";
    public static final String OPEN = "open";
    static final String TAG = "GCMDemo";
    private ProgressDialog pDialog;
    Context context;
    public static String stringName;
    private SQLiteDatabase dataBase;
    /**
     * Badge number for the messages icon; it stays 0 until FetchCountTask delivers its result.
     */
    private int mNotificationsCount = 0;
    private DatabaseHelper mHelper;
    private TextView title2, name2, timer2, comments2;
    private ListView userList;
    private static final String url = "http://www.school-site.example/apps/fanzone.php?start=";
    private static final String url1 = "http://www.school-site.example/apps/f_comments.php?search=";
    private CustomListAdapter8 adapter;
    private List<Movie8> movieList = new ArrayList<Movie8>();
    Bitmap bitmap;
    String tag_id;
    String date;
    String name, fullname, username;
    String desc;
    String owner;
    String time;
    String text;
    String image;
    String likes;
    String comments;
    String thumbnailSend;
    String full;
    String timer;
    String picture;
    String times;
    String go;
    String title;
    ProgressBar progressBar;
    UserFunctions userFunctions;
    EditText inputMessage;
    Button btnSend, btnLike, btnPost;
    ImageView img, img1;
    String dp,who,title3,timer3;
    WebView myWebView;
    String locate2;
    String read;
    String url2;
    String comment1;
    String comment2;
    String comment3;
    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        //get support actionbar and to display home
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_action_back);
        go = "";
        // Runs in the background while onCreate continues; its count reaches the badge later
        // through updateNotificationsBadge.
        new FetchCountTask().execute();

        mHelper = new DatabaseHelper(this);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, pid is null and String.valueOf below binds the text null,
            // so the queries match only rows whose loc holds that text.
            pid = getIntent().getStringExtra(LOC);

            dataBase = mHelper.getWritableDatabase();
            DatabaseHelper db = new DatabaseHelper(getApplicationContext());
            db.updateMsg(pid);

            // ORDER BY id ASC LIMIT 1 picks the oldest row for this key, so the do-while runs at
            // most once and fills the header fields from that row.
            Cursor mCursor = dataBase.rawQuery("SELECT * FROM chat1 WHERE loc = ? ORDER BY id ASC LIMIT 1", new String[]{String.valueOf(pid)});

            if (mCursor.moveToFirst()) {
                do {
                    name = mCursor.getString(mCursor.getColumnIndex("name_who"));
                    dp = mCursor.getString(mCursor.getColumnIndex("dp"));
                    timer = mCursor.getString(mCursor.getColumnIndex("timer"));
                    who = mCursor.getString(mCursor.getColumnIndex("who"));
                }
                while (mCursor.moveToNext());
                // Runs only when a row was found; the stored dp value is used as the URL to
                // download.
                new DownloadImageTask((ImageView) findViewById(R.id.dp))
                        .execute(
                                dp
                        );
            }
            mCursor.close();

            name2 = (TextView) findViewById(R.id.name_who);
            timer2 = (TextView) findViewById(R.id.timer);
            title2 = (TextView) findViewById(R.id.title);

            // With no chat1 row, name and timer are still null and concatenation prints them as
            // null, e.g. Last conversation: null.
            title3 = "Messages between you and "+name;
            timer3 = "Last conversation: "+timer;
            // The font is loaded from the use.ttf asset and shared by all three header views.
            Typeface face2 = Typeface.createFromAsset(getAssets(), "use.ttf");
            title2.setTypeface(face2);
            title2.setText(title3);
            name2.setTypeface(face2);
            name2.setText(name);
            timer2.setTypeface(face2);
            timer2.setText(timer3);

            userList = (ListView) findViewById(R.id.list);
            //get data from sqlite
            mHelper = new DatabaseHelper(this);
            adapter = new CustomListAdapter8(PushMessageActivity.this, movieList);
            userList.setAdapter(adapter);
            dataBase = mHelper.getWritableDatabase();
            // Takes chat2 rows in ascending id order with LIMIT 100, so a key with 150 rows shows
            // its first 100 rather than its latest.
            Cursor xCursor = dataBase.rawQuery("SELECT * FROM chat2 WHERE loc = ? ORDER BY id ASC LIMIT 100", new String[]{String.valueOf(pid)});

            // The getCount check guards the do-while, which would otherwise read column values
            // from an empty cursor before moveToNext is ever tested.
            if (xCursor.getCount() > 0) {
                xCursor.moveToFirst();
                do {
                    // Each row becomes one Movie8 holding name, time and text, and movieList keeps
                    // cursor order, so the list shows the oldest message first.
                    Movie8 movie = new Movie8();
                    movie.setName(xCursor.getString(xCursor.getColumnIndex("name_who")));
                    movie.setTimer(xCursor.getString(xCursor.getColumnIndex("timer")));
                    movie.setText(xCursor.getString(xCursor.getColumnIndex("text")));

                    movieList.add(movie);
                }
                while (xCursor.moveToNext());
            }
            // This adapter wraps the same movieList as the first one and is the one left attached
            // to the list view.
            CustomListAdapter8 disadpt = new CustomListAdapter8(PushMessageActivity.this, movieList);
            userList.setAdapter(disadpt);
            xCursor.close();
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getApplicationContext(), "pid not found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        final MenuItem item = menu.findItem(R.id.messages);
        LayerDrawable icon = (LayerDrawable) item.getIcon();
        // The messages item icon must be a LayerDrawable for this cast; the badge shows whatever
        // mNotificationsCount holds at the moment of this call.
        Utils.setBadgeCount(this, icon, mNotificationsCount);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item starts a screen and returns true; any other id goes to the superclass.
        switch(item.getItemId())
        {
            case R.id.about:
                // The REG extra selects the history section, which SchoolHxActivity highlights and
                // loads.
                Intent about = new Intent(PushMessageActivity.this, SchoolHxActivity.class);
                about.putExtra(REG, "school_history");
                startActivity(about);
                break;
            case R.id.admissions:
                Intent admissions = new Intent(PushMessageActivity.this, AdmissionsActivity.class);
                startActivity(admissions);
                break;
            case R.id.eportal:
                // This local url shadows the field of the same name; ACTION_VIEW hands the portal
                // address to whatever app handles web links.
                String url = "http://www.eportal-host.example/school.php";
                Uri uri = Uri.parse(url);
                Intent eportal = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(eportal);
                break;
            case R.id.forum:
                Intent forum = new Intent(PushMessageActivity.this, ForumActivity.class);
                startActivity(forum);
                break;
            case R.id.gallery:
                Intent gallery = new Intent(PushMessageActivity.this, GalleryActivity.class);
                startActivity(gallery);
                break;
            case R.id.contact:
                Intent contact = new Intent(PushMessageActivity.this, ContactActivity.class);
                startActivity(contact);
                break;
            case R.id.credits:
                Intent credits = new Intent(PushMessageActivity.this, CreditsActivity.class);
                startActivity(credits);
                break;
            case R.id.messages:
                Intent intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Called only from FetchCountTask.onPostExecute, so it runs on the UI thread.
     */
    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;
        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * Counts chat1 rows still marked read = 'NO' off the UI thread, then pushes the number to the
     * action bar badge. It opens and closes a helper of its own.
     */
    class FetchCountTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // count the unread chats
            DatabaseHelper mHelper = new DatabaseHelper(PushMessageActivity.this);
            SQLiteDatabase dataBase = mHelper.getWritableDatabase();
            Cursor jCursor = dataBase.rawQuery("SELECT * FROM chat1 WHERE read = 'NO'", null);
            int count = 0;
            if (jCursor.getCount() > 0) {
                count = jCursor.getCount();
            }

            jCursor.close();
            dataBase.close();
            return count;
        }

        @Override
        public void onPostExecute(Integer count) {
            updateNotificationsBadge(count);
        }
    }
    /**
     * Fetches one image URL off the UI thread and sets the decoded bitmap on the view passed to
     * the constructor.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon = null;
            // try-with-resources closes the stream whether decoding succeeds or throws;
            // decodeStream yields null for data it cannot decode.
            try (InputStream in = new java.net.URL(urldisplay).openStream()) {
                mIcon = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // On any failure mIcon stays null and is still returned to onPostExecute.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result clears the image view rather than leaving a previous picture.
            bmImage.setImageBitmap(result);
        }
    }


}
