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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. It sends the typed email and password with the fixed SCHOOL_ID. On success it
 * stores the returned user profile in SQLite and moves on to Login2Activity.
 */
public class LoginActivity extends AppCompatActivity {
    Button btnLogin;
    EditText inputEmail;
    EditText inputPassword;
    private AlertDialog.Builder build;
    private TextView loginErrorMsg;
    UserFunctions userFunctions;
    WebView mWebView;
    Context context;
    Toolbar toolbar;
    ListView list;
    ImageView img;
    ListView mDrawerList;
    private DatabaseHelper mHelper;
    private SQLiteDatabase dataBase;
    ConnectionDetector cd;
    private TextView text;
    private TextView ins;
    private RelativeLayout relativeLayout;
    LinearLayout linearLayout;
    String allow;
    RelativeLayout mDrawerPane;
    Bitmap bitmap;
    String id;
    String regid;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String REG = "reg";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String REGID = "regid";



    String SENDER_ID = "YOUR_SENDER_ID";
    static final String TAG = "GCMDemo";

    public static final String EXTRA_MESSAGE = "message";

    // Json node names
    private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR_MSG = "error_msg";
    private static String KEY_FNAME = "fname";
    private static String KEY_LNAME = "lname";
    private static String KEY_EMAIL = "email";
    private static String KEY_PICTURE = "picture";
    private static String KEY_WHO = "who";
    private static String KEY_TEL = "tel";
    private static String KEY_EXTRA = "extra";

