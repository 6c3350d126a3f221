package yep.majorapps.breakingnewsglobal.tools;

import android.content.Context;

/**
 * Ad unit ids by key. Each key is the name of a string in res/values/firebase_values.xml.
 */
public class FirebaseValues {

    public static String getValue(String key, Context context) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return context.getString(id);
    }
}
