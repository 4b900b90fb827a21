/*
 * Shows up to four post images in a row inside a post card's media container, and opens a gallery
 * when one of them is tapped. The constructor inflates the image row and keeps its first four
 * children as image slots, each tagged with its index. setImage parses the URL and size lists,
 * shows one image sized from its recorded dimensions or two to four equal square tiles of maxW
 * divided by the count, and hides the unused slots. A tap on an image slot is debounced, the
 * screen position and size of each shown slot is handed to SmoothGalleryActivity, and an analytics
 * event is chosen by image count and tableName. mImages is the shared state: show, sendAnalyse,
 * getFirstImage and getImageUrl all read what the latest non-empty setImage stored.
 */
package com.quadara.elnolin.android.post.newpost;

import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.gallery.SmoothGalleryActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;

public class NormalPostHolder extends BasePostHolder {

    /**
     * Image URLs from the latest non-empty setImage call; null until then, and may hold more than
     * four entries.
     */
    private ArrayList<String> mImages;
    /**
     * Size strings parallel to mImages; only entry 0 is read, in the single-image layout.
     */
    private ArrayList<String> mImageSize;
    /**
     * Four slots taken by the constructor from the inflated row; the array index equals the slot's
     * tag.
     */
    private ImageView images[] = new ImageView[4];
    private View imageParent;
    private Uri tableName;
    /**
     * Minimum gap between two handled image taps, in the units returned by
     * timestampUtils().getTime().
     */
    private final int DURATIONUNIT = 500;
    /**
     * Starts at 0, so the first tap always passes the debounce check.
     */
    private long mLastClickTimestamp;

    public NormalPostHolder(View itemView, ViewGroup parent, String uid) {
        super(itemView, uid);
        // The base container is emptied first, so the image row is its only child.
        mPostMediaContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The parent supplies layout params, but attachToRoot is false because the row is added to
        // the media container on the next line.
        imageParent = inflater.inflate(R.layout.adapter_image, parent, false);
        mPostMediaContainer.addView(imageParent);
        for (int i = 0; i < 4; i++) {
            // Requires the inflated root to be a ViewGroup whose first four children are
            // ImageViews, in order.
            images[i] = (ImageView) ((ViewGroup) imageParent).getChildAt(i);
            // The Integer tag lets onClick tell image taps from other clicks and gives the
            // gallery's start index.
            images[i].setTag(i);
            images[i].setOnClickListener(this);
        }
    }

    /**
     * Both arguments are lists parsed by elnolinMapsUtils, and entry i of imageSizes describes entry
     * i of imageUrls. An empty imageUrls only hides the media area and keeps the lists from the
     * previous call.
     */
    public void setImage(String imageUrls, String imageSizes) {
        if (TextUtils.isEmpty(imageUrls)) {
            mPostMediaContainer.setVisibility(View.GONE);
            return;
        }
        // Fresh lists on every call, so images from an earlier binding never mix with the new
        // ones.
        mImages = new ArrayList<>();
        mImageSize = new ArrayList<>();
        mImages.addAll(UtilsFactory.elnolinMapsUtils().toList(imageUrls));
        mImageSize.addAll(UtilsFactory.elnolinMapsUtils().toList(imageSizes));
        int len;
        // A non-empty URL string that parses to no entries hides the media area as well.
        if (mImages != null && mImages.size() > 0) {
            mPostMediaContainer.setVisibility(View.VISIBLE);
            len = mImages.size();
        } else {
            mPostMediaContainer.setVisibility(View.GONE);
            return;
        }
        // Caps the shown slots at four: with 7 URLs, 4 slots are filled while mImages still holds
        // all 7.
        if (len >= 5) {
            len = 4;
        }
        int imageWidth;
        // Width for the row: maxWeight less padding on both sides, both from the base holder.
        int maxW = maxWeight - 2 * padding;

        switch (len) {
            case 1:
                images[0].setVisibility(View.VISIBLE);
                images[0].setAdjustViewBounds(true);
                images[0].setImageBitmap(null);
                int defaultImageWidth = maxW;
                // When the first size string parses to a Point, its width and height are given to
                // resizePostImageView along with the maximum width before loading; otherwise
                // displaySinglePostImage receives the maximum width.
                if (mImageSize != null && mImageSize.size() > 0) {
                    Point size2 = ImageSizer.getSize(mImageSize.get(0));
                    if (size2 != null) {
                        ImageSizer.resizePostImageView(images[0], size2.x, size2.y, defaultImageWidth);
                        ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displayPostImage(images[0], mImages.get(0));
                    } else {
                        ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displaySinglePostImage(images[0], mImages.get(0), defaultImageWidth);
                    }
                } else {
                    ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL).displaySinglePostImage(images[0], mImages.get(0), defaultImageWidth);
                }

                images[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
                images[1].setVisibility(View.GONE);
                images[2].setVisibility(View.GONE);
                images[3].setVisibility(View.GONE);
                break;
            case 2:
                // Example: maxW 900 gives two 450-pixel squares. The loop sizes all four slots;
                // the two unused ones are hidden afterwards.
                imageWidth = maxW / 2;
                for (ImageView image : images) {
                    image.getLayoutParams().width = imageWidth;
                    image.getLayoutParams().height = imageWidth;
                    image.setVisibility(View.VISIBLE);
                    // Clearing the bitmap keeps an image from an earlier binding from showing
                    // while the new one loads.
                    image.setImageBitmap(null);
                }
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayPostImage(images[0], mImages.get(0));
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayPostImage(images[1], mImages.get(1));
                images[2].setVisibility(View.GONE);
                images[3].setVisibility(View.GONE);
                break;
            case 3:
                // Example: maxW 900 gives three 300-pixel squares.
                imageWidth = maxW / 3;
                for (ImageView image : images) {
                    image.getLayoutParams().width = imageWidth;
                    image.getLayoutParams().height = imageWidth;
                    image.setVisibility(View.VISIBLE);
                    image.setImageBitmap(null);
                }
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayPostImage(images[0], mImages.get(0));
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayPostImage(images[1], mImages.get(1));
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayPostImage(images[2], mImages.get(2));
                images[3].setVisibility(View.GONE);
                break;
            case 4:
                // Integer division drops the remainder: maxW 901 gives 225-pixel squares, leaving
                // one pixel unused.
                imageWidth = maxW / 4;
                for (ImageView image : images) {
                    image.getLayoutParams().width = imageWidth;
                    image.getLayoutParams().height = imageWidth;
                    image.setVisibility(View.VISIBLE);
                    image.setImageBitmap(null);
                }
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayPostImage(images[0], mImages.get(0));
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayPostImage(images[1], mImages.get(1));
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayPostImage(images[2], mImages.get(2));
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayPostImage(images[3], mImages.get(3));
                break;
        }
    }

