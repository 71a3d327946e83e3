/*
 * Shows one gallery picture. onCreate reads the picture's id, image address, title, description,
 * comment count and time from the launching intent. It fills the text views in a custom font and
 * downloads the image on a background task into the image view. A second background task counts
 * unread rows in the local chat1 table and passes the number to updateNotificationsBadge, which
 * redraws the options menu so onCreateOptionsMenu paints it on the messages icon. The comments
 * handler forwards the id to PictureCommentActivity, the toolbar menu opens other screens, and
 * Back returns to Gallery2Activity.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talveto.talveto.adapter.CustomListAdapter9;
import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;
import com.talveto.talveto.model.Movie9;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends AppCompatActivity {

    Context context;

    /**
     * Public static copy of the current picture id, set in onCreate so it can be read without a
     * reference to this activity instance; each new PictureActivity overwrites it.
     */
    public static String stringName;
    String tag_id;
    private TextView title2;
    private TextView desc2;
    private TextView date2;

    private ListView listView;
    private TextView comments2;
    ImageView img;

    Bitmap bitmap;
    String thumbnailSend;

    WebView myWebView;

    Button btnSend;
    EditText inputMessage;
    ProgressBar progressBar;
    String allow;
    ConnectionDetector cd;

    //check if loggedIn
    UserFunctions userFunctions;
    /**
     * go is "yes" when a stored login is found and "" otherwise; pid, picture, title, desc,
     * comments and time are filled from intent extras in onCreate.
     */
    String go, pid, picture, title, desc, full, comments, date, time, who, fullname, name;
    String comment1, comment2, comment3, locate2;

    Button btnPost;

    private CustomListAdapter9 adapter;
    private List<Movie9> movieList = new ArrayList<Movie9>();
    String url5;

    //SQlite
    private SQLiteDatabase dataBase;
    private DatabaseHelper mHelper;

    public static final String REG = "reg";
    public static final String OPEN = "open";
    public static final String WHO = "who";
    public static final String PID = "pid";

    private ProgressDialog pDialog;
    private static final String TAG = PictureActivity.class.getSimpleName();

    /*Store url strings to static*/
    private static final String url1 = "http://www.school.example/apps/p_comments.php?search=";
    private static final String url4 = "http://www.school.example/apps/picture_comments.php?search=";

    //to separate response
    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";

    /**
     * Unread count painted on the messages icon; it starts at 0, so the first menu shows no count
     * until FetchCountTask finishes.
     */
    private int mNotificationsCount = 0;

    //this is method to override the back button
    @Override
    public void onBackPressed() {
        // Back always opens Gallery2Activity and finishes this screen, rather than returning to
        // whatever screen was below it.
        Intent next = new Intent(getApplicationContext(), Gallery2Activity.class);
        startActivity(next);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        //for back arrow to work on this class
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.ic_action_back);


        // Reset to "" before the login check so go is never null; it becomes "yes" only when
        // UserFunctions reports a stored login.
        go = "";

        // The unread count is computed in the background, and its result later triggers a menu
        // redraw on the UI thread.
        new FetchCountTask().execute();

        //connection detector
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();

        if (isInternetPresent) {
            // allow records connectivity once, at creation; it is not updated if the network
            // changes later.
            allow = "YES";
        } else {
            allow = "NO";
        }

        //Check Login
        userFunctions = new UserFunctions();
        if(userFunctions.isUserLoggedIn(getApplicationContext())){

            go = "yes";
        }


        Intent in = getIntent();
        if (in != null) {
            // The id arrives under "pps" here but is forwarded under PID by comments(), the key
            // PictureCommentActivity reads.
            pid = in.getStringExtra("pps");
            picture = in.getStringExtra("locate");
            title = in.getStringExtra("title");
            comments = in.getStringExtra("comments");
            desc = in.getStringExtra("desc");
            time = in.getStringExtra("time");

            stringName = pid;

            // The image address in picture is fetched off the UI thread; the view is looked up now
            // and held by the task until the bitmap arrives.
            new DownloadImageTask((ImageView) findViewById(R.id.image))
                    .execute(picture);

            title2 = (TextView) findViewById(R.id.topic);
            desc2 = (TextView) findViewById(R.id.desc);
            date2 = (TextView) findViewById(R.id.date);
            comments2 = (TextView) findViewById(R.id.comment);

            // The font is loaded from assets once and shared by all four text views.
            Typeface face = Typeface.createFromAsset(getAssets(), "use.ttf");

            date2.setTypeface(face);
            date2.setText(time);

            title2.setTypeface(face);
            title2.setText(title);

            comments2.setTypeface(face);
            // With a comments extra of "12" this shows "12 Comments".
            comments2.setText(comments + " Comments");

            desc2.setTypeface(face);
            desc2.setText(desc);


            url5  = "http://www.school.example/apps/picture_comments.php?search=" + pid;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem item = menu.findItem(R.id.messages);
        // The messages icon must be a LayerDrawable so Utils.setBadgeCount can draw the count on
        // it; this runs again after every invalidateOptionsMenu.
        LayerDrawable icon = (LayerDrawable) item.getIcon();
        // Update LayerDrawable's BadgeDrawable
        Utils.setBadgeCount(this, icon, mNotificationsCount);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.messages) {

            Intent in = new Intent(this, MessageActivity.class);
            startActivity(in);
            return true;
        }

        switch (item.getItemId()) {

            case R.id.forum:
                Intent forum = new Intent(this, ForumActivity.class);
                startActivity(forum);
                break;

            case R.id.eportal:
                String url = "http://www.portal.example/portal.php";
                Uri webaddress = Uri.parse(url);
                // The portal opens in whatever app handles ACTION_VIEW for that address, typically
                // a browser.
                Intent gotoportal = new Intent(Intent.ACTION_VIEW, webaddress);
                startActivity(gotoportal);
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

            case R.id.about:
                Intent about = new Intent(this, SchoolHxActivity.class);
                String message = "school_history";
                // The about screen receives "school_history" under the REG key.
                about.putExtra(REG, message);
                startActivity(about);
                break;

            case R.id.admissions:
                Intent admissions = new Intent(this, AdmissionsActivity.class);
                startActivity(admissions);
                break;

            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }

    private void updateNotificationsBadge(int count) {
        // The count must be stored before invalidateOptionsMenu, since the rebuilt menu reads
        // mNotificationsCount.
        mNotificationsCount = count;

        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * Counts unread chat rows off the UI thread and hands the number to updateNotificationsBadge
     * on the UI thread.
     */
    class FetchCountTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            DatabaseHelper mHelper = new DatabaseHelper(PictureActivity.this);
            // Get access to the underlying writeable database
            SQLiteDatabase dataBase = mHelper.getWritableDatabase();

            // Query for items from the database and get a cursor back
            Cursor cursor = dataBase.rawQuery("SELECT * FROM chat1 WHERE read = 'NO'" , null);

            // getCount is never negative, so this is the row count, and 0 for an empty result.
            int count = (cursor.getCount() > 0) ? cursor.getCount() : 0;
            // Both the cursor and the database are closed before returning, since only the integer
            // leaves this method.
            cursor.close();
            dataBase.close();
            return count;
        }

        @Override
        public void onPostExecute(Integer count) {
            updateNotificationsBadge(count);
        }
    }

    public void comments(View view) {

        // Only the picture id is forwarded; PictureCommentActivity fetches its own comment list
        // from it.
        Intent in = new Intent(this, PictureCommentActivity.class);
        in.putExtra(PID, pid);

        startActivity(in);

    }

    //image downloader
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon = null;
            // try-with-resources closes the stream on both success and failure.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            // Null when opening or decoding fails; onPostExecute then sets a null bitmap, leaving
            // the view without an image.
            return mIcon;

        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);

        }
    }

}
