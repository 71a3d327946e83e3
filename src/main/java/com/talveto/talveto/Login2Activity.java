package com.talveto.talveto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Login2Activity extends AppCompatActivity {

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    static final String TAG = "GCMDemo";

    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String PROPERTY_REG_ID = "registration_id";

    private static String KEY_SUCCESS = "success";
    private static String KEY_P1 = "p1";
    private static String KEY_P2 = "p2";
    private static String KEY_G1 = "g1";
    private static String KEY_G2 = "g2";
    private static String KEY_G3 = "g3";
    private static String KEY_G4 = "g4";
    private static String KEY_TEL = "tel";
    private static String KEY_EMAIL = "email";
    private static String KEY_ADDRESS = "address";

    private DatabaseHelper mHelper;
    private SQLiteDatabase dataBase;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";

    Context context;
    ConnectionDetector connectionDetector;
    UserFunctions userFunctions;

    private TextView error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login2);
        error = (TextView) findViewById(R.id.error);

        new Setup().execute();
    }

    private class Setup extends AsyncTask<String, String, JSONObject> {
        String name, sex, form, email, extra, regid;
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            DatabaseHelper mHelper = new DatabaseHelper(getApplicationContext());

            HashMap<String, String> gen = mHelper.getGeneralDetails();
            regid = gen.get("regid");

            HashMap<String, String> user2 = mHelper.getUserDetails();
            name = user2.get("fname");
            sex = user2.get("lname");
            email = user2.get("email");
            form = user2.get("who");
            extra = user2.get("extra");

            pDialog = new ProgressDialog(Login2Activity.this);
            pDialog.setMessage("please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.setupUser2(name, sex, email, form, extra, regid);
            return json;

        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);
                    if(Integer.parseInt(res) == 1){
                        pDialog.setMessage("login you in...");
                        Intent upanel = new Intent(getApplicationContext(), ForumActivity.class);
                        upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(upanel);
                        pDialog.dismiss();
                        finish();
                    } else {
                        pDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Oops! Setup encountered network issues!",
                                Toast.LENGTH_SHORT).show();
                        String msg = "CANNOT FINISH PROCESS. Please connect to a network and click here to retry.";
                        error.setText(msg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
                error.setText("CANNOT FINISH PROCESS. Please connect to a network and click here to retry.");
            }
        }
    }

    public void restart(View view){
        Intent restart = new Intent(this, Login2Activity.class);
        startActivity(restart);
        finish();
    }
}
