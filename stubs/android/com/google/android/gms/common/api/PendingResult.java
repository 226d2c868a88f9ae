// Stand-in for com.google.android.gms.common.api.PendingResult (Google Play Services, not served).
// The stand-in Places answers from a local list, so the result is already there when this is
// returned: setResultCallback calls the callback at once, on the calling thread, and await returns
// the result without waiting.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await(long time, TimeUnit units) {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
