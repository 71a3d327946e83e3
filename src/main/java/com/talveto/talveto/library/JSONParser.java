/*
 * Makes one blocking form POST per call with a fresh DefaultHttpClient. As a network call it must
 * run off the main thread, where Android refuses network access.
 */
package com.talveto.talveto.library;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the params as a form to a url and parses the reply as a JSONObject. A failed post or a
 * reply that is no JSON object gives an empty JSONObject, which holds no success key.
 */
public class JSONParser {

    public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            // Params are form-encoded as UTF-8, so a value "A B" is sent as "A+B".
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // The HTTP status is not read: any body that parses as a JSON object is returned,
            // whatever the status.
            String json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            return new JSONObject(json);
        } catch (IOException | JSONException e) {
            Log.e("JSON Parser", "No JSON reply from " + url + ": " + e);
            return new JSONObject();
        }
    }
}
