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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one conversation chosen by the "pid" extra. The header comes from the oldest chat1 row
 * with that loc, the message list from chat2 rows with the same loc, and the toolbar badge from
 * the count of unread chat1 rows.
 */
public class FullMessageActivity extends AppCompatActivity {
    // Log tag
    private static final String TAG = FullMessageActivity.class.getSimpleName();
    WebView myWebView;
    Button btnLike;
    EditText inputMessage;
    Button btnSend;
    Button btnPost;
    private SQLiteDatabase dataBase;
    private DatabaseHelper mHelper;
    Context context;

    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";
    ConnectionDetector cd;
    String allow;
    private ProgressDialog pDialog;
    private ListView userList;
    private ListView listView;

    private CustomListAdapter8 adapter;
    private TextView comments2;
    private TextView name2;
    private TextView title2;
    private TextView timer2;
    UserFunctions userFunctions;
    String name;
    String full;
    String timer;
    String image;
    String thumbnailSend;
    String text;
    String tag_id;
    String pid;
    String who;
    String url2;
    String dp;
    String likes;
    String fullname;
    String username;
    String timer3;
    String title3;
    // Image
    ImageView img, img1;
    public static final String WHO = "who";
    public static final String FROMWHO = "fromwho";
    public static final String PID = "pid";
    public static final String REG = "reg";
    String comment1;
    String comment2;
    String date;
    String times;
    String time;
    String comment3;
    String go;
    String owner;
    String desc;
    String picture;
    String read;
    String comments;
    String locate2;
    ProgressBar progressBar;
    Bitmap bitmap;
    String title;
    public static final String OPEN = "open";

    private int mNotificationsCount = 0;
    private List<Movie8> movieList = new ArrayList<Movie8>();
    public static String stringName;

    // server url
    private static final String url = "http://www.school.example/apps/fanzone.php?start=";
    private static final String url1 = "http://www.school.example/apps/f_comments.php?search=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_message);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_action_back);

        go = "";
        // Starts the badge count at once. The count is read on a background thread and applied in
        // onPostExecute, which can happen before or after the rest of onCreate finishes.
        new FetchCountTask().execute();

        // Connection detector
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

        // get Internet status
        Boolean isInternetPresent = cd.isConnectingToInternet();

        // "YES" or "NO" reflects connectivity only at creation time. It is not checked again while
        // the screen stays open.
        if (isInternetPresent) {
            allow = "YES";
        } else {
            allow = "NO";
        }

        mHelper = new DatabaseHelper(this);

