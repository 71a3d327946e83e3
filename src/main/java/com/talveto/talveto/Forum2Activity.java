/*
 * Shows one forum post passed in through the launching Intent, lists its comments from a server
 * and lets the user post a new one. onCreate fills the header views from Intent extras, starts a
 * background image download and a local unread-chat count, queues one Volley request that saves
 * the post's latest comment and like counts to the local database, and queues another that loads
 * the comment list into the adapter. Sending a comment runs ProcessLogin, which on success
 * relaunches this activity with the same extras so onCreate fetches the list again. The pid field
 * set in onCreate is shared by every request and by the relaunch.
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
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.talveto.talveto.adapter.CustomListAdapter9;
import com.talveto.talveto.app.AppController;
import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;
import com.talveto.talveto.model.Movie9;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forum2Activity extends AppCompatActivity {
    /**
     * Intent extra keys; the relaunch after a comment is sent uses PID, DP, NAME, DATE, OWNER and
     * TEXT so they must match the keys onCreate reads with getStringExtra.
     */
    public static final String PID = "id";
    public static final String IMAGE = "image";
    public static final String DATE = "date";
    public static final String OWNER = "owner";
    public static final String TEXT = "text";
    public static final String NAME = "name";
    public static final String OPEN = "open";
    public static final String DP = "dp";
    public static final String WHO = "who";
    public static final String REG = "reg";
    String username;
    /**
     * Set once in onCreate to "YES" or "NO" from the connectivity check; the send button reads it
     * on every click but it is never rechecked.
     */
    String allow;
    ProgressBar progressBar;
    Button btnPost;
    Button btnSend;
    Button btnLike;
    String pid;
    String dp;
    String name;
    String date;
    String full;
    String fullname;
    String text;
    String image;
    String owner;
    String comments;
    String go;
    String url2;
    String picture;
    /**
     * Stays 0, so the badge shows zero, until FetchCountTask finishes and calls
     * updateNotificationsBadge.
     */
    private int mNotificationsCount = 0;
    String time;
    String comment1;
    String comment2;
    String comment3;
    String desc;
    String likes;
    WebView myWebView;
    String thumbnailSend;
    String who;
    String title;
    EditText inputMessage;
    ImageView img;
    Bitmap bitmap;
    ImageView img1;
    UserFunctions userFunctions;
    /**
     * Static copy of the current pid, written in onCreate so it can be read without a reference to
     * this activity; the last post opened wins.
     */
    public static String stringName;
    ConnectionDetector cd;
    Context context;
    private DatabaseHelper mHelper;
    private SQLiteDatabase dataBase;
    // Progress Dialog
    private ProgressDialog pDialog;
    String locate2;
    private TextView name2;
    private TextView date2;
    private TextView text2;
    private TextView comments2;
    private static final String TAG = Forum2Activity.class.getSimpleName();
    private List<Movie9> movieList = new ArrayList<Movie9>();
    private ListView listView;
    private CustomListAdapter9 adapter;

    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";

    /**
     * The post id is appended directly after "search=", so url5 looks like url4 followed by pid.
     */
    private static final String url1 = "http://www.school.example/apps/f_comments.php?search=";
    private static final String url4 = "http://www.school.example/apps/fanzone_comments.php?search=";
    String url5;

    String tag_id;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_action_back);
        // Runs before the menu is built; when it finishes it updates the count and forces
        // onCreateOptionsMenu to run again.
        new FetchCountTask().execute();

        go="";
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // Check if Internet present
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            allow = "YES";
        } else {
            allow = "NO";
        }

        mHelper = new DatabaseHelper(this);
        dataBase = mHelper.getWritableDatabase();



        Intent intent = getIntent();

        // Receiving post details from intent
        if (intent != null) {
            pid = intent.getStringExtra("id");
            dp = intent.getStringExtra("dp");
            name = intent.getStringExtra("name");
            date = intent.getStringExtra("date");
            owner = intent.getStringExtra("owner");
            text = intent.getStringExtra("text");
            image = intent.getStringExtra("image");
            // The "likes" extra carries the value kept in comments, and the relaunch in
            // ProcessLogin writes it back under the same key.
            comments = intent.getStringExtra("likes");

            stringName = pid;

            // dp is used as a URL for the poster's picture, loaded off the main thread into
            // image1.
            new DownloadImageTask((ImageView) findViewById(R.id.image1)).execute(dp);


            name2 = (TextView) findViewById(R.id.name);
            date2 = (TextView) findViewById(R.id.date);
            text2 = (TextView) findViewById(R.id.text);
            comments2 = (TextView) findViewById(R.id.comments);

            Typeface tf2 = Typeface.createFromAsset(getAssets(),
                    "use.ttf");

            date2.setTypeface(tf2);
            date2.setText(time);
            name2.setTypeface(tf2);
            name2.setText(name);
            date2.setTypeface(tf2);
            date2.setText(date);
            text2.setTypeface(tf2);
            text2.setText(text);
            comments2.setTypeface(tf2);

            // Only built inside the Intent branch; the comment request below depends on it.
            url5 = url4 + pid;
        }

        /////////////// COMMENTS //////////////

        inputMessage = (EditText) findViewById(R.id.compose);

        // Buttons
        btnSend = (Button) findViewById(R.id.post);
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v1) {
                // Three cases: non-empty text while online sends; empty text while online shows a
                // prompt; offline shows a warning whatever the text.
                if (!inputMessage.getText().toString().equals("") && allow.equals("YES")) {
                    NetAsync(v1);
                } else if (inputMessage.getText().toString().equals("") && allow.equals("YES")) {
                    Toast.makeText(getApplicationContext(), "Please type a comment first", Toast.LENGTH_SHORT).show();
                } else if (allow.equals("NO")) {
                    Toast.makeText(getApplicationContext(), "No internet detected.", Toast.LENGTH_SHORT).show();
                }
            }
        });
