/*
 * Stores the app's local preferences in one SQLite database: on/off settings, followed topics per
 * edition and banned news sources, each in its own table keyed by id. getInstance hands out one
 * shared helper, whose constructor opens a writable database and keeps it in db, which every read
 * and write method then uses directly. Settings are saved as the text ok or ko, and reads fall
 * back to a caller-given default when no row exists. Topic and source inserts first check for an
 * existing id, so repeated follow or ban calls leave a single row.
 */
package yep.majorapps.breakingnewsglobal.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.models.Source;
import yep.majorapps.breakingnewsglobal.models.Topic;

public class DBS extends SQLiteOpenHelper {

    public Context context;
    public static final int dbversion = 1;

    public static final String dbname = "db";
    SQLiteDatabase db;

    /**
     * Created lazily by getInstance on the first call and reused for every later call.
     */
    private static DBS mInstance = null;

    /**
     * Passing the application context keeps the shared instance from holding on to an activity;
     * the context from the first call is the only one ever used.
     */
    public static DBS getInstance(Context mContext) {
        if (mInstance == null) {
            mInstance = new DBS(mContext.getApplicationContext());
        }
        return mInstance;
    }

    public DBS(Context mContext) {
        super(mContext, dbname, null, dbversion);
        context = mContext.getApplicationContext();
        // Opening the database here runs onCreate on first use, so db is ready before any other
        // method runs.
        this.db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`id`INTEGER PRIMARY KEY, `svalue`TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Topics` (`id`INTEGER PRIMARY KEY, `name`TEXT,`edition`INTEGER,`ordre`INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `BANNEDSOURCES` (`id`INTEGER PRIMARY KEY,`name`TEXT,`url`TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement in onCreate uses IF NOT EXISTS, so an upgrade only adds tables that are
        // missing and leaves existing tables and rows unchanged.
        onCreate(db);
    }

    //Setting    + Notifications Settings
    public void addSetting(Setting setting) {
        String svalue;
        ContentValues contentValues = new ContentValues();

        // The flag is stored as text: true becomes ok and false becomes ko, and isSettingActive
        // treats only ok as true.
        if (setting.getActive()) {
            svalue = "ok";
        } else {
            svalue = "ko";
        }
        contentValues.put("id", setting.getId());
        contentValues.put("svalue", svalue);
        db.insert("Settings", null, contentValues);
    }

    public void removeSetting(Setting setting) {
        db.execSQL("DELETE FROM Settings WHERE id=" + setting.getId());
    }

    public void updateSetting(Setting setting) {

        // Delete comes before insert because id is the primary key: inserting over an existing row
        // fails, so the old value would stay.
        removeSetting(setting);
        addSetting(setting);

    }

    /**
     * Only the first matching row is read, because of the break. With no row the loop never runs
     * and bydefault comes back unchanged, e.g. a call with true on an empty table returns true.
     */
    public boolean isSettingActive(Setting setting, boolean bydefault) {
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM Settings WHERE id= " + setting.getId(), new String[]{});

            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndex("svalue")).equals("ok")) {
                    bydefault = true;
                } else {
                    bydefault = false;
                }
                break;
            }

        } finally {
            cursor.close();
        }

        return bydefault;
    }

    /**
     * Finds the known setting with this id among the general and notification settings and returns
     * its stored state, falling back to that setting's own getActive value when nothing is stored.
     * If no known setting has the id, xdefault is returned as given; with duplicate ids the first
     * one in the combined list wins.
     */
    public boolean checkSetting(int id, boolean xdefault) {

        ArrayList<Setting> al = new ArrayList<Setting>();
        al.addAll(Setting.getSettings(context));
        al.addAll(Setting.getNotificationsSettings(context));

        for (Setting setting : al) {
            if (setting.getId() == id) {

                xdefault = isSettingActive(setting, setting.getActive());
                break;
            }
        }


        return xdefault;

    }
    //Setting    + Notifications Settings

    //************  Following Topics ************
    public void followTopic(Topic topic) {

        // Checking first keeps one row per topic id; following an already followed topic does
        // nothing, and its stored name, edition and order are not refreshed.
        if (!isTopicFollowed(topic.getId())) {

            ContentValues contentValues = new ContentValues();
            contentValues.put("id", topic.getId());
            contentValues.put("name", topic.getTitle());
            contentValues.put("edition", topic.getEdition());
            contentValues.put("ordre", topic.getOrdre());
            db.insert("Topics", null, contentValues);

        }
    }

    public void unfollowTopic(Topic topic) {
        db.execSQL("DELETE FROM Topics WHERE id=" + topic.getId());
    }

    public boolean isTopicFollowed(int id) {

        Cursor cursor = null;
        boolean followed;

        try {
            cursor = db.rawQuery("SELECT * FROM Topics WHERE id= " + id, new String[]{});

            if (cursor.moveToNext()) {
                followed = true;
            } else {
                followed = false;
            }


        } finally {
            cursor.close();
        }

        return followed;

    }

    /**
     * Returns only the topics of the edition saved under the edition preference (1 when unset),
     * sorted by ordre; the ordre value itself is not copied into the returned Topic objects.
     */
    public ArrayList<Topic> followedTopics() {

        ArrayList<Topic> myarray = new ArrayList<>();
        Cursor cursor = null;

        try {

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            int eid = preferences.getInt("edition", 1);

            cursor = db.rawQuery("SELECT * FROM Topics WHERE edition=" + eid + " order by ordre", new String[]{});


            while (cursor.moveToNext()) {

                Topic t = new Topic();
                // The integer column is read as text and parsed back to an int.
                t.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                t.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                t.setEdition(Integer.parseInt(cursor.getString(cursor.getColumnIndex("edition"))));

                myarray.add(t);
            }

        } finally {
            cursor.close();
        }


        return myarray;
    }

    /**
     * Covers every edition.
     */
    public ArrayList<Topic> getAllTopics() {

        // Same row mapping as followedTopics but with no edition filter, so topics from all
        // editions come back together, ordered only by ordre.
        ArrayList<Topic> myarray = new ArrayList<>();
        Cursor cursor = null;

        try {

            cursor = db.rawQuery("SELECT * FROM Topics order by ordre", new String[]{});


            while (cursor.moveToNext()) {

                Topic t = new Topic();
                t.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                t.setTitle(cursor.getString(cursor.getColumnIndex("name")));
                t.setEdition(Integer.parseInt(cursor.getString(cursor.getColumnIndex("edition"))));

                myarray.add(t);
            }

        } finally {
            cursor.close();
        }


        return myarray;
    }


    public int nbrTopicsInEdition(int id) {
        Cursor cursor = null;
        int count = 0;
        try {
            // COUNT(*) always yields exactly one row, so the loop reads it once; an edition with
            // no topics gives 0.
            cursor = db.rawQuery("SELECT COUNT(*) as cc FROM Topics WHERE edition=" + id, new String[]{});


            while (cursor.moveToNext()) {
                count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cc")));
                break;
            }


        } finally {
            cursor.close();
        }

        return count;
    }
    //************  Following Topics ************

    //*********** Banned Sources ***********

    public void banneSource(Source s) {

        // As with topics, a source is stored once per id, and a repeated ban keeps the first name
        // and url.
        if (!isSourceBanned(s.getId())) {

            ContentValues cv = new ContentValues();
            cv.put("id", s.getId());
            cv.put("name", s.getName());
            cv.put("url", s.getUrl());
            db.insert("BANNEDSOURCES", null, cv);

        }
    }

    public void unbanneSource(Source s) {
        db.execSQL("DELETE FROM BANNEDSOURCES WHERE id=" + s.getId());
    }

    public boolean isSourceBanned(int id) {

        Cursor cursor = null;
        boolean banned;

        try {
            cursor = db.rawQuery("SELECT * FROM BANNEDSOURCES WHERE id= " + id, new String[]{});

            if (cursor.moveToNext()) {
                banned = true;
            } else {
                banned = false;
            }


        } finally {
            cursor.close();
        }

        return banned;

    }

    public ArrayList<Source> bannedSources() {

        ArrayList<Source> myarray = new ArrayList<>();
        Cursor cursor = null;

        try {

            // Highest id first; the order follows the source ids, not the time each ban was added.
            cursor = db.rawQuery("SELECT * FROM BANNEDSOURCES ORDER BY id DESC", new String[]{});

            while (cursor.moveToNext()) {

                Source s = new Source();
                s.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("id"))));
                s.setName(cursor.getString(cursor.getColumnIndex("name")));
                s.setUrl(cursor.getString(cursor.getColumnIndex("url")));

                myarray.add(s);
            }

        } finally {
            cursor.close();
        }


        return myarray;
    }
    //*********** Banned Sources ***********


}
