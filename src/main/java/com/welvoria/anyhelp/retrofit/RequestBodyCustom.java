package com.welvoria.anyhelp.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The body of every backend call: Gson turns it into {"RequestInfo":[{"key":..,"value":..},..]},
 * which is sent as the "jsondata" form field.
 */
public class RequestBodyCustom {

    @SerializedName("RequestInfo")
    @Expose
    private List<RequestInfo> requestInfo;

    public RequestBodyCustom(List<RequestInfo> requestInfo) {
        this.requestInfo = requestInfo;
    }

    /**
     * The pairs as "key=value" text, for the log.
     */
    public String toStringNew() {
        StringBuilder text = new StringBuilder();
        for (RequestInfo info : requestInfo) {
            text.append(info.key).append('=').append(info.value).append("; ");
        }
        return text.toString();
    }

    public static class RequestInfo {

        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("value")
        @Expose
        private String value;

        public RequestInfo(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
