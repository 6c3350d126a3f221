/*
 * Shows one news article. It reads the article id, title and photo from the launching Intent and
 * shows them at once. loadingTask then fetches the full News off the main thread, unless a
 * serialized one arrived with a notification, and fills in the source, vote counts, HTML body,
 * comments and related news. Menu items zoom the body text (saved as fontSize in the default
 * SharedPreferences), toggle night mode by restarting the activity, share the article or open its
 * source. Commenting needs a Firebase user signed in through Google Sign-In; the auth listener,
 * active between onStart and onStop, reopens the comment dialog once sign-in completes. goBack
 * chooses between showing the interstitial, going back, or opening the dashboard, depending on how
 * the screen was launched.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.adapters.CommentAdapter;
import yep.majorapps.breakingnewsglobal.adapters.NewsAdapter;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Comment;
import yep.majorapps.breakingnewsglobal.models.Edition;
import yep.majorapps.breakingnewsglobal.models.News;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.models.User;
import yep.majorapps.breakingnewsglobal.pops.addComment;
import yep.majorapps.breakingnewsglobal.tools.AnalyticsApplication;
import yep.majorapps.breakingnewsglobal.tools.FirebaseValues;
import yep.majorapps.breakingnewsglobal.tools.TimeUtils;
import yep.majorapps.breakingnewsglobal.tools.Tools;

/**
 * Implements OnConnectionFailedListener because the GoogleApiClient built in onCreate passes this
 * activity as its failure listener through enableAutoManage.
 */
