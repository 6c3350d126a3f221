/*
 * Shows a Google sign-in screen backed by Firebase Authentication and, once the user is signed in,
 * their profile with buttons to import and export settings. onCreate finds the views, starts in
 * the logged-out layout, configures Google sign-in to request an ID token and the email, and
 * creates an auth-state listener that onStart attaches and onStop detaches. loginBtn launches the
 * Google sign-in intent, and onActivityResult passes a successful account to
 * firebaseAuthWithGoogle, which exchanges the ID token for a Firebase credential. After onCreate,
 * only that listener switches between the profile and login layouts, and each time it fires it
 * also refreshes user settings through DAO.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.squareup.picasso.Picasso;

import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Setting;

public class LoginActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart; it must differ
     * from any other request code this activity uses.
     */
    private static final int RC_SIGN_IN = 9001;

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    private GoogleApiClient mGoogleApiClient;


    /**
     * Kept so the anonymous auth listener can hand the activity to DAO.updateUserSettings as a
     * Context.
     */
    private Context thisContext;

    /**
     * Spinner that showLoading and hideLoading swap with loginZone, so only one of the two is
     * visible at a time.
     */
    private View loading;

    private ImageView userPhoto;
    private TextView userName;
    private TextView userEmail;

    private View loginButton;
    private View logoutButton;
    private Button importButton;
    private Button exportButton;

    private View loginZone;
    private View userProfileZone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        thisContext = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.my_account));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        loading = findViewById(R.id.loading);

        loginZone = findViewById(R.id.loginZone);
        userName = (TextView) findViewById(R.id.userName);
        userEmail = (TextView) findViewById(R.id.userEmail);
        userPhoto = (ImageView) findViewById(R.id.userPhoto);
        userProfileZone = findViewById(R.id.userProfileZone);
        loginButton = findViewById(R.id.loginButton);
        logoutButton = findViewById(R.id.logoutButton);

        importButton = (Button) findViewById(R.id.importButton);
        exportButton = (Button) findViewById(R.id.exportButton);

        // Start in the logged-out layout so no profile or import/export button shows before the
        // listener first reports a user.
        logoutUI();

        // The ID token is required because firebaseAuthWithGoogle builds its credential from
        // acct.getIdToken(); without requestIdToken that token would be null.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends unresolved connection errors to onConnectionFailed below.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mAuth = FirebaseAuth.getInstance();

        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                // The listener clears the spinner too, because it can fire after loginBtn has
                // shown it.
                hideLoading();
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    userName.setText(user.getDisplayName());
                    userEmail.setText(user.getEmail());
                    // Picasso fetches the photo URL asynchronously and fills userPhoto when the
                    // download finishes.
                    Picasso.with(getApplicationContext()).load(user.getPhotoUrl()).into(userPhoto);
                    loginUI();
                } else {
                    logoutUI();
                }
                // Runs on every auth change, whether the user signed in or out.
                DAO.updateUserSettings(thisContext);
            }
        };


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // android.R.id.home is the toolbar's back arrow set with setNavigationIcon in onCreate.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // Opens the dashboard with a fade rather than using the default back behaviour; this
        // activity is not finished here.
        Intent mIntent = new Intent(this, DashboardActivity.class);
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Firebase calls the listener as soon as it is registered, so the UI matches the current
        // user each time the screen starts.
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {
            // Detached in onStop so the listener does not touch views while the activity is
            // stopped.
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }



    /**
     * Takes a View so it can act as a click handler. The spinner shown here is hidden again by
     * onActivityResult, onConnectionFailed or the auth listener.
     */
    public void loginBtn(View v) {
        showLoading();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void importSettings(View v) {
        // Unlike exportSettings there is no try/catch, so the success toast shows whenever the
        // call returns normally.
        Setting.importSettings(thisContext);
        Toast.makeText(this, getResources().getString(R.string.Your_settings_has_been_imported_succefuly), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the settings to the server, where importSettings reads them back. Export failures are
     * caught and shown as a toast. Import has no such guard.
     */
    public void exportSettings(View v) {
        try {
            Setting.exportSettings(thisContext);
            // This call is inside the try, so if it throws the user also sees the export error
            // toast.
            DAO.updateUserSettings(thisContext);
            Toast.makeText(this, getResources().getString(R.string.Your_settings_has_been_exported_succefuly), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.Error_we_cant_export_your_settings), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The spinner is hidden before requestCode is checked, so any returning result clears it.
        hideLoading();
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // The result is unsuccessful when the user cancels the picker or sign-in fails, and
            // either case shows Authentication_failed.
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            } else {
                Toast.makeText(this, getResources().getString(R.string.Authentication_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {

        // Only the Google ID token is passed; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        hideLoading();
                        // A successful sign-in needs no handling here, because the auth-state
                        // listener fills in the profile and switches to loginUI.
                        if (!task.isSuccessful()) {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.Authentication_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        hideLoading();
        Toast.makeText(this, getResources().getString(R.string.Google_Play_Services_error), Toast.LENGTH_SHORT).show();
    }

    public void logoutBtn(View v) {
        // Firebase sign-out makes the auth listener switch back to logoutUI. The Google client is
        // signed out as well, and its result status is ignored.
        mAuth.signOut();
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {

            }
        });
    }

    /**
     * The exact inverse of logoutUI: it shows the profile, logout, import and export views and
     * hides the login button.
     */
    public void loginUI() {
        userProfileZone.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
        logoutButton.setVisibility(View.VISIBLE);
        importButton.setVisibility(View.VISIBLE);
        exportButton.setVisibility(View.VISIBLE);
    }

    public void logoutUI() {
        userProfileZone.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        logoutButton.setVisibility(View.GONE);
        importButton.setVisibility(View.GONE);
        exportButton.setVisibility(View.GONE);
    }


    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
        loginZone.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
        loginZone.setVisibility(View.VISIBLE);
    }


}
