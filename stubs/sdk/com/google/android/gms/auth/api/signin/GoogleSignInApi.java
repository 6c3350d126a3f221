// Stand-in for Google Sign-In's GoogleSignInApi. The Google sign-in screen is not rebuilt: it is
// the host's. getSignInIntent returns an Intent with action ACTION_SIGN_IN; the host answers it
// with a result Intent carrying the chosen account as String extras:
//   EXTRA_ID_TOKEN     "idToken"      the account's id token (required: without it sign-in failed)
//   EXTRA_DISPLAY_NAME "displayName"  the account's name
//   EXTRA_EMAIL        "email"        the account's e-mail address
//   EXTRA_PHOTO_URL    "photoUrl"     the URL of the account's photo (may be absent)
// A null result Intent, or one without "idToken" (cancelled), gives a failed GoogleSignInResult.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ID_TOKEN) == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_PHOTO_URL)));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(0));
    }
}
