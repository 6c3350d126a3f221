/*
 * Connects the app to a remote JSON service through static methods that build query URLs from root
 * plus the stored edition, followed-topic and banned-source strings. Read methods fetch on the
 * calling thread with Tools.loadDecryptedUrl, turn the JSON into model objects, and pass failures
 * up to the caller. Write methods each start a new Thread, send parameters with Tools.loadUrl, and
 * swallow errors. Some writes start others: newUser starts updateUserEdition and
 * updateFollowedTopics, updateFollowedTopics starts updateUserEdition, and both updateUserEdition
 * and updateBannedSources end by starting updateUserSettings.
 */
package yep.majorapps.breakingnewsglobal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.models.Comment;
import yep.majorapps.breakingnewsglobal.models.Edition;
import yep.majorapps.breakingnewsglobal.models.News;
import yep.majorapps.breakingnewsglobal.models.NewsSection;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.models.Source;
import yep.majorapps.breakingnewsglobal.models.Topic;
import yep.majorapps.breakingnewsglobal.models.TopicCat;
import yep.majorapps.breakingnewsglobal.models.User;
import yep.majorapps.breakingnewsglobal.tools.Tools;

public class DAO {
    /**
     * Every endpoint path, including its version segment, is appended to this prefix. It is
     * public, static and not final, so reassigning it changes the target of every later call.
     */
    public static String root = "https://api.newsapp.example/data/";

    /**
     * Uses the "edition" preference, or 1 if none is stored. All numeric fields come as strings
     * and go through Integer.parseInt, so one missing key or non-numeric value throws and no
     * partial list is returned. There is no "null" check here, so a "null" body makes the
     * JSONArray constructor throw.
     */
    public static ArrayList<Topic> getTopics(Context context) throws Exception {
        ArrayList<Topic> topics = new ArrayList<>();
        int edition = PreferenceManager.getDefaultSharedPreferences(context).getInt("edition",1);
        String url = root + "v1/getTopics.php?edition=" + edition;
        String data = Tools.loadDecryptedUrl(url);
        JSONArray jTopics = new JSONArray(data);

        for (int i = 0; i < jTopics.length(); i++) {
            JSONObject jtopic = jTopics.getJSONObject(i);
            Topic topic = new Topic();
            topic.setId(Integer.parseInt(jtopic.getString("idtopic")));
            topic.setTitle(jtopic.getString("nomtopic"));
            topic.setPhoto(jtopic.getString("phototopic"));
            topic.setEdition(Integer.parseInt(jtopic.getString("editiontopic")));
            topic.setOrdre(Integer.parseInt(jtopic.getString("ordretopic")));
            topics.add(topic);
        }
        return topics;
    }


    /**
     * The edition, the followed-topic string, the banned-source string and the paging values last,
     * type and start are all passed to the server unchanged. The server does the filtering; this
     * method only maps the rows it gets back.
     */
    public static ArrayList<News> getNewsList(Context context, int last, int type,int start) throws Exception {

        ArrayList<News> newses = new ArrayList<>();
        int edition = PreferenceManager.getDefaultSharedPreferences(context).getInt("edition",1);
        String followedTopics = Topic.followedTopicsString(context);
        String bannedSources = Source.bannedSourcesString(context);

        String url = root + "v1/getNewsList.php?edition=" + edition + "&topics=" + followedTopics
                + "&banned=" + bannedSources + "&last=" + last + "&type=" + type +"&start=" + start;
        String data = Tools.loadDecryptedUrl(url);

        // A body starting with "null" counts as no results, so the caller gets an empty list
        // instead of a JSONException.
        if (!data.startsWith("null")) {
            JSONArray jNews = new JSONArray(data);

            for (int i = 0; i < jNews.length(); i++) {
                JSONObject jnews = jNews.getJSONObject(i);
                News news = new News();
                news.setId(Integer.parseInt(jnews.getString("idnews")));
                news.setTitle(jnews.getString("titlenews"));
                news.setImage(jnews.getString("imagenews"));
                news.setTemps(jnews.getString("tempsnews"));
                news.setUrl(jnews.getString("urlnews"));
                news.setVues(Integer.parseInt(jnews.getString("vuesnews")));
                // Flags arrive as numeric strings and only exactly 1 gives true, so "0" and also
                // "2" both give false.
                news.setBreaking(Integer.parseInt(jnews.getString("isbreaking")) == 1);

                news.setVideo(Integer.parseInt(jnews.getString("isvideo")) == 1);
                news.setHot(Integer.parseInt(jnews.getString("ishot")) == 1);

                // Each row carries its source's fields flat, so every News gets its own new
                // Source. Two items from the same outlet therefore hold separate Source objects.
                Source source = new Source();
                source.setId(Integer.parseInt(jnews.getString("idsource")));
                source.setName(jnews.getString("namesource"));
                source.setUrl(jnews.getString("urlsource"));
                source.setIcon(jnews.getString("iconsource"));
                news.setSource(source);

                newses.add(news);
            }
        }

        return newses;
    }


