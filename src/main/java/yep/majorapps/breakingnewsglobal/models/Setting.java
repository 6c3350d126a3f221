/*
 * Builds the app's settings rows, reads and writes each row's on/off state through DBS, and
 * exports or imports all of it as JSON. getSettings refills a shared static list in which section
 * headers (id -1) sit between toggle rows (type 0), rows that open a DialogFragment (type 1, set
 * in classIntent) and a row that opens an activity (type 2, set in classGo). getSetting searches
 * that same static list, so it only sees rows from the most recent getSettings call.
 * exportSettings gathers the type-0 states plus edition, topics and banned sources into Gson JSON.
 * importSettings fetches saved JSON on a background thread and applies it section by section, and
 * nightModeManager maps stored ids 11 and 1 onto AppCompat's night mode.
 */
package yep.majorapps.breakingnewsglobal.models;

import android.app.DialogFragment;
import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.data.DBS;
import yep.majorapps.breakingnewsglobal.mySourcesActivity;
import yep.majorapps.breakingnewsglobal.pops.contactUs;
import yep.majorapps.breakingnewsglobal.pops.notificationsSettings;
import yep.majorapps.breakingnewsglobal.pops.privacyPolicy;
import yep.majorapps.breakingnewsglobal.pops.selectEdition;
import yep.majorapps.breakingnewsglobal.pops.smartAppReview;

public class Setting {


    /**
     * Shared by every caller: getSettings clears and refills this object, so a list returned
     * earlier changes when it is called again.
     */
    private static ArrayList<Setting> settings = new ArrayList<>();
    /**
     * Same sharing rule as settings, refilled by getNotificationsSettings.
     */
    private static ArrayList<Setting> notificationsSettingsList = new ArrayList<>();

    private int id = 0;
    private int icon = 0;
    private int type=0;

    /**
     * Used as the default handed to DBS by isActive and as the result when that lookup throws.
     */
    private boolean active = true;
    private boolean payed = false;

    private String title="";
    private String description ="";
    /**
     * These default toast texts stay on any row that does not set its own, including the section
     * headers.
     */
    private String toastActive= "Enabled successfully";
    private String toastDesactive= "Disabled with success";
    private DialogFragment classIntent=null;
    private Class classGo=null;

    public Setting() {
    }

