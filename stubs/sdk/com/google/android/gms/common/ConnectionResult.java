// Stand-in for Google Play services' ConnectionResult: the stand-in client never fails to
// connect, so none is ever handed to a listener.
package com.google.android.gms.common;

public final class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