    /**
     * The main fields are required and any failure among them throws to the caller. The comments
     * and related-news blocks below are optional and each sits in its own try, so the article is
     * still returned if either is missing or bad.
     */
    public static News getNewsDetails(String id, Context context) throws Exception {

        String url = root + "v7/getNewsDetails.php?ignor=1&id=" + id;
        String data = Tools.loadDecryptedUrl(url);
        JSONObject jnews = new JSONObject(data);

        News news = new News();
        news.setId(Integer.parseInt(jnews.getString("idnews")));
        news.setTitle(jnews.getString("titlenews"));
        news.setImage(jnews.getString("imagenews"));
        news.setText(jnews.getString("textnews"));
        news.setTemps(jnews.getString("tempsnews"));
        news.setUrl(jnews.getString("urlnews"));
        news.setVues(Integer.parseInt(jnews.getString("vuesnews")));
        news.setBreaking(Integer.parseInt(jnews.getString("isbreaking")) == 1);
        news.setVideo(Integer.parseInt(jnews.getString("isvideo")) == 1);

        // Counters use getInt, which accepts either a JSON number or a numeric string, unlike the
        // parseInt calls above that need a string.
        news.setLikes(jnews.getInt("clikes"));
        news.setDislikes(jnews.getInt("cdislikes"));
        news.setFakes(jnews.getInt("cfakes"));

        Source source = new Source();
        source.setId(Integer.parseInt(jnews.getString("idsource")));
        source.setName(jnews.getString("namesource"));
        source.setUrl(jnews.getString("urlsource"));
        source.setIcon(jnews.getString("iconsource"));
        news.setSource(source);

        // get the comments
        try {
            // The try wraps the whole loop, so a bad entry stops parsing but keeps the earlier
            // ones. For example, if entry 2 of 5 fails, comments 0 and 1 stay on the News.
            JSONArray jComments = jnews.getJSONArray("comments");
            for (int i = 0; i < jComments.length(); i++) {
                JSONObject jcomment = jComments.getJSONObject(i);
                Comment comment = new Comment();
                comment.setId(Integer.parseInt(jcomment.getString("idcomment")));
                comment.setComment(jcomment.getString("textcomment"));
                comment.setAgo(jcomment.getString("tempscomment"));

                // Only the user's name is filled in; no other User field is set from this
                // response.
                User user = new User();

                user.setName(jcomment.getString("usernamecomment"));
                comment.setUser(user);

                news.getComments().add(comment);
            }
        } catch (Exception ex) {
            // do nothing if no comments exists or problem occured
        }


        // get the related news
        try {
            // Related items follow the same partial-keep rule as comments. They read fewer fields
            // than the main article: no text, hot flag or vote counts.
            JSONArray jRelateds = jnews.getJSONArray("rnews");
            for (int i = 0; i < jRelateds.length(); i++) {

                JSONObject jrelated = jRelateds.getJSONObject(i);

                News related = new News();
                related.setId(Integer.parseInt(jrelated.getString("idnews")));
                related.setTitle(jrelated.getString("titlenews"));
                related.setImage(jrelated.getString("imagenews"));
                related.setTemps(jrelated.getString("tempsnews"));
                related.setUrl(jrelated.getString("urlnews"));
                related.setVues(Integer.parseInt(jrelated.getString("vuesnews")));
                related.setBreaking(Integer.parseInt(jrelated.getString("isbreaking")) == 1);
                related.setVideo(Integer.parseInt(jrelated.getString("isvideo")) == 1);

                Source rsource = new Source();
                rsource.setId(Integer.parseInt(jrelated.getString("idsource")));
                rsource.setName(jrelated.getString("namesource"));
                rsource.setUrl(jrelated.getString("urlsource"));
                rsource.setIcon(jrelated.getString("iconsource"));
                related.setSource(rsource);

                news.getRelated().add(related);
            }
        } catch (Exception ex) {
            // no related news or problem occured
            ex.printStackTrace();
        }

        return news;
    }


