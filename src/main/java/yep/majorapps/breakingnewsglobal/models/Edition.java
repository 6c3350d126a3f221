package yep.majorapps.breakingnewsglobal.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import yep.majorapps.breakingnewsglobal.data.DAO;

/**
 * A news edition (a language or region). The one in use is kept in the default
 * SharedPreferences as the int "edition", where DAO and DBS read it.
 */
public class Edition {

    private int id;
    private String name;
    private String description;
    private String icon;

    /**
     * The stored edition, or -1 while none has been stored yet (first launch).
     */
    public static int currentEdition(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt("edition", -1);
    }

    /**
     * Stores the edition, then tells the server in the background.
     */
    public static void updateEdition(Context context, int edition) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("edition", edition);
        // commit() so the lists loaded right after already use the new edition.
        editor.commit();
        DAO.updateUserEdition(edition, context);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
