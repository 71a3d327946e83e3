package com.talveto.talveto;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.talveto.talveto.library.UserFunctions;
import com.talveto.talveto.model.DatabaseHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * On token refresh, this builds a locum string, posts it with the token to the server, and then
 * stores both in the local table.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    Context context;
    private DatabaseHelper mHelper;
    private SQLiteDatabase dataBase;
    UserFunctions userFunctions;

    @Override
    public void onTokenRefresh() {

        Random r = new Random();
        // nextInt(99999) + 1 gives 1 to 99999, so the sum of three is 3 to 299997 and cannot
        // overflow an int.
        int i1= r.nextInt(99999) + 1;
        // three random numbers from 1 to 99999
        Random p = new Random();
        int i2= p.nextInt(99999) + 1;

        Random q = new Random();
        int i3= q.nextInt(99999) + 1;

        // adding the random numbers together
        int locums= i1 + i2 + i3;

        // converting the numeric number to  a string
        String locum2=String.valueOf(locums);

        // creating an instance of Date
        Date curDate= new Date();
        // format for year, month, day, hours, minutes, seconds, AM/PM marker and time zone
        SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmssaZ");
        // applied date format to date instance
        String locum3 = format.format(curDate);

        //Getting the phone manufacturer information
        String manufacturer = Build.MANUFACTURER;
        // Getting the phone model information
        String model = Build.MODEL;

        // No separator is used here, unlike phone in sendRegistrationIdToBackend, which puts a
        // space between the two.
        String owner = manufacturer+model;

        // combining the random generated string, the formated date and the device name
        String locum=locum2+locum3+owner;

        // Get updated InstanceID token.
        String regid = FirebaseInstanceId.getInstance().getToken();
        // The locum is the random sum followed by the formatted date and then owner, with no
        // separators, e.g. 150000 plus the date text plus manufacturer and model. The date pattern
        // uses a 24-hour hour and an AM/PM marker whose text follows the default locale.
        Log.d(TAG, "Refreshed token: " + regid);

        // If you want to send messages to this application instance or
        // manage this apps subscriptions on the server side, send the
        // Instance ID token to your app server.
        sendRegistrationIdToBackend(regid, locum);
        // This runs after the network post whatever its outcome, since the post catches its own
        // exceptions.
        sendRegistrationIdToTable(regid, locum);
    }

    /**
     * This posts regid, locum, a fixed oldreg of "notapplicable" and "manufacturer model" to
     * getdevice.php; the response is not read.
     */
    private void sendRegistrationIdToBackend(String regid, String locum){

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String phone = manufacturer+" "+model;
        String oldreg = "notapplicable";

        String url = "http://www.school.example/apps/getdevice.php";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("regid", regid));
        nameValuePairs.add(new BasicNameValuePair("locum", locum));
        nameValuePairs.add(new BasicNameValuePair("oldreg", oldreg));
        nameValuePairs.add(new BasicNameValuePair("phone", phone));

        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        try {

            // If encoding fails, the post still goes out, without a body.
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            // Network errors are only printed; nothing retries the post.
            httpClient.execute(httpPost);
        } catch (ClientProtocolException e) {
            // Log exception
            e.printStackTrace();
        } catch (IOException e) {
            // Log exception
            e.printStackTrace();
        }
    }

    private void sendRegistrationIdToTable(String regid, String locum){
        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        // This stores the same regid and locum pair that was posted.
        db.addWhere3(regid, locum);
    }
}
