// Stand-in for the Google Play services SafetyNet API (not served here): the check is a sign-in
// service that cannot be had, so it only passes with a token a test hands over itself.
package com.google.android.gms.safetynet;

import android.app.Activity;

public final class SafetyNet {

    private static String pendingToken;

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient(activity);
    }

    /** One-shot: the next verifyWithRecaptcha succeeds with this token; then it is cleared. */
    public static synchronized void giveTokenForTest(String token) {
        pendingToken = token;
    }

    static synchronized String takeToken() {
        String token = pendingToken;
        pendingToken = null;
        return token;
    }
}
