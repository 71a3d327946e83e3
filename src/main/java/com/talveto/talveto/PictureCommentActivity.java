/*
 * Lists the comments for one picture, identified by the PID extra, and lets a logged-in user post
 * a new one. onCreate builds the request address from that id, shows a progress dialog and queues
 * a Volley JSON array request; each returned object becomes a Movie9 row in the adapter's backing
 * list, and the dialog is closed on either reply. The post button starts ProcessLogin only when
 * text is present, a login is stored and a connection was seen at start-up. ProcessLogin reads the
 * user's details from the local database, sends the comment in the background and, on success,
 * relaunches this screen so the list is requested again. The unread-message badge works as in
 * PictureActivity.
 */
package com.talveto.talveto;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureCommentActivity extends AppCompatActivity {

    Context context;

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
     * go is "yes" after a stored login is found, else ""; pid comes from the PID extra; name is
     * filled by ProcessLogin before each send.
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
    public static final String WHO = "who";
    /**
     * PID is both the key read in onCreate and the key written when this screen relaunches itself
     * after a successful post.
     */
    public static final String PID = "pid";

    private ProgressDialog pDialog;
    private static final String TAG = PictureCommentActivity.class.getSimpleName();

    /*Store url strings to static*/
    private static final String url4 = "http://www.school.example/apps/picture_comments.php?search=";

    //to separate response
    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";

    /**
     * Unread count drawn on the messages icon, 0 until FetchCountTask reports.
     */
    private int mNotificationsCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_picture_comment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // go starts as "" so the send button's checks can compare it without a null test.
        go = "";

        new FetchCountTask().execute();

        //connection detector
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = cd.isConnectingToInternet();

        // allow is set once here; a connection lost or regained later is not reflected when the
        // button is pressed.
        if (isInternetPresent) {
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
            pid = in.getStringExtra(PID);

        }

        // The id is appended as the search value, so a pid of "42" gives an address ending in
        // "?search=42".
        url5  = "http://www.school.example/apps/picture_comments.php?search=" + pid;




        inputMessage = (EditText) findViewById(R.id.compose);
        btnSend = (Button) findViewById(R.id.post);


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // The post goes out only when all three conditions hold. The checks run in order: with
            // nothing typed, the empty-text message shows even if the user is logged out or
            // offline; with text typed, no login and no connection, only the login message shows.
            if (!inputMessage.getText().toString().equals("") && go.equals("yes") && allow.equals("YES")){

                NetAsync(v);
            } else if (inputMessage.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Please type a comment first", Toast.LENGTH_SHORT).show();
            } else if (!inputMessage.getText().toString().equals("") && go.equals("")) {
                Toast.makeText(getApplicationContext(), "Please login to Forum first", Toast.LENGTH_SHORT).show();

            } else if (!inputMessage.getText().toString().equals("") && allow.equals("NO")) {
                Toast.makeText(getApplicationContext(), "No internet detected", Toast.LENGTH_SHORT).show();

            }

            }
        });


        /**
         * FOR THE LISTVIEW
         */
        listView = (ListView) findViewById(R.id.list);
        // The adapter keeps this same movieList instance, so rows added in onResponse appear once
        // notifyDataSetChanged is called.
        adapter = new CustomListAdapter9(this, movieList);

        listView.setAdapter(adapter);

        // This is the activity's pDialog, closed by hidePDialog on a reply, an error or destroy.
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading comments...");
        pDialog.show();

        JsonArrayRequest movieReq = new JsonArrayRequest(url5,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // The dialog is dismissed before parsing, so it closes even when the reply
                        // is an empty array.
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            // Each element is parsed in its own try, so an object missing any of
                            // who, thumbnail, name, timer or text is skipped while the rest are
                            // still added.
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                Movie9 movie9 = new Movie9();

                                movie9.setWho(obj.getString("who"));

                                movie9.setThumbnailUrl(obj.getString("thumbnail"));

                                movie9.setName(obj.getString("name"));

                                movie9.setTimer(obj.getString("timer"));

                                movie9.setText(obj.getString("text"));

                                // adding movie to movies array
                                movieList.add(movie9);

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
                // Any Volley failure lands here, including a reply that cannot be parsed as a JSON
                // array; the list is left empty.
                Toast.makeText(getApplicationContext(), "No comment yet. Please try again later.", Toast.LENGTH_SHORT).show();

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(movieReq);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem item = menu.findItem(R.id.messages);
        // The messages icon must be a LayerDrawable for Utils.setBadgeCount; this reruns after
        // every invalidateOptionsMenu.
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
        // The count is stored before invalidateOptionsMenu so the rebuilt menu shows the new
        // value.
        mNotificationsCount = count;

        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * Counts chat1 rows whose read column is 'NO' off the UI thread, closes the cursor and
     * database, and passes the number to updateNotificationsBadge.
     */
    class FetchCountTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            DatabaseHelper mHelper = new DatabaseHelper(PictureCommentActivity.this);
            // Get access to the underlying writeable database
            SQLiteDatabase dataBase = mHelper.getWritableDatabase();

            // Query for items from the database and get a cursor back
            Cursor cursor = dataBase.rawQuery("SELECT * FROM chat1 WHERE read = 'NO'" , null);

            int count = (cursor.getCount() > 0) ? cursor.getCount() : 0;
            cursor.close();
            dataBase.close();
            return count;
        }

        @Override
        public void onPostExecute(Integer count) {
            updateNotificationsBadge(count);
        }
    }

    public void NetAsync(View v) {
        // Starts ProcessLogin, which posts the typed comment for the current pid.
        new ProcessLogin().execute();
    }

    //private class background task request
    private class ProcessLogin extends AsyncTask<String, String, JSONObject> {

        /**
         * A dialog separate from the activity's pDialog, so hidePDialog and onDestroy do not touch
         * it; it is dismissed only in onPostExecute.
         */
        private ProgressDialog pDialog;


        String message, extra;

        @Override
        protected JSONObject doInBackground(String... args) {

            UserFunctions userFunction = new UserFunctions();
            // sendComment receives the user's first name, the picture id, the stored extra value
            // and the comment text; its JSON reply is passed to onPostExecute.
            JSONObject json = userFunction.sendComment(name, pid, extra, message);

        return json;
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the user details and
            // the text are captured here and the background step reads only fields.
            super.onPreExecute();

            DatabaseHelper db = new DatabaseHelper(getApplicationContext());
            HashMap<String, String> user = db.getUserDetails();

            // name is an activity field, so the sender's name stays set after the task ends.
            name = user.get("fname");

            extra = user.get("extra");

            inputMessage=(EditText)findViewById(R.id.compose);
            // The text is read once, so edits made while the post is in flight are not sent.
            message = inputMessage.getText().toString();

            pDialog = new ProgressDialog(PictureCommentActivity.this);
            pDialog.setMessage("Sending Comment...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss it while the request runs.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(JSONObject json) {
            /**
             * Checks for success message.
             **/
            try {
                // success is read as a string and parsed: "1" means posted, and any other number
                // shows error_msg from the same reply.
                if (json.getString(KEY_SUCCESS) != null) {

                    String res = json.getString(KEY_SUCCESS);

                    if(Integer.parseInt(res) == 1){
                        String success = json.getString(KEY_SUCCESS_MSG);
                        pDialog.dismiss();

                        Toast.makeText(getApplicationContext(), success, Toast.LENGTH_LONG).show();

                        // Relaunches this screen with CLEAR_TOP; under the standard launch mode
                        // the current instance is finished and a new onCreate fetches the list,
                        // now including the new comment.
                        Intent upanel = new Intent(getApplicationContext(), PictureCommentActivity.class);
                        upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // The pid must be passed again, because the new instance reads it only
                        // from its intent.
                        upanel.putExtra(PID, pid);

                        startActivity(upanel);

                    } else {
                        String error = json.getString(KEY_ERROR_MSG);
                        pDialog.dismiss();

                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String error = json.getString(KEY_ERROR_MSG);
                    pDialog.dismiss();

                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A reply without the expected keys ends here, and the exception is printed.
                e.printStackTrace();
            }
        }
    }

    public String getP(){
        // Returns the picture id read from the intent in onCreate.
        return pid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog if the request has not answered yet, so it is not left
        // attached to a destroyed window.
        hidePDialog();

    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            // Nulling after dismiss makes a later call do nothing, so onDestroy after a reply has
            // no effect on the dialog.
            pDialog = null;
        }
    }
}