    /**
     * Runs entirely on a new thread, so it returns right away and no network error reaches the
     * caller. The two follow-up updates run only if the registration request does not throw.
     */
    public static void newUser(final String fcm, final Context context) throws Exception {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String timezone = "";
                try {
                    TimeZone zone = TimeZone.getDefault();
                    timezone = zone.getID();
                } catch (Exception ex) {
                }
                // If reading the time zone fails, timezone stays empty and an empty time parameter
                // is sent. The token and zone ID are concatenated without encoding, and appversion
                // is always 4.
                String url = root + "v1/newUser.php?fcm=" + fcm + "&time=" + timezone + "&appversion=4";
                try {
                    Tools.loadUrl(url);
                    updateUserEdition(Edition.currentEdition(context), context);
                    updateFollowedTopics(context);
                } catch (Exception ex) {

                }
            }
        };
        thread.start();
    }


    /**
     * Sends the followed-topic string for this device's token. A null token is concatenated as the
     * text "null".
     */
    public static void updateFollowedTopics(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String timezone = "";
                try {
                    TimeZone zone = TimeZone.getDefault();
                    timezone = zone.getID();
                } catch (Exception ex) {
                }

                String fcm = FirebaseInstanceId.getInstance().getToken();
                String followed = Topic.followedTopicsString(context);
                String url = root + "v1/updateFollowedTopics.php?fcm=" + fcm + "&followed=" + followed + "&time=" + timezone;
                try {
                    Tools.loadUrl(url);

                } catch (Exception ex) {

                }
                // This call is outside the try, so the edition and settings updates still run when
                // the topics request fails. Called from newUser, the chain is newUser, then
                // updateUserEdition twice (once directly and once from here), so
                // updateUserSettings also runs twice.
                updateUserEdition(Edition.currentEdition(context), context);
            }
        };
        thread.start();
    }


    /**
     * Sends the banned list for this device's token, then always uploads the full settings,
     * whether or not the first request succeeded.
     */
    public static void updateBannedSources(final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String fcm = FirebaseInstanceId.getInstance().getToken();
                String banned = Source.bannedSourcesString(context);
                String url = root + "v1/updateBannedSources.php?fcm=" + fcm + "&banned=" + banned;
                try {
                    Tools.loadUrl(url);
                } catch (Exception ex) {

                }
                updateUserSettings(context);
            }
        };
        thread.start();
    }


    /**
     * Both values are URL-encoded, so spaces, '&' and '#' in the message are kept. This is
     * fire-and-forget: the caller cannot learn whether the message was delivered.
     */
    public static void contactUs(final String email, final String texte) throws Exception {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String url = root + "v1/contact.php?email=" + Uri.encode(email) + "&msg=" + Uri.encode(texte);
                try {
                    Tools.loadUrl(url);
                } catch (Exception ex) {

                }
            }
        };
        thread.start();
    }


    /**
     * Gets the editions list. A body starting with "null" gives an empty list, and any parse error
     * throws.
     */
    public static ArrayList<Edition> getEditions() throws Exception {

        ArrayList<Edition> editions = new ArrayList<>();
        String url = root + "v2/getEditions.php";
        String data = Tools.loadDecryptedUrl(url);
        if (!data.startsWith("null")) {
            JSONArray jeditions = new JSONArray(data);

            for (int i = 0; i < jeditions.length(); i++) {
                JSONObject jedition = jeditions.getJSONObject(i);
                Edition edition = new Edition();
                edition.setId(Integer.parseInt(jedition.getString("idedition")));
                edition.setName(jedition.getString("nameedition"));
                edition.setDescription(jedition.getString("descriptionedition"));
                edition.setIcon(jedition.getString("iconedition"));
                editions.add(edition);
            }
        }
        return editions;
    }


    /**
     * Uses plain loadUrl and expects a bare integer body. A network error or a non-numeric body
     * such as "abc" both fall back to 1, so this never throws.
     */
    public static int getDefaultEdition() {
        int edition = 1;
        try {
            String url = root + "v2/defaultEdition.php";
            String data = Tools.loadUrl(url);
            edition = Integer.parseInt(data);
        } catch (Exception ex) {

        }
        return edition;
    }


    /**
     * Returns an edition id, not topics. As side effects, it follows each default topic locally
     * and then pushes the followed list to the server.
     */
    public static int getDefaultTopics(Context context) {
        int edition = 1;
        try {
            String url = root + "v2/getDefaultTopics.php?foot=1";
            String data = Tools.loadDecryptedUrl(url);
            JSONObject xdata = new JSONObject(data);

            JSONArray jTopics = xdata.getJSONArray("topics");

            for (int j = 0; j < jTopics.length(); j++) {
                JSONObject jtopic = jTopics.getJSONObject(j);
                Topic topic = new Topic();
                topic.setId(Integer.parseInt(jtopic.getString("idtopic")));
                topic.setTitle(jtopic.getString("nomtopic"));
                topic.setPhoto(jtopic.getString("phototopic"));
                topic.setEdition(Integer.parseInt(jtopic.getString("editiontopic")));
                topic.setOrdre(Integer.parseInt(jtopic.getString("ordretopic")));

                // The Topic objects are not kept; the only effect is that each one is marked as
                // followed through follow(context).
                topic.follow(context);
            }
            // Starts the background push before the edition is parsed. If parsing "edition" then
            // fails, the topics stay followed and the method returns 1.
            updateFollowedTopics(context);
            edition = Integer.parseInt(xdata.getString("edition"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return edition;
    }


    /**
     * Sends the edition for this device's token, then always starts updateUserSettings on another
     * thread, even if the edition request failed.
     */
    public static void updateUserEdition(final int edition, final Context context) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String fcm = FirebaseInstanceId.getInstance().getToken();
                    String url = root + "v2/updateUserEdition.php?edition=" + edition + "&fcm=" + fcm;
                    Tools.loadUrl(url);
                } catch (Exception ex) {

                }
                updateUserSettings(context);
            }
        };
        thread.start();
    }


    /**
     * Needs a signed-in Firebase user, because getCurrentUser() returns null otherwise. The
     * NullPointerException that follows is caught inside the try, so nothing is sent. A missing
     * photo is sent as an empty value.
     */
    public static void updateUserSettings(final Context context) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String settings = Setting.exportSettings(context);
                    String finalSettings = Uri.encode(settings);
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    Uri photo = mAuth.getCurrentUser().getPhotoUrl();

                    String url = root + "v2/updateUserSettings.php?email=" + Uri.encode(mAuth.getCurrentUser().getEmail()) + "&username=" + Uri.encode(mAuth.getCurrentUser().getDisplayName()) +
                            "&userphoto=" + (photo == null ? "" : photo.toString()) + "&settings=" + finalSettings;
                    Tools.loadUrl(url);
                } catch (Exception ex) {

                }
            }
        };
        thread.start();
    }


    /**
     * Unlike the settings upload, this runs on the calling thread and throws when no user is
     * signed in. Only the text before the first '#' is kept: "abc#xyz" gives "abc", and a body
     * with no '#' is returned whole.
     */
    public static String getUserSavedSettings() throws Exception {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        String url = root + "v2/getUserSettings.php?email=" + Uri.encode(mAuth.getCurrentUser().getEmail());
        String res = Tools.loadDecryptedUrl(url);
        res = res.split("#")[0];
        return res;
    }


    /**
     * Unlike the other writers, this runs on the calling thread and passes any failure on to the
     * caller. The comment and user are encoded; the news id is appended as a number.
     */
    public static void addComment(final String comment, final String user, final int news, Context context) throws Exception {

        String url = root + "v3/addComment.php?comment=" + Uri.encode(comment) + "&user=" + Uri.encode(user) + "&news=" + news;
        Tools.loadUrl(url);
    }


    /**
     * Builds the sectioned home feed from the same edition, topic and banned-source filters as
     * getNewsList. Each section's list ends with a placeholder item, and one sources section is
     * added at the end.
     */
    public static ArrayList<NewsSection> getSections(Context context) throws Exception {

        ArrayList<NewsSection> newsSections = new ArrayList<>();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int edition = preferences.getInt("edition", 1);
        String followedTopics = Topic.followedTopicsString(context);
        String bannedSources = Source.bannedSourcesString(context);

        String url = root + "v5/getMultiNewsList.php?edition=" + edition + "&topics=" + followedTopics + "&banned=" + bannedSources;
        String data = Tools.loadDecryptedUrl(url);

        if (!data.startsWith("null")) {
            JSONArray jNewsSection = new JSONArray(data);


            for (int j = 0; j < jNewsSection.length(); j++) {
                // get the News section
                JSONObject jnewsection = jNewsSection.getJSONObject(j);
                NewsSection newsSection = new NewsSection();
                newsSection.setId(jnewsection.getInt("id"));
                newsSection.setName(jnewsection.getString("section"));
                // The server codes "BN" and "MSR" are replaced with localized labels; any other
                // section name is shown as sent.
                if (newsSection.getName().equals("BN")) {
                    newsSection.setName(context.getResources().getString(R.string.breaking_news));
                }
                if (newsSection.getName().equals("MSR")) {
                    newsSection.setName(context.getResources().getString(R.string.most_read));
                }

                // then get the List of News
                ArrayList<News> newses = new ArrayList<>();

                JSONArray jNews = jnewsection.getJSONArray("data");
                for (int i = 0; i < jNews.length(); i++) {
                    JSONObject jnews = jNews.getJSONObject(i);
                    News news = new News();
                    news.setId(Integer.parseInt(jnews.getString("idnews")));
                    news.setTitle(jnews.getString("titlenews"));
                    news.setImage(jnews.getString("imagenews"));
                    news.setTemps(jnews.getString("tempsnews"));
                    news.setUrl(jnews.getString("urlnews"));
                    news.setVues(Integer.parseInt(jnews.getString("vuesnews")));
                    news.setBreaking(Integer.parseInt(jnews.getString("isbreaking")) == 1);
                    // View type 1 marks a real news row. View type 0 marks the trailing
                    // placeholder added below.
                    news.setViewType(1);

                    Source source = new Source();
                    source.setId(Integer.parseInt(jnews.getString("idsource")));
                    source.setName(jnews.getString("namesource"));
                    source.setUrl(jnews.getString("urlsource"));
                    source.setIcon(jnews.getString("iconsource"));
                    news.setSource(source);

                    newses.add(news);
                }


                // Sections with no news are dropped. A kept section gets one empty News with view
                // type 0 appended, so 3 articles become a list of 4.
                if (newses.size() > 0) {
                    News more = new News();
                    more.setViewType(0);
                    newses.add(more);
                    newsSection.setNewsList(newses);
                    newsSections.add(newsSection);
                }
            }


            // we put a section in the end so we can show the news sources
            NewsSection msec = new NewsSection();
            // Type 2 marks a section with no name or list. It is appended only when the body was
            // not "null", so an empty response also has no sources section.
            msec.setType(2);
            newsSections.add(msec);
        }

        return newsSections;
    }


    /**
     * Sends the like value and news id as given, on a new thread, and ignores any failure.
     */
    public static void likeNews(final int like, final int news) {

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String url = root + "v5/likeNews.php?like=" + like + "&news=" + news;
                    Tools.loadUrl(url);
                } catch (Exception ex) {

                }
            }
        };
        thread.start();
    }


    /**
     * Same pattern as likeNews, but the id is for a comment.
     */
    public static void likeComment(final int like, final int comment) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String url = root + "v5/likeComment.php?like=" + like + "&comment=" + comment;
                    Tools.loadUrl(url);
                } catch (Exception ex) {

                }
            }
        };
        thread.start();
    }


    /**
     * Flattens an array of per-topic source arrays into one list. A header row with id 0 goes
     * before each group, and the adapter shows id 0 as a title line. For example, groups [a,b] and
     * [c] become [topic1, a, b, topic2, c]. The header name comes from the first source's
     * "nomtopic" field.
     */
    public static ArrayList<Source> getMySources(Context context) throws Exception {
        ArrayList<Source> sources = new ArrayList<>();
        int edition = PreferenceManager.getDefaultSharedPreferences(context).getInt("edition", 1);
        String followedTopics = Topic.followedTopicsString(context);

        String url = root + "v5/getUserSources.php?edition=" + edition + "&topics=" + followedTopics;
        String data = Tools.loadDecryptedUrl(url);

        if (!data.startsWith("null")) {
            JSONArray jTopics = new JSONArray(data);

            for (int j = 0; j < jTopics.length(); j++) {
                JSONArray jSources = jTopics.getJSONArray(j);

                for (int i = 0; i < jSources.length(); i++) {
                    JSONObject jsource = jSources.getJSONObject(i);

                    // The header is added only when the group has at least one source, so an empty
                    // inner array gives no header and no rows.
                    if (i == 0) {
                        // this represent the topic
                        Source src = new Source();
                        src.setId(0);
                        src.setName(jsource.getString("nomtopic"));
                        sources.add(src);
                    }

                    Source src = new Source();
                    src.setId(jsource.getInt("idsource"));
                    src.setName(jsource.getString("namesource"));
                    src.setUrl(jsource.getString("urlsource"));
                    src.setIcon(jsource.getString("iconsource"));
                    sources.add(src);
                }
            }
        }
        return sources;
    }


    /**
     * Each element is a category with "nametopiccat" and a "data" array of topics. Unlike
     * getSections, a category with an empty topic array is still added.
     */
    public static ArrayList<TopicCat> getCatsAndTopics(Context context) throws Exception {
        ArrayList<TopicCat> TopicCats = new ArrayList<>();
        int edition = PreferenceManager.getDefaultSharedPreferences(context).getInt("edition", 1);

        String url = root + "v5/getCatsAndTopics.php?edition=" + edition;
        String data = Tools.loadDecryptedUrl(url);

        if (!data.startsWith("null")) {
            JSONArray jCatTopic = new JSONArray(data);

            for (int j = 0; j < jCatTopic.length(); j++) {
                JSONObject jCT = jCatTopic.getJSONObject(j);
                JSONArray jCatTopics = jCT.getJSONArray("data");

                TopicCat topicCat = new TopicCat();
                topicCat.setName(jCT.getString("nametopiccat"));

                for (int i = 0; i < jCatTopics.length(); i++) {
                    JSONObject jtopic = jCatTopics.getJSONObject(i);
                    Topic topic = new Topic();
                    topic.setId(Integer.parseInt(jtopic.getString("idtopic")));
                    topic.setTitle(jtopic.getString("nomtopic"));
                    topic.setPhoto(jtopic.getString("phototopic"));
                    topic.setEdition(Integer.parseInt(jtopic.getString("editiontopic")));
                    topic.setOrdre(Integer.parseInt(jtopic.getString("ordretopic")));

                    topicCat.getTopics().add(topic);
                }

                // Categories are added in server order, and topics keep the order of their "data"
                // array. No sorting by ordre is done here.
                TopicCats.add(topicCat);
            }
        }

        return TopicCats;
    }

}
