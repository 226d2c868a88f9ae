/*
 * Checks that Gson turns RequestBodyCustom into a "RequestInfo" array of key/value objects that
 * keeps the order in which the pairs were added, as each request's "jsondata" field carries them.
 */
package com.welvoria.anyhelp.retrofit;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The "jsondata" field every call sends, as the screens build it. */
public class RequestBodyCustomTest {

    @Test
    public void gsonGivesTheKeyValueListInOrder() {
        List<RequestBodyCustom.RequestInfo> info = new ArrayList<>();
        info.add(new RequestBodyCustom.RequestInfo("email", "a@b.in"));
        info.add(new RequestBodyCustom.RequestInfo("password", "secret"));
        String json = new Gson().toJson(new RequestBodyCustom(info));
        assertEquals("{\"RequestInfo\":[{\"key\":\"email\",\"value\":\"a@b.in\"},"
                + "{\"key\":\"password\",\"value\":\"secret\"}]}", json);
    }
}
