package com.talveto.talveto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.talveto.talveto.app.AppController;
import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumBActivity extends AppCompatActivity{
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    String checki;
    Context context;
    private DatabaseHelper mHelper;
    String SENDER_ID = "YOUR_SENDER_ID";
    static final String TAG = "GCMDemo";
    String regid,prereg,locum;
    private static final String url = "http://www.school-forum.example/apps/fanzone.php?start=";
    String start;
    private ProgressDialog pDialog;
    private SQLiteDatabase dataBase;
    String url2;
    private int mNotificationsCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Synching...");
        pDialog.show();
        mHelper = new DatabaseHelper(this);
        dataBase = mHelper.getWritableDatabase();

        // Fetch only posts newer than the latest stored one
        Cursor mCursor = dataBase.rawQuery("SELECT * FROM fanzone ORDER BY extra DESC LIMIT 1", null);
        if (mCursor.getCount() > 0) {
            mCursor.moveToFirst();
            do {
                start = mCursor.getString(mCursor.getColumnIndex("extra"));
            } while (mCursor.moveToNext());
        } else {
            start = "0";
        }
        mCursor.close();
        url2 = url + start;
        // Creating volley request obj
        JsonArrayRequest setupReq = new JsonArrayRequest(url2,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        hidePDialog();
                        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                        // Parsing json
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject obj = (JSONObject) response.get(i);
                                UserFunctions logout = new UserFunctions();
                                logout.logoutUser(getApplicationContext());
                                db.addFanzone(obj.getString("dp"),obj.getString("name"),obj.getString("date"),
                                        obj.getString("pid"),obj.getString("owner"),obj.getString("text"),
                                        obj.getString("image"),obj.getString("likes"),obj.getString("comments"),obj.getString("extra"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Starting the forum
                        Intent upanel = new Intent(getApplicationContext(), ForumActivity.class);
                        upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(upanel);
                        finish();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                Toast.makeText(getApplicationContext(),"Network issues. We will retry later...",Toast.LENGTH_SHORT).show();
                Intent upanel = new Intent(getApplicationContext(), ForumActivity.class);
                upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upanel);
                finish();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(setupReq);
    }

   @Override
    protected void onResume() {
        super.onResume();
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
