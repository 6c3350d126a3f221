/*
 * Holds one news item as a Serializable model: its identity, display text, source, counters,
 * flags, and nested comment and related lists. getType folds the breaking and hot flags into one
 * value, and setTitle and setText trim their input. The two static helpers hand list and detail
 * loading to DAO unchanged.
 */
package yep.majorapps.breakingnewsglobal.models;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.data.DAO;

public class News implements Serializable  {

    private int id;
    private String title;
    private String image;
    private String text;
    private Source source;
    private String url;
    private int vues = 0;
    private String temps;
    private boolean video = false;
    private boolean breaking = false;
    private boolean hot = false;
    private boolean adsLoaded = false;
    private int viewType = 0;
    private int likes = 0;
    private int dislikes = 0;
    private int fakes = 0;
    /**
     * Both lists start empty rather than null, so the getters return a usable list until a setter
     * replaces it with whatever the caller passes.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private ArrayList<News> related= new ArrayList<>();

    /**
     * Yields 1 when either flag is set and 0 otherwise, independent of viewType; for example
     * breaking=false and hot=true gives 1.
     */
    public int getType() {
        if (isBreaking() || isHot()) return 1;
        return 0;
    }

    public boolean isBreaking() {
        return breaking;
    }

    public void setBreaking(boolean breaking) {
        this.breaking = breaking;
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
        // Trimming calls a method on the argument, so a null title throws NullPointerException
        // instead of being stored.
        this.title = title.trim();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Same trimming rule as setTitle: surrounding whitespace is dropped, and null input
        // throws.
        this.text = text.trim();
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

     public int getVues() {
        return vues;
    }

    public void setVues(int vues) {
        this.vues = vues;
    }

    public String getTemps() {
        return temps;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDislikes() {
        return dislikes;
    }

    public void setDislikes(int dislikes) {
        this.dislikes = dislikes;
    }

    public int getFakes() {
        return fakes;
    }

    public void setFakes(int fakes) {
        this.fakes = fakes;
    }

    /**
     * Returns the held list itself, so a caller that adds or removes comments changes this item's
     * list directly.
     */
    public ArrayList<Comment> getComments() {
        return comments;
    }

    public ArrayList<News> getRelated() {
        return related;
    }

    public void setRelated(ArrayList<News> related) {
        this.related = related;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public boolean isAdsLoaded() {
        return adsLoaded;
    }

    public void setAdsLoaded(boolean adsLoaded) {
        this.adsLoaded = adsLoaded;
    }

    /**
     * Passes every argument straight to DAO and lets any exception it throws reach the caller.
     */
    public static ArrayList<News> getNewsList(Context context, int id, int type, int start) throws Exception {
        return DAO.getNewsList(context, id, type, start);
    }

    /**
     * The parameter order here is id then context, which is the same order DAO.getNewsDetails
     * receives them in.
     */
    public static  News getNews(String id, Context context) throws Exception {
        return DAO.getNewsDetails(id,context);
    }


}
