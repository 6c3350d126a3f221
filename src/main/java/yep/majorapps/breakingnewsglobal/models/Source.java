package yep.majorapps.breakingnewsglobal.models;

import android.content.Context;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.data.DBS;

/**
 * A news source, carried inside News. Banning a source keeps it in DBS so that its news is left
 * out of the lists. Gson writes these fields as they are named when settings are exported.
 */
public class Source implements Serializable {

    private int id;
    private String name;
    // "" rather than null (a source from a notification has no url), so the exported
    // settings still carry the url that importSettings reads back.
    private String url = "";
    private String icon;

    public boolean isBanned(Context context) {
        return DBS.getInstance(context).isSourceBanned(id);
    }

    public void banne(Context context) {
        DBS.getInstance(context).banneSource(this);
    }

    public void unbanne(Context context) {
        DBS.getInstance(context).unbanneSource(this);
    }

    /**
     * The banned source ids joined with ",", e.g. "3,7,12", or "" when none is banned.
     */
    public static String bannedSourcesString(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        for (Source source : DBS.getInstance(context).bannedSources()) {
            ids.add("" + source.getId());
        }
        return TextUtils.join(",", ids);
    }

    /**
     * Every banned source (id, name, url), as exported with the settings.
     */
    public static ArrayList<Source> getAllBannedSources(Context context) {
        return DBS.getInstance(context).bannedSources();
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