public class ReadNewsActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Body text size in CSS pixels. The default 20 is replaced by the stored "fontSize" preference
     * in loadingTask.onPreExecute, and each zoom menu tap moves it by one, e.g. 20 becomes 21.
     */
    private int fontSize = 20;
    /**
     * Assigned in loadingTask.onPreExecute, which runs on the UI thread inside execute() in
     * onCreate, so it is set before any menu tap can reach loadSizedText.
     */
    private SharedPreferences preferences;
    private Context thisContext;
    /**
     * Intent extras; titre and photo serve only as placeholders until the full News is loaded.
     */
    private String id, photo, titre;
    private ImageView ImageViewNewsPhoto, imguserstar, sourceIcon;
    private TextView TextViewNewsTitle, sourceName, agoDetailsNews,
            clikes, cdislikes, cfakes,
            yourname, warning;
    private WebView webViewContentDetailsTxt;
    /**
     * Comes from the notification Intent or from loadingTask. The vote, share, follow and
     * read-source handlers all dereference it, so they rely on loading having succeeded.
     */
    public News news;
    private View loading, loadinglogin, cviewfirstcomment, cviewaddcommentnd;
    private StaggeredGridLayoutManager mLayoutManager;
    public CommentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ArrayList<Comment> myDataset;
    private StaggeredGridLayoutManager rmLayoutManager;
    public NewsAdapter rmAdapter;
    private RecyclerView rmRecyclerView;
    private ArrayList<News> rmyDataset;
    private Button followBtn, unfollowBtn;
    /**
     * Each flag is true only when the "notification" or "deep" extra equals "ok"; both steer
     * goBack and the notification flag also picks the interstitial unit.
     */
    private boolean fromNotification = false, fromDeepLink = false;
    private AdView adViewBannerBottomNews, adViewBannerBottomNews2;
    InterstitialAd mInterstitialAd;
    private String TAG = "ReadNewsActivity";
    /**
     * addCommentBtnClicked records a comment request made while signed out, so the auth listener
     * can open the dialog after sign-in; loggedIn mirrors the Firebase user.
     */
    private boolean addCommentBtnClicked = false, loggedIn = false;
    /**
     * Request code that onActivityResult matches to recognise a Google Sign-In result.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Filled in onPostExecute after a successful load; before that, every share action sends the
     * initial empty text.
     */
    private String sharingurl = "", sharingmessage = "";
    /**
     * likenews is one flag shared by like, dislike and fake, so only one vote of any kind is
     * accepted per activity instance; isnight mirrors setting 1 as read in onCreate.
     */
    private Boolean likenews = false, isnight = false;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language and night mode are applied before setContentView, so the layout is inflated
        // after both have run.
        Tools.setLangue(this);
        Setting.nightModeManager(this);
        setContentView(R.layout.activity_read_news);
        thisContext = this;

        // When setting 1 is on but the delegate's default mode is still MODE_NIGHT_NO, the
        // activity finishes and relaunches itself with the same Intent so the night theme can take
        // effect.
        if(Setting.checkSetting(1, this, false)){
            isnight = true;
            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }else{
            isnight = false;
        }

        //toolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_no);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        //intent
        try{
            id = intent.getStringExtra("id");
            titre = intent.getStringExtra("titre");
            photo = intent.getStringExtra("photo");
        }catch(Exception e){

        }

        // A missing extra returns null, so equals throws and the empty catch leaves the flag
        // false. A notification launch also carries the whole News, which lets loadingTask skip
        // the fetch.
        try{
            if(intent.getStringExtra("notification").equals("ok")){
                fromNotification = true;
                news = (News)getIntent().getSerializableExtra("news");
            }
        }catch (Exception e){
        }
        try{
            if(intent.getStringExtra("deep").equals("ok")){
                fromDeepLink = true;
            }
        }catch (Exception e){

        }

        loading = findViewById(R.id.loading);
        loadinglogin = findViewById(R.id.loadinglogin);
        ImageViewNewsPhoto = (ImageView) findViewById(R.id.ImageViewNewsPhoto);
        TextViewNewsTitle = (TextView) findViewById(R.id.TextViewNewsTitle);
        sourceName = (TextView) findViewById(R.id.sourceName);
        agoDetailsNews = (TextView) findViewById(R.id.timeAgo);

        webViewContentDetailsTxt = (WebView) findViewById(R.id.webViewContentDetailsTxt);
        warning = (TextView) findViewById(R.id.warning);

        sourceIcon = (ImageView) findViewById(R.id.sourceIcon);
        followBtn = (Button) findViewById(R.id.followBtn);
        unfollowBtn = (Button) findViewById(R.id.unfollowBtn);

        cviewfirstcomment = findViewById(R.id.cviewfirstcomment);
        cviewaddcommentnd = findViewById(R.id.cviewaddcommentnd);
        clikes = (TextView) findViewById(R.id.clikes);
        cdislikes = (TextView) findViewById(R.id.cdislikes);
        cfakes = (TextView) findViewById(R.id.cfakes);
        yourname = (TextView) findViewById(R.id.yourname);
        imguserstar = (ImageView) findViewById(R.id.imguserstar);

        TextViewNewsTitle.setTypeface(Tools.getFont(this));
        sourceName.setTypeface(Tools.getFont(this));
        agoDetailsNews.setTypeface(Tools.getFont(this));

        // Started only after the views are bound, because onPreExecute writes the placeholder
        // title and photo into them straight away.
        new loadingTask().execute();

        LinearLayout bannerTopNews= (LinearLayout)findViewById(R.id.bannerTopNews);
        // The container stays hidden until onAdLoaded makes it visible, so a failed ad leaves no
        // empty space; the bottom banner uses the same pattern.
        bannerTopNews.setVisibility(View.GONE);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        // The ad unit id is looked up by key through FirebaseValues rather than being fixed in
        // code.
        String adcode =FirebaseValues.getValue("foot_banner_fixed_news" , this);
        mAdView.setAdUnitId(adcode) ;
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        if ((mAdView.getAdSize() != null) || (mAdView.getAdUnitId() != null)) {
            mAdView.loadAd(adRequest);
        }
        bannerTopNews.addView(mAdView);
        mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                bannerTopNews.setVisibility(View.VISIBLE);
            }});

        LinearLayout bannerBottomNews= (LinearLayout)findViewById(R.id.bannerBottomNews);
        bannerBottomNews.setVisibility(View.GONE);
        AdView mAdView2 = new AdView(this);
        mAdView2.setAdSize(AdSize.MEDIUM_RECTANGLE);
        String adcode2 =FirebaseValues.getValue("foot_banner_bottom_news" , this);
        mAdView2.setAdUnitId(adcode2) ;
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();
        if ((mAdView2.getAdSize() != null) || (mAdView2.getAdUnitId() != null)) {
            mAdView2.loadAd(adRequest2);
        }
        bannerBottomNews.addView(mAdView2);
        mAdView2.setAdListener(new AdListener() {
            public void onAdLoaded() {
                bannerBottomNews.setVisibility(View.VISIBLE);
            }});

        mInterstitialAd = new InterstitialAd(this);
        // The unit depends on fromNotification, which is why the interstitial is set up after the
        // Intent extras are parsed.
        if(fromNotification) {
            mInterstitialAd.setAdUnitId(FirebaseValues.getValue("foot_interstitial_read_news_fromNotification", this));
        }else{
            mInterstitialAd.setAdUnitId(FirebaseValues.getValue("foot_interstitial_read_news" , this));
        }
        AdRequest interAdRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mInterstitialAd.loadAd(interAdRequest);

        //google login
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and reports
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        //login to firebase
        mAuth = FirebaseAuth.getInstance();
        // Prefills the comment author name and avatar from an already signed-in Firebase user; any
        // failure here is ignored and the views stay as inflated.
        try {
            if (mAuth.getCurrentUser() != null) {
                yourname.setText(mAuth.getCurrentUser().getDisplayName());
                Picasso.with(getApplicationContext()).load(mAuth.getCurrentUser().getPhotoUrl()).into(imguserstar);
            }
        }catch (Exception e){
        }

        // Runs on every auth change. It hides the login loader, updates loggedIn, opens the
        // comment dialog once if one was requested while signed out, and then always calls
        // DAO.updateUserSettings.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                hideLoading();
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    loggedIn = true;
                    if(addCommentBtnClicked){
                        addCommentPop();
                        // Cleared after the dialog opens, so later auth events do not open it
                        // again.
                        addCommentBtnClicked = false;
                    }
                } else {
                    // User is signed out
                    loggedIn = false;
                }
                DAO.updateUserSettings(thisContext);
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Firebase also calls the listener right after it is registered, so loggedIn is refreshed
        // on every start. Changes while stopped are not seen, because onStop removes the listener.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login loader is hidden for every result, including requests other than sign-in.
        hideLoading();
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // On success the Google account is exchanged for a Firebase session; loggedIn is set
            // later, by mAuthListener, not here.
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            } else {
                // Google Sign In failed, update UI appropriately
                Toast.makeText(ReadNewsActivity.this,
                        getResources().getString(R.string.Authentication_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the Google ID token is passed (the access token is null). Success is not handled in
        // this callback, because the auth state listener reacts to the new user.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        hideLoading();
                            if (!task.isSuccessful()) {
                            // If sign in fails, display a message to the user.
                            Toast.makeText(ReadNewsActivity.this,
                                    getResources().getString(R.string.Authentication_failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //add comment
    private void addCommentPop(){
        addComment dialog = new addComment();
        // Shown through the platform FragmentManager with an empty tag.
        dialog.show(getFragmentManager(), "");
    }

    private void loadSizedText () {
        try {
            String webViewContent = "";
            // When currentEdition returns 3, the page is marked right-to-left with lang ar; every
            // other edition gets a plain html tag.
            if (Edition.currentEdition(this) == 3) {
                webViewContent += "<html dir=\"rtl\" lang=\"ar\">";
            } else {
                webViewContent += "<html>";
            }
            // The 0xFFFFFF mask drops the alpha byte before hex formatting, e.g. 0xFF1A2B3C
            // becomes "#1A2B3C". The !important rules override the article's own inline sizes and
            // colours, and the source link is appended after the body text.
            webViewContent += "<style> a {color: #003c8e; text-decoration: none;} img {width :100% !important ;height :auto !important ;}iframe {width :100% !important ;height :320px !important ;}body{font-size: " + fontSize + "px !important ;color: " + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.newsTitles)) + " !important ;background: " + String.format("#%06X", 0xFFFFFF & getResources().getColor(R.color.background)) + " !important ;}</style>" +
                    "<body><div style=\"line-height:150%; \">" + news.getText() + " <a href='" + news.getUrl() + "'>" + getResources().getString(R.string.Read_from_source) + "</a></div></body></html>";
            // The whole page is rebuilt and reloaded on each zoom step, since the size is baked
            // into the CSS.
            webViewContentDetailsTxt.loadDataWithBaseURL("", webViewContent, "text/html", "UTF-8", "");

            SharedPreferences.Editor editor = preferences.edit();
            // commit writes synchronously, so the next article opened reads the new size in
            // onPreExecute. Any exception in this method, such as a null news, is swallowed and
            // the body is simply not shown.
            editor.putInt("fontSize", fontSize);
            editor.commit();

        }catch (Exception e){
        }
    }

    //MenuItem
    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.menu_newsdetails, menu);
        if (isnight){
            // Item index 2 of menu_newsdetails gets the ic_lighton icon while night mode is
            // active.
            menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.ic_lighton));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // Home is fully handled here and returns true; every other item also goes to super, and
        // super's result is returned.
        boolean retour = false;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            goBack();
            retour = true;
        } else if (id == R.id.action_zoomin) {
            fontSize++;
            loadSizedText();
        } else if (id == R.id.action_zoomout) {
            fontSize--;
            loadSizedText();
        } else if (id == R.id.action_night_Mode) {
            nightModeWork();
        } else if (id == R.id.action_share_news) {
            shareNews(null);
        } else if (id == R.id.action_read_source) {
            readSource(null);
        }
        if (id != android.R.id.home) {
            retour = super.onOptionsItemSelected(item);
        }
        return retour;
    }

    //nightModeWork
    private void nightModeWork(){
        // Clears setting 11, sets setting 1 to the opposite of isnight, then reapplies the mode.
        // The activity is relaunched with its original Intent so onCreate recomputes isnight and
        // rebuilds the themed layout.
        Setting.getSetting(11).updateActive(false, this);
        try {
            if (! isnight) {
                Setting.getSetting(1).updateActive(true, this);
            } else {
                Setting.getSetting(1).updateActive(false, this);
            }
        } catch (Exception e) {
        }

        Setting.nightModeManager(this);
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    //Back options
    @Override
    public void onBackPressed () {
        // Routed through goBack so the ad and launch-source rules also apply to the hardware back
        // key.
        goBack();
    }

    private void goBack(){
        // A deep-link launch opens SplashActivity first; this is not exclusive, and the checks
        // below still run afterwards.
        if(fromDeepLink){
            try {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception e) {
            }
        }
        // A notification launch always ends on the dashboard instead of going back. When the
        // interstitial is ready, navigation waits until onAdClosed.
        if(fromNotification){
            if(mInterstitialAd .isLoaded()){
                mInterstitialAd .show();
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        goToNewsListActivity();
                    }
                });
            }else{
                goToNewsListActivity();
            }
        }else{
            // For a normal launch the interstitial is shown if ready, then the usual back handling
            // runs; if that throws, the dashboard opens instead.
            if(mInterstitialAd .isLoaded()){
                mInterstitialAd .show();
            }
            try {
                super.onBackPressed();
            } catch (Exception e) {
                goToNewsListActivity();
            }
        }
    }

    private void goToNewsListActivity(){
        try {
            // Opens the dashboard with a fade but does not finish this activity.
            Intent intent = new Intent (this, DashboardActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }catch (Exception e){
            showToast(getResources().getString(R.string.Something_where_wrong));
        }
    }

    //new comment addCommentAction
    public void UIAddComment(final String s,final String username) {
        // Can be called from any thread. It appends a locally built Comment to the article and
        // refreshes the list without a server round trip. The time is stored as whole seconds,
        // e.g. 1234567 ms becomes "1234". The name is passed through Uri.decode, so "a%20b" shows
        // as "a b". The recycled view pool is cleared before notifyDataSetChanged, and the
        // first-comment panel is swapped for the add-another one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Comment comment = new Comment();
                comment.setComment(s);
                comment.setAgo(""+System.currentTimeMillis()/1000);
                User user= new User();
                user.setName(Uri.decode(username));
                comment.setUser(user);
                news.getComments().add(comment);
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                cviewfirstcomment.setVisibility(View.GONE);
                cviewaddcommentnd.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Reached when the auto-managed GoogleApiClient cannot connect; the user only sees a
        // toast.
        Toast.makeText(this, getResources().getString(R.string.Google_Play_Services_error), Toast.LENGTH_SHORT).show();
    }

    public void unfollowSource(View v) {
        // Toggles the source's ban state and saves the banned list through DAO. Unbanning shows
        // the unfollow button, and banning shows the follow button.
        if(news.getSource().isBanned(this)){
            news.getSource().unbanne(this);
            DAO.updateBannedSources(this);
            Toast.makeText(this,getString(R.string.You_will_receive_again_part) + " : " + news.getSource().getName(), Toast.LENGTH_LONG).show();
            unfollowSourceUI();
        }else{
            news.getSource().banne(this);
            DAO.updateBannedSources(this);
            Toast.makeText(this, getString(R.string.You_will_no_longer_get_part1)+news.getSource().getName()+getString(R.string.You_will_no_longer_get_part2), Toast.LENGTH_LONG).show();
            followSourceUI();
        }
    }

    /**
     * Shown when the source is banned, offering to follow it again.
     */
    private void followSourceUI(){
        followBtn.setVisibility(View.VISIBLE);
        unfollowBtn.setVisibility(View.GONE);
    }

    private void unfollowSourceUI(){
        followBtn.setVisibility(View.GONE);
        unfollowBtn.setVisibility(View.VISIBLE);
    }

    public void shareOnFacebook(View v) {
        // Each share method sends sharingmessage as plain text to the single app named in
        // setPackage. If that package is not installed, startActivity throws
        // ActivityNotFoundException and a toast explains why.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage("com.facebook.katana");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharingmessage);
        try {
            startActivity(shareIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.Facebook_have_not_been_installed), Toast.LENGTH_SHORT).show();
        }
    }

    public void shareOnTwitter(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage("com.twitter.android");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharingmessage);
        try {
            startActivity(shareIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.Twitter_have_not_been_installed), Toast.LENGTH_SHORT).show();
        }
    }

    public void shareOnWhatsApp(View v) {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, sharingmessage);
        try {
            startActivity(whatsappIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.Whatsapp_have_not_been_installed), Toast.LENGTH_SHORT).show();
        }
    }

    public void shareOnMessenger(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.setPackage("com.facebook.orca");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharingmessage);
        try {
            startActivity(shareIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.Messenger_have_not_been_installed), Toast.LENGTH_SHORT).show();
        }
    }

    public void likeNews(View v) {
        if(!likenews) {
            // Vote code 1. The displayed count is the count loaded with the article plus one,
            // computed locally and not read back from the server, e.g. 41 loaded shows 42.
            DAO.likeNews(1, news.getId());
            findViewById(R.id.btnlike).setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btnclicked));
            clikes.setText("" + (news.getLikes() + 1));
            showToast(getString(R.string.Like));
            likenews = true;
        }else{
            showToast(getString(R.string.You_have_already_voted));
        }
    }

    public void dislikeNews(View v) {
        if(!likenews) {
            // Vote code 0, guarded by the same likenews flag, so a like blocks a later dislike.
            DAO.likeNews(0, news.getId());
            findViewById(R.id.btndislike).setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btnclicked));
            cdislikes.setText("" + (news.getDislikes() + 1));
            showToast(getString(R.string.Dislike));
            likenews = true;
        }else{
            showToast(getString(R.string.You_have_already_voted));
        }
    }

    public void fakeNews(View v) {
        if(!likenews) {
            // Vote code 2, again sharing the single likenews flag with the other two votes.
            DAO.likeNews(2, news.getId());
            findViewById(R.id.btnfake).setBackgroundDrawable(getResources().getDrawable(R.drawable.rec_btnclicked));
            cfakes.setText("" + (news.getFakes() + 1));
            showToast(getString(R.string.its_fake));
            likenews = true;
        }else{
            showToast(getString(R.string.You_have_already_voted));
        }
    }

    //loadingTask
    private class loadingTask extends AsyncTask<String, Integer, String> {
        /**
         * Set when the background fetch throws, so onPostExecute leaves through goBack instead of
         * filling the views.
         */
        boolean error = false;

        @Override protected void onPreExecute() {
            // Runs on the UI thread before the background work. It loads the saved font size and
            // shows the Intent's title and photo while the full article loads.
            preferences = PreferenceManager.getDefaultSharedPreferences(thisContext);
            fontSize = preferences.getInt("fontSize", fontSize);
            loading.setVisibility(View.VISIBLE);
            TextViewNewsTitle.setText(titre);
            // A width of 0 lets Picasso scale the width to keep the aspect ratio at a height of
            // 250 pixels.
            Picasso.with(getApplicationContext()).load(photo).resize(0, 250).into(ImageViewNewsPhoto);
        }

        @Override protected String doInBackground (String... strings) {
            try{
                // Skips the network fetch when a serialized News already came with a notification
                // launch.
                if (news == null) {
                    news = News.getNews(id, thisContext);
                }
            }catch (Exception e){
                error = true;
            }
            return null;
        }

        @Override protected void onPostExecute (String result) {
            // Night mode is reapplied after the background work, before any view is filled.
            Setting.nightModeManager(thisContext);

            try {
                // Every successful or failed load logs "Read news" with AppEventsLogger, and
                // notification launches log an extra event; logging failures are ignored.
                AppEventsLogger logger = AppEventsLogger.newLogger(thisContext);
                logger.logEvent("Read news");
                if(fromNotification){
                    logger.logEvent("Read Notification news");
                }
            }catch(Exception e){
            }

            try {
                // A fetch error, or any exception while filling the views below, sends the user
                // back through goBack.
                if (error) {
                    goBack();
                } else {
                    // The share link is built from the news id, and the message joins the title, a
                    // localized label and that link.
                    sharingurl = "http://portal.example/"+news.getId();
                    sharingmessage = news.getTitle()+" , "+ getString(R.string.more_details) + " : "+sharingurl;
                    TextViewNewsTitle.setText(news.getTitle());
                    sourceName.setText(news.getSource().getName());
                    // getTemps must hold a number as text; a non-numeric value throws
                    // NumberFormatException, which the outer catch turns into goBack.
                    agoDetailsNews.setText(TimeUtils.ago(Long.parseLong(news.getTemps()), thisContext));
                    Picasso.with(getApplicationContext()).load(news.getImage()).resize(0, 250).into(ImageViewNewsPhoto);

                    clikes.setText(""+news.getLikes());
                    cdislikes.setText(""+news.getDislikes());
                    cfakes.setText(""+news.getFakes());

                    try{
                        Picasso.with(thisContext).load(news.getSource().getIcon()).into(sourceIcon);
                    }catch (Exception e){

                    }
                    warning.setText(getResources().getString(R.string.warning_part1)+ news.getSource().getName() + getResources().getString(R.string.warning_part2));
                    webViewContentDetailsTxt.setWebViewClient(new MyWebViewClient());
                    webViewContentDetailsTxt.getSettings().setJavaScriptEnabled(true);
                    loadSizedText();
                    //followSource
                    if(news.getSource().isBanned(thisContext)){
                        followSourceUI();
                    }else{
                        unfollowSourceUI();
                    }

                    //comments
                    mRecyclerView = (RecyclerView) findViewById(R.id.commentListRecyclerView);
                    myDataset = news.getComments();

                    // A one-span vertical staggered grid acts as a plain vertical list; the
                    // related-news list below uses the same setup.
                    mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    mRecyclerView.setLayoutManager(mLayoutManager);

                    mAdapter = new CommentAdapter(myDataset, thisContext);
                    mRecyclerView.setAdapter(mAdapter);

                    //RelatedNews
                    rmRecyclerView = (RecyclerView) findViewById(R.id.newsListRecyclerView);
                    rmyDataset = news.getRelated();

                    rmLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    rmRecyclerView.setLayoutManager(rmLayoutManager);

                    rmAdapter = new NewsAdapter(rmyDataset, thisContext, 1, null);
                    rmRecyclerView.setAdapter(rmAdapter);

                    // With no comments yet, the first-comment panel is shown. A stored non-empty
                    // user name replaces the Firebase display name set in onCreate.
                    if(news.getComments().size() == 0){
                        String uname = User.getUser(thisContext);
                        if(!uname.isEmpty()){
                            yourname.setText(uname);
                        }
                        cviewfirstcomment.setVisibility(View.VISIBLE);
                        cviewaddcommentnd.setVisibility(View.GONE);
                    }else{
                        cviewfirstcomment.setVisibility(View.GONE);
                        cviewaddcommentnd.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                goBack();
            }

            // Reached on both the error and success paths, so the loader is hidden even when
            // goBack has already run.
            loading.setVisibility(View.GONE);

            //Google Analytics
            try {
                AnalyticsApplication application = (AnalyticsApplication) getApplication();
                Tracker mTracker = application.getDefaultTracker();
                // The screen name includes the article title; when news is null this throws and
                // the hit is skipped.
                mTracker.setScreenName("Read News" + " : " + news.getTitle());
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            }catch (Exception e){

            }

            // The app cache directory is passed to Tools.deleteDirectoryTree after every load
            // attempt.
            Tools.deleteDirectoryTree(thisContext.getCacheDir());
        }

    }

    /**
     * Shows the login loader; hideLoading is called from the auth callbacks and from
     * onActivityResult to dismiss it.
     */
    public void showLoading(){
        loadinglogin.setVisibility(View.VISIBLE);
    }

    public void hideLoading(){
        loadinglogin.setVisibility(View.GONE);
    }

    private void showToast(String toastMessage){
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show();
    }

    public void readSource(View v) {
        // Opens the source URL in WebPageLoader through the "url" extra, with a fade transition.
        Intent intent = new Intent (thisContext, WebPageLoader.class);
        intent.putExtra("url", news.getUrl());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void shareNews(View v) {
        // Uses a chooser so the user picks any app that accepts plain text; the title goes into
        // the subject.
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, news.getTitle());
        i.putExtra(android.content.Intent.EXTRA_TEXT, sharingmessage);
        startActivity(Intent.createChooser(i, getString(R.string.share_news)));
    }

    public void addCommentAction(View v){
        // a user not signed in yet gets the dialog again once signed in
        addCommentBtnClicked = !loggedIn;
        addCommentPop();
    }

}
