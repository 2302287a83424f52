/* Stand-in written for this app: a plain replacement for the unserved phone-number sign-in
 * service com.mobile.auth.gatewayauth; only the members the app calls. It signs nobody in. */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
