/*
 * Turns typed text into a list of search suggestions with one blocking HTTP GET. The reply is read
 * fully into a string, then parsed as JSON. Entries are collected only when Status is "1", and any
 * exception ends the call with whatever was collected so far.
 */
package com.welvoria.anyhelp.autotextviewexample;

import com.welvoria.anyhelp.utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches search suggestions for the typed text. The call is synchronous: SuggestionAdapter's
 * filter runs it on the filter's background thread.
 */
public class JsonParse {

    /**
     * GETs get_search_suggestions.php?searchString=text. The reply is
     * {"Status":"1","Data":[{"id":"..","name":".."}]}, or Status "0" without Data when nothing
     * matches. Any failure gives an empty list.
     */
    public List<SuggestGetSet> getParseJsonWCF(String text) {
        List<SuggestGetSet> listData = new ArrayList<SuggestGetSet>();
        try {
            // Encodes the text for the query string, so "car wash" is sent as "car+wash". A null
            // text throws here and gives an empty list.
            String searchString = URLEncoder.encode(text, "UTF-8");
            URL url = new URL(Constants.BASE_URL + "get_search_suggestions.php?searchString=" + searchString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                StringBuilder response = new StringBuilder();
                String line;
                // readLine drops line breaks, which is harmless for the JSON that is parsed below.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();

                JSONObject jsonResponse = new JSONObject(response.toString());
                // Any Status other than "1" leaves the list empty. A missing Status throws and
                // also gives an empty list.
                if (jsonResponse.getString("Status").equals("1")) {
                    JSONArray jsonArray = jsonResponse.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject r = jsonArray.getJSONObject(i);
                        // If a later entry lacks id or name, getString throws. The entries already
                        // added are still returned.
                        listData.add(new SuggestGetSet(r.getString("id"), r.getString("name")));
                    }
                }
            } finally {
                // Runs on success and on every exception from the read or parse, so the connection
                // is always released.
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listData;
    }
}
