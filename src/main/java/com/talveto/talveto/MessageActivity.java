/*
 * Shows the chat messages stored in the local chat1 table as two lists: unread rows (read = 'NO')
 * on top and read rows (read = 'YES') below, each sorted by highest id first. onCreate runs both
 * queries once, fills one list per adapter, and shows an empty notice when neither query returns a
 * row. Tapping a row opens FullMessageActivity and passes the row's loc value under PID. A
 * background FetchCountTask counts the unread rows and stores the count in mNotificationsCount. It
 * then rebuilds the options menu so the messages item shows that count as a badge. The options
 * menu also links to the app's other screens.
 */
package com.talveto.talveto;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talveto.talveto.adapter.CustomListAdapter7;
import com.talveto.talveto.adapter.CustomListAdapter7b;
import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;
import com.talveto.talveto.model.Movie7;
import com.talveto.talveto.model.Movie7b;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends AppCompatActivity {

    /**
     * PID is the extra key that FullMessageActivity receives, while WHO, NAME_WHO, TIMER and DP
     * are column names read from chat1 rows.
     */
    public static final String PID = "pid";
    public static final String WHO = "who";
    public static final String REG = "reg";
    public static final String REGID = "regid";
    public static final String NAME_WHO = "name_who";
    public static final String TIMER = "timer";
    public static final String DP = "dp";
    Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    RelativeLayout mDrawerPane;
    ActionBarDrawerToggle mDrawerToggle;
    private ListView listView;
    private ListView userList;
    private ListView userList2;
    private CustomListAdapter7 adapter;
    private CustomListAdapter7b adapter2;
    /**
     * movieList holds the unread rows and movieListb the read rows; both are filled once in
     * onCreate and are not reloaded later.
     */
    private List<Movie7> movieList = new ArrayList<Movie7>();
    private List<Movie7b> movieListb = new ArrayList<Movie7b>();
    private RelativeLayout relativeLayout;
    LinearLayout linearLayout;
    private ProgressDialog pDialog;
    private static final String url = "http://www.school.example/apps/setup2.php?start=";
    private static final String TAG = MessageActivity.class.getSimpleName();
    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";
    Context context;
    String locate;
    String who;
    String name_who;
    String timer;
    String dp;
    Bitmap bitmap;
    String id;
    String start;
    ImageView img;
    private ArrayList<String> title = new ArrayList<String>();
    private ArrayList<String> thumbnailUrl = new ArrayList<String>();
    private ArrayList<String> pid = new ArrayList<String>();
    private ArrayList<String> year = new ArrayList<String>();
    private ArrayList<String> rating = new ArrayList<String>();
    ListView list;
    private TextView notify;
    String url2;
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    private String[] mNavigationDrawerItemTitles;
    /**
     * Opened writable in onCreate for both list queries; FetchCountTask builds a helper of its
     * own.
     */
    private DatabaseHelper mHelper;
    private SQLiteDatabase dataBase;
    private AlertDialog.Builder build;
    /**
     * Stays 0 until FetchCountTask finishes; onCreateOptionsMenu reads it every time the menu is
     * built.
     */
    private int mNotificationsCount = 0;
    UserFunctions userFunctions;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
         /**
         * Called when Activity is first lauched
         *
         */
        super.onCreate(savedInstanceState);
        // The layout must supply my_toolbar, notify, list1 and list2 for the lookups that follow.
        setContentView(R.layout.activity_message);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_launcher);
        // onPostExecute is posted to the UI thread, which is busy running onCreate, so the badge
        // count is applied only after onCreate returns.
        new FetchCountTask().execute();

        notify = (TextView) findViewById(R.id.notify);

        // list1 shows unread messages and list2 read ones.
        userList = (ListView) findViewById(R.id.list1);
        userList2 = (ListView) findViewById(R.id.list2);
        mHelper = new DatabaseHelper(this);

        // Both adapters are built over lists that are still empty; rows are added further down.
        adapter = new CustomListAdapter7(this, movieList);
        adapter2 = new CustomListAdapter7b(this, movieListb);

        userList.setAdapter(adapter);
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long offset) {

                // The item comes from the adapter field, but the adapter attached at 188 is built
                // over the same movieList, so position picks the same row in both.
                Movie7 movie = (Movie7) adapter.getItem(position);
                locate = movie.getThumbnailUrl();
                // A Movie7's pid holds the row's loc column (set at 176), so loc is the value
                // FullMessageActivity gets under PID.
                id = movie.getPid();

                Intent intent = new Intent(getApplicationContext(), FullMessageActivity.class);
                intent.putExtra(PID, id);
                startActivity(intent);

            }
        });

        userList2.setAdapter(adapter2);
        userList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long offset) {

                // Works like the unread listener, but over movieListb and the read adapter.
                Movie7b movie = (Movie7b) adapter2.getItem(position);
                locate = movie.getThumbnailUrl();
                id = movie.getPid();

                Intent intent = new Intent(getApplicationContext(), FullMessageActivity.class);
                intent.putExtra(PID, id);
                startActivity(intent);

            }
        });

        dataBase = mHelper.getWritableDatabase();
        // Concatenating null gives the literal text null, so rows whose text is the word null are
        // dropped; rows whose text is SQL NULL are dropped too, because the comparison yields
        // NULL.
        Cursor mCursor = dataBase.rawQuery("SELECT * FROM "
                + "chat1"
                + " WHERE read = 'NO' AND text !='" + null + "' ORDER BY id DESC", null);

        // looping through all rows and adding to list
        if (mCursor.moveToFirst()) {
            // The loop runs only after moveToFirst succeeds, so an empty result adds no rows.
            do {

                // Movie objects
                Movie7 movie = new Movie7();
                // If a column is missing, getColumnIndex returns -1 and getString throws, so chat1
                // must have every column read here.
                String name = mCursor.getString(mCursor.getColumnIndex(NAME_WHO));
                String dp = mCursor.getString(mCursor.getColumnIndex(DP));
                String timer = mCursor.getString(mCursor.getColumnIndex(TIMER));
                String loc = mCursor.getString(mCursor.getColumnIndex("loc"));
                String message = mCursor.getString(mCursor.getColumnIndex("text"));
                String who = mCursor.getString(mCursor.getColumnIndex(WHO));

                movie.setName(name);
                movie.setThumbnailUrl(dp);
                movie.setTimer(timer);
                // The loc column goes into pid and is later sent as the PID extra.
                movie.setPid(loc);
                movie.setText(message);
                movie.setWho(who);

                // adding movie to movies array
                movieList.add(movie);
            } while (mCursor.moveToNext());
        }

        // notifying list adapter about data changes
        // so that it renders the list view with updated data
        adapter.notifyDataSetChanged();
        // This second adapter over the same movieList replaces the one attached at 120 as the
        // list's adapter.
        CustomListAdapter7 disadpt = new CustomListAdapter7(this, movieList);
        userList.setAdapter(disadpt);
        mCursor.close();

        dataBase = mHelper.getWritableDatabase();
        // Uses the same text filter as the unread query, with read = 'YES'.
        Cursor xCursor = dataBase.rawQuery("SELECT * FROM "
                + "chat1"
                + " WHERE read = 'YES' AND text !='" + null + "' ORDER BY id DESC", null);

        // show the empty notice when there are no messages at all
        if (xCursor.getCount()==0 && mCursor.getCount()==0){
            // The notice appears only when both queries return zero rows; for example, 0 unread
            // and 2 read rows leaves it as set in the layout.
            notify.setVisibility(View.VISIBLE);
        }
        // looping through all rows and adding to list
        if (xCursor.moveToFirst()) {
            // Same row mapping as the unread loop, but into Movie7b objects.
            do {

                // Movie objects
                Movie7b movie = new Movie7b();
                String name = xCursor.getString(xCursor.getColumnIndex(NAME_WHO));
                String dp = xCursor.getString(xCursor.getColumnIndex(DP));
                String timer = xCursor.getString(xCursor.getColumnIndex(TIMER));
                String loc = xCursor.getString(xCursor.getColumnIndex("loc"));
                String message = xCursor.getString(xCursor.getColumnIndex("text"));
                String who = xCursor.getString(xCursor.getColumnIndex(WHO));

                movie.setName(name);
                movie.setThumbnailUrl(dp);
                movie.setTimer(timer);
                movie.setPid(loc);
                movie.setText(message);
                movie.setWho(who);

                // adding movie to movies array
                movieListb.add(movie);
            } while (xCursor.moveToNext());
        }

        // notifying list adapter about data changes
        // so that it renders the list view with updated data
        adapter2.notifyDataSetChanged();
        // Like the unread list, the read list gets a new adapter over the same movieListb.
        CustomListAdapter7b disadpt2 = new CustomListAdapter7b(this, movieListb);
        userList2.setAdapter(disadpt2);
        xCursor.close();

    }

    @Override
    protected void onResume() {
        // Nothing is re-queried here, so the lists keep the state they had when onCreate ran.
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The main menu must contain a messages item whose icon is a LayerDrawable; otherwise the
        // cast throws ClassCastException.
        MenuItem menuItem = menu.findItem(R.id.messages);
        LayerDrawable icon = (LayerDrawable) menuItem.getIcon();

        // Update LayerDrawable's BadgeDrawable
        Utils.setBadgeCount(this, icon, mNotificationsCount);

        // Returning true displays the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item starts its screen and returns true to consume the click; all other
        // items go to super.
        switch (item.getItemId()) {

            case R.id.admissions:

                Intent admissions = new Intent(this, AdmissionsActivity.class);
                startActivity(admissions);

                return true;

            case R.id.eportal:

                // Opens the portal in whichever app handles ACTION_VIEW for this URI; if no app
                // handles it, startActivity throws ActivityNotFoundException.
                String url = "http://www.portal.example/school.php";
                Uri uri = Uri.parse(url);
                Intent eportal = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(eportal);
                return true;

            case R.id.messages:

                // Starts a new instance of this activity even from within it, which runs both
                // queries and the count task again.
                Intent messages = new Intent(this, MessageActivity.class);
                startActivity(messages);

                return true;

            case R.id.forum:

                Intent forum = new Intent(this, ForumActivity.class);
                startActivity(forum);

                return true;

            case R.id.gallery:

                Intent gallery = new Intent(this, GalleryActivity.class);
                startActivity(gallery);

                return true;

            case R.id.credits:

                Intent credits = new Intent(this, CreditsActivity.class);
                startActivity(credits);

                return true;

            case R.id.about:

                Intent about = new Intent(this, SchoolHxActivity.class);
                // The key "reg" equals the REG constant.
                about.putExtra("reg", "school_history");
                startActivity(about);

                return true;

            case R.id.contact:

                Intent contact = new Intent(this, ContactActivity.class);
                startActivity(contact);

                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The count must be stored before invalidateOptionsMenu, because the menu rebuild reads
     * mNotificationsCount.
     */
    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;
        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * Counts unread rows off the UI thread and passes the result to updateNotificationsBadge.
     */
    class FetchCountTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {

            // number of unread messages
            int count = 0;

            // A helper and database of its own, so the activity's fields are left to the UI thread.
            DatabaseHelper mHelper = new DatabaseHelper(MessageActivity.this);
            SQLiteDatabase dataBase = mHelper.getWritableDatabase();
            // Unlike the list query, this one has no text filter, so a read = 'NO' row whose text
            // is null is counted here but not listed.
            Cursor jCursor = dataBase.rawQuery("SELECT * FROM chat1 WHERE read = 'NO'", null);
            // Both branches give getCount in the end: 3 unread rows gives 3, and no rows gives 0.
            if (jCursor.getCount() > 0) {
                count = jCursor.getCount();
            } else {
                count = 0;
            }

            jCursor.close();
            // Closes only the database this task opened; the activity's dataBase field is left
            // open.
            dataBase.close();
            return count;
        }

        @Override
        public void onPostExecute(Integer count) {
            // onPostExecute runs on the UI thread, which is where the menu must be invalidated.
            updateNotificationsBadge(count);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Dismisses any progress dialog before the activity's window is torn down.
        hidePDialog();
    }

    private void hidePDialog() {
        // The null check and the reset let repeat calls do nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

}
