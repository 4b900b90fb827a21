/*
 * Fetches nearby places for a coordinate over HTTP and maps the JSON reply onto the nested result
 * classes with Gson. The first request goes to a base URL read from the elnolin.places system
 * property, with lat and lng query parameters. Later pages are requested with the reply's
 * next_page_token. Any failure gives null.
 */
package com.quadara.elnolin.android.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GoogleMapLocation implements Serializable {

    /**
     * Top level of the reply; when next_page_token is non-empty, it is passed back to getLocation
     * to fetch the next page.
     */
    public class LocationJson {
        public List<LocationResult> results;
        public String next_page_token;
    }

    public class LocationResult implements Serializable {
        public LocationGeometry geometry;
        public String name;
        public String vicinity;
    }

    public class LocationGeometry implements Serializable {
        public Location location;
    }

    public class Location implements Serializable {
        public double lat;
        public double lng;
    }

    public static LocationJson getLocation(double lat, double lon, String nextPageToken) {
        try {
            String url;
            // A token takes precedence, and the page request then carries only the token, not the
            // coordinates.
            if (!TextUtils.isEmpty(nextPageToken)) {
                url = String.format(
                        "https://maps.googleapis.com/maps/api/place/nearbysearch/json?pagetoken=%1$s",
                        nextPageToken);
            } else {
                url = String.format("%1$s?lat=%2$s&lng=%3$s&key=YOUR_API_KEY",
                        System.getProperty("elnolin.places", "http://nearby.example"), lat, lon);
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(10000);
            // Allows 10 seconds to connect and 20 to read; a timeout throws, which is caught below
            // and turned into null.
            con.setReadTimeout(20000);

            try (InputStream in = con.getInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                StringBuilder builder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    // Line breaks are dropped, and whitespace between JSON tokens carries no
                    // meaning.
                    builder.append(line);
                }
                String jsonStr = builder.toString();
                // Gson leaves fields that are missing from the reply as null; malformed JSON
                // throws and ends in null.
                return new Gson().fromJson(jsonStr, LocationJson.class);
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
