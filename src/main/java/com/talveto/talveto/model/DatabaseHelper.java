/*
 * Keeps the app's local SQLite store of nine tables and offers one method for each insert, update,
 * read, count or clear. The framework calls onCreate when the database file is first made and
 * onUpgrade when DATABASE_VERSION rises. The data methods reach the database through
 * getReadableDatabase or getWritableDatabase. Updates to the general and user tables target only
 * row id 1, which is the id SQLite gives the first row inserted into an empty table, so an add
 * call has to come before them. Read methods return plain maps filled by column position, while
 * fetchBlogs hands back a live cursor on its own connection.
 */
package com.talveto.talveto.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Extending SQLiteOpenHelper lets the framework decide when onCreate and onUpgrade run, and it
 * caches the open database between get calls. A close on that database makes the next
 * getReadableDatabase or getWritableDatabase call open it again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // LogCat tag
    private static final String LOG = "DatabaseHelper";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "contactsManager";

    // Table Names
    public static final String TABLE_GENERAL = "general";
    /**
     * Being public, these names can be used by code outside the helper to query the same tables.
     * Each one appears once in a CREATE string below and once in onUpgrade's drop list.
     */
    public static final String TABLE_BLOG = "blog";
    public static final String TABLE_MESSAGES = "messages";
    public static final String TABLE_USER = "user";
    public static final String TABLE_REGID = "regid";
    public static final String TABLE_FANZONE = "fanzone";
    public static final String TABLE_CHAT1 = "chat1";
    public static final String TABLE_CHAT2 = "chat2";
    public static final String TABLE_NEWS = "news";


    // Common column names
    public static final String KEY_ID = "id";
    /**
     * dp is a column of the fanzone, chat1 and chat2 tables only.
     */
    public static final String KEY_DP = "dp";

    // General Table - column names
    public static final String KEY_WEL = "wel";
    public static final String KEY_PAR = "par";
    public static final String KEY_PAR_T = "par_t";
    public static final String KEY_PAR_D = "par_d";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_TEL1 = "tel1";
    public static final String KEY_TEL2 = "tel2";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_UPC = "upc";
    public static final String KEY_D1 = "d1";
    public static final String KEY_D2 = "d2";
    public static final String KEY_D3 = "d3";
    public static final String KEY_D4 = "d4";
    public static final String KEY_E1 = "e1";
    public static final String KEY_E2 = "e2";
    public static final String KEY_E3 = "e3";
    public static final String KEY_E4 = "e4";
    public static final String KEY_G1 = "g1";
    public static final String KEY_G2 = "g2";
    public static final String KEY_G3 = "g3";
    public static final String KEY_G4 = "g4";
    public static final String KEY_P1 = "p1";
    public static final String KEY_P2 = "p2";
    /**
     * regid and locum are columns of the regid table, not of general. General's CREATE string also
     * has no g1 to g4 or p1 and p2 columns, so naming those in a query on general fails with a no
     * such column error.
     */
    public static final String KEY_REGID = "regid";
    public static final String KEY_LOCUM = "locum";
    public static final String KEY_EXTRA3 = "extra3";

    // BLOG Table - column names
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_PICTURE = "picture";
    public static final String KEY_DATE = "date";
    public static final String KEY_TIMER = "timer";
    public static final String KEY_FULL = "full";
    public static final String KEY_COMMENTS = "comments";
    public static final String KEY_LAST1 = "last1";
    public static final String KEY_LAST2 = "last2";
    public static final String KEY_SHARES = "shares";
    public static final String KEY_EXTRA = "extra";

    // MESSAGES Table - column names
    public static final String KEY_LOC = "loc";
    public static final String KEY_DR = "dr";
    public static final String KEY_TIR = "tir";

    // USER Table - column names
    public static final String KEY_REPLY = "reply";
    public static final String KEY_OWNER = "owner";
    public static final String KEY_FNAME = "fname";
    public static final String KEY_LNAME = "lname";
    public static final String KEY_WHO = "who";
    public static final String KEY_TEL = "tel";
    public static final String KEY_ADD = "add";
    public static final String KEY_BODY = "body";

    // FANZONE Table - column names
    public static final String KEY_NAME = "name";
    public static final String KEY_PID = "pid";
    public static final String KEY_TEXT = "text";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_LIKES = "likes";

    // CHAT1 Table - column names
    public static final String KEY_NAME_WHO = "name_who";
    /**
     * read holds free text. getUnreadCount counts only rows whose value is exactly NO, and case
     * matters under SQLite's default comparison; updateMsg writes YES. NULL or any other spelling
     * is never counted as unread.
     */
    public static final String KEY_READ = "read";
    /**
     * extra1 and extra2 are also columns of general and news. In the general row, addWhere3 writes
     * them and getGeneralDetails returns them under the keys regid and locum.
     */
    public static final String KEY_EXTRA1 = "extra1";
    public static final String KEY_EXTRA2 = "extra2";

    // NEWS Table - column names
    public static final String KEY_TITLE = "title";
    public static final String KEY_DESC = "desc";
    public static final String KEY_PIX = "pix";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String CREATE_TABLE_GENERAL = "CREATE TABLE "
            + TABLE_GENERAL + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_WEL
            + " TEXT," + KEY_PAR + " TEXT,"  + KEY_PAR_T + " TEXT,"
            + KEY_PAR_D + " TEXT,"  + KEY_ADDRESS + " TEXT,"
            + KEY_TEL1 + " TEXT," + KEY_TEL2 + " TEXT,"

            + KEY_EMAIL + " TEXT," + KEY_UPC + " TEXT,"
            + KEY_D1 + " TEXT," + KEY_E1 + " TEXT,"
            + KEY_D2 + " TEXT," + KEY_E2 + " TEXT,"
            + KEY_D3 + " TEXT," + KEY_E3 + " TEXT,"
            + KEY_D4 + " TEXT," + KEY_E4 + " TEXT,"

            + KEY_EXTRA1 + " TEXT," + KEY_EXTRA2 + " TEXT,"
            + KEY_EXTRA3 + " TEXT" + ")";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String CREATE_TABLE_BLOG = "CREATE TABLE " + TABLE_BLOG
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TOPIC + " TEXT,"
            + KEY_PICTURE + " TEXT," + KEY_DATE + " TEXT," + KEY_TIMER + " TEXT,"
            + KEY_FULL + " TEXT," + KEY_COMMENTS + " TEXT," + KEY_LAST1 + " TEXT,"
            + KEY_LAST2 + " TEXT," + KEY_SHARES + " TEXT," + KEY_EXTRA + " TEXT"
            + ")";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String CREATE_TABLE_MESSAGES = "CREATE TABLE " + TABLE_MESSAGES
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LOC + " TEXT,"
            + KEY_DATE + " TEXT," + KEY_TIMER + " TEXT," + KEY_TOPIC + " TEXT,"
            + KEY_PICTURE + " TEXT," + KEY_BODY + " TEXT," + KEY_OWNER + " TEXT,"
            + KEY_REPLY + " TEXT," + KEY_DR + " TEXT," + KEY_TIR + " TEXT,"
            + KEY_EXTRA + " TEXT"
            + ")";
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String CREATE_TABLE_USER = "CREATE TABLE " + TABLE_USER
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_FNAME + " TEXT,"
            + KEY_LNAME + " TEXT," + KEY_EMAIL + " TEXT," + KEY_PICTURE + " TEXT,"
            + KEY_WHO + " TEXT," + KEY_TEL + " TEXT,"
            + KEY_EXTRA + " TEXT"
            + ")";
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String CREATE_TABLE_REGID = "CREATE TABLE " + TABLE_REGID
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_REGID + " TEXT,"
            + KEY_LOCUM + " TEXT"
            + ")";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String CREATE_TABLE_FANZONE = "CREATE TABLE " + TABLE_FANZONE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DP + " TEXT,"
            + KEY_NAME + " TEXT," + KEY_DATE + " TEXT," + KEY_PID + " TEXT,"
            + KEY_OWNER + " TEXT," + KEY_TEXT + " TEXT,"+ KEY_IMAGE + " TEXT,"
            + KEY_LIKES + " TEXT," + KEY_COMMENTS + " TEXT,"
            + KEY_EXTRA + " TEXT"
            + ")";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String CREATE_TABLE_CHAT1 = "CREATE TABLE " + TABLE_CHAT1
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LOC + " TEXT,"
            + KEY_DP + " TEXT," + KEY_TEXT + " TEXT," + KEY_WHO + " TEXT,"
            + KEY_NAME_WHO + " TEXT," + KEY_TIMER + " TEXT," + KEY_READ + " TEXT,"
            + KEY_EXTRA1 + " TEXT," + KEY_EXTRA2 + " TEXT,"
            + KEY_EXTRA3 + " TEXT"
            + ")";

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String CREATE_TABLE_CHAT2 = "CREATE TABLE " + TABLE_CHAT2
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LOC + " TEXT,"
            + KEY_DP + " TEXT," + KEY_TEXT + " TEXT," + KEY_WHO + " TEXT,"
            + KEY_NAME_WHO + " TEXT," + KEY_TIMER + " TEXT," + KEY_READ + " TEXT,"
            + KEY_EXTRA1 + " TEXT," + KEY_EXTRA2 + " TEXT,"
            + KEY_EXTRA3 + " TEXT"
            + ")";


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private static final String CREATE_TABLE_NEWS = "CREATE TABLE " + TABLE_NEWS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
            + KEY_DESC + " TEXT," + KEY_DATE + " TEXT," + KEY_TIMER + " TEXT,"
            + KEY_PIX + " TEXT," + KEY_BODY + " TEXT," + KEY_EXTRA1 + " TEXT,"
            + KEY_EXTRA2 + " TEXT," + KEY_EXTRA3 + " TEXT"
            + ")";

    /**
     * Holds the read-only connection opened by the latest fetchBlogs call; each new call
     * overwrites the reference with a fresh connection.
     */
    private SQLiteDatabase mDB;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public DatabaseHelper(Context context) {
        // A null cursor factory selects the default cursor type. The framework compares the
        // version passed here with the stored one to choose between onCreate and onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not yet exist, and creates all nine tables empty.
     * Every table has an INTEGER PRIMARY KEY id. When an insert leaves id out, as every add method
     * here does, SQLite fills it with one more than the largest id present, or with 1 in an empty
     * table.
     */
    @Override public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_GENERAL);
        db.execSQL(CREATE_TABLE_BLOG);
        db.execSQL(CREATE_TABLE_MESSAGES);
        db.execSQL(CREATE_TABLE_USER);
        db.execSQL(CREATE_TABLE_REGID);
        db.execSQL(CREATE_TABLE_FANZONE);
        db.execSQL(CREATE_TABLE_CHAT1);
        db.execSQL(CREATE_TABLE_CHAT2);
        db.execSQL(CREATE_TABLE_NEWS);
    }

    /**
     * Runs when DATABASE_VERSION is raised above the stored version, and all stored rows are lost.
     * Each table is dropped, with IF EXISTS keeping a missing table from raising an error, and
     * onCreate then rebuilds the schema from the CREATE strings. Raising the version from 1 to 2
     * after adding a column therefore leaves every table empty, with the new layout.
     */
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GENERAL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLOG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REGID);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FANZONE);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT1);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT2);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        // create new tables
        onCreate(db);
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Adding new User Details
    public void addUser(String fname, String lname, String email, String picture,
                        String who, String tel, String extra) {
        // Each call inserts a new row. Calling it twice without resetUser gives ids 1 and 2, and
        // the update methods only touch id 1. The insert result, which is the new id or -1 on
        // failure, is ignored.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FNAME, fname);
        values.put(KEY_LNAME, lname);
        values.put(KEY_EMAIL, email);
        values.put(KEY_PICTURE, picture);
        values.put(KEY_WHO, who);
        values.put(KEY_TEL, tel);
        values.put(KEY_EXTRA, extra);

        // Inserting Row
        db.insert(TABLE_USER, null, values);
        // After this close, the next call to any method reopens the database through the helper.
        db.close(); // Closing database connection
    }

    // updating one user
    public int updateUser(String lname, String tel) {
        // Changes lname and tel only in row id 1 and returns how many rows changed. That is 1
        // after addUser has run on an empty table, and 0 if the table is empty.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_LNAME, lname);
        values.put(KEY_TEL, tel);

        return db.update(TABLE_USER, values, KEY_ID + " = ?",
                new String[] { "1" });
    }

    // updating one user's picture
    public int updateUser2(String picture, String lname, String tel) {
        // Writes only the picture column, and only for row id 1; it returns 0 when that row does
        // not exist.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PICTURE, picture);

        return db.update(TABLE_USER, values, KEY_ID + " = ?",
                new String[] { "1" });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Adding About us
    public void addAbout(String wel, String par, String par_t, String par_d,
                         String add, String tel1, String tel2, String email,
                         String upc, String d1, String e1, String d2, String e2,
                         String d3, String e3, String d4, String e4) {
        // Inserts a new general row that holds every column except extra1, extra2 and extra3,
        // which stay NULL until addWhere3 or addWhere fill them. On an empty table this row gets
        // id 1, the row that updateAbout, addWhere, addWhere3 and getGeneralDetails use. A second
        // call adds id 2, which those methods never read.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_WEL, wel);
        values.put(KEY_PAR, par);
        values.put(KEY_PAR_T, par_t);
        values.put(KEY_PAR_D, par_d);

        values.put(KEY_ADDRESS, add);
        values.put(KEY_TEL1, tel1);
        values.put(KEY_TEL2, tel2);
        values.put(KEY_EMAIL, email);
        values.put(KEY_UPC, upc);

        values.put(KEY_D1, d1);
        values.put(KEY_E1, e1);
        values.put(KEY_D2, d2);
        values.put(KEY_E2, e2);
        values.put(KEY_D3, d3);
        values.put(KEY_E3, e3);
        values.put(KEY_D4, d4);
        values.put(KEY_E4, e4);

        // insert row
        db.insert(TABLE_GENERAL, null, values);
        db.close(); // Closing database connection
    }

    // update About us
    public int updateAbout(String wel, String par, String par_t, String par_d,
                           String add, String tel1, String tel2, String email,
                           String upc, String d1, String e1, String d2, String e2,
                           String d3, String e3, String d4, String e4) {
        // Overwrites the same seventeen columns that addAbout sets, in row id 1 only, and leaves
        // extra1 to extra3 as they were. It returns the number of rows changed, so 0 means
        // addAbout has not yet created row 1.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_WEL, wel);
        values.put(KEY_PAR, par);
        values.put(KEY_PAR_T, par_t);
        values.put(KEY_PAR_D, par_d);

        values.put(KEY_ADDRESS, add);
        values.put(KEY_TEL1, tel1);
        values.put(KEY_TEL2, tel2);
        values.put(KEY_EMAIL, email);
        values.put(KEY_UPC, upc);

        values.put(KEY_D1, d1);
        values.put(KEY_E1, e1);
        values.put(KEY_D2, d2);
        values.put(KEY_E2, e2);
        values.put(KEY_D3, d3);
        values.put(KEY_E3, e3);
        values.put(KEY_D4, d4);
        values.put(KEY_E4, e4);

        return db.update(TABLE_GENERAL, values, KEY_ID + " = ?",
                new String[] { "1" });
    }

    // store the given value in extra3 of the general row
    public int addWhere(String id) {
        // Returns 1 when row id 1 exists and 0 otherwise; getGeneralDetails later returns the
        // value under the extra3 key.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_EXTRA3, id);

        return db.update(TABLE_GENERAL, values, KEY_ID + " = ?",
                new String[] { "1" });
    }

    public int addWhere3(String regid, String locum) {
        // Puts the two values into extra1 and extra2 of general row id 1, not into the regid
        // table, and getGeneralDetails returns them under the keys regid and locum. It returns 0
        // when row 1 is absent.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_EXTRA1, regid);
        values.put(KEY_EXTRA2, locum);

        return db.update(TABLE_GENERAL, values, KEY_ID + " = ?",
                new String[] { "1" });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Adding new blog post
    public void addBlog(String topic, String picture, String date, String timer,
                        String full, String comments, String last1, String last2,
                        String shares, String extra) {
        // Inserts one blog row per call with no check for an existing entry, so storing the same
        // post twice gives two rows with different ids; resetBlog removes all of them.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TOPIC, topic);
        values.put(KEY_PICTURE, picture);
        values.put(KEY_DATE, date);
        values.put(KEY_TIMER, timer);
        values.put(KEY_FULL, full);
        values.put(KEY_COMMENTS, comments);
        values.put(KEY_LAST1, last1);
        values.put(KEY_LAST2, last2);
        values.put(KEY_SHARES, shares);
        values.put(KEY_EXTRA, extra);

        // Inserting Row
        db.insert(TABLE_BLOG, null, values);
        db.close(); // Closing database connection
    }

    // updating Blog
    public void updateBlog(String id, String comments, String last1,
                           String last2, String shares) {
        // Matches on the numeric id column. SQLite compares the string argument with numeric
        // affinity, so "5" finds row 5. Topic, picture, date, timer, full and extra keep their
        // stored values.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_COMMENTS, comments);
        values.put(KEY_LAST1, last1);
        values.put(KEY_LAST2, last2);
        values.put(KEY_SHARES, shares);

        db.update(TABLE_BLOG, values, KEY_ID + "=?", new String[] { id });
        db.close();
    }

    public void updateMsg(String pid) {
        // Marks as read every chat1 row whose loc equals pid by writing YES, which drops those
        // rows from getUnreadCount. When nothing matches, no row changes and no error is raised.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_READ, "YES");

        db.update(TABLE_CHAT1, values, KEY_LOC + "=?", new String[] { pid });
        db.close();
    }

    public void updatePost(String pid, String comments, String likes) {
        // Matches on the pid column rather than on id, so every fanzone row that shares that pid
        // receives the new comments and likes values.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_COMMENTS, comments);
        values.put(KEY_LIKES, likes);

        db.update(TABLE_FANZONE, values, KEY_PID + "=?", new String[] { pid });
        db.close();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Adding new fanzone post
    public void addFanzone(String dp, String name, String date, String pid,
                           String owner, String text, String image, String likes,
                           String comments, String extra) {
        // Adds one fanzone row per call; pid is stored as given and is the key that updatePost
        // later matches.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DP, dp);
        values.put(KEY_NAME, name);
        values.put(KEY_DATE, date);
        values.put(KEY_PID, pid);
        values.put(KEY_OWNER, owner);
        values.put(KEY_TEXT, text);
        values.put(KEY_IMAGE, image);
        values.put(KEY_LIKES, likes);
        values.put(KEY_COMMENTS, comments);
        values.put(KEY_EXTRA, extra);

        // Inserting Row
        db.insert(TABLE_FANZONE, null, values);
        db.close(); // Closing database connection
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Adding new chat1 messages
    public void addChat1(String loc, String dp, String text, String who,
                         String name_who, String timer, String read, String extra1,
                         String extra2, String extra3) {
        // Adds one chat1 row. Passing read as NO makes the row count in getUnreadCount until
        // updateMsg, or an update with another read value, changes it.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_LOC, loc);
        values.put(KEY_DP, dp);
        values.put(KEY_TEXT, text);
        values.put(KEY_WHO, who);
        values.put(KEY_NAME_WHO, name_who);
        values.put(KEY_TIMER, timer);
        values.put(KEY_READ, read);
        values.put(KEY_EXTRA1, extra1);
        values.put(KEY_EXTRA2, extra2);
        values.put(KEY_EXTRA3, extra3);

        // Inserting Row
        db.insert(TABLE_CHAT1, null, values);
        db.close(); // Closing database connection
    }

    // updating chat1 entry
    public void updateChat1(String loc, String dp, String text, String timer,
                            String read) {
        // Updates text, dp, timer and read for every chat1 row with this loc, and leaves who,
        // name_who and the extra columns unchanged. When no row has that loc nothing is inserted,
        // so the row has to come from addChat1 first.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TEXT, text);
        values.put(KEY_DP, dp);
        values.put(KEY_TIMER, timer);
        values.put(KEY_READ, read);

        db.update(TABLE_CHAT1, values, KEY_LOC + "=?", new String[] { loc });
        db.close();
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // updating chat1 entry without picture
    public void updateChat1b(String pid, String message, String times, String read) {
        // Uses the same match as updateChat1 but leaves dp as stored, so the row keeps its earlier
        // dp value.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_TEXT, message);
        values.put(KEY_TIMER, times);
        values.put(KEY_READ, read);

        // update row
        db.update(TABLE_CHAT1, values, KEY_LOC + "=?", new String[] { pid });
        db.close(); // Closing database connection
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Adding new chat2 messages
    public void addChat2(String loc, String dp, String text, String who,
                         String name_who, String timer, String read, String extra1,
                         String extra2, String extra3) {
        // Inserts into chat2, whose columns are identical to chat1's. getUnreadCount, updateMsg
        // and the chat1 update methods never look at this table.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_LOC, loc);
        values.put(KEY_DP, dp);
        values.put(KEY_TEXT, text);
        values.put(KEY_WHO, who);
        values.put(KEY_NAME_WHO, name_who);
        values.put(KEY_TIMER, timer);
        values.put(KEY_READ, read);
        values.put(KEY_EXTRA1, extra1);
        values.put(KEY_EXTRA2, extra2);
        values.put(KEY_EXTRA3, extra3);

        // Inserting Row
        db.insert(TABLE_CHAT2, null, values);
        db.close(); // Closing database connection
    }

    public void addChat2b(String pid, String dp, String message, String sender,
                         String username, String times, String read, String extra1,
                         String extra2, String extra3) {
        // Performs the same insert into chat2 as addChat2, with the arguments in the same order
        // under other names: pid goes to loc, message to text, sender to who and username to
        // name_who.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_LOC, pid);
        values.put(KEY_DP, dp);
        values.put(KEY_TEXT, message);
        values.put(KEY_WHO, sender);
        values.put(KEY_NAME_WHO, username);
        values.put(KEY_TIMER, times);
        values.put(KEY_READ, read);
        values.put(KEY_EXTRA1, extra1);
        values.put(KEY_EXTRA2, extra2);
        values.put(KEY_EXTRA3, extra3);

        //insert row
        db.insert(TABLE_CHAT2, null, values);
        db.close(); // Closing database connection
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // Adding new Regid Details
    public void addRegid(String regid, String locum) {
        // Each call adds another regid row. getRegidDetails reads only the first row its query
        // returns, and getRegidCount reports how many rows exist.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_REGID, regid);
        values.put(KEY_LOCUM, locum);

        // insert row
        db.insert(TABLE_REGID, null, values);
        db.close(); // Closing database connection
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public HashMap<String, String> getUserDetails(){
        // SELECT * returns columns in the order of the CREATE string, so position 1 is fname and
        // position 7 is extra. Reordering or inserting a column there would shift every position
        // read below. Only the first row is read.
        HashMap<String,String> user = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        // An empty table skips this block and the method returns an empty map, so a lookup such as
        // user.get("fname") then gives null. The getCount check is what guards the reads, since
        // the result of moveToFirst is not checked.
        if(cursor.getCount()>0){
            user.put("fname", cursor.getString(1));
            user.put("lname", cursor.getString(2));
            user.put("email", cursor.getString(3));
            user.put("picture", cursor.getString(4));
            user.put("who", cursor.getString(5));
            user.put("tel", cursor.getString(6));
            user.put("extra", cursor.getString(7));
        }
        // The values have already been copied into the map as strings, so closing the cursor and
        // the database here leaves the returned map usable.
        cursor.close();
        db.close();

        return user;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public HashMap<String, String> getGeneralDetails(){
        HashMap<String,String> about = new HashMap<>();
        // Reads only row id 1, the row the general update methods target; when that row is absent
        // the returned map is empty.
        String selectQuery = "SELECT  * FROM " + TABLE_GENERAL + " WHERE " + KEY_ID + "=1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        if(cursor.getCount()>0){
            // Positions follow CREATE_TABLE_GENERAL: 1 is wel through 9 upc, the d and e pairs sit
            // at 10 to 17, and extra1, extra2 and extra3 sit at 18, 19 and 20.
            about.put("wel", cursor.getString(1));
            about.put("par", cursor.getString(2));
            about.put("par_t", cursor.getString(3));
            about.put("par_d", cursor.getString(4));

            // The address column is returned under the key add, the same name addAbout uses for
            // that parameter.
            about.put("add", cursor.getString(5));
            about.put("tel1", cursor.getString(6));
            about.put("tel2", cursor.getString(7));
            about.put("email", cursor.getString(8));
            about.put("upc", cursor.getString(9));

            about.put("d1", cursor.getString(10));
            about.put("e1", cursor.getString(11));
            about.put("d2", cursor.getString(12));
            about.put("e2", cursor.getString(13));
            about.put("d3", cursor.getString(14));
            about.put("e3", cursor.getString(15));
            about.put("d4", cursor.getString(16));
            about.put("e4", cursor.getString(17));

            // Positions 18 and 19 are the extra1 and extra2 columns written by addWhere3, returned
            // under the keys regid and locum. The regid table itself is read by getRegidDetails.
            about.put("regid", cursor.getString(18));
            about.put("locum", cursor.getString(19));
            about.put("extra3", cursor.getString(20));
        }
        cursor.close();
        db.close();

        return about;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public HashMap<String, String> getRegidDetails(){
        // Position 1 is the regid column and position 2 the locum column of the first row
        // returned; an empty table yields an empty map.
        HashMap<String,String> regid = new HashMap<>();
        String selectQuery = "SELECT  * FROM " + TABLE_REGID;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        cursor.moveToFirst();
        if(cursor.getCount()>0){
            regid.put("regid", cursor.getString(1));
            regid.put("locum", cursor.getString(2));
        }
        cursor.close();
        db.close();

        return regid;
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // method to query up to 50 blog items, lowest id first
    public Cursor fetchBlogs(){
        // The caller owns the returned cursor and must close it. Cursor positions are 0 id, 1
        // picture, 2 topic, 3 date and 4 comments. Ordering by id ascending with limit "50"
        // returns the 50 lowest ids: with 60 rows, ids 1 to 50. The cursor reads through a
        // connection of its own, which the other methods' db.close() leaves open.
        mDB = SQLiteDatabase.openDatabase(this.getReadableDatabase().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return mDB.query(TABLE_BLOG, new String[]{KEY_ID,KEY_PICTURE, KEY_TOPIC,
                KEY_DATE, KEY_COMMENTS,}, null, null, null, null, KEY_ID + " asc", "50");
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //return records count of User table
    public int getRowCount(){
        // Counts rows by loading every user row into a cursor and reading its size; 0 means
        // addUser has not run since the last resetUser.
        String countQuery = "SELECT  * FROM " + TABLE_USER;

        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        cursor = db.rawQuery(countQuery, null);
        count = cursor.getCount();
        db.close();
        cursor.close();

        return count;
    }

    //return records count of Regid table
    public int getRegidCount(){
        // Uses the same counting pattern as getRowCount, applied to the regid table.
        String countQuery = "SELECT  * FROM " + TABLE_REGID;

        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        cursor = db.rawQuery(countQuery, null);
        count = cursor.getCount();
        db.close();
        cursor.close();

        return count;
    }

    //return count of unread Chat1 records
    public int getUnreadCount(){
        // The filter is a literal NO, so rows stored with a read value of NULL, YES or any other
        // text are left out; the count is the number of matching chat1 rows.
        String countQuery = "SELECT  * FROM " + TABLE_CHAT1
                + " WHERE " + KEY_READ + " = 'NO'";


        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        cursor = db.rawQuery(countQuery, null);
        count = cursor.getCount();
        db.close();
        cursor.close();

        return count;
    }

    //return records count of Fanzone table
    public int getFanCount(){
        // Counts all fanzone rows with the same select-and-size pattern.
        String countQuery = "SELECT  * FROM " + TABLE_FANZONE;

        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        cursor = db.rawQuery(countQuery, null);
        count = cursor.getCount();
        db.close();
        cursor.close();

        return count;
    }

    //return records count of General table
    public int getSetCount(){
        // Counts general rows. A result of 0 means addAbout has not run, and in that case the
        // update methods on id 1 change nothing.
        String countQuery = "SELECT  * FROM " + TABLE_GENERAL;

        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        cursor = db.rawQuery(countQuery, null);
        count = cursor.getCount();
        db.close();
        cursor.close();

        return count;
    }

    //return records count of Blog table
    public int getSetStatus(){
        // Returns the number of blog rows, counted the same way.
        String countQuery = "SELECT  * FROM " + TABLE_BLOG;

        int count = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor;
        cursor = db.rawQuery(countQuery, null);
        count = cursor.getCount();
        db.close();
        cursor.close();

        return count;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //empty Blog Table
    public void resetBlog() {
        // With a null where clause, SQLite deletes every blog row. Because the id column has no
        // AUTOINCREMENT, the next addBlog starts again at id 1.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BLOG, null, null);
        db.close();
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //empty Table Fanzone
    public void resetFanzone() {
        // Removes all fanzone rows, so getFanCount returns 0 afterwards.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FANZONE, null, null);
        db.close();
    }
///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    //empty User Table
    public void resetUser() {
        // Removes every user row. The next addUser then gets id 1 again, the row the user update
        // methods target.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER, null, null);
        db.close();
    }

    //empty Chat1 Table
    public void resetChat1() {
        // Clears chat1, which also brings getUnreadCount down to 0.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CHAT1, null, null);
        db.close();
    }

    //empty Chat2 Table
    public void resetChat2() {
        // Clears chat2 only; chat1 rows remain.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CHAT2, null, null);
        db.close();
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
}
