/*
 * Wraps each server request of the app in one method: it builds an ordered list of form name/value
 * pairs from its arguments, hands that list and a fixed endpoint to the shared JSONParser, and
 * returns the JSONObject it gets back without inspecting it. Requests to the member-server
 * endpoints also carry a "tag" field taken from the tag constants. A second group of methods opens
 * a DatabaseHelper on the given Context and either turns a row count into a boolean or clears one
 * local table. Apart from the parser, no state is kept between calls, so the methods have no
 * required call order among themselves.
 */
package com.talveto.talveto.library;

import android.content.Context;

import com.talveto.talveto.model.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Stateless facade apart from its parser, so one instance can serve many requests in turn; the
 * caller reads whatever fields the server put into each returned JSONObject.
 */
public class UserFunctions {
    /**
     * Created once in the constructor and reused by every request method of this instance, so all
     * network calls of one UserFunctions share it.
     */
    private JSONParser jsonParser;

    /**
     * Endpoint per request, chosen by each method through its field name; setup2URL and signupURL
     * hold the same value, so setupUser2 and Signup post to one endpoint with different field
     * sets.
     */
    private static String setupURL = "http://www.app-server.example/apps/setup.php";
    private static String setup2URL = "http://www.app-server.example/apps/signup.php";
    private static String contactURL = "http://www.app-server.example/apps/contact.php";
    private static String sendcommentURL = "http://www.app-server.example/apps/p_comment.php";
    private static String sendcomment2URL = "http://www.app-server.example/apps/f_comment.php";
    private static String sendcomment3URL = "http://www.app-server.example/apps/f_comment3.php";
    private static String sendcommentvURL = "http://www.app-server.example/apps/p_commentv.php";
    private static String loginURL = "https://www.portal-server.example/apps/login.php";
    private static String portalURL = "https://www.portal-server.example/app_login.php";
    private static String signupURL = "http://www.app-server.example/apps/signup.php";
    private static String sendpostURL = "http://www.app-server.example/apps/sendpost.php";
    private static String sendpost2URL = "http://www.app-server.example/apps/sendpost2.php";
    private static String sendReplyURL = "http://www.app-server.example/apps/sendreply.php";
    private static String getuserURL = "http://www.app-server.example/apps/getuser.php";
    private static String sendmessageURL = "http://www.app-server.example/apps/sendmessage.php";
    private static String fetchdataURL = "http://www.app-server.example/apps/fetch_data.php";
    private static String logoutURL = "http://www.app-server.example/apps/logout.php";
    private static String askprofileURL = "https://www.member-server.example/dwc/ask_profile.php";
    private static String updateprofileURL = "https://www.member-server.example/dwc/update_profile.php";
    private static String sendinboxreplyURL = "https://www.member-server.example/dwc/inboxreply.php";
    private static String sendoutboxURL = "https://www.member-server.example/dwc/outboxreply.php";
    private static String sendforumURL = "https://www.member-server.example/dwc/sendpost2.php";
    private static String sendgmessageURL = "https://www.member-server.example/dwc/gallery_comment2.php";
    private static String sendmeetingURL = "https://www.member-server.example/dwc/meetings.php";
    private static String sendcomposeURL = "https://www.member-server.example/dwc/compose.php";
    private static String sendquestionURL = "https://www.member-server.example/dwc/questions.php";
    private static String sendbreakURL = "https://www.member-server.example/dwc/break.php";
    private static String forpassURL = "http://www.demo-server.example/demo14/email.php";
    private static String chgpassURL = "https://10.0.2.2/learn2crack_login_api/";

    /**
     * Values sent as the "tag" form field; several names share one value (the three sendcomment
     * tags are all "sendcomment"), and a method's tag does not always match its endpoint name,
     * e.g. sendCompose sends sendmeeting_tag.
     */
    private static String login_tag = "login";
    private static String sendpost_tag = "sendpost";
    private static String sendcomment_tag = "sendcomment";
    private static String sendcomment2_tag = "sendcomment";
    private static String sendcomment3_tag = "sendcomment";
    private static String sendmeeting_tag = "sendmeeting";
    private static String forpass_tag = "forpass";
    private static String chgpass_tag = "chgpass";
    private static String contact_tag = "contact";

