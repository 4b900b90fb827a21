/*
 * Deletes one profile photo on the server and then drops it from the locally held own profile.
 * setPhotoId must run first. An unsuccessful reply does nothing, an IOException is only logged,
 * and no success or failure callback fires.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.account.Media;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.manager.YogrterManager;

import java.io.IOException;
import java.util.List;

public class DeletePhotoRequest extends BaseRequest {
    private Profile.DeletePhotoReq req;

    public void setPhotoId(long id) {
        req = new Profile.DeletePhotoReq();
        req.setId(id);
    }

    @Override
    protected void doRequest() {
        try {
            if (response(mServiceV2.deletePhoto(req).execute())) {
                Profile.Extend myProfile = YogrterManager.getInstance().getMyProfile();
                if (myProfile != null) {
                    List<Media.Response> photos = myProfile.getPhotos();
                    if (photos != null && photos.size() > 0) {
                        for (Media.Response photo : photos) {
                            // Photo ids are strings and the request id is a long, so the id is
                            // compared as decimal text, for example 42 as "42".
                            if (photo.getId().equals("" + req.getId())) {
                                // The break right after the removal stops the loop, so the list is
                                // not iterated again after it has changed. The changed profile is
                                // stored back through putFullUser first.
                                photos.remove(photo);
                                YogrterManager.getInstance().putFullUser(myProfile);
                                break;
                            }
                        }
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
