/*
 * Defines the shapes for a location-aware user list tied to one post. Request carries coordinates,
 * the last_cool_id cursor, the post id and a limit, and Response returns the users along with the
 * next last_cool_id.
 */
package com.quadara.elnolin.android.request;

import android.location.Location;

import com.quadara.elnolin.android.base.BaseUserListRequest;

import java.util.List;

public class GetCoolPostUserListRequest extends BaseUserListRequest {

    private Request mRequest;
    /**
     * Only read in this class; while it is 0 or below, needLocation reports that a location is
     * wanted.
     */
    private long mLastCoolUserId;

    public static class Request {
        public double lat;
        public double lon;
        public long last_cool_id;
        public long post_id;
        public int limit;
    }

    public static class Response {
        public List<CoolUser> user_list;
        public long last_cool_id;

        /**
         * One user entry in the list, with that user's profile fields and like flags.
         */
        public static class CoolUser {
            public String postId;
            public long uid;
            public String name;
            public String image;
            public boolean liked;
            public double distance;
            public boolean likeyou;
            public String birthday;
            public String gender;
        }
    }

    @Override
    public boolean needLocation() {
        // A location is wanted only when there is no cursor yet, i.e. for the first page.
        return mLastCoolUserId <= 0;
    }

    @Override
    public void onGetLocation(Location location) {
        // setRequest must have run first, since the coordinates are written into the existing
        // request object.
        mRequest.lat = location.getLatitude();
        mRequest.lon = location.getLongitude();
    }

    @Override
    protected void doRequest() {
    }

    public long getLastCoolUserId() {
        return mLastCoolUserId;
    }

    public void setRequest(Request request) {
        mRequest = request;
    }
}
