/*
 * Contract for the live-setup presenter: cover dialogs, camera or album capture, cover upload with
 * profile update, and live password entry.
 */
package com.ixsatro.presenter;

import android.graphics.Bitmap;

public interface LiveInfoPresenterPml {
    void showCoverDialog();
    void showSelectDialog();
    void takePicture();
    void photoAlbum();
    void showCoverPicture(Bitmap bitmap);
    void updateCover(String filePaht);
    void updateInfo(String netCoverUrl);
    void setLivePass();
    void setAnchorHousePass(String pass);
}
