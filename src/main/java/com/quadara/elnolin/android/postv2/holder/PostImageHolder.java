/*
 * Post row with up to four images. The constructor empties postContainer and fills it with four
 * rounded, centre-cropped image views tagged 0 to 3. updateData parses the size strings and passes
 * views, paths and sizes to ImageSizer; it hides the container when either list is null or empty.
 * A tap, ignored if it comes within 500 ms of the last handled one, builds full image paths and
 * the on-screen bounds of the views and opens the gallery at the tapped index.
 */
package com.quadara.elnolin.android.postv2.holder;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.gallery.SmoothGalleryActivity;
import com.quadara.elnolin.android.tools.ToolsBuild;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.utils.DrawableUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PostImageHolder extends BasePostHolder implements View.OnClickListener  {

    /**
     * Fixed pool of four views; each view's tag is the index that show receives.
     */
    private ImageView[] images = new ImageView[4];
    /**
     * Minimum gap in milliseconds between handled taps.
     */
    private final int DURATIONUNIT = 500;
    /**
     * Time of the last handled tap; starts at 0.
     */
    private long mLastClickTimestamp;


    public PostImageHolder(View itemView) {
        super(itemView);

        // Drops whatever the shared holder_post layout put in the container, so only the four
        // image views remain.
        postContainer.removeAllViews();

        for (int i = 0; i < images.length; i++) {
            images[i] = new RoundImageView(itemView.getContext());
            images[i].setBackground(DrawableUtils.getRoundRectDrawable(mContext, R.dimen.padding_4dp, R.color.grey_d7));
            images[i].setTag(i);
            images[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            images[i].setOnClickListener(this);
            postContainer.addView(images[i]);
        }
    }

    public static PostImageHolder Build(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holder_post, parent,false);
        return new PostImageHolder(view);
    }

    @Override
    void updateData(Post data) {
        setImage(data.getImageList(), data.getImageSizeList());
    }

    private void setImage(List<String> imageList, List<String> imageSizeList) {
        if (imageList != null && imageList.size() > 0
                && imageSizeList != null && imageSizeList.size() > 0) {


            List<Point> sizeList = new ArrayList<>();
            // Size strings that fail to parse are skipped, so sizeList can be shorter than
            // imageList.
            for (String sizeStr : imageSizeList) {
                Point point = ImageSizer.getSize(sizeStr);
                if (point != null) {
                    sizeList.add(point);
                }
            }
            postContainer.setVisibility(View.VISIBLE);
            ImageSizer.resizeImage(images, imageList, sizeList);
            // Relayout is requested after ImageSizer has resized the views.
            postContainer.requestLayout();
        } else {
            postContainer.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        long cur = UtilsFactory.timestampUtils().getTime();

        // ignore repeated clicks within the debounce interval
        if ((cur - mLastClickTimestamp) < DURATIONUNIT) {
            return;
        }
        // Only handled taps move the timestamp, e.g. taps at 1000, 1300 and 1600 ms: 1300 is
        // dropped (300 < 500) and 1600 passes (600 ≥ 500).
        mLastClickTimestamp = cur;

        // The tag is the view's index 0 to 3, set in the constructor.
        show((int) v.getTag());

    }

    private void show(int position) {

        ArrayList<String> photoPathList = new ArrayList<>();

        List<String> list = mData.getImageList();
        // Paths starting with http, file or content are kept as they are; any other path gets the
        // server picture prefix.
        for (String path : list) {
            if (path.startsWith("http") || path.startsWith("file") || path.startsWith("content")) {
                photoPathList.add(path);
            } else {
                String imagePath = ToolsBuild.getServerPicHead() + path;
                photoPathList.add(imagePath);
            }
        }


        if (list != null) {
            int size = list.size();
            // Bounds are taken for at most four views, the size of the image pool, e.g. 6 images
            // give 4 entries, while photoPathList keeps all 6 paths.
            if (list.size() >= 5) {
                size = 4;
            }
            int[] width = new int[size];
            int[] height = new int[size];
            int[] left = new int[size];
            int[] top = new int[size];
            for (int i = 0; i < size; i++) {
                width[i] = images[i].getWidth();
                height[i] = images[i].getHeight();
                int[] points = new int[2];
                // Screen coordinates give the gallery each thumbnail's place on screen.
                images[i].getLocationOnScreen(points);
                left[i] = points[0];
                top[i] = points[1];
            }

            SmoothGalleryActivity.start(mContext, photoPathList, position, width, height, left, top, true);
        }
    }
}
