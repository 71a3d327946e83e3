/*
 * Setup screen that shows a Finishing dialog while Volley fetches the first page of the fanzone
 * list as a JSON array. On success each element is stored through DatabaseHelper.addFanzone, and
 * logoutUser is also called for it. Success and error both end by starting MainActivity and
 * finishing this screen; the error path first shows a network toast. hidePDialog is shared by both
 * callbacks and onDestroy.
 */
package com.talveto.talveto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

public class SecondActivity extends AppCompatActivity {
    private ProgressDialog pDialog;
    String checki, locum;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    Context context;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    static final String TAG = "GCMDemo";
    String prereg, regid;
    /**
     * Always requests the first page (start=0) of the fanzone list.
     */
    private static final String url = "http://www.school-site.example/apps/fanzone.php?start=0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Finishing...");
        // The dialog stays up until either callback calls hidePDialog.
        pDialog.show();
        JsonArrayRequest setupReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        hidePDialog();
                        // Parsing json
                        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                        try {
                            // Each element must be an object with all ten keys read below, since
                            // getString throws on a missing key.
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject obj = (JSONObject) response.get(i);
                                // logoutUser runs once per element, so with an empty array it is
                                // never called.
                                UserFunctions logout = new UserFunctions();
                                logout.logoutUser(getApplicationContext());
                                // Storing the fanzone item

                                db.addFanzone(obj.getString("dp"), obj.getString("name"), obj.getString("date"), obj.getString("pid"), obj.getString("owner"), obj.getString("text"), obj.getString("image"), obj.getString("likes"), obj.getString("comments"), obj.getString("extra"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent upanel = new Intent(getApplicationContext(), MainActivity.class);
                        // finish below removes this screen, so pressing back from MainActivity
                        // does not return here.
                        upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Closing this screen
                        startActivity(upanel);
                        finish();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                hidePDialog();
                // An error leads to the same screen as success, with nothing stored.
                Toast.makeText(getApplicationContext(), "Network issues. We will retry later...", Toast.LENGTH_SHORT).show();
                Intent upanel = new Intent(getApplicationContext(), MainActivity.class);
                upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Closing this screen
                startActivity(upanel);
                finish();
            }
        });
        // Volley delivers both callbacks on the main thread, so they can touch the dialog and
        // start activities directly.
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
    /**
     * Setting pDialog to null makes a second call do nothing, so onDestroy after a callback does
     * not dismiss the dialog again.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
