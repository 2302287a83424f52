/* Stand-in written for this app: a plain replacement for the unserved phone-number sign-in
 * service com.mobile.auth.gatewayauth; only the members the app calls. It signs nobody in. */
package com.mobile.auth.gatewayauth;

/**
 * The service's logging switch; there is nothing to log.
 */
public class Reporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean loggerEnable) {
        this.loggerEnable = loggerEnable;
    }
}
