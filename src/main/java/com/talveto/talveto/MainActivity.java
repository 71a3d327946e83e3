package com.talveto.talveto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    Context context;
    private AlertDialog.Builder build;
    //Declare a var to hold count
    private int mNotificationsCount = 0;
    private TextView cal, cur, pro, news;
    ImageView img;

    String wel, par, par_t, par_d, upc, tel, d1, d2, d3, d4, e1, e2, e3, e4;
    private static String KEY_SUCCESS = "success", KEY_WEL = "wel", KEY_PAR = "par", KEY_PAR_T = "par_t", KEY_PAR_D = "par_d", KEY_ADD = "add", KEY_TEL1 = "tel1", KEY_TEL2 = "tel2", KEY_EMAIL = "email", KEY_UPC = "upc", KEY_D1 = "d1", KEY_D2 = "d2", KEY_D3 = "d3", KEY_D4= "d4", KEY_E1 = "e1", KEY_E2 = "e2", KEY_E3 = "e3", KEY_E4= "e4";

    public static final int progress_bar_type = 0;
    public static final String REG = "reg";
    private ProgressDialog pDialog;
    // File url to download
    private static String file_cal = "http://www.school.example/download/calender.pdf";
    private static String file_cur = "http://www.school.example/download/curriculum.pdf";
    private static String file_pro = "http://www.school.example/download/prospectus.pdf";
    private static String file_news = "http://www.school.example/download/newsletter.pdf";
    String calA;
    String calB;
    String curA;
    String curB;
    String proA;
    String proB;
    String newsA;
    String newsB;
    private SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    UserFunctions userFunctions;
    Bitmap bitmap;
    ConnectionDetector cd;
    private SQLiteDatabase dataBase;
    private DatabaseHelper mHelper;
    WebView wWebView, pWebView, uWebView, lWebView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        //Get notifications count from db
        new FetchCountTask().execute();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSchool(view);

            }
        });
        //display download documents
        cal = (TextView) findViewById(R.id.calender);
        cur = (TextView) findViewById(R.id.curriculum);
        pro = (TextView) findViewById(R.id.prospectus);
        news = (TextView) findViewById(R.id.newsletter);
        //set on clicks
        cal.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                calA = "/sdcard/Download/school_calender.pdf";
                new DownloadFileFromURL().execute(file_cal);
            }
        });

        cur.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                calA = "/sdcard/Download/school_curriculum.pdf";
                new DownloadFileFromURL().execute(file_cur);
            }
        });

        pro.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                calA = "/sdcard/Download/school_prospectus.pdf";
                new DownloadFileFromURL().execute(file_pro);
            }
        });

        news.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                calA = "/sdcard/Download/school_newsletter.pdf";
                new DownloadFileFromURL().execute(file_news);
            }
        });
        //get images from server
        img = (ImageView) findViewById(R.id.director);
        new DownloadImageTask((ImageView) findViewById(R.id.director)).execute("http://www.school.example/images/heads/director.jpg");


        DatabaseHelper db = new DatabaseHelper(getApplicationContext());

        HashMap<String, String> user = db.getGeneralDetails();
        //get user details from hashmap to variables
        wel = user.get("wel");
        par = user.get("par");
        par_t = user.get("par_t");
        par_d = user.get("par_d");
        upc = user.get("upc");
        tel = user.get("tel1");

        d1 = user.get("d1");
        e1 = user.get("e1");
        d2 = user.get("d2");
        e2 = user.get("e2");
        d3 = user.get("d3");
        e3 = user.get("e3");
        d4 = user.get("d4");
        e4 = user.get("e4");


        //wel webview
        wWebView = (WebView) findViewById(R.id.wwel);
        //par webview
        pWebView = (WebView) findViewById(R.id.wp_info);
        uWebView = (WebView) findViewById(R.id.wupc);

        String wel2 = "<html><font size='2'><div align='justify'>" + wel + "</div></font></html>";
        //html data
        wWebView.loadData(wel2, "text/html", "UTF-8");

        pWebView.loadData("<html><div align='center'><font size='2'><B>"+ par_t +"</B></font><br><font size='1'><B>"+ par_d +"</B></font></div><br><br><font size='2'><div align='justify'>" + par + "</div></font></html>", "text/html", "UTF-8");

        String u = "<b>"+ d1 +" </b><br>"+ e1 +"<br><br><b>"+ d2 +" </b><br>"+ e2 +"<br><br><b>"+ d3 +" </b><br>"+ e3 +"<br><br><b>"+ d4 +" </b><br>"+ e4 +"<br><br>";
        String u2 = "<html><font size='2'><div align='justify'>"+ u +"</div></font></html>";
        //html data
        uWebView.loadData(u2, "text/html", "UTF-8");

        //news
        lWebView = (WebView) findViewById(R.id.wl_news);
        // Get the spinner from xml.
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        lWebView.setInitialScale(1);
        lWebView.getSettings().setJavaScriptEnabled(true);
        lWebView.getSettings().setLoadWithOverviewMode(true);
        lWebView.getSettings().setUseWideViewPort(true);
        lWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        lWebView.setScrollbarFadingEnabled(true);
        String url = "http://www.school.example/news/news.php";
        String postData = "";
        lWebView.postUrl(url, EncodingUtils.getBytes(postData, "base64"));
        //show loading then remove when loaded; fall back to the bundled page on error
        lWebView.setWebViewClient(new myWebViewClient() {
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                lWebView.loadUrl("file:///android_asset/news.html");
            }
        });


        //refresher
        swipeRefreshLayout.setOnRefreshListener(this);
        /**
         * Showing swipe refresh animation on activity create
         * As animation won't start on onCreate, post runnable is used
         */
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        // fetching content from server
                                        new fetchData().execute();
                                    }
                                }
        );



    }
    /**
     * Called when swipe to refresh is pulled
     */
    @Override
    public void onRefresh() {
        // fetching content from server
        new fetchData().execute();
    }

    /**
     * Background Async Task to get school info by making HTTP Request
     * */
    private class fetchData extends AsyncTask<String, String, JSONObject> {
        String email;
        /**
         * Set the request tag and show the refresh indicator
         * */
        protected void onPreExecute() {
            super.onPreExecute();
            email = "setup";
            swipeRefreshLayout.setRefreshing(true);
        }
        /**
         * getting json from server
         * */
        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions();
            JSONObject json = userFunction.setupUser(email);
            return json;
        }
        /**
         * After completing background task store the data and refresh the views
         * **/
        protected void onPostExecute(JSONObject json) {
            // check for success tag
            try {
                if (json.getString(KEY_SUCCESS) != null) {
                    String res = json.getString(KEY_SUCCESS);
                    if (Integer.parseInt(res) == 1){
                        // Store details in SQLite Database
                        DatabaseHelper db = new DatabaseHelper(
                                getApplicationContext());
                        JSONObject json_user = json.getJSONObject("about");

                        // Clear all previous data in database
                        UserFunctions logout = new UserFunctions();
                        logout.logoutUser(getApplicationContext());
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

                        //set dynamic text on activity

                        updateContent();
                        //WHEN INFO HAS BEEN POPULATED
                        //SET REFERESH AS FALSE
                        swipeRefreshLayout.setRefreshing(false);
                    }else{
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
            }

        }

    }

    //FOR CALLING THE SCHOOL BY CLICKING ON THE ICON
    public void callSchool(View view) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:"+ tel));
        startActivity(callIntent);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.messages);
        LayerDrawable icon = (LayerDrawable) item.getIcon();

        Utils.setBadgeCount(this, icon, mNotificationsCount);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch(item.getItemId()) {
            case R.id.about:
                Intent about = new Intent(this, SchoolHxActivity.class);
                about.putExtra(REG, "school_history");
                startActivity(about);
                break;
            case R.id.admissions:
                Intent admissions = new Intent(this, AdmissionsActivity.class);
                startActivity(admissions);
                break;
            case R.id.gallery:
                Intent gallery = new Intent(this, GalleryActivity.class);
                startActivity(gallery);
                break;

            case R.id.contact:
                Intent contact = new Intent(this, ContactActivity.class);
                startActivity(contact);
                break;

            case R.id.messages:
                Intent messages = new Intent(this, MessageActivity.class);
                startActivity(messages);
                break;
            // open the e-portal in a browser
            case R.id.eportal:
                String url = "http://www.portal.example/school.php";
                Uri uri = Uri.parse(url);
                Intent eportal = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(eportal);
                break;
            case R.id.forum:
                Intent forum = new Intent(this, ForumActivity.class);
                startActivity(forum);
                break;
            case R.id.credits:
                Intent credits = new Intent(this, CreditsActivity.class);
                startActivity(credits);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Call this method to update the Notification Count
    // Eg: updateNotificationsBadge(25)
    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;

        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * Showing Dialog
     * */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }
    private void updateContent(){
        DatabaseHelper db = new DatabaseHelper(getApplicationContext());

        HashMap<String, String> user = db.getGeneralDetails();
        //get user details from hashmap to variables
        wel = user.get("wel");
        par = user.get("par");
        par_t = user.get("par_t");
        par_d = user.get("par_d");
        upc = user.get("upc");
        tel = user.get("tel1");

        d1 = user.get("d1");
        e1 = user.get("e1");
        d2 = user.get("d2");
        e2 = user.get("e2");
        d3 = user.get("d3");
        e3 = user.get("e3");
        d4 = user.get("d4");
        e4 = user.get("e4");
        //wel webview
        wWebView = (WebView) findViewById(R.id.wwel);
        //par webview
        pWebView = (WebView) findViewById(R.id.wp_info);
        uWebView = (WebView) findViewById(R.id.wupc);

        String wel2 = "<html><font size='2'><div align='justify'>" + wel + "</div></font></html>";
        //html data
        wWebView.loadData(wel2, "text/html", "UTF-8");

        pWebView.loadData("<html><div align='center'><font size='2'><B>"+ par_t +"</B></font><br><font size='1'><B>"+ par_d +"</B></font></div><br><br><font size='2'><div align='justify'>" + par + "</div></font></html>", "text/html", "UTF-8");

        String u = "<b>"+ d1 +" </b><br>"+ e1 +"<br><br><b>"+ d2 +" </b><br>"+ e2 +"<br><br><b>"+ d3 +" </b><br>"+ e3 +"<br><br><b>"+ d4 +" </b><br>"+ e4 +"<br><br>";
        String u2 = "<html><font size='2'><div align='justify'>"+ u +"</div></font></html>";
        //html data
        uWebView.loadData(u2, "text/html", "UTF-8");

        //news
        lWebView = (WebView) findViewById(R.id.wl_news);
        // Get the spinner from xml.
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);

        lWebView.setInitialScale(1);
        lWebView.getSettings().setJavaScriptEnabled(true);
        lWebView.getSettings().setLoadWithOverviewMode(true);
        lWebView.getSettings().setUseWideViewPort(true);
        lWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        lWebView.setScrollbarFadingEnabled(true);
        String url = "http://www.school.example/news/news.php";
        String postData = "";
        lWebView.postUrl(url, EncodingUtils.getBytes(postData, "base64"));

    }

    /**
     * Background Async Task to download files
     * */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lengthOfFile = connection.getContentLength();

                //load folder
                File imagesFolder = new File(Environment.getExternalStorageDirectory(), "Download");
                imagesFolder.mkdirs();

                // input stream to read file - with 8k buffer, and output stream to write file;
                // the block closes both, on a failure too
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(calA)) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    //Read bytes to the Buffer until there is nothing more to read(-1).
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress, when the server gives the length....
                        // After this onProgressUpdate will be called
                        if (lengthOfFile > 0)
                            publishProgress(""+(int)((total*100)/lengthOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                }
                return f_url[0];

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        /**
         * Updating progress bar
         * */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog once the download has ended
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once the download has ended
            dismissDialog(progress_bar_type);
            //notify user whether the document has been downloaded
            if (file_url == null)
                Toast.makeText(getApplicationContext(), "Download failed. Please check your network...", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getApplicationContext(), "Download complete. Check your download folder", Toast.LENGTH_LONG).show();
        }

    }

    //download image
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
            DatabaseHelper mHelper = new DatabaseHelper(MainActivity.this);
            SQLiteDatabase dataBase = mHelper.getWritableDatabase();
            //Get count Cursor
            Cursor jCursor = dataBase.rawQuery("SELECT * FROM chat1 WHERE read = 'NO'", null);

            // Check Our Count
            Integer noOfRows = 0;
            if (jCursor.getCount() > 0) {
                noOfRows = jCursor.getCount();
            }
            jCursor.close();
            dataBase.close();
            return noOfRows;
        }

        @Override
        public void onPostExecute(Integer count) {
            updateNotificationsBadge(count);
        }
    }

    // Web View Client
    // Used to show loading bar
    private class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);

        }
    }

}
