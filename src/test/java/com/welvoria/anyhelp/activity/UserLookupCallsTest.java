/*
 * Calls two RestClient endpoints synchronously with execute() against the users the backend holds.
 * For a registered user both endpoints answer status "1", and the contact call also returns that
 * user's email and mobile. For an unknown id both answer "0".
 */
package com.welvoria.anyhelp.activity;

import static com.welvoria.anyhelp.Backend.jsondata;
import static com.welvoria.anyhelp.Backend.register;
import static org.junit.Assert.assertEquals;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.classes.UserMobileEmail;
import com.welvoria.anyhelp.retrofit.RestClient;

import org.junit.Test;

/** RestClient's getUserMobileEmail and getUserProfileDetails, answered from the users the backend holds. */
public class UserLookupCallsTest extends AppTest {

    /**
     * Wraps the id under the key userId with Backend.jsondata, so both endpoints receive the same
     * body.
     */
    private static String userId(String id) {
        return jsondata("userId", id);
    }

    @Test
    public void mobileEmailAndProfileOfAUser() throws Exception {
        String ravi = register("ravi", "k", "9876500002", "ravi@mail.com", "secret2");

        UserMobileEmail contact = RestClient.getClient().getUserMobileEmail(userId(ravi)).execute().body();
        assertEquals("1", contact.getStatus());
        assertEquals("ravi@mail.com", contact.getData().get(0).getEmail());
        assertEquals("9876500002", contact.getData().get(0).getMobile());
        assertEquals("1", RestClient.getClient().getUserProfileDetails(userId(ravi)).execute().body().getStatus());

        // No user with id 999 is registered in this test, so both endpoints must answer status
        // "0".
        assertEquals("0", RestClient.getClient().getUserMobileEmail(userId("999")).execute().body().getStatus());
        assertEquals("0", RestClient.getClient().getUserProfileDetails(userId("999")).execute().body().getStatus());
    }
}