    /**
     * Returns the first stored URL, or an empty string when no images have been set.
     */
    public String getFirstImage() {
        if (mImages != null && mImages.size() > 0) {
            return mImages.get(0);
        } else {
            return "";
        }

    }

    @Override
    public void onClick(View v) {
        // Only the image slots carry Integer tags; every other click goes to the base holder.
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            long now = UtilsFactory.timestampUtils().getTime();
            // Taps at times 1000 and 1300 are 300 apart, so the second is ignored; the timestamp
            // moves only when a tap is accepted.
            if (now - mLastClickTimestamp < DURATIONUNIT) {
                return;
            }
            mLastClickTimestamp = now;
            int index = (int) v.getTag();
            show(index);
            sendAnalyse();
        } else {
            super.onClick(v);
        }

    }

    /**
     * Collects each shown slot's size and screen position so the gallery gets the on-screen
     * geometry of every tile.
     */
    private void show(int index) {
        int size = mImages.size();
        // Same cap as setImage, so only the slots that are actually shown are measured.
        if (size >= 5) {
            size = 4;
        }
        int[] widthWeight = new int[size];
        int[] heightWeight = new int[size];
        int[] startX = new int[size];
        int[] startY = new int[size];
        // One buffer is reused for each getLocationOnScreen call; its values are copied out at
        // once.
        int[] position = new int[2];
        for (int i = 0; i < size; i++) {
            widthWeight[i] = images[i].getWidth();
            heightWeight[i] = images[i].getHeight();
            images[i].getLocationOnScreen(position);
            startX[i] = position[0];
            startY[i] = position[1];
        }
        // The full URL list is passed even when it holds more than four entries, while the
        // geometry arrays cover at most four.
        SmoothGalleryActivity.start(mContext, mImages, index, widthWeight, heightWeight, startX, startY, true);
    }

    private void sendAnalyse() {
        // Switches on the uncapped list size, so a post with five or more images sends no event.
        switch (mImages.size()) {
            case 1:
                // URIs are compared by reference; a tableName matching neither constant sends
                // nothing.
                if (tableName == TablePosts.CONTENT_NEARBY_URI) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_1_pictureexpand);
                } else if (tableName == TablePosts.CONTENT_FOLLOW_URI) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_1_pictureexpand);
                }
                break;
            case 2:
                if (tableName == TablePosts.CONTENT_NEARBY_URI) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_2_pictureexpand);
                } else if (tableName == TablePosts.CONTENT_FOLLOW_URI) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_2_pictureexpand);
                }
                break;
            case 3:
                if (tableName == TablePosts.CONTENT_NEARBY_URI) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_3_pictureexpand);
                } else if (tableName == TablePosts.CONTENT_FOLLOW_URI) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_3_pictureexpand);
                }
                break;
            case 4:
                if (tableName == TablePosts.CONTENT_NEARBY_URI) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_nearby_4_pictureexpand);
                } else if (tableName == TablePosts.CONTENT_FOLLOW_URI) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_following_4_pictureexpand);
                }
                break;
        }
    }

    @Override
    public String getImageUrl() {
        // Prefers the first image URL when it is non-empty, falling back to the base holder's URL.
        if(mImages != null && mImages.size() > 0){
            if(!TextUtils.isEmpty(mImages.get(0))){
                return mImages.get(0);
            }
        }
        return super.getImageUrl();
    }
}
