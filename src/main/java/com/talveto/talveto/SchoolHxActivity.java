/*
 * Shows one section of the school's about pages, chosen by the REG extra, with a heading list and
 * a WebView. onCreate highlights the heading that matches the key and POSTs to a server page that
 * takes the key as its query parameter. The six seeX click handlers each start a new instance of
 * this activity with a different key, so switching sections always goes back through onCreate.
 * FetchCountTask and updateNotificationsBadge feed the unread count into the menu badge.
 * myWebViewClient keeps links inside the WebView and hides the progress bar. The anonymous
 * subclass built in onCreate adds a bundled error page.
 */
package com.talveto.talveto;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talveto.talveto.model.DatabaseHelper;

import org.apache.http.util.EncodingUtils;

public class SchoolHxActivity extends AppCompatActivity {
    private SQLiteDatabase dataBase;
    private int mNotificationsCount = 0;
    private DatabaseHelper mHelper;
    /**
     * REG is the extra key that carries the section name; REGS is the section used when none
     * arrives.
     */
    public static final String REG = "reg";
    public static final String REGS = "school_history";
    ProgressBar progressBar;
    String regs, email;
    private TextView hx, mis, off, fac, aff, lif;
    WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_hx);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        //get support actionbar and to display home
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_launcher);
        // Counts unread chats in the background to fill the messages badge.
        new FetchCountTask().execute();

        hx = (TextView) findViewById(R.id.schhx);
        mis = (TextView) findViewById(R.id.mission);
        off = (TextView) findViewById(R.id.officers);
        fac = (TextView) findViewById(R.id.facilities);
        aff = (TextView) findViewById(R.id.affiliations);
        lif = (TextView) findViewById(R.id.lib);
        // All six headings get use.ttf here; the selected one later gets setTypeface(null, BOLD),
        // which replaces this font with the default bold face.
        Typeface face2 = Typeface.createFromAsset(getAssets(), "use.ttf");
        hx.setTypeface(face2);

        mis.setTypeface(face2);
        off.setTypeface(face2);
        fac.setTypeface(face2);
        aff.setTypeface(face2);
        lif.setTypeface(face2);
        Intent intent = getIntent();
        // A null intent and a missing extra both end with regs set to school_history; e.g. a plain
        // launch highlights the history heading and requests app.php?1=school_history.
        if (intent!=null){
            regs = intent.getStringExtra(REG);
        }
        else
            regs = REGS;
        // fall back to the school history page when no section was passed
        if (regs == null)
            regs = REGS;
        // These checks are independent: a known key highlights exactly one heading, while an
        // unknown key highlights none but is still sent to the server below.
        if (regs.equals("school_history")) {
            hx.setTypeface(null, Typeface.BOLD);
            hx.setTextColor(getResources().getColor(R.color.dema2));
        }
        if (regs.equals("mission_values")) {
            mis.setTypeface(null, Typeface.BOLD);
            mis.setTextColor(getResources().getColor(R.color.dema2));
        }
        if (regs.equals("principal_officers")) {
            off.setTypeface(null, Typeface.BOLD);
            off.setTextColor(getResources().getColor(R.color.dema2));
        }
        if (regs.equals("facilities")) {
            fac.setTypeface(null, Typeface.BOLD);
            fac.setTextColor(getResources().getColor(R.color.dema2));
        }
        if (regs.equals("affiliations")) {
            aff.setTypeface(null, Typeface.BOLD);
            aff.setTextColor(getResources().getColor(R.color.dema2));
        }
        if (regs.equals("life_in_ckcc")) {
            lif.setTypeface(null, Typeface.BOLD);
            lif.setTextColor(getResources().getColor(R.color.dema2));
        }
        myWebView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Scale 1 is replaced by the setInitialScale(100) call below, which is the value in effect
        // when the page loads.
        myWebView.setInitialScale(1);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setLoadWithOverviewMode(false);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        myWebView.setScrollbarFadingEnabled(true);
        myWebView.setInitialScale(100);

        // regs becomes the value of query parameter 1, so the server picks the section from the
        // URL.
        String  url = "http://www.school-site.example/about/app.php?1="+regs;
        String postData = "abc";

        // postUrl sends a POST whose body is the UTF-8 bytes of postData; the section choice
        // travels in the query string, not in the body.
        myWebView.postUrl(url,EncodingUtils.getBytes(postData, "UTF-8"));

        // The anonymous subclass keeps myWebViewClient's link and progress handling and adds the
        // switch to the error page.
        myWebView.setWebViewClient(new myWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // show the bundled error page instead
                myWebView.loadUrl("file:///android_asset/myerrorpage3.html");
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        final MenuItem item = menu.findItem(R.id.messages);
        LayerDrawable icon = (LayerDrawable) item.getIcon();
        // The messages icon must be a LayerDrawable for this cast; the badge uses the count stored
        // by updateNotificationsBadge.
        Utils.setBadgeCount(this, icon, mNotificationsCount);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about:
                // Opens a new copy of this screen on the history section.
                Intent about = new Intent(SchoolHxActivity.this, SchoolHxActivity.class);
                about.putExtra(REG, "school_history");
                startActivity(about);
                break;
            case R.id.admissions:
                Intent admissions = new Intent(SchoolHxActivity.this, AdmissionsActivity.class);
                startActivity(admissions);
                break;
            case R.id.eportal:
                String url = "http://www.eportal-host.example/school.php";
                Uri uri = Uri.parse(url);
                Intent eportal = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(eportal);
                break;
            case R.id.forum:
                Intent forum = new Intent(SchoolHxActivity.this, ForumActivity.class);
                startActivity(forum);
                break;
            case R.id.gallery:
                Intent gallery = new Intent(SchoolHxActivity.this, GalleryActivity.class);
                startActivity(gallery);
                break;
            case R.id.contact:
                Intent contact = new Intent(SchoolHxActivity.this, ContactActivity.class);
                startActivity(contact);
                break;
            case R.id.credits:
                Intent credits = new Intent(SchoolHxActivity.this, CreditsActivity.class);
                startActivity(credits);
                break;
            case R.id.messages:
                Intent intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Called from FetchCountTask.onPostExecute on the UI thread; the count is read back when the
     * menu is rebuilt.
     */
    private void updateNotificationsBadge(int count) {
        mNotificationsCount = count;
        // force the ActionBar to relayout its MenuItems.
        // onCreateOptionsMenu(Menu) will be called again.
        invalidateOptionsMenu();
    }

    /**
     * Counts chat1 rows whose read column is NO, using its own helper and a database handle that
     * it closes. It then passes the count to updateNotificationsBadge on the UI thread.
     */
    class FetchCountTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // count the unread chats
            DatabaseHelper mHelper = new DatabaseHelper(SchoolHxActivity.this);
            SQLiteDatabase dataBase = mHelper.getWritableDatabase();
            Cursor jCursor = dataBase.rawQuery("SELECT * FROM chat1 WHERE read = 'NO'", null);
            int count = 0;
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
    /**
     * Each seeX handler starts a new SchoolHxActivity with one section key. The keys must match
     * the strings tested in onCreate, or no heading is highlighted.
     */
    public void seeSchhx(View v){
        Intent intent = new Intent(SchoolHxActivity.this, SchoolHxActivity.class);
        intent.putExtra(REG, "school_history");
        startActivity(intent);
    }
    public void seeMission(View v){
        Intent intent = new Intent(SchoolHxActivity.this, SchoolHxActivity.class);
        intent.putExtra(REG, "mission_values");
        startActivity(intent);
    }
    public void seeOfficers(View v){
        Intent intent = new Intent(SchoolHxActivity.this, SchoolHxActivity.class);
        intent.putExtra(REG, "principal_officers");
        startActivity(intent);
    }
    public void seeFacilities(View v){
        Intent intent = new Intent(SchoolHxActivity.this, SchoolHxActivity.class);
        intent.putExtra(REG, "facilities");
        startActivity(intent);
    }
    public void seeAffiliations(View v){
        Intent intent = new Intent(SchoolHxActivity.this, SchoolHxActivity.class);
        intent.putExtra(REG, "affiliations");
        startActivity(intent);
    }
    public void seeLife(View v){
        Intent intent = new Intent(SchoolHxActivity.this, SchoolHxActivity.class);
        intent.putExtra(REG, "life_in_ckcc");
        startActivity(intent);
    }
    /**
     * Keeps navigation inside the WebView and hides the spinner once a page finishes loading.
     */
    private class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView handle the URL itself instead of passing it to
            // another app.
            view.loadUrl(url);
            return false;

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Nothing in this class makes the bar visible again, so later pages load without it.
            progressBar.setVisibility(View.GONE);
        }
    }
}
