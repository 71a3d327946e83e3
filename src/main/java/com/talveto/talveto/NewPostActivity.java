/*
 * Compose screen for a wall post. onCreate records once whether a network is connected, and a tap
 * on post rejects empty text or no network, otherwise running SendPost. SendPost reads the
 * sender's details and regid from the local database and the post text, all on the UI thread. It
 * sends them through UserFunctions.SendPost on a worker thread and, on a success reply, hands over
 * to ForumBActivity and closes itself.
 */
package com.talveto.talveto;

import android.app.ProgressDialog;
import android.content.Intent;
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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a new post to the wall as the stored user, then opens ForumBActivity, which fetches it.
 */
public class NewPostActivity extends AppCompatActivity {
    EditText inputPost;
    /**
     * Holds "YES" or "NO" from the single check in onCreate; the click handler never rechecks the
     * network.
     */
    String allow;

    private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR_MSG = "error_msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()) {
            allow = "YES";
        } else {
            allow = "NO";
        }

        inputPost = (EditText) findViewById(R.id.compose);
        Button btnSend = (Button) findViewById(R.id.post);
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only an exactly empty post is refused; text made only of spaces passes.
                if (inputPost.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please type a post first", Toast.LENGTH_SHORT).show();
                } else if (allow.equals("NO")) {
                    Toast.makeText(getApplicationContext(), "No internet detected.", Toast.LENGTH_SHORT).show();
                } else {
                    new SendPost().execute();
                }
            }
        });
    }

    private class SendPost extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        String field, username, extra, regid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DatabaseHelper db = new DatabaseHelper(getApplicationContext());
            // Read at send time, so the post carries the stored user's fname and extra and the
            // stored regid as they are now, not as they were when the screen opened.
            HashMap<String, String> user = db.getUserDetails();
            username = user.get("fname");
            extra = user.get("extra");
            regid = db.getGeneralDetails().get("regid");
            // Copied on the UI thread because doInBackground runs where views must not be read.
            field = inputPost.getText().toString();

            pDialog = new ProgressDialog(NewPostActivity.this);
            pDialog.setMessage("Sending post...");
            pDialog.setIndeterminate(false);
            // The user cannot dismiss the dialog, which keeps a second tap from starting another
            // send before the reply arrives.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions();
            return userFunction.SendPost(field, username, extra, regid);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pDialog.dismiss();
            try {
                if (Integer.parseInt(json.getString(KEY_SUCCESS)) == 1) {
                    // ForumBActivity fetches the posts newer than the stored ones, then opens the wall
                    Intent upanel = new Intent(getApplicationContext(), ForumBActivity.class);
                    // With CLEAR_TOP, a ForumBActivity already in the task is brought back with
                    // the screens above it closed, rather than a second copy being stacked on top.
                    upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(upanel);
                    finish();
                } else {
                    // On failure the screen stays open with the text intact so the user can retry;
                    // a reply missing the success key instead ends in the JSONException catch with
                    // no message.
                    Toast.makeText(getApplicationContext(), json.getString(KEY_ERROR_MSG), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