    String name;
    String sex;
    String email2;
    String form;
    String url2;
    String tel2;
    String address2;
    String start;
    String email;
    String locum;
    String school;
    String SCHOOL_ID =  "75-916-7389-937";
    private ListView userList;
    String locate;
    String g3;
    String g2;
    private int mNotificationsCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_action_back);
        new FetchCountTask().execute();


        text = (TextView) findViewById(R.id.text);
        ins = (TextView)findViewById(R.id.ins);
        Typeface face= Typeface.createFromAsset(getAssets(), "use.ttf");
        text.setTypeface(face);
        ins.setTypeface(face);

        loginErrorMsg = (TextView) findViewById(R.id.loginErrorMsg);


        inputEmail = (EditText) findViewById(R.id.email);
        inputPassword = (EditText) findViewById(R.id.password);
        btnLogin = (Button) findViewById(R.id.login);

        /****************************** NETWORK DETECTION*****************************************************************************************************************/


        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());

        // Connectivity is checked only once, here. The result is kept as the string "YES" or "NO"
        // in allow.
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            allow = "YES";

        } else {

            allow = "NO";

        }
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A login starts only when both fields are non-empty and allow is "YES". allow is
                // set once in onCreate, so it reflects the connection state when the activity was
                // created. When both fields are empty, no branch matches and the click does
                // nothing.
                if (!inputEmail.getText().toString().equals("") && !inputPassword.getText().toString().equals("") && allow.equals("YES")) {
                    NetAsync(view);
                } else if (!inputEmail.getText().toString().equals("") && !inputPassword.getText().toString().equals("") && allow.equals("NO")) {
                    Toast.makeText(getApplicationContext(), "No internet detected! Cannot proceed", Toast.LENGTH_SHORT).show();

                } else if (inputEmail.getText().toString().equals("") && !inputPassword.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please input email to proceed", Toast.LENGTH_SHORT).show();
                } else if (!inputEmail.getText().toString().equals("") && inputPassword.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please input password to proceed", Toast.LENGTH_SHORT).show();
                }


            }

        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // R.menu.main must contain an item with id messages. Otherwise findItem returns null and
        // the next line fails.
        final MenuItem item = menu.findItem(R.id.messages);

        // The cast requires the messages item's icon to be a LayerDrawable, which is the type
        // Utils.setBadgeCount takes. Any other drawable throws ClassCastException.
        LayerDrawable icon = (LayerDrawable) item.getIcon();

        // Update LayerDrawable's BadgeDrawable
        Utils.setBadgeCount(this, icon, mNotificationsCount);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {

            case  R.id.about :
                Intent about = new Intent(this, SchoolHxActivity.class);
                about.putExtra("reg", "school_history");
                startActivity(about);

                return true;

            case  R.id.admissions :
                Intent admissions = new Intent(this, AdmissionsActivity.class);
                startActivity(admissions);

                return true;


            case R.id.contact :
                Intent contact = new Intent(this, ContactActivity.class);
                startActivity(contact);

                return true;


            case R.id.credits :
                Intent credits = new Intent(this, CreditsActivity.class);
                startActivity(credits);
                return true;



            case R.id.eportal :

                String url = "http://www.schoolportal.example/portal.php";

                Uri uri = Uri.parse(url);

                Intent intentB = new Intent(Intent.ACTION_VIEW, uri);


                startActivity(intentB);

                return true;



            case R.id.forum :
                Intent forum = new Intent(this, ForumActivity.class);
                startActivity(forum);

                return true;

            case R.id.gallery :
                Intent gallery = new Intent(this, GalleryActivity.class);
                startActivity(gallery);

                return true;


            case R.id.messages :
                Intent intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }


    }
    /**
     * Stores the count that onCreateOptionsMenu reads when it draws the badge.
     */
    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;

        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * The View argument is not used; each call starts a new ProcessLogin.
     */
    public void NetAsync(View view){
        new ProcessLogin().execute();

    }

    private class ProcessLogin extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        String email,password;

        protected void onPreExecute() {
            super.onPreExecute();

            DatabaseHelper db = new DatabaseHelper(getApplicationContext());

            HashMap<String, String> user = db.getGeneralDetails();

            // regid and locum come from the locally stored general details, read through
            // getGeneralDetails.
            regid = user.get(REGID);
            locum = user.get("locum");

            school = SCHOOL_ID;





            // The field texts are read here, on the UI thread, so that doInBackground only works
            // with the captured strings and never touches views.
            inputEmail = (EditText) findViewById(R.id.email);
            email = inputEmail.getText().toString();

            inputPassword = (EditText) findViewById(R.id.password);
            password = inputPassword.getText().toString();



            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("sending...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss the dialog while the request is running.
            pDialog.setCancelable(false);
            pDialog.show();


        }

        protected JSONObject doInBackground(String... args) {

            UserFunctions userFunction = new UserFunctions();
            // school is always SCHOOL_ID, assigned in onPreExecute.
            JSONObject json = userFunction.Login(email, password, school);

            return json;
        }

        protected void onPostExecute(JSONObject json) {

            try {

                if (json.getString(KEY_SUCCESS) != null) {

                    String res = json.getString(KEY_SUCCESS);

                    // success arrives as a string and is parsed to an int. Only the value 1 takes
                    // the success path; any other number goes to the error branch.
                    if(Integer.parseInt(res) == 1){
                        // On success the dialog is relabelled, then dismissed when the activity
                        // finishes after starting Login2Activity.
                        pDialog.setMessage("Loading Forum");

                        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                        JSONObject json_user = json.getJSONObject("user");


                        name = json_user.getString(KEY_FNAME);
                        sex = json_user.getString(KEY_LNAME);
                        email = json_user.getString(KEY_EMAIL);
                        form = json_user.getString(KEY_WHO);



                        /**
                         * Stores registered data in SQLite Database
                         * Launch Login2Activity
                         **/
                        db.addUser(
                                json_user.getString(KEY_FNAME),
                                json_user.getString(KEY_LNAME),
                                json_user.getString(KEY_EMAIL),
                                json_user.getString(KEY_PICTURE),
                                json_user.getString(KEY_WHO),
                                json_user.getString(KEY_TEL),
                                json_user.getString(KEY_EXTRA));

                        Intent upanel = new Intent(getApplicationContext(), Login2Activity.class);
                        // CLEAR_TOP: if Login2Activity is already in the task, the activities
                        // above it are cleared and that instance is reused instead of a second
                        // copy being stacked.
                        upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(upanel);

                        /**
                         * Close Login Screen
                         **/
                        pDialog.dismiss();
                        finish();
                    }else{
                        // The error_msg text must match one of the two literals exactly, including
                        // case. Any other message only dismisses the dialog and shows nothing.
                        String error = json.getString(KEY_ERROR_MSG);

                        pDialog.dismiss();
                        if(error.equals("Wrong password")){

                            loginErrorMsg.setText("Wrong Username / Password Combination");
                            Toast.makeText(getApplicationContext(), "Wrong username / password", Toast.LENGTH_LONG).show();
                        }
                        if(error.equals("Using Pin")){

                            loginErrorMsg.setText("UNCHANGED PIN DETECTED! \n Please login at school portal to change your pin first before trying to login here.");
                            Toast.makeText(getApplicationContext(), "Unchanged Pin detected!", Toast.LENGTH_LONG).show();
                        }

                    }
                }}
            catch (JSONException e) {
                // A missing key, such as "success", "user", "error_msg" or any profile field, ends
                // the handling here: the dialog goes and a toast tells of the failure.
                e.printStackTrace();
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Network issues. Please switch on wifi...", Toast.LENGTH_SHORT).show();



            }


        }
    }
    /**
     * Counts rows in chat1 whose read column is the string 'NO', off the UI thread. onPostExecute
     * then passes that count to the action bar badge.
     */
    class FetchCountTask extends AsyncTask<Void, Void, Integer> {


        @Override
        protected Integer doInBackground(Void... params) {

            DatabaseHelper mHelper = new DatabaseHelper(LoginActivity.this);
            SQLiteDatabase dataBase = mHelper.getWritableDatabase();
            Cursor cursor= dataBase.rawQuery("SELECT * FROM chat1 WHERE read = 'NO'", null);

            int count = 0;

            // With no unread rows count stays 0, so the badge is given 0.
            if (cursor.getCount() > 0) {
                count = cursor.getCount();
            }

            cursor.close();
            dataBase.close();
            return count;

        }
        @Override
        public void onPostExecute(Integer count) {
            // update the ActionBar
            updateNotificationsBadge(count);
        }
    }



}