///////////////////////////// UPDATE /////////////////
        String setupURL = "http://www.school.example/apps/updatepost.php?start="+pid;

        // Stores the post's latest comment and like counts in the local database
        JsonArrayRequest locateList = new JsonArrayRequest(setupURL,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        DatabaseHelper dbHelp = new DatabaseHelper(getApplicationContext());
                        try {
                            // Each array element rewrites the local row for pid with its counts,
                            // so with several elements the last one decides the stored values.
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = (JSONObject) response.get(i);
                                String comments_final = obj.getString("comments");
                                String likes_final = obj.getString("likes");
                                String p=String.valueOf(pid);
                                dbHelp.updatePost(p,comments_final,likes_final);

                            }
                        } catch (JSONException e) {
                            // A malformed element aborts the rest of the loop because the try
                            // wraps the whole loop.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        // Adds the request to the request queue
        AppController.getInstance().addToRequestQueue(locateList);

        ///////////////////////// END UPDATE //////////////////////


        listView = (ListView) findViewById(R.id.list);

        // The adapter holds movieList itself, so items added in the response callback show up
        // after notifyDataSetChanged.
        adapter = new CustomListAdapter9(this, movieList);
        listView.setAdapter(adapter);

        // This dialog is kept in the field so hidePDialog can close it from the response, the
        // error listener or onDestroy.
        pDialog = new ProgressDialog(Forum2Activity.this);
        pDialog.setMessage("Loading comments...");
        pDialog.show();

        // Creating volley request obj
        JsonArrayRequest movieReq = new JsonArrayRequest(url5,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // Called before parsing so the dialog closes even if no element parses.
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            // The try sits inside the loop, so one bad element is skipped and the
                            // rest still load; with three elements where the second lacks "timer",
                            // the first and third are added.
                            try {

                                JSONObject obj2 = response.getJSONObject(i);

                                Movie9 movie = new Movie9();
                                movie.setWho(obj2.getString("who"));
                                movie.setThumbnailUrl(obj2.getString("thumbnail"));
                                movie.setName(obj2.getString("name"));
                                movie.setTimer(obj2.getString("timer"));
                                movie.setText(obj2.getString("text"));

                                movieList.add(movie);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                // Any Volley error lands here, including a network failure, and all of them show
                // the same message.
                Toast.makeText(getApplicationContext(), "No comment yet", Toast.LENGTH_SHORT).show();

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(movieReq);




    }

    ///////////////////////////////// END OF COMMENTS ////////////

    @Override
    public void onBackPressed() {

            // Back always opens the forum list and finishes this screen rather than returning to
            // whatever screen opened it.
            Intent forum = new Intent(getApplicationContext(), ForumActivity.class);
            startActivity(forum);
            finish();


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem menuItem = menu.findItem(R.id.messages);

        // Assumes the messages item's icon is a LayerDrawable, into which the badge count is
        // drawn.
        LayerDrawable icon = (LayerDrawable) menuItem.getIcon();

        Utils.setBadgeCount(this, icon, mNotificationsCount);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.gallery:
                Intent intentGallery = new Intent(Forum2Activity.this, GalleryActivity.class);
                startActivity(intentGallery);

                return true;

            case R.id.credits:
                Intent intent2 = new Intent(Forum2Activity.this, CreditsActivity.class);
                startActivity(intent2);
                return true;

            case R.id.forum:
                Intent forumIntent = new Intent(Forum2Activity.this, ForumActivity.class);
                startActivity(forumIntent);

                return true;


            case R.id.contact:

                Intent contactIntent = new Intent(Forum2Activity.this, ContactActivity.class);
                startActivity(contactIntent);

                return true;


            case R.id.eportal:

                // Opens in an external browser through ACTION_VIEW rather than inside the app.
                String url = "http://www.portal.example/portal.php";
                Uri webAD = Uri.parse(url);
                Intent web = new Intent(Intent.ACTION_VIEW, webAD);
                startActivity(web);

                return true;

            case R.id.about:
                Intent intent = new Intent(Forum2Activity.this, SchoolHxActivity.class);
                // The REG extra tells SchoolHxActivity which content to show.
                intent.putExtra(REG, "school_history");

                startActivity(intent);
                return true;

            case R.id.admissions:
                Intent admissionsIntent = new Intent(Forum2Activity.this, AdmissionsActivity.class);
                startActivity(admissionsIntent);
                return true;

            case R.id.messages:

                Intent chatIntent = new Intent(Forum2Activity.this, MessageActivity.class);
                startActivity(chatIntent);

                return true;

        }

        // Items not handled above, including home/up, go to the default handling.
        return super.onOptionsItemSelected(item);
    }


    /**
     * The count is stored first because invalidateOptionsMenu makes onCreateOptionsMenu read
     * mNotificationsCount when the menu is rebuilt.
     */
    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;

        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }


    /**
     * Takes the clicked view only to match a click-handler signature; the view is not used.
     */
    public void NetAsync(View v) {

        new ProcessLogin().execute();


    }

    /**
     * Sends the typed comment to the server and handles the JSON reply; despite the name it does
     * not log anyone in.
     */
    private class ProcessLogin extends AsyncTask<String, String, JSONObject> {

        /**
         * Shadows the activity's pDialog, so hidePDialog never touches this "Sending Comment..."
         * dialog.
         */
        private ProgressDialog pDialog;
        String extra;
        String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DatabaseHelper db = new DatabaseHelper(getApplicationContext());
            // The sender's "extra" and "fname" values come from the locally stored user record,
            // not from the Intent.
            HashMap<String, String> user = db.getUserDetails();
            extra = user.get("extra");
            username = user.get("fname");

            inputMessage = (EditText) findViewById(R.id.compose);

            // The text is read here on the main thread, because doInBackground must not touch
            // views.
            message = inputMessage.getText().toString();

            pDialog = new ProgressDialog(Forum2Activity.this);
            pDialog.setMessage("Sending Comment...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot leave the dialog while the request runs; every
            // branch of onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions();
            // Runs on a worker thread; the result goes to onPostExecute unchanged.
            JSONObject json = userFunction.sendComment2(extra, pid, message, username);
            return json;

        }

        @Override
        protected void onPostExecute(JSONObject json) {


            try {
                // getString throws when "success" is missing, which sends control to the catch
                // block and its network message.
                if (json.getString(KEY_SUCCESS) != null) {

                        String res = json.getString(KEY_SUCCESS);


                        // For a reply such as {"success":"1","success_msg":"Posted"} the message
                        // is shown and the post reopened; "0" shows error_msg instead.
                        if (Integer.parseInt(res) == 1) {
                            String success = json.getString(KEY_SUCCESS_MSG);
                            pDialog.dismiss();

                            Toast.makeText(getApplicationContext(), success, Toast.LENGTH_LONG).show();

                            // Reopen this post so the new comment is loaded
                            Intent upanel = new Intent(getApplicationContext(), Forum2Activity.class);
                            // The extras repeat what onCreate read, so the reopened screen shows
                            // the same post and loads its comments again, now including the new
                            // one.
                            upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            upanel.putExtra(PID, pid);
                            upanel.putExtra(DP, dp);
                            upanel.putExtra(NAME, name);
                            upanel.putExtra(DATE, date);
                            upanel.putExtra(OWNER, owner);
                            upanel.putExtra(TEXT, text);
                            upanel.putExtra("likes", comments);
                            startActivity(upanel);

                        } else {
                            String error = json.getString(KEY_ERROR_MSG);
                            pDialog.dismiss();

                            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                        }

                    }

              else {
                    String error = json.getString(KEY_ERROR_MSG);
                    pDialog.dismiss();

                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();


                }
            }
             catch (JSONException e) {
                // Also reached when the reply lacks success, success_msg or error_msg, not only
                // when the network fails.
                e.printStackTrace();
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network issues. Please switch on wifi...", Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Exposes the current post id read from the Intent; null until onCreate has read it.
     */
    public String getP() {
        return pid;
    }


    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL passed to execute is used.
         */
        protected Bitmap doInBackground(String... urls) {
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

        protected void onPostExecute(Bitmap result) {
            // A null result clears the image rather than keeping the old one.
            bmImage.setImageBitmap(result);
        }
    }

    // Counts unread chat messages for the menu badge
    class FetchCountTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Receives the number of unread rows in chat1; zero when none are unread.
            Integer checkvar = 0;

            DatabaseHelper mHelper = new DatabaseHelper(Forum2Activity.this);
            SQLiteDatabase dataBase = mHelper.getWritableDatabase();

            // Runs on a worker thread; the cursor and database are closed before returning so this
            // task does not hold them open.
            Cursor check = dataBase.rawQuery("SELECT * FROM chat1 WHERE read = 'NO'", null);
            if(check.getCount() > 0) {
                checkvar = check.getCount();
            } else {
                checkvar = 0;
            }

            check.close();
            dataBase.close();
            return checkvar;
        }

        @Override
        public void onPostExecute(Integer result) {
            // Runs on the main thread, which invalidateOptionsMenu requires.
            updateNotificationsBadge(result);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the comment-loading dialog if the screen is destroyed before the response
        // arrives, so the dialog does not outlive the activity.
        hidePDialog();
    }

    private void hidePDialog() {
        // Setting the field to null lets a second call, for example from onDestroy after a
        // response, do nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