    /**
     * Used for section header rows; type keeps 0 and active keeps true because only id and title
     * are set.
     */
    public Setting(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Clears the static list before adding, so repeated calls rebuild it instead of appending
     * duplicates. It returns the static list itself rather than a copy.
     */
    public static ArrayList<Setting> getSettings(Context context) {

        settings.clear();


         //EDITION
        Setting settingEdition = new Setting();
        settingEdition.setId(99);
        settingEdition.setType(1);
        settingEdition.setTitle(context.getString(R.string.Edition_manager));
        settingEdition.setDescription(context.getString(R.string.Edition_manager_description));
        settingEdition.setIcon(R.drawable.icon_b_langue);
        settingEdition.classIntent = selectEdition.getInstance();


        //ADVANCED DISPLAY MODE
        Setting advancedDisplayMode = new Setting();
        advancedDisplayMode.setId(10);
        advancedDisplayMode.setType(0);
        // false here is the in-memory default that isActive passes to DBS and falls back to.
        advancedDisplayMode.setActive(false);
        advancedDisplayMode.setIcon(R.drawable.icon_g_grid_simple);
        advancedDisplayMode.setTitle(context.getString(R.string.advanced_display_mode));
        advancedDisplayMode.setDescription(context.getString(R.string.advanced_display_mode_description));
        advancedDisplayMode.setToastActive(context.getString(R.string.advanced_display_mode_enabled));
        advancedDisplayMode.setToastDesactive(context.getString(R.string.advanced_display_mode_Mode_disabled));

        //SOURCES MANAGER
        Setting settingNewsSources = new Setting();
        settingNewsSources.setId(4);
        settingNewsSources.setType(2);
        settingNewsSources.setTitle(context.getString(R.string.Sources_manager));
        settingNewsSources.setDescription(context.getString(R.string.Sources_manager_description));
        settingNewsSources.setIcon(R.drawable.icon_b_sources);
        settingNewsSources.classGo = mySourcesActivity.class;


        //NIGHT MODE
        Setting settingNightMode = new Setting();
        settingNightMode.setId(1);
        settingNightMode.setType(0);
        settingNightMode.setActive(false);
        settingNightMode.setIcon(R.drawable.icon_b_night);
        settingNightMode.setTitle(context.getString(R.string.Night_Mode));
        settingNightMode.setDescription(context.getString(R.string.Night_Mode_description));
        settingNightMode.setToastActive(context.getString(R.string.Night_Mode_enabled));
        settingNightMode.setToastDesactive(context.getString(R.string.Night_Mode_disabled));


        //SMART NIGHT MODE
        Setting settingSmartNightMode = new Setting();
        settingSmartNightMode.setId(11);
        settingSmartNightMode.setType(0);
        settingSmartNightMode.setActive(false);
        settingSmartNightMode.setIcon(R.drawable.icon_b_night);
        settingSmartNightMode.setTitle(context.getString(R.string.smart_Night_Mode));
        settingSmartNightMode.setDescription(context.getString(R.string.smart_Night_Mode_description));
        settingSmartNightMode.setToastActive(context.getString(R.string.smart_Night_Mode_enabled));
        settingSmartNightMode.setToastDesactive(context.getString(R.string.smart_Night_Mode_disabled));

        //SLEEPING NOTIFICATION TIME
        Setting sleepNotifications = new Setting();
        sleepNotifications.setId(13);
        sleepNotifications.setType(0);
        sleepNotifications.setActive(false);
        sleepNotifications.setTitle(context.getString(R.string.Sleeping_mode));
        sleepNotifications.setDescription(context.getString(R.string.Sleeping_mode_description));
        sleepNotifications.setToastActive(context.getString(R.string.Sleeping_mode_description_ok));
        sleepNotifications.setToastDesactive(context.getString(R.string.Sleeping_mode_description_ko));
        sleepNotifications.setIcon(R.drawable.ic_sleep);
        // This toggle row also carries a dialog in classIntent, so type 0 rows can hold both an
        // on/off state and a dialog to open.
        sleepNotifications.classIntent = notificationsSettings.getInstance();

        //NOTIFICATION SOUND
        Setting settingNotificationsSound = new Setting();
        settingNotificationsSound.setId(14);
        settingNotificationsSound.setType(0);
        settingNotificationsSound.setActive(true);
        settingNotificationsSound.setTitle(context.getString(R.string.Notifications_sound));
        settingNotificationsSound.setDescription(context.getString(R.string.Notifications_sound_description));
        settingNotificationsSound.setToastActive(context.getString(R.string.Notifications_sound_description_ok));
        settingNotificationsSound.setToastDesactive(context.getString(R.string.Notifications_sound_description_ko));
        settingNotificationsSound.setIcon(R.drawable.ic_notif_sound);
        settingNotificationsSound.classIntent = notificationsSettings.getInstance();

        //NOTIFICATION IMAGE
        Setting settingNotificationsImage = new Setting();
        settingNotificationsImage.setId(15);
        settingNotificationsImage.setType(0);
        settingNotificationsImage.setActive(false);
        settingNotificationsImage.setTitle(context.getString(R.string.Notifications_with_image));
        settingNotificationsImage.setDescription(context.getString(R.string.Notifications_with_image_description));
        settingNotificationsImage.setToastActive(context.getString(R.string.Notifications_with_image_description_ok));
        settingNotificationsImage.setToastDesactive(context.getString(R.string.Notifications_with_image_description_ko));
        settingNotificationsImage.setIcon(R.drawable.ic_notif_image);
        settingNotificationsImage.classIntent = notificationsSettings.getInstance();


        //NOTIFICATIONS MANAGER
        Setting settingNotifications = new Setting();
        settingNotifications.setId(2);
        settingNotifications.setType(1);
        settingNotifications.setTitle(context.getString(R.string.Notifications_manager));
        settingNotifications.setDescription(context.getString(R.string.Notifications_manager_description));
        settingNotifications.setIcon(R.drawable.icon_b_bell);
        settingNotifications.classIntent = notificationsSettings.getInstance();



        // NEWS IMAGES
        Setting settingImages = new Setting();
        settingImages.setId(3);
        settingImages.setType(0);
        settingImages.setActive(true);
        settingImages.setIcon(R.drawable.icon_b_image);
        settingImages.setTitle(context.getString(R.string.Displaying_news_images));
        settingImages.setDescription(context.getString(R.string.Displaying_news_images_description));
        settingImages.setToastActive(context.getString(R.string.Displaying_news_ok));
        settingImages.setToastDesactive(context.getString(R.string.Displaying_news_ko));


        // DO NOT DISTURB
        Setting settingDisturb = new Setting();
        settingDisturb.setId(6);
        settingDisturb.setType(0);
        settingDisturb.setActive(false);
        settingDisturb.setIcon(R.drawable.icon_b_disturb);
        settingDisturb.setTitle(context.getString(R.string.Do_not_disturb));
        settingDisturb.setDescription(context.getString(R.string.Do_not_disturb_description));
        settingDisturb.setToastActive(context.getString(R.string.Do_not_disturb_ok));
        settingDisturb.setToastDesactive(context.getString(R.string.Do_not_disturb_ko));


        //privacy and policy
        Setting settingPrivacy = new Setting();
        settingPrivacy.setId(5);
        settingPrivacy.setType(1);
        settingPrivacy.setTitle(context.getString(R.string.Privacy_policy));
        settingPrivacy.setDescription(context.getString(R.string.Privacy_policy_description));
        settingPrivacy.setIcon(R.drawable.icon_b_privacy);
        settingPrivacy.classIntent = privacyPolicy.getInstance();


        //APP REVIEW
        Setting reviewSetting = new Setting();
        // Shares id 7 with the contact row built below. getSetting(7) returns whichever comes
        // first in the list, which is this review row.
        reviewSetting.setId(7);
        reviewSetting.setType(1);
        reviewSetting.setTitle(context.getString(R.string.Support_us));
        reviewSetting.setDescription(context.getString(R.string.Support_us_description));
        reviewSetting.setIcon(R.drawable.icon_w_star);
        reviewSetting.classIntent = smartAppReview.getInstance();


        //Contact us
        Setting settingContact = new Setting();
        settingContact.setId(7);
        settingContact.setType(1);
        settingContact.setTitle(context.getString(R.string.Contact_us));
        settingContact.setDescription(context.getString(R.string.Contact_us_description));
        settingContact.setIcon(R.drawable.icon_b_contact);
        settingContact.classIntent = contactUs.getInstance();


        // Rows are added in this order, each header followed by its group. Headers use id -1, so
        // getSetting(-1) finds the first header, "Content".
        settings.add(new Setting(-1,context.getString(R.string.Content)));
        settings.add(settingEdition);
        settings.add(settingNewsSources);

        settings.add(new Setting(-1,context.getString(R.string.Display)));
        settings.add(settingImages);
        settings.add(advancedDisplayMode);

        settings.add(new Setting(-1,context.getString(R.string.General)));
        settings.add(settingNightMode);
        settings.add(settingSmartNightMode);

        settings.add(new Setting(-1,context.getString(R.string.Notifications)));
        settings.add(settingNotificationsSound);
        settings.add(settingNotificationsImage);
        settings.add(settingNotifications);
        settings.add(settingDisturb);

        settings.add(new Setting(-1,context.getString(R.string.Others)));
        settings.add(settingPrivacy);
        settings.add(reviewSetting);
        settings.add(settingContact);

        return  settings;
    }

    /**
     * Builds three toggle rows with ids 100, 101 and 102, all defaulting to active. Like
     * getSettings, it clears and refills a shared static list and returns that list.
     */
    public static ArrayList<Setting> getNotificationsSettings(Context context) {

        notificationsSettingsList.clear();

        Setting setting1 = new Setting();
        setting1.setId(100);
        setting1.setType(0);
        setting1.setActive(true);
        setting1.setIcon(R.drawable.icon_b_bell);
        setting1.setTitle(context.getString(R.string.Regular_posts));
        setting1.setDescription(context.getString(R.string.Regular_posts_description));
        setting1.setToastActive(context.getString(R.string.Regular_posts_ok));
        setting1.setToastDesactive(context.getString(R.string.Regular_posts_ko));
        notificationsSettingsList.add(setting1);

        Setting setting2 = new Setting();
        setting2.setId(101);
        setting2.setType(0);
        setting2.setActive(true);
        setting2.setIcon(R.drawable.icon_b_bell);
        setting2.setTitle(context.getString(R.string.Breaking_news));
        setting2.setDescription(context.getString(R.string.Breaking_news_description));
        setting2.setToastActive(context.getString(R.string.Breaking_news_ok));
        setting2.setToastDesactive(context.getString(R.string.Breaking_news_ko));
        notificationsSettingsList.add(setting2);

        Setting setting3 = new Setting();
        setting3.setId(102);
        setting3.setType(0);
        setting3.setActive(true);
        setting3.setIcon(R.drawable.icon_b_bell);
        setting3.setTitle(context.getString(R.string.Other_notifications));
        setting3.setDescription(context.getString(R.string.Other_notifications_description));
        setting3.setToastActive(context.getString(R.string.Other_notifications_ok));
        setting3.setToastDesactive(context.getString(R.string.Other_notifications_ko));
        notificationsSettingsList.add(setting3);

        return  notificationsSettingsList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }


    public Class getClassGo() {
        return classGo;
    }

    public void setClassGo(Class classGo) {
        this.classGo = classGo;
    }

    /**
     * Asks DBS for the stored state, passing the in-memory active flag as the default. If the call
     * throws, the flag is returned instead; for example, advancedDisplayMode then reports false.
     */
    public boolean isActive(Context context) {
        boolean settingActive;
        try {
            settingActive = DBS.getInstance(context).isSettingActive(this,active);
        } catch (Exception error) {
            settingActive = active;
        }
        return settingActive;
    }
    /**
     * Reads only the in-memory field and never consults DBS, so it can differ from isActive.
     */
    public boolean getActive(){ return this.active; }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The field is set before the DBS call so that the object passed to updateSetting already
     * carries the new value.
     */
    public void updateActive(boolean active, Context context) {
        setActive(active);
        DBS.getInstance(context).updateSetting(this);
    }

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public String getToastActive() {
        return toastActive;
    }

    public void setToastActive(String toastActive) {
        this.toastActive = toastActive;
    }

    public String getToastDesactive() {
        return toastDesactive;
    }

    public void setToastDesactive(String toastDesactive) {
        this.toastDesactive = toastDesactive;
    }

    public DialogFragment getClassIntent() {
        return classIntent;
    }

    public void setClassIntent(DialogFragment classIntent) {
        this.classIntent = classIntent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Looks up a state by id alone without building a Setting, and passes xdefault through to DBS
     * unchanged.
     */
    public static boolean checkSetting(int id, Context c, Boolean xdefault) {
        return DBS.getInstance(c).checkSetting(id, xdefault);
    }

    /**
     * Calling both builders here refills the shared static lists as a side effect. Each type-0
     * row's state is keyed by its id as a string; for example, night mode stored as off yields
     * "1": false inside "booleans".
     */
    public static String exportSettings(Context context) throws Exception {

        Map<String, Object> map = new HashMap<>();
        for (Setting s : getSettings(context)) {
            if (s.getType() == 0) {
                // The id is turned into a string because JSON object keys are strings;
                // importSettings turns it back with Integer.parseInt.
                map.put(s.getId() + "", s.isActive(context));
            }
        }
        for (Setting s : getNotificationsSettings(context)) {
            if (s.getType() == 0) {
                map.put(s.getId() + "", s.isActive(context));
            }
        }
        Map<String, Object> settings = new HashMap<>();

        settings.put("booleans", map);
        // Gson serializes whatever these three calls return, so the exported shape of these
        // sections follows those classes.
        settings.put("edition", Edition.currentEdition(context));
        settings.put("topics", Topic.getAllTopics(context));
        settings.put("bannedsources", Source.getAllBannedSources(context));

        Gson gson = new Gson();
        return gson.toJson(settings);
    }

    /**
     * Returns at once; all work runs on a new thread that captures context. Sections fail in
     * different ways. A missing or non-numeric edition throws into the outer catch and stops
     * everything after it. A failure among the booleans stops only the remaining entries. JSON
     * that org.json cannot parse ends the thread before topics. The topic and banned-source
     * sections fail independently of each other.
     */
    public static void importSettings(final Context context) {

        Thread thread = new Thread() {
            @Override
            public void run() {

                try {

                    String s = DAO.getUserSavedSettings();
                    System.out.println(s);
                    Gson gson = new Gson();
                    // Gson reads untyped JSON numbers into a Map as Double, which is why edition
                    // is cast to Double and then cut to int; for example 3 arrives as 3.0 and
                    // becomes 3.
                    Map<String, Object> settings = gson.fromJson(s, Map.class);

                    //edition
                    Edition.updateEdition(context, ((Double) settings.get("edition")).intValue());

                    //booleans
                    try {
                        // Each entry becomes a fresh Setting holding only the parsed id, which is
                        // persisted through updateActive; title and the other fields stay at their
                        // defaults.
                        Iterator it = ((Map<String, Boolean>) settings.get("booleans")).entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pair = (Map.Entry) it.next();

                            Setting setting = new Setting();
                            // A key that is not an integer string throws NumberFormatException,
                            // which skips the remaining entries but not the topics or sources.
                            setting.setId(Integer.parseInt((String) pair.getKey()));
                            setting.updateActive((Boolean) pair.getValue(), context);
                        }
                    } catch (Exception error) {
                    }

                    JSONObject xdata;
                    try {
                        // The same string is parsed again with org.json so that topic and source
                        // fields can be read by name as strings.
                        xdata = new JSONObject(s);
                    } catch (Exception error) {
                        return;
                    }


                    //Topics
                    try {
                        JSONArray jTopics = xdata.getJSONArray("topics");

                        for (int i = 0; i < jTopics.length(); i++) {
                            JSONObject jtopic = jTopics.getJSONObject(i);
                            Topic topic = new Topic();
                            // Every field is read as a string and parsed to int, so a value that
                            // does not parse throws and abandons the rest of the topics.
                            topic.setId(Integer.parseInt(jtopic.getString("id")));
                            topic.setTitle(jtopic.getString("title"));
                            topic.setEdition(Integer.parseInt(jtopic.getString("edition")));
                            topic.setOrdre(Integer.parseInt(jtopic.getString("ordre")));
                            // Each rebuilt topic is passed to follow with the captured context,
                            // one topic at a time.
                            topic.follow(context);
                        }
                    } catch (Exception error) {
                    }

                    //BannedSources
                    try {

                        JSONArray jSources = xdata.getJSONArray("bannedsources");
                        for (int i = 0; i < jSources.length(); i++) {
                            JSONObject jsource = jSources.getJSONObject(i);
                            Source source = new Source();
                            source.setId(Integer.parseInt(jsource.getString("id")));
                            source.setName(jsource.getString("name"));
                            source.setUrl(jsource.getString("url"));
                            // Each rebuilt source is passed to banne; an earlier failure in this
                            // loop leaves the sources after it unprocessed.
                            source.banne(context);
                        }

                    } catch (Exception error) {
                    }

                } catch (Exception error) {

                }

            }
        };
        thread.start();

    }

    /**
     * Smart night mode (id 11) is checked before plain night mode (id 1), and both default to
     * false when nothing is stored. For example, 11 off and 1 on gives MODE_NIGHT_YES, while
     * neither gives MODE_NIGHT_NO. An exception leaves the current mode unchanged.
     */
    public static void nightModeManager(Context context) {
        try {
            if (Setting.checkSetting(11, context, false)) {
                // AppCompat's automatic mode switches between light and dark by time of day.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
            } else if (Setting.checkSetting(1, context, false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } catch (Exception error) {
        }
    }

    /**
     * Searches linearly and returns the first row with a matching id, or null if none matches or
     * getSettings has not run yet.
     */
    public static Setting getSetting(int id) {
        for (Setting setting : settings) {
            if (setting.getId() == id) return setting;
        }
        return null;
    }
}
