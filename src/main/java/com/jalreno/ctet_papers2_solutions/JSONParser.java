/*
 * Downloads the text at a URL and parses all of it as one JSON object, closing the stream even
 * when parsing fails.
 */
package com.jalreno.ctet_papers2_solutions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class JSONParser {

    public static JSONObject getJSONObjectFromUrl(String url) throws IOException, JSONException {
        try (InputStream in = new URL(url).openStream()) {
            // With the \A delimiter, next() returns the whole stream as one token.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
