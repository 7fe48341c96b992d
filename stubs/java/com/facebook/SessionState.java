// Stand-in for the Facebook SDK's SessionState (sign-in service, not served).
package com.facebook;

/**
 * Far fewer states than the SDK's enum.
 */
public enum SessionState {
    OPENED, OPENED_TOKEN_UPDATED
}
