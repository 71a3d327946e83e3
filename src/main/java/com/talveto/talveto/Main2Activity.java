package com.talveto.talveto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Startup sync screen. It fetches the school "about" details, logs out any previous user, stores
 * the details and opens MainActivity. When offline, or when the server reports failure, it shows a
 * retry message instead.
 */
public class Main2Activity extends AppCompatActivity {
    UserFunctions userFunctions;
    ConnectionDetector cd;
    Context context;
    private TextView error;

    private static String KEY_SUCCESS = "success";
    private static String KEY_WEL = "wel";
    private static String KEY_PAR = "par";
    private static String KEY_PAR_T = "par_t";
    private static String KEY_PAR_D = "par_d";
    private static String KEY_ADD = "add";
    private static String KEY_TEL1 = "tel1";
    private static String KEY_TEL2 = "tel2";
    private static String KEY_EMAIL = "email";
    private static String KEY_UPC = "upc";
    private static String KEY_D1 = "d1";
    private static String KEY_D2 = "d2";
    private static String KEY_D3 = "d3";
    private static String KEY_D4 = "d4";
    private static String KEY_E1 = "e1";
    private static String KEY_E2 = "e2";
    private static String KEY_E3 = "e3";
    private static String KEY_E4 = "e4";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    String SENDER_ID = "YOUR_SENDER_ID";
    static final String TAG = "GCMDemo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        error = (TextView)findViewById(R.id.error);

        /****************************** NETWORK DETECTION*****************************************************************************************************************/


        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

        // The sync only starts when a connection is detected during onCreate. Otherwise the error
        // text asks the user to tap to retry.
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new Setup().execute();






        } else {

                String msg = "CANNOT SYNCH! Please connect to a network and click here to retry.";
                error.setText(msg);


        }



    }

    /**
     * Retry starts a fresh Main2Activity, whose onCreate runs the connectivity check and the sync
     * again. This instance is finished.
     */
    public void restart(View view){
        Intent intent = new Intent(this, Main2Activity.class);
        startActivity(intent);
        finish();
    }


    private class Setup extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        String email;

        protected void onPreExecute() {
            super.onPreExecute();
            // "setup" is a fixed request value passed to setupUser. No user email is involved.
            email = "setup";

            pDialog = new ProgressDialog(Main2Activity.this);
            pDialog.setMessage("synching...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.setupUser(email);

            return json;
        }

        protected void onPostExecute(JSONObject json) {


            try {

                if (json.getString(KEY_SUCCESS) != null) {

                    String res = json.getString(KEY_SUCCESS);

                    if(Integer.parseInt(res) == 1){
                        pDialog.setMessage("synching...");

                        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                        // The d and e keys are passed to updateAbout in pairs (d1, e1, d2, e2
                        // ...), not in the order they are declared. Keep the argument order
                        // matching updateAbout's parameters.
                        JSONObject json_user = json.getJSONObject("about");


                        /**
                         * Log out any previous user.
                         **/
                        UserFunctions logout = new UserFunctions();
                        // Logout runs only after a successful response, before the new details are
                        // stored.
                        logout.logoutUser(getApplicationContext());


                        /**
                         * Stores the school details in SQLite Database
                         * Launch Main Activity
                         **/
                        // A new install has no row 1 yet: add it, so that updateAbout fills it.
                        if (!logout.isUserSetup(getApplicationContext()))
                            db.addAbout(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
                        db.updateAbout(
                                json_user.getString(KEY_WEL),
                                json_user.getString(KEY_PAR),
                                json_user.getString(KEY_PAR_T),
                                json_user.getString(KEY_PAR_D),
                                json_user.getString(KEY_ADD),
                                json_user.getString(KEY_TEL1),
                                json_user.getString(KEY_TEL2),
                                json_user.getString(KEY_EMAIL),
                                json_user.getString(KEY_UPC),
                                json_user.getString(KEY_D1),
                                json_user.getString(KEY_E1),
                                json_user.getString(KEY_D2),
                                json_user.getString(KEY_E2),
                                json_user.getString(KEY_D3),
                                json_user.getString(KEY_E3),
                                json_user.getString(KEY_D4),
                                json_user.getString(KEY_E4));

                        Intent upanel = new Intent(getApplicationContext(), MainActivity.class);
                        // CLEAR_TOP reuses an existing MainActivity in the task and clears
                        // anything above it.
                        upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(upanel);

                        /**
                         * Close this screen
                         **/
                        pDialog.dismiss();
                        finish();
                    }else{
                        // On a non-1 success value the same retry message as the offline case is
                        // shown.
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "network issues!", Toast.LENGTH_SHORT).show();
                        String msg = "CANNOT SYNCH! Please connect to a network and click here to retry.";
                        error.setText(msg);


                    }
                }}
            catch (JSONException e) {
                // A missing key in the reply or in "about" stops the handling here, with the
                // same retry message.
                e.printStackTrace();
                pDialog.dismiss();
                error.setText("CANNOT SYNCH! Please connect to a network and click here to retry.");



            }


        }
    }

}
