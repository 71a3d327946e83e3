package com.talveto.talveto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.talveto.talveto.adapter.CustomListAdapter3;
import com.talveto.talveto.app.AppController;
import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;
import com.talveto.talveto.model.Movie3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the pictures of one album. The album name stored under "extra3" in the general details is
 * both shown as the heading and sent as the request parameter.
 */
public class Gallery2Activity extends AppCompatActivity {
    // Log tag
    private static final String TAG = GalleryActivity.class.getSimpleName();

    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";


    public static final String PIXS = "locate";
    public static final String REG = "reg";
    public static final String PIDS = "pps";
    public static final String TITLE = "title";
    public static final String TIME = "time";
    public static final String COMMENTS = "comments";
    public static final String DESC = "desc";
    public static final String REGID = "regid";

    private ProgressDialog pDialog;


    UserFunctions userFunctions;
    // server url
    private static final String url = "http://www.school.example/apps/gallery2.php?start=";
    // Albums, images, desc, time//
    String title;
    ImageView img;
    String desc;
    String time;
    String comments;
    Bitmap bitmap;
    String url2;
    String locate;
    String id;
    String pid;
    String pps;

    private CustomListAdapter3 adapter;
    private TextView album;
    private ListView listView;
    private ListView userList;
    private RelativeLayout relativeLayout;
    LinearLayout contentLayout;
    ListView list;

    private DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    RelativeLayout mDrawerPane;

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mNavigationDrawerItemTitles;
    private DatabaseHelper mHelper;
    private SQLiteDatabase dataBase;
    private AlertDialog.Builder build;
    String start;
    Context context;
    Toolbar toolbar;
    private int mNotificationsCount = 0;
    private List<Movie3> movieList = new ArrayList<Movie3>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_action_back);

        new FetchCountTask().execute();

        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        // Get Details//
        HashMap<String, String> general = db.getGeneralDetails();

        // If "extra3" is absent, pid is null and the request URL ends in "start=null".
        pid = general.get("extra3");

        album = (TextView) findViewById(R.id.album);
        Typeface face2 = Typeface.createFromAsset(getAssets(), "use.ttf");

        album.setTypeface(face2);
        album.setText(pid);

        listView =  (ListView) findViewById(R.id.list);
        adapter = new CustomListAdapter3(this, movieList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id1) {
                // getting movie data for the row
                Movie3 m = (Movie3) adapter.getItem(position);

                // The row's fields map to PictureActivity extras under these keys: genre becomes
                // DESC, year becomes TIME, and rating becomes COMMENTS. This mirrors the JSON keys
                // read in onResponse.
                locate = m.getThumbnailUrl();
                id = m.getPid();
                title = m.getTitle();
                desc = m.getGenre();
                time = m.getYear();
                comments = m.getRating();

                // Open the picture
                Intent intent1 = new Intent(getApplicationContext(), PictureActivity.class);
                // add extras
                intent1.putExtra(PIDS, id);
                intent1.putExtra(PIXS, locate);
                intent1.putExtra(TITLE, title);
                intent1.putExtra(DESC, desc);
                intent1.putExtra(TIME, time);
                intent1.putExtra(COMMENTS, comments);

                // Start the new Intent
                startActivity(intent1);


            }
        });
        // The album name is URL encoded. For example, "Sports Day" yields
        // "...gallery2.php?start=Sports%20Day".
        url2 = url + Uri.encode(pid);
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading Gallery...");
        // Shown before the request is queued. It is dismissed by both the success and error
        // listeners, and again in onDestroy if the activity closes first.
        pDialog.show();
        // making fresh volley request and getting json
        JsonArrayRequest movieReq = new JsonArrayRequest(url2,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // Dismissed before parsing, so a slow parse of a large array does not keep
                        // the dialog up.
                        hidePDialog();
                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            // Each item has its own try. A missing key makes getString throw,
                            // which skips only that picture while the rest still load.
                            try {

                                JSONObject obj = response.getJSONObject(i);

                                Movie3 movie = new Movie3();
                                movie.setTitle(obj.getString("title"));
                                movie.setThumbnailUrl(obj.getString("image"));
                                movie.setPid(obj.getString("pid"));
                                movie.setRating(obj.getString("rating"));
                                movie.setYear(obj.getString("year"));
                                movie.setGenre(obj.getString("genre"));



                                // adding movie to movies array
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
                // On failure the list keeps whatever it already held, which is empty on first
                // load. Only a toast tells the user.
                hidePDialog();
                Toast.makeText(getApplicationContext(), "Cannot Load Gallery. Please try again.", Toast.LENGTH_SHORT).show();

            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(movieReq);


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem menuItem = menu.findItem(R.id.messages);
        LayerDrawable icon = (LayerDrawable) menuItem.getIcon();

        Utils.setBadgeCount(this, icon, mNotificationsCount);

        return true;
    }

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

    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;

        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * Dismissing here keeps a dialog from outliving its window when the activity is destroyed
     * mid-request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    /**
     * Setting the field to null makes repeat calls no-ops, since a listener and onDestroy may both
     * call this.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


    /**
     * Counts chat1 rows with read = 'NO' in the background for the messages badge. The result is 0
     * when there are none.
     */
    class FetchCountTask extends AsyncTask<Void, Void, Integer> {
        Integer count = 0;

        @Override
        protected Integer doInBackground(Void... params) {
            // You should perform long running task in this method.
            // Return the value you want to update on the badge.
            DatabaseHelper mHelper = new DatabaseHelper(Gallery2Activity.this);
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