    // constructor
    public UserFunctions(){
        // Every request method dereferences this field, so it must be set before any of them runs;
        // constructing the object is the only place that happens.
        jsonParser = new JSONParser();
    }

    /**
     * Sends a single "email" pair to the setup endpoint; an empty or null email is passed through
     * as given, since no check is made here.
     */
    public JSONObject setupUser(String email) {

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", email));

        // The result is returned as is, so when getJSONFromUrl yields nothing the caller receives
        // that same value and must check it.
        JSONObject json = jsonParser.getJSONFromUrl(setupURL, params);

        // return json
        return json;
    }

    /**
     * Fetch request keyed only by the free-form "extra" value; its meaning is decided entirely by
     * the server.
     */
    public JSONObject fetchData(String extra) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("extra", extra));

        JSONObject json = jsonParser.getJSONFromUrl(fetchdataURL, params);

        // return json
        return json;
    }

    /**
     * Sends credentials plus the device's regid to the portal endpoint; fields go in the order
     * username, password, regid.
     */
    public JSONObject portalLogin(String username, String password, String regid){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("regid", regid));

        JSONObject json = jsonParser.getJSONFromUrl(portalURL, params);
        // return json
        return json;
    }

    /**
     * Looks up a user by the single "who" field and returns the server's reply for the caller to
     * parse.
     */
    public JSONObject getUser(String who) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("who", who));
        JSONObject json = jsonParser.getJSONFromUrl(getuserURL, params);

        // return json
        return json;
    }

    /**
     * Full setup request with six fields; compared with Signup it sends name, form, extra and
     * regid but no tel or username, though both hit the same endpoint.
     */
    public JSONObject setupUser2(String name, String sex, String email, String form, String extra, String regid) {

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("sex", sex));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("form", form));
        params.add(new BasicNameValuePair("extra", extra));
        params.add(new BasicNameValuePair("regid", regid));

        JSONObject json = jsonParser.getJSONFromUrl(setup2URL, params);

        // return json
        return json;
    }

    /**
     * Login against the portal server's login endpoint with email, password and school; it sends
     * no regid, unlike portalLogin.
     */
    public JSONObject Login(String email, String password, String school){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("school", school));

        JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);
        // return json
        return json;
    }

    /**
     * Registration request with username, tel, email and sex; it sends no password field.
     */
    public JSONObject Signup(String username, String tel, String email, String sex){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("tel", tel));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("sex", sex));
        JSONObject json = jsonParser.getJSONFromUrl(signupURL, params);
        // return json
        return json;
    }

    /**
     * The argument email2 is posted under the key "email", so the server sees the same field name
     * as Login uses.
     */
    public JSONObject sendLogout(String email2, String regid, String locum){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", email2));
        params.add(new BasicNameValuePair("regid", regid));
        params.add(new BasicNameValuePair("locum", locum));
        JSONObject json = jsonParser.getJSONFromUrl(logoutURL, params);
        return json;
    }

    /**
     * Shares contactURL with contact(), but sends name, email, message and tel with no "tag"
     * field, so the server must tell the two apart by which fields are present.
     */
    public JSONObject ContactUs(String name, String email, String message, String tel){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("message", message));
        params.add(new BasicNameValuePair("tel", tel));
        JSONObject json = jsonParser.getJSONFromUrl(contactURL, params);
        // return json
        return json;
    }

    /**
     * Member-server profile lookup; sends the login tag first and then the id.
     */
    public JSONObject askProfile(String id){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Every member-server request puts its tag pair first, so the pair order matches across
        // these methods.
        params.add(new BasicNameValuePair("tag", login_tag));
        params.add(new BasicNameValuePair("id", id));

        JSONObject json = jsonParser.getJSONFromUrl(askprofileURL, params);

        return json;
    }

    /**
     * Sends thirteen pairs: the login tag, the id, then eleven profile fields in the parameter
     * order, with pword last; a null argument is added as a pair like any other value.
     */
    public JSONObject updateProfile(String id, String name, String company, String profile, String tel, String home, String office, String website, String facebook, String twitter, String linkedin, String pword){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Uses login_tag, not a profile-specific tag, so the server sees the same tag value as
        // askProfile and logout.
        params.add(new BasicNameValuePair("tag", login_tag));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("company", company));
        params.add(new BasicNameValuePair("profile", profile));
        params.add(new BasicNameValuePair("tel", tel));
        params.add(new BasicNameValuePair("home", home));
        params.add(new BasicNameValuePair("office", office));
        params.add(new BasicNameValuePair("website", website));
        params.add(new BasicNameValuePair("facebook", facebook));
        params.add(new BasicNameValuePair("twitter", twitter));
        params.add(new BasicNameValuePair("linkedin", linkedin));
        params.add(new BasicNameValuePair("pword", pword));

        JSONObject json = jsonParser.getJSONFromUrl(updateprofileURL, params);
        return json;
    }

    /**
     * Password change request; newpas is sent before email, each under its own key, behind the
     * chgpass tag.
     */
    public JSONObject chgPass(String newpas,String email) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // chgpass_tag has the value "chgpass", which lets the endpoint route this request by its
        // tag field.
        params.add(new BasicNameValuePair("tag", chgpass_tag));
        params.add(new BasicNameValuePair("newpas", newpas));
        params.add(new BasicNameValuePair("email", email));

        JSONObject json = jsonParser.getJSONFromUrl(chgpassURL, params);

        return json;
    }

    /**
     * Forgotten-password request that sends only the email, with no tag pair.
     */
    public JSONObject forPass(String email) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("email", email));

        JSONObject json = jsonParser.getJSONFromUrl(forpassURL, params);

        return json;
    }

    /**
     * A fresh DatabaseHelper is opened per call, so the answer reflects the table at this moment;
     * a row count of 0 gives false, any count of 1 or more gives true.
     */
    public boolean isUserLoggedIn(Context context){
        DatabaseHelper db = new DatabaseHelper(context);
        int count = db.getRowCount();
        // Only a strictly positive count means logged in; a negative count, if ever returned, is
        // treated like an empty table.
        if (count > 0) {
            // user logged in
            return true;
        }
        return false;
    }

    /**
     * Same pattern as isUserLoggedIn, but keyed on getRegidCount: true once at least one regid row
     * exists, e.g. count 1 gives true, count 0 gives false.
     */
    public boolean isRegidSet(Context context){
        DatabaseHelper db = new DatabaseHelper(context);
        int count = db.getRegidCount();
        if (count > 0) {
            return true;
        }
        return false;
    }
    /**
     * True when getFanCount reports at least one row; the count itself is discarded.
     */
    public boolean isFan(Context context){
        DatabaseHelper db = new DatabaseHelper(context);
        int count = db.getFanCount();
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Checks getSetCount, a different count from getSetStatus used by isSetupFinished, so a user
     * can be set up while setup is not yet finished.
     */
    public boolean isUserSetup(Context context){
        DatabaseHelper db = new DatabaseHelper(context);
        int count = db.getSetCount();
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * getSetStatus is treated as a number, not a flag: any value above zero means finished, so 0
     * gives false and 1 or more gives true.
     */
    public boolean isSetupFinished(Context context){
        DatabaseHelper db = new DatabaseHelper(context);
        int count = db.getSetStatus();
        if(count > 0) {
            //user is setup
            return true;
        }
        return false;
    }

    /**
     * Reply request carrying sender, receiver, message, the parent pid and the username, in that
     * order, with no tag.
     */
    public JSONObject sendReply(String sender, String receiver, String message, String pid, String username){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sender", sender));
        params.add(new BasicNameValuePair("receiver", receiver));
        params.add(new BasicNameValuePair("message", message));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("username", username));

        JSONObject json = jsonParser.getJSONFromUrl(sendReplyURL, params);

        // return json
        return json;
    }
    /**
     * Gallery comment request; pid, msg, tag_id and fullname follow the sendpost tag.
     */
    public JSONObject sendGmessage(String pid, String msg, String tag_id, String fullname){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // All five member-server posting methods send sendpost_tag, so the endpoint URL, not the
        // tag, tells them apart.
        params.add(new BasicNameValuePair("tag", sendpost_tag));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("msg", msg));
        params.add(new BasicNameValuePair("tag_id", tag_id));
        params.add(new BasicNameValuePair("fullname", fullname));

        JSONObject json = jsonParser.getJSONFromUrl(sendgmessageURL, params);

        // return json
        return json;
    }

    /**
     * Sends a question with its output under the sendpost tag to the questions endpoint.
     */
    public JSONObject sendQuestion(String id, String question, String output){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", sendpost_tag));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("question", question));
        params.add(new BasicNameValuePair("output", output));
        JSONObject json = jsonParser.getJSONFromUrl(sendquestionURL, params);

        // return json
        return json;
    }

    /**
     * Same fields as sendQuestion plus "loc", posted to the break endpoint instead.
     */
    public JSONObject sendBreak(String id, String question, String output, String loc){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", sendpost_tag));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("question", question));
        params.add(new BasicNameValuePair("output", output));
        params.add(new BasicNameValuePair("loc", loc));
        JSONObject json = jsonParser.getJSONFromUrl(sendbreakURL, params);

        // return json
        return json;
    }

    /**
     * Inbox reply; identical fields to sendOutbox, only the endpoint differs.
     */
    public JSONObject sendInboxReply(String pid, String msg, String tag_id){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", sendpost_tag));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("msg", msg));
        params.add(new BasicNameValuePair("tag_id", tag_id));
        JSONObject json = jsonParser.getJSONFromUrl(sendinboxreplyURL, params);

        // return json
        return json;
    }

    /**
     * Outbox reply with the same pid, msg and tag_id triple as sendInboxReply.
     */
    public JSONObject sendOutbox(String pid, String msg, String tag_id){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", sendpost_tag));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("msg", msg));
        params.add(new BasicNameValuePair("tag_id", tag_id));
        JSONObject json = jsonParser.getJSONFromUrl(sendoutboxURL, params);

        // return json
        return json;
    }

    /**
     * Member-style contact request: the contact tag, then id and message; it shares contactURL
     * with ContactUs.
     */
    public JSONObject contact(String id, String message){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // This tag pair is what separates this request from ContactUs on the same endpoint.
        params.add(new BasicNameValuePair("tag", contact_tag));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("message", message));
        JSONObject json = jsonParser.getJSONFromUrl(contactURL, params);

        // return json
        return json;
    }
    /**
     * Post comment with name, pid, extra and message; no tag is sent even though sendcomment_tag
     * exists.
     */
    public JSONObject sendComment(String name, String pid, String extra, String message){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("extra", extra));
        params.add(new BasicNameValuePair("message", message));
        JSONObject json = jsonParser.getJSONFromUrl(sendcommentURL, params);

        // return json
        return json;
    }
    /**
     * Same four kinds of data as sendComment but in a different key set and order: extra, pid,
     * message, username, sent to a different endpoint.
     */
    public JSONObject sendComment2(String extra, String pid, String message, String username){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("extra", extra));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("message", message));
        params.add(new BasicNameValuePair("username", username));
        JSONObject json = jsonParser.getJSONFromUrl(sendcomment2URL, params);

        // return json
        return json;
    }

    /**
     * Sends only name and pid, no message body.
     */
    public JSONObject sendComment3(String name, String pid){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("pid", pid));
        JSONObject json = jsonParser.getJSONFromUrl(sendcomment3URL, params);

        // return json
        return json;
    }

    /**
     * Generic post request: the field text, username, extra and regid in that order.
     */
    public JSONObject SendPost(String field, String username, String extra, String regid){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("field", field));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("extra", extra));
        params.add(new BasicNameValuePair("regid", regid));
        JSONObject json = jsonParser.getJSONFromUrl(sendpostURL, params);

        // return json
        return json;
    }

    /**
     * Arguments with a "3" suffix are posted under short keys without it, e.g. dm3 goes out as
     * "dm" and tel3 as "tel"; emails and regid keep their names.
     */
    public JSONObject SendPost2(String dm3, String tel3, String ig3, String fb3, String tw3, String sn3,
                String emails, String regid){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Keys here, not the Java parameter names, must match what the server reads; renaming an
        // argument is safe, renaming a key is not.
        params.add(new BasicNameValuePair("dm", dm3));
        params.add(new BasicNameValuePair("tel", tel3));
        params.add(new BasicNameValuePair("ig", ig3));
        params.add(new BasicNameValuePair("fb", fb3));
        params.add(new BasicNameValuePair("tw", tw3));
        params.add(new BasicNameValuePair("sn", sn3));
        params.add(new BasicNameValuePair("emails", emails));
        params.add(new BasicNameValuePair("regid", regid));
        JSONObject json = jsonParser.getJSONFromUrl(sendpost2URL, params);

        // return json
        return json;
    }

    /**
     * Comment request to the "v" endpoint with name, pid and message.
     */
    public JSONObject sendCommentv(String name, String pid, String message){

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("message", message));
        JSONObject json = jsonParser.getJSONFromUrl(sendcommentvURL, params);

        // return json
        return json;
    }

    /**
     * Chat message request with seven fields; loc and who come first, then sender details, the
     * message and the time value.
     */
    public JSONObject sendMessage(String loc, String who, String fname, String email, String picture, String message, String timer) {
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("loc", loc));
        params.add(new BasicNameValuePair("who", who));
        params.add(new BasicNameValuePair("fname", fname));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("picture", picture));
        params.add(new BasicNameValuePair("message", message));
        // The timer argument is sent under the key "time", so callers pass the time text through
        // this parameter.
        params.add(new BasicNameValuePair("time", timer));
        JSONObject json = jsonParser.getJSONFromUrl(sendmessageURL, params);
        // return json
        return json;
    }

    /**
     * Compose request tagged with sendmeeting_tag, carrying id and aim.
     */
    public JSONObject sendCompose(String id, String aim) {

        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The tag value is "sendmeeting" even though the request goes to the compose endpoint.
        params.add(new BasicNameValuePair("tag", sendmeeting_tag));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("aim", aim));
        JSONObject json = jsonParser.getJSONFromUrl(sendcomposeURL, params);

        // return json
        return json;
    }

    /**
     * Logout that posts to the same endpoint as sendLogout but with tag, id, regid and notes
     * instead of email and locum.
     */
    public JSONObject logout(String id, String regid, String notes){
        // Building Parameters
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only this logout variant sends a tag; the server can tell the two logout requests apart
        // by that pair.
        params.add(new BasicNameValuePair("tag", login_tag));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("regid", regid));
        params.add(new BasicNameValuePair("notes", notes));
        JSONObject json = jsonParser.getJSONFromUrl(logoutURL, params);
        return json;
    }

    /**
     * Always returns true; the value carries no information about the local tables, which are
     * cleared through the empty methods below.
     */
    public boolean logoutUser(Context context){
        new DatabaseHelper(context);
        return true;
    }

    /**
     * Calls resetBlog and returns true whatever the reset did, so the boolean cannot signal
     * failure.
     */
    public boolean emptyBlog(Context context){
        DatabaseHelper db = new DatabaseHelper(context);
        db.resetBlog();
        return true;
    }

    /**
     * Clears the fan zone table through resetFanzone; like the other empty methods it always
     * returns true.
     */
    public boolean emptyFanzone(Context context){
        DatabaseHelper db = new DatabaseHelper(context);
        db.resetFanzone();
        return true;
    }

    /**
     * Clears the user table through resetUser; afterwards isUserLoggedIn depends on what
     * getRowCount then reports.
     */
    public boolean emptyUser(Context context){
        DatabaseHelper db = new DatabaseHelper(context);
        db.resetUser();
        return true;
    }

    /**
     * Clears the first chat table through resetChat1; always returns true.
     */
    public boolean emptyChat1(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.resetChat1();
        return true;
    }

    /**
     * Clears the second chat table through resetChat2, separate from the first, so each chat can
     * be emptied alone.
     */
    public boolean emptyChat2(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        db.resetChat2();
        return true;
    }

}
