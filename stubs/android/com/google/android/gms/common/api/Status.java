// Stand-in for com.google.android.gms.common.api.Status (Google Play Services, not served).
package com.google.android.gms.common.api;

public final class Status {

    public static final int SUCCESS = 0;
    public static final int ERROR = 13;

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    /**
     * Only code 0 succeeds here; the library's Status also treats negative codes as success.
     */
    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", resolution=null, message=" + statusMessage + "}";
    }
}
