// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play Services, not served).
// The stand-in client always connects, so this is only the type of the failure callback.
package com.google.android.gms.common;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
