/*
 * Fetches a url over HTTP, reads the whole body as UTF-8 and parses it as one JSON object, turning
 * a non-200 status or any exception into null.
 */
package com.video.dwn;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a JSON object from a url (the content server's lists).
 */
public class JsonFetcher {

    /** The object at url, or null when it cannot be fetched or parsed. */
    public JSONObject fetchJson(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status but 200, redirects included, gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    text.write(buffer, 0, read);
                }
            }
            // The body is decoded as UTF-8 only once it is complete, so a multi-byte character
            // split across reads stays whole.
            return new JSONObject(text.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            // Also runs after the early return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
