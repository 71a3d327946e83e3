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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.talveto.talveto.adapter.CustomListAdapter2;
import com.talveto.talveto.app.AppController;
import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;
import com.talveto.talveto.model.Movie2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends AppCompatActivity {

    // Log tag
    private static final String TAG = GalleryActivity.class.getSimpleName();

    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";

    // Gallery json url
    private static final String url = "http://www.school.example/apps/gallery.php";
    private ProgressDialog pDialog;
    private List<Movie2> movieList = new ArrayList<Movie2>();
    private ListView listView;
    private CustomListAdapter2 adapter;

    RelativeLayout mDrawerPane;
    ListView mDrawerList;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;

    private RelativeLayout relativeLayout;
    String locate;
    String id;
    ListView list;
    private ListView userList;
    private AlertDialog.Builder build;
    Context context;
    LinearLayout linearLayout;
    ImageView img;
    UserFunctions userFunctions;
    private DatabaseHelper mHelper;
    private SQLiteDatabase dataBase;
    Bitmap bitmap;
    Toolbar toolbar;
    String url2;

    public static final String REG = "reg",REGID = "regid", PIX = "locate", PID = "pid";

    String start;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_launcher);

        // update messages counter
        new FetchCountTask().execute();

        listView = (ListView) findViewById(R.id.list);

        adapter = new CustomListAdapter2(this, movieList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Movie2 m = (Movie2) adapter.getItem(position);

                locate = m.getThumbnailUrl();
                GalleryActivity.this.id = m.getPid();

                DatabaseHelper mhelper = new DatabaseHelper(getApplicationContext());
                mhelper.addWhere(GalleryActivity.this.id);

                Intent intent = new Intent(getApplicationContext(),Gallery2Activity.class);
                startActivity(intent);
            }
        });
        pDialog = new ProgressDialog(GalleryActivity.this);
        pDialog.setMessage("Loading Gallery...");
        pDialog.show();

        // Creating volley request obj
        JsonArrayRequest movieReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                Movie2 movie = new Movie2();
                                movie.setTitle(obj.getString("title"));
                                movie.setThumbnailUrl(obj.getString("image"));
                                movie.setPid(obj.getString("pid"));
                                movie.setRating(obj.getString("rating"));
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
                hidePDialog();
                Toast.makeText(getApplicationContext(), "Cannot Load Gallery. Please try again.", Toast.LENGTH_SHORT).show();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(movieReq);

    }

    // Menu icons

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem menuItem = menu.findItem(R.id.messages);

        final LayerDrawable icon = (LayerDrawable) menuItem.getIcon();

        Utils.setBadgeCount(this, icon, mNotificationsCount);

        return true;

    }

    private int mNotificationsCount = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.about:
                Intent about = new Intent(this, SchoolHxActivity.class);
                about.putExtra(REG, "school_history");
                startActivity(about);
                break;

            case R.id.admissions:
                Intent ad = new Intent(this, AdmissionsActivity.class);
                startActivity(ad);
                break;

            case R.id.contact:
                Intent con = new Intent(this, ContactActivity.class);
                startActivity(con);
                break;

            case R.id.credits:
                Intent cred = new Intent(this, CreditsActivity.class);
                startActivity(cred);
                break;

            case R.id.eportal:
                String url2 = "http://www.eportal.example/school.php";
                Uri uri = Uri.parse(url2);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case R.id.forum:
                Intent forum = new Intent(this, ForumActivity.class);
                startActivity(forum);
                break;

            case R.id.gallery:
                Intent gal = new Intent(this, GalleryActivity.class);
                startActivity(gal);
                break;

            case R.id.messages:
                Intent intent2 = new Intent(this, MessageActivity.class);
                startActivity(intent2);
                break;

            default:
                return super.onOptionsItemSelected(menuItem);
        }

        return true;
    }

    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;
        invalidateOptionsMenu();
    }

    class FetchCountTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            Integer result = 0;

            DatabaseHelper mHelper = new DatabaseHelper(GalleryActivity.this);
            SQLiteDatabase dataBase = mHelper.getWritableDatabase();
            Cursor cursor1 = dataBase.rawQuery("SELECT * FROM chat1 WHERE read = 'NO'", null);
            if (cursor1.getCount() > 0) {
                result = cursor1.getCount();
            }

            cursor1.close();
            dataBase.close();
            return result;
        }

        @Override
        public void onPostExecute(Integer count) {
            updateNotificationsBadge(count);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
