// Stand-in for Google Sign-In's GoogleSignInAccount: the account the sign-in screen returned.
// The accounts are kept by id token, so that the FirebaseAuth stand-in can find whose token a
// credential carries, as Firebase asks Google.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleSignInAccount {

    private static final Map<String, GoogleSignInAccount> signedInAccounts = new ConcurrentHashMap<>();

    private final String idToken;
    private final String displayName;
    private final String email;
    private final String photoUrl;

    GoogleSignInAccount(String idToken, String displayName, String email, String photoUrl) {
        this.idToken = idToken;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        signedInAccounts.put(idToken, this);
    }

    /** The account the sign-in screen returned with this id token, or null if none did. */
    public static GoogleSignInAccount forIdToken(String idToken) {
        return idToken == null ? null : signedInAccounts.get(idToken);
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
