/*
 * Profile editing screen with six optional inputs. The send tap passes only if at least one input
 * holds text and the network flag from onCreate is on. SendProfile then gathers the six values,
 * the stored user's email and the stored regid on the UI thread. It sends them with
 * UserFunctions.SendPost2 on a worker thread and, on success, toasts the server's message and
 * closes.
 */
package com.talveto.talveto;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stored user's profile. The server answers with an "updateuser2" push, which
 * MyFirebaseMessagingService stores.
 */
public class ProfileActivity extends AppCompatActivity {
    EditText inputDm, inputTel, inputIg, inputFb, inputTw, inputSn;
    /**
     * Set once in onCreate; connectivity is not rechecked on each tap.
     */
    String allow;

    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            allow = "YES";
        } else {
            allow = "NO";
        }

        inputDm = (EditText) findViewById(R.id.dm);
        inputTel = (EditText) findViewById(R.id.tel);
        inputIg = (EditText) findViewById(R.id.ig);
        inputFb = (EditText) findViewById(R.id.fb);
        inputTw = (EditText) findViewById(R.id.tw);
        inputSn = (EditText) findViewById(R.id.sn);
        Button btnSend = (Button) findViewById(R.id.send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Concatenating the six inputs rejects the form only when every one is empty: dm
                // "" and tel "555" join to "555", which is not "", so the send goes ahead with the
                // other five blank.
                if ((inputDm.getText().toString() + inputTel.getText() + inputIg.getText() + inputFb.getText()
                        + inputTw.getText() + inputSn.getText()).equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill in your profile first", Toast.LENGTH_SHORT).show();
                } else if (allow.equals("NO")) {
                    Toast.makeText(getApplicationContext(), "No internet detected.", Toast.LENGTH_SHORT).show();
                } else {
                    new SendProfile().execute();
                }
            }
        });
    }

    private class SendProfile extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        String dm, tel, ig, fb, tw, sn, emails, regid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DatabaseHelper db = new DatabaseHelper(getApplicationContext());
            // The stored user's email and the stored regid go with the six values; both are read
            // at send time rather than when the screen opened.
            emails = db.getUserDetails().get("email");
            regid = db.getGeneralDetails().get("regid");
            // All six values are copied on the UI thread, as doInBackground runs on a worker
            // thread that must not read views; an empty input is sent as an empty string.
            dm = inputDm.getText().toString();
            tel = inputTel.getText().toString();
            ig = inputIg.getText().toString();
            fb = inputFb.getText().toString();
            tw = inputTw.getText().toString();
            sn = inputSn.getText().toString();

            pDialog = new ProgressDialog(ProfileActivity.this);
            pDialog.setMessage("Sending profile...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions();
            // All eight arguments are Strings passed by position, so swapping two would still
            // compile but send each value in the other's place.
            return userFunction.SendPost2(dm, tel, ig, fb, tw, sn, emails, regid);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                // A success value of "1" toasts success_msg and closes the screen; any other
                // number shows error_msg and leaves the inputs for a retry, while a reply with no
                // success key is only logged.
                if (Integer.parseInt(json.getString(KEY_SUCCESS)) == 1) {
                    Toast.makeText(getApplicationContext(), json.getString(KEY_SUCCESS_MSG), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), json.getString(KEY_ERROR_MSG), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
