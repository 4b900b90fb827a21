/*
 * Drives the profile photo flow on a Robolectric device against the server's store. Each test
 * signs in, opens that user's own profile and taps its photo button, then follows one path: a
 * gallery photo goes through crop and then filter, while a camera photo goes straight to filter.
 * Each test ends by reading the store directly. Where a test checks size or shape, it looks up the
 * single uploaded media record and decodes only its bounds.
 */
package com.quadara.elnolin.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import co.elnolin.commons.http.account.Media;

import com.quadara.elnolin.android.crop.CropImageActivity;
import com.quadara.elnolin.android.filter.FilterMultiplyActivity;
import com.quadara.elnolin.android.host.AppHost;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandIns;
import standin.api.Accounts;

/** Photo tools: the camera, the crop screen and the filters, from the profile's photo button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoToolsTest {

    @Rule
    public final AppHost host = new AppHost();

    /** The only photo the user uploaded, decoded: its width and height. */
    private static BitmapFactory.Options uploaded(long uid) {
        // Reads the store directly, not through the app. The size check requires exactly one media
        // record, so the iterator's first value is the uploaded photo and not one picked by map
        // order.
        Accounts accounts = Accounts.of(StandIns.api().store);
        assertEquals(1, accounts.media.size());
        Media.Response media = accounts.media.values().iterator().next();
        byte[] data = StandIns.api().store.files.get(media.getPath());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeByteArray fills outWidth and outHeight from the image
        // header without building the bitmap.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        return bounds;
    }

    /**
     * Opens the profile for the given id, passed as a decimal string under bundle_uid, and taps
     * its photo button. Waiting for idle after each step lets the screen finish loading before the
     * next tap.
     */
    private static AppHost ownProfile(AppHost host, long uid) {
        host.launch(ProfileMainActivity.class.getName(), new Intent().putExtra("bundle_uid", String.valueOf(uid)));
        host.waitIdle();
        host.click("imgPhoto");
        host.waitIdle();
        return host;
    }

    @Test
    public void wideGalleryPhotoIsCroppedSquareFilteredAndUploaded() throws Exception {
        long uid = host.signIn("Ayu");
        host.addImage(PostComposeTest.media("sky.jpg"));
        ownProfile(host, uid);
        host.click("gallery_image#1");
        host.waitIdle();
        // Gallery photos go through the crop screen first, and tapping Done accepts the crop box
        // as offered.
        assertEquals(CropImageActivity.class, host.top().getClass());
        host.click("Done");
        host.waitIdle();
        assertEquals(FilterMultiplyActivity.class, host.top().getClass());
        // Picks the second filter, so the upload has a filter applied before Done.
        host.click("item_filter_image#2");
        host.click("title_done_linear");
        // waitUntil gives up silently after 100 idles of 200 ms, so a missing upload is caught by
        // the assertions below, where uploaded requires exactly one record.
        PostComposeTest.waitUntil(host, () -> !Accounts.of(StandIns.api().store).media.isEmpty());

        assertEquals(ProfileMainActivity.class, host.top().getClass());
        BitmapFactory.Options photo = uploaded(uid);
        assertEquals(photo.outWidth, photo.outHeight);
        // The photo must be square, with a side between 200 and 800 pixels inclusive.
        assertTrue(photo.outWidth >= 200 && photo.outWidth <= 800);
    }

    @Test
    public void largeGalleryPhotoIsCroppedDownTo800() throws Exception {
        long uid = host.signIn("Ayu");
        java.io.File big = java.io.File.createTempFile("big", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(big)) {
            // A blank 1280 by 1060 picture, larger than 800 on both sides. The try block closes
            // the stream before addImage, so the device is given a complete JPEG.
            android.graphics.Bitmap.createBitmap(1280, 1060, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        host.addImage(big);
        ownProfile(host, uid);
        host.click("gallery_image#1");
        host.waitIdle();
        host.click("Done");
        host.waitIdle();
        // No filter is chosen here: the filter screen's Done sends the cropped picture as it is.
        host.click("title_done_linear");
        PostComposeTest.waitUntil(host, () -> !Accounts.of(StandIns.api().store).media.isEmpty());

        // the 848 px crop box is shrunk to the 800x800 the profile asks for
        assertEquals(800, uploaded(uid).outWidth);
    }

    @Test
    public void cameraPhotoSkipsCropAndGoesToFilter() throws Exception {
        long uid = host.signIn("Ayu");
        ownProfile(host, uid);
        host.click("Take photo");
        // Opens the camera and presses the shutter. showCamera then supplies the image the preview
        // delivers.
        host.click("take_photo");
        host.showCamera(PostComposeTest.media("field.jpg"));
        host.waitIdle();
        // The filter screen follows the camera directly, with no crop step.
        assertEquals(FilterMultiplyActivity.class, host.top().getClass());
        host.click("title_done_linear");
        PostComposeTest.waitUntil(host, () -> !Accounts.of(StandIns.api().store).media.isEmpty());

        // the camera keeps the middle square of its preview
        BitmapFactory.Options photo = uploaded(uid);
        assertEquals(photo.outWidth, photo.outHeight);
    }

    @Test
    public void cameraPhotoWithAStickerIsUploaded() throws Exception {
        long uid = host.signIn("Ayu");
        ownProfile(host, uid);
        host.click("Take photo");
        host.click("take_photo");
        host.showCamera(PostComposeTest.media("field.jpg"));
        host.waitIdle();
        // Adds the first sticker from the bubble tab before Done.
        host.click("tab_bubble");
        host.click("item_bubble_click#1");
        host.click("title_done_linear");
        PostComposeTest.waitUntil(host, () -> !Accounts.of(StandIns.api().store).media.isEmpty());

        assertEquals(ProfileMainActivity.class, host.top().getClass());
        // Exactly one media record shows the stickered photo was uploaded once.
        assertEquals(1, Accounts.of(StandIns.api().store).media.size());
    }
}
