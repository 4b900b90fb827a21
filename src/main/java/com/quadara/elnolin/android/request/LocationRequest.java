/*
 * Fetches one page of location results around the last position reported to this request.
 * onGetLocation stores the coordinates, and doRequest passes them, with the page token from
 * setNext, to GoogleMapLocation.getLocation on a background executor. onPostExecute keeps the
 * reply and calls success. getData and getNextToken read that stored reply and return null until
 * one has arrived.
 */
package com.quadara.elnolin.android.request;

import android.location.Location;
import android.os.AsyncTask;

import com.quadara.elnolin.android.base.BaseWithLocationRequest;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.GoogleMapLocation;

import java.util.List;

public class LocationRequest extends BaseWithLocationRequest {

    private double lat;
    private double lng;
    private GoogleMapLocation.LocationJson mData;
    private String nextToken;

    public void setNext(String next) {
        nextToken = next;
    }

    @Override
    protected void doRequest() {

        // The lookup runs in doInBackground, off the main thread, while mData is assigned only in
        // onPostExecute on the main thread, so the getters see it by the time success fires.
        new AsyncTask<Void, Void, GoogleMapLocation.LocationJson>() {

            @Override
            protected GoogleMapLocation.LocationJson doInBackground(final Void... params) {
                return GoogleMapLocation.getLocation(lat, lng, nextToken);
            }

            @Override
            protected void onPostExecute(final GoogleMapLocation.LocationJson data) {
                // A null reply is stored as it is and success still fires, so both getters then
                // return null.
                mData = data;
                success();
            }
        }.executeOnExecutor(ExecutorCreator.getExecutor());
    }

    public List<GoogleMapLocation.LocationResult> getData() {
        return mData == null ? null : mData.results;
    }

    public String getNextToken() {
        return mData == null ? null : mData.next_page_token;
    }

    @Override
    public void onGetLocation(final Location location) {
        // Until this runs, lat and lng keep their default 0.0.
        lat = location.getLatitude();
        lng = location.getLongitude();
    }
}