        // Assign details
        Intent intent = getIntent();
        // Get string from intent
        if (intent != null) {
            // If the extra is absent, pid is null, and String.valueOf turns it into the text
            // "null" in both loc queries.
            pid = intent.getStringExtra("pid");
            dataBase = mHelper.getWritableDatabase();
            DatabaseHelper db = new DatabaseHelper(getApplicationContext());

            db.updateMsg(pid);

            // ORDER BY id ASC with LIMIT 1 takes the oldest row, so the loop body runs at most
            // once. With no match, name, dp, timer and who stay null.
            Cursor mCursor = dataBase.rawQuery("SELECT * FROM chat1 WHERE loc = ? ORDER BY id ASC LIMIT 1",
                    new String[]{String.valueOf(pid)});
            if (mCursor.moveToFirst()) {
                do {
                    // Conversation header details
                    name = mCursor.getString(mCursor.getColumnIndex("name_who"));
                    dp = mCursor.getString(mCursor.getColumnIndex("dp"));
                    timer = mCursor.getString(mCursor.getColumnIndex("timer"));
                    who = mCursor.getString(mCursor.getColumnIndex("who"));

                } while (mCursor.moveToNext());
            }
            // Close cursor//
            mCursor.close();


            // load android image in the background
            new DownloadImageTask((ImageView) findViewById(R.id.dp))
                    .execute(dp);

            // Assign Layout objects//
            name2 = (TextView) findViewById(R.id.name_who);
            timer2 = (TextView) findViewById(R.id.timer);
            title2 = (TextView) findViewById(R.id.title);
            // Java string concatenation prints a null name as "null", for example "Messages
            // between you and null".
            title3 = "Messages between you and " + name;
            timer3 = "Last conversation: " + timer;

            // createFromAsset throws if "use.ttf" is missing from the assets, so the font file
            // must ship with the app.
            Typeface face2 = Typeface.createFromAsset(getAssets(), "use.ttf");

            title2.setTypeface(face2);
            title2.setText(title3);

            name2.setTypeface(face2);
            name2.setText(name);

            //last conversation//

            timer2.setTypeface(face2);
            timer2.setText(timer3);

            userList = (ListView) findViewById(R.id.list);

            // Create database
            mHelper = new DatabaseHelper(this);

            // This adapter and the one built below wrap the same movieList instance, so rows added
            // to the list are visible through either.
            adapter = new CustomListAdapter8(this, movieList);
            userList.setAdapter(adapter);


            //Get from sqlite//
            dataBase = mHelper.getWritableDatabase();

            // Only the first 100 messages by ascending id are shown. Later messages in a longer
            // conversation are not loaded.
            Cursor xCursor = dataBase.rawQuery("SELECT * FROM chat2 WHERE loc = ? ORDER BY id ASC LIMIT 100",
                    new String[]{String.valueOf(pid)});
            // The count check matters because this do-while reads a row before testing, so an
            // empty cursor would fail on the first getString.
            if (xCursor.getCount() > 0) {
                xCursor.moveToFirst();
                do {
                    Movie8 movie = new Movie8();
                    movie.setName(xCursor.getString(xCursor.getColumnIndex("name_who")));
                    movie.setTimer(xCursor.getString(xCursor.getColumnIndex("timer")));
                    movie.setText(xCursor.getString(xCursor.getColumnIndex("text")));

                    movieList.add(movie);

                } while (xCursor.moveToNext());
            }
            CustomListAdapter8 disadpt = new CustomListAdapter8(this, movieList);

            userList.setAdapter(disadpt);

            xCursor.close();
            adapter.notifyDataSetChanged();


        } else {
            // Reached only when getIntent() returns null. A missing "pid" extra on a present
            // intent does not come here.
            Toast.makeText(getApplicationContext(),
                    "pid not found", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Runs again after every invalidateOptionsMenu, which is how a new mNotificationsCount reaches
     * the badge. The messages item icon must be a LayerDrawable or the cast throws.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem menuItem = menu.findItem(R.id.messages);
        LayerDrawable icon = (LayerDrawable) menuItem.getIcon();

        Utils.setBadgeCount(this, icon, mNotificationsCount);

        return true;
    }

    /**
     * Ids not listed go to super, so the toolbar's up arrow is still handled there. Listed items
     * return true to mark the event consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.admissions:
                Intent admissions = new Intent(this, AdmissionsActivity.class);
                startActivity(admissions);
                break;
            case R.id.about:
                Intent about = new Intent(this, SchoolHxActivity.class);
                about.putExtra("reg", "school_history");
                startActivity(about);
                break;
            case R.id.contact:
                Intent contact = new Intent(this, ContactActivity.class);
                startActivity(contact);
                break;
            case R.id.credits:
                Intent credits = new Intent(this, CreditsActivity.class);
                startActivity(credits);
                break;
            case R.id.gallery:
                Intent gallery = new Intent(this, GalleryActivity.class);
                startActivity(gallery);
                break;
            case R.id.forum:
                Intent forum = new Intent(this, ForumActivity.class);
                startActivity(forum);
                break;
            case R.id.messages:
                Intent intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.eportal:
                String url = "http://www.portal.example/school.php";
                Uri uri = Uri.parse(url);
                Intent eportal = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(eportal);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Called from onPostExecute on the main thread, which invalidateOptionsMenu requires.
     */
    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;

        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * Loads a bitmap from a URL off the main thread. On any failure it returns null, and
     * setImageBitmap(null) leaves the view with no image.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first argument is used. Extra URLs passed to execute are ignored.
            String urldisplay = urls[0];
            Bitmap mIcon = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon = BitmapFactory.decodeStream(in);

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }


    /**
     * Counts chat1 rows with read = 'NO' across all conversations, not just this one. The result
     * is 0 when none match, and the badge is then set from it.
     */
    class FetchCountTask extends AsyncTask<Void, Void, Integer> {
        Integer count = 0;

        @Override
        protected Integer doInBackground(Void... params) {
            // You should perform long running task in this method.
            // Return the value you want to update on the badge.
            DatabaseHelper mHelper = new DatabaseHelper(FullMessageActivity.this);
            SQLiteDatabase dataBase = mHelper.getWritableDatabase();

            Cursor jCursor = dataBase.rawQuery("SELECT * FROM chat1 WHERE read = 'NO'", null);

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
}
