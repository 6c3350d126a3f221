package yep.majorapps.breakingnewsglobal.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.Serializable;

/**
 * The author of a comment. The name of the person commenting on this device is kept in the
 * default SharedPreferences as the String "username".
 */
public class User implements Serializable {

    private String name;

    /**
     * The kept commenter's name, or "" when none was kept yet.
     */
    public static String getUser(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("username", "");
    }

    public static void setUser(Context context, String name) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("username", name);
        editor.commit();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
