/*
 * Contact screen that fills four text views from the locally stored general details, then lets the
 * user send a message. A tap on send checks that all four inputs are non-empty and that the
 * network flag set at creation is on, then starts SendMessage. That task copies the inputs on the
 * UI thread and calls UserFunctions.ContactUs on a worker thread. Back on the UI thread it reads
 * the reply's success key to either close the screen or show the server's error.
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
import android.widget.TextView;
import android.widget.Toast;

import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the school's contact details stored by the sync and sends a message to the school.
 */
public class ContactActivity extends AppCompatActivity {
    EditText inputName, inputEmail, inputMessage, inputTel;
    /**
     * Set once in onCreate to "YES" or "NO" and only read by the click handler, so a network that
     * drops or returns after the screen opens is not noticed until the screen is recreated.
     */
    String allow;

    private static String KEY_SUCCESS = "success";
    private static String KEY_SUCCESS_MSG = "success_msg";
    private static String KEY_ERROR_MSG = "error_msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        // The map's add, tel1, tel2 and email entries go to the address, two phone and email views
        // below.
        HashMap<String, String> about = db.getGeneralDetails();
        ((TextView) findViewById(R.id.address)).setText(about.get("add"));
        ((TextView) findViewById(R.id.tel1)).setText(about.get("tel1"));
        ((TextView) findViewById(R.id.tel2)).setText(about.get("tel2"));
        ((TextView) findViewById(R.id.school_email)).setText(about.get("email"));

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            allow = "YES";
        } else {
            allow = "NO";
        }

        inputName = (EditText) findViewById(R.id.name);
        inputEmail = (EditText) findViewById(R.id.email);
        inputMessage = (EditText) findViewById(R.id.message);
        inputTel = (EditText) findViewById(R.id.tel);
        Button btnSend = (Button) findViewById(R.id.send);
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only exactly empty text is rejected, so a field of spaces counts as filled; the
                // empty check runs before the network check, so with both failing the user sees
                // the fill-in message.
                if (inputName.getText().toString().equals("") || inputEmail.getText().toString().equals("")
                        || inputMessage.getText().toString().equals("") || inputTel.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill in every field", Toast.LENGTH_SHORT).show();
                } else if (allow.equals("NO")) {
                    Toast.makeText(getApplicationContext(), "No internet detected.", Toast.LENGTH_SHORT).show();
                } else {
                    new SendMessage().execute();
                }
            }
        });
    }

    private class SendMessage extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        String name, email, message, tel;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The inputs are copied here, on the UI thread, because doInBackground runs on a
            // worker thread that must not touch views; edits made after the tap do not change what
            // is sent.
            name = inputName.getText().toString();
            email = inputEmail.getText().toString();
            message = inputMessage.getText().toString();
            tel = inputTel.getText().toString();

            pDialog = new ProgressDialog(ContactActivity.this);
            pDialog.setMessage("Sending message...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog covers the screen and blocks a second send until
            // onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions();
            return userFunction.ContactUs(name, email, message, tel);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                // A success value of "1" shows success_msg and closes the screen; any other number
                // shows error_msg and keeps the inputs for a retry. A reply without the success
                // key throws JSONException, which is only logged after the dialog is already gone,
                // so the user sees no message.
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
