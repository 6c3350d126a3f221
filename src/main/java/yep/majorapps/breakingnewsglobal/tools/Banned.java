/*
 * Stores a "banned" string in the default shared preferences and, whenever that string is
 * non-empty, launches BannedActivity. updateBanned writes the value and then calls autoWork, so
 * setting a non-empty value opens the screen at once. isBanned and autoWork read the same key
 * through getNewApp.
 */
package yep.majorapps.breakingnewsglobal.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import yep.majorapps.breakingnewsglobal.BannedActivity;

public class Banned {


    public static void autoWork(Context context){
       if(isBanned(context)) {
           Intent intent = new Intent(context, BannedActivity.class);
           context.startActivity(intent);
       }

    }
    public static String getNewApp(Context c){

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        // An absent key yields the empty default, which isBanned reads as not banned.
        return preferences.getString("banned", "");
    }


    public static boolean isBanned(Context context) {

        String newApp = getNewApp(context);

        return !newApp.isEmpty();

    }





    public static void updateBanned(String auto,Context c){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("banned",auto);
        // commit writes synchronously, so autoWork on the next line reads the value just stored.
        editor.commit();
        autoWork(c);

    }
}
