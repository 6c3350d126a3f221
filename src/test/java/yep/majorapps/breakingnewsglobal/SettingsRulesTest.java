/*
 * Checks stored rules without any screen. It covers the night mode Setting.nightModeManager picks
 * from settings 1 and 11, and how settings are stored as ok or ko with defaults when absent. It
 * also checks that DBS keeps the first row written for a topic id or source id, and returns
 * followed topics of the edition in preferences.
 */
package yep.majorapps.breakingnewsglobal;

import android.database.DatabaseUtils;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;

import org.junit.Test;

import yep.majorapps.breakingnewsglobal.data.DBS;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.models.Source;
import yep.majorapps.breakingnewsglobal.models.Topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of job 11: Setting.nightModeManager and the settings, topics and sources DBS keeps. */
public class SettingsRulesTest extends ServerCase {

    private void store(int id, boolean on) {
        new Setting(id, "").updateActive(on, context);
    }

    /**
     * The mode is reset first, so each check sees only what nightModeManager sets.
     */
    private void nightMode(int expected) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Setting.nightModeManager(context);
        assertEquals(expected, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void smartNightModeComesBeforeNightMode() {
        // With nothing stored, night mode is off and setting 1 turns it on. Setting 11 makes it
        // automatic whether setting 1 is on or off.
        nightMode(AppCompatDelegate.MODE_NIGHT_NO);
        store(1, true);
        nightMode(AppCompatDelegate.MODE_NIGHT_YES);
        store(11, true);
        nightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
        store(1, false);
        nightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
    }

    @Test
    public void settingsAreStoredAsOkOrKoWithTheirDefaults() {
        // Setting 14 reads on although the default passed is false, and setting 1 reads off
        // although the default is true. The unknown id 500 returns whichever default it is given.
        assertTrue(Setting.checkSetting(14, context, false));
        assertFalse(Setting.checkSetting(1, context, true));
        assertTrue(Setting.checkSetting(500, context, true));
        assertFalse(Setting.checkSetting(500, context, false));
        store(1, true);
        store(14, true);
        store(14, false);
        assertTrue(Setting.checkSetting(1, context, false));
        assertFalse(Setting.checkSetting(14, context, true));
        // Only written settings have rows, one per id, and a later write replaces the value: 1=ok
        // and 14=ko.
        assertEquals("1=ok,14=ko", DatabaseUtils.stringForQuery(DBS.getInstance(context).getReadableDatabase(),
                "SELECT group_concat(id || '=' || svalue) FROM (SELECT * FROM Settings ORDER BY id)", null));
    }

    @Test
    public void followAndBanAreKeptOnceAndFollowedTopicsAreOfTheStoredEdition() {
        String[][] topics = {{"3", "Business", "1"}, {"3", "Other", "2"}, {"11", "Europe", "2"}};
        for (String[] t : topics) {
            Topic topic = new Topic();
            topic.setId(Integer.parseInt(t[0]));
            topic.setTitle(t[1]);
            topic.setEdition(Integer.parseInt(t[2]));
            topic.follow(context);
        }
        for (String name : new String[]{"Daily", "Other"}) {
            Source source = new Source();
            source.setId(2);
            source.setName(name);
            source.banne(context);
        }
        // Following topic 3 again leaves the first row, Business of edition 1, so only 11 is
        // followed under edition 2. Banning source 2 twice likewise keeps Daily.
        assertEquals(2, Topic.getAllTopics(context).size());
        assertEquals("3", Topic.followedTopicsString(context));
        assertEquals("Business", DBS.getInstance(context).followedTopics().get(0).getTitle());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("edition", 2).commit();
        assertEquals("11", Topic.followedTopicsString(context));
        assertEquals(1, Source.getAllBannedSources(context).size());
        assertEquals("Daily", Source.getAllBannedSources(context).get(0).getName());
    }
}
