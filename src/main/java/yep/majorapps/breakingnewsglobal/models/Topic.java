package yep.majorapps.breakingnewsglobal.models;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.data.DBS;

/**
 * A topic of an edition. Followed topics are kept in DBS; selected is only the state of its row
 * on the topic picker. Gson writes these fields as they are named when settings are exported.
 */
public class Topic {

    private int id;
    private String title;
    private String photo;
    private int edition;
    private int ordre;
    private boolean selected = false;

    public void follow(Context context) {
        DBS.getInstance(context).followTopic(this);
    }

    public void unfollow(Context context) {
        DBS.getInstance(context).unfollowTopic(this);
    }

    public boolean isFollowed(Context context) {
        return DBS.getInstance(context).isTopicFollowed(id);
    }

    /**
     * The ids of the followed topics of the current edition joined with ",", e.g. "3,7,12", or ""
     * when none is followed.
     */
    public static String followedTopicsString(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        for (Topic topic : DBS.getInstance(context).followedTopics()) {
            ids.add("" + topic.getId());
        }
        return TextUtils.join(",", ids);
    }

    /**
     * Every followed topic of every edition, as exported with the settings.
     */
    public static ArrayList<Topic> getAllTopics(Context context) {
        return DBS.getInstance(context).getAllTopics();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getEdition() {
        return edition;
    }

    public void setEdition(int edition) {
        this.edition = edition;
    }

    public int getOrdre() {
        return ordre;
    }

    public void setOrdre(int ordre) {
        this.ordre = ordre;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
