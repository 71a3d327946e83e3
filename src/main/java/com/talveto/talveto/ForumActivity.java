package com.talveto.talveto;

import android.annotation.SuppressLint;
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
import com.talveto.talveto.adapter.CustomListAdapter6;
import com.talveto.talveto.app.AppController;
import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;
import com.talveto.talveto.model.Movie6;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumActivity extends AppCompatActivity {
    private static final String TAG = ForumActivity.class.getSimpleName();
    public static final String PID = "id";
    public static final String DP = "dp";
    public static final String NAME = "name";
    public static final String DATE = "date";
    public static final String LIKES = "likes";
    public static final String OWNER = "owner";
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String FORM = "form";
    String name,date,dp,text,image,comments,id,owner,likes;
    private ProgressDialog pDialog;
    private List<Movie6> movieList = new ArrayList<Movie6>();
    private CustomListAdapter6 adapter;
    ListView list;
    LinearLayout linearLayout;
    private ListView listView;
    private SQLiteDatabase dataBase;
    private DatabaseHelper mHelper;
    String url2;
    String start;
    Bitmap bitmap;
    ImageView img;
    private ArrayList<String> title = new ArrayList<String>();
    private ArrayList<String> thumbnailUrl = new ArrayList<String>();
    private ArrayList<String> pid = new ArrayList<String>();
    private ArrayList<String> year = new ArrayList<String>();
    private ArrayList<String> rating = new ArrayList<String>();
    private ListView userList;
    private TextView username;
    private ImageView picture;
    private TextView formLabel;
    private RelativeLayout relativeLayout;
    String email;
    String form;
    private AlertDialog.Builder build;
    private static final String url = "http://www.school-forum.example/apps/fanzone.php?start=";
    String username2,picture2,userRole;
    String locate,allow;Toolbar toolbar;
    ConnectionDetector connectionDetector;
    Context context;
    UserFunctions userFunctions;
    private int mNotificationsCount = 0;
    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";
    public static final String REGID = "regid";
    public static final String REG = "reg";

    @Override @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_launcher);
        userFunctions = new UserFunctions();
         if (userFunctions.isUserLoggedIn(getApplicationContext())) {
             new FetchCountTask().execute();

             ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
             Boolean isInternetPresent = connectionDetector.isConnectingToInternet();
             if (isInternetPresent) {
                 allow = "YES";
             } else {
                 allow = "NO";
             }

             DatabaseHelper db = new DatabaseHelper(getApplicationContext());
             HashMap<String, String> user = db.getUserDetails();
             username2 = user.get("fname");
             picture2 = user.get("picture");
             userRole = user.get("who");
             username = (TextView) findViewById(R.id.username);
             formLabel = (TextView) findViewById(R.id.form);
             picture = (ImageView) findViewById(R.id.avatar);

             Typeface face2 = Typeface.createFromAsset(getAssets(), "use.ttf");
             username.setTypeface(face2);
             username.setText(username2);

             formLabel.setTypeface(face2);
             formLabel.setText(userRole);

             if (allow.equals("YES")) {
                 if ((!picture2.equals("")) && (!picture2.equals("null"))){
                    new DownloadImageTask(picture).execute(picture2);
                 }
             }

             userList = (ListView) findViewById(R.id.list);

             mHelper = new DatabaseHelper(this);
             adapter = new CustomListAdapter6(this, movieList);
             userList.setAdapter(adapter);

             userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                 @Override
                 public void onItemClick(AdapterView<?> parent, View view,
                                         int position, long id) {
                     // Open the selected post with its details
                     Movie6 item = (Movie6) adapter.getItem(position);
                     ForumActivity.this.id = item.getPid();
                     ForumActivity.this.owner = item.getOwner();
                     ForumActivity.this.name = item.getName();
                     ForumActivity.this.dp = item.getDp();
                     ForumActivity.this.date = item.getDate();
                     ForumActivity.this.text = item.getText();
                     ForumActivity.this.image = item.getImage();
                     ForumActivity.this.comments = item.getComments();
                     ForumActivity.this.likes = item.getLikes();
                     Intent intent = new Intent(getApplicationContext(), Forum2Activity.class);

                     intent.putExtra("id", ForumActivity.this.id);
                     intent.putExtra("dp", dp);
                     intent.putExtra("name", name);
                     intent.putExtra("date", date);
                     intent.putExtra("owner",owner);
                     intent.putExtra("text",text);
                     intent.putExtra("image",image);
                     intent.putExtra("likes",likes);
                     startActivity(intent);
                 }
             });

             dataBase = mHelper.getWritableDatabase();
             Cursor mCursor = dataBase.rawQuery("SELECT * FROM fanzone ORDER BY extra DESC LIMIT 100", null);
             if (mCursor.moveToFirst()) {
                 do {
                     Movie6 post = new Movie6();
                     post.setDp(mCursor.getString(mCursor.getColumnIndex("dp")));
                     post.setName(mCursor.getString(mCursor.getColumnIndex("name")));
                     post.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
                     post.setPid(mCursor.getString(mCursor.getColumnIndex("pid")));
                     post.setOwner(mCursor.getString(mCursor.getColumnIndex("owner")));
                     post.setText(mCursor.getString(mCursor.getColumnIndex("text")));
                     post.setImage(mCursor.getString(mCursor.getColumnIndex("image")));
                     post.setLikes(mCursor.getString(mCursor.getColumnIndex("likes")));
                     post.setComments(mCursor.getString(mCursor.getColumnIndex("comments")));
                     movieList.add(post);

                 } while ((mCursor.moveToNext()));
             }
             CustomListAdapter6 disadpt = new CustomListAdapter6(this, movieList);
             userList.setAdapter(disadpt);
             mCursor.close();
             adapter.notifyDataSetChanged();
         } else {
             Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
             startActivity(intent);

             finish();
         }
    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    private void makeJsonArrayRequest() {
        pDialog = new ProgressDialog(this);
        // Showing progress dialog before making http request
        pDialog.setMessage("Loading Feeds...");
        pDialog.show();
        start = "0";
        url2 = url + start;

        JsonArrayRequest movieReq = new JsonArrayRequest(url2,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        hidePDialog();
                        UserFunctions uf = new UserFunctions();
                        uf.emptyFanzone(getApplicationContext());
                        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);

                                db.addFanzone(obj.getString("dp"),obj.getString("name"),obj.getString("date"),
                                        obj.getString("pid"),obj.getString("owner"),obj.getString("text"),
                                        obj.getString("image"),obj.getString("likes"),obj.getString("comments"),obj.getString("extra"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getApplicationContext(), "Wall synching is complete!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), ForumActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                Toast.makeText(getApplicationContext(),"Network issues. Please switch on wifi...",Toast.LENGTH_SHORT).show();

            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(movieReq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fz, menu);

        final MenuItem alertMenuItem = menu.findItem(R.id.messages);

        LayerDrawable icon = (LayerDrawable) alertMenuItem.getIcon();
        Utils.setBadgeCount(this, icon, mNotificationsCount);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.synch:
                makeJsonArrayRequest();
                break;
            case R.id.about:
                Intent intent = new Intent(this, SchoolHxActivity.class);
                intent.putExtra("reg","school_history");
                startActivity(intent);
                break;
            case R.id.gallery:
                Intent gallery = new Intent(this, GalleryActivity.class);
                startActivity(gallery);
                break;
            case R.id.admissions:
                Intent admissions = new Intent(this, AdmissionsActivity.class);
                startActivity(admissions);
                break;
            case R.id.contact:
                Intent contact = new Intent(this, ContactActivity.class);
                startActivity(contact);
                break;
            case R.id.eportal:
                String eportal = "http://www.eportal.example/school.php";
                Uri portal = Uri.parse(eportal);
                Intent intro = new Intent(Intent.ACTION_VIEW, portal);
                startActivity(intro);
                break;
            case R.id.credits:
                Intent credits = new Intent(this, CreditsActivity.class);
                startActivity(credits);
                break;
            case R.id.messages:
                Intent messages = new Intent(this, MessageActivity.class);
                startActivity(messages);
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

    public void makePost(View v){
        Intent intent = new Intent(this, NewPostActivity.class);
        startActivity(intent);
    }

    public void changePix(View v){
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivity(intent);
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

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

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
            bmImage.setImageBitmap(result);
        }
    }

    class FetchCountTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            int count = 0;

            // Count the unread chat messages
            DatabaseHelper mHelper = new DatabaseHelper(ForumActivity.this);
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
