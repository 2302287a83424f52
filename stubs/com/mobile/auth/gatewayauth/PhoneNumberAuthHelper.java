/* Stand-in written for this app: a plain replacement for the unserved phone-number sign-in
 * service com.mobile.auth.gatewayauth; only the members the app calls. It signs nobody in. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * Keeps the listener and the key it is given, and never reports a token.
 */
public class PhoneNumberAuthHelper {
    private TokenResultListener listener;
    private String authSDKInfo;
    private Reporter reporter = new Reporter();

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String authSDKInfo) {
        this.authSDKInfo = authSDKInfo;
    }

    public Reporter getReporter() {
        return reporter;
    }
}
