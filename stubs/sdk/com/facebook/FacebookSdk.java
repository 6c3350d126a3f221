// Stand-in for the Facebook SDK's FacebookSdk: app events are ad measurement and are not
// rebuilt here, so there is nothing to initialise.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
