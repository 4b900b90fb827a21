/*
 * A `FrameLayout` that inflates the room-item layout into itself from every constructor and hands
 * out its anchor `ImageView`, so callers can load an image without looking up ids.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixsatro.R;

public class CustomLiveView extends FrameLayout {

    private ImageView mImage;

    public CustomLiveView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomLiveView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomLiveView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors call this. Inflating with this view as parent attaches the layout's
     * views directly under the frame, and `findViewById` then finds `anchor_img` among them.
     */
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_room_item, this);
        mImage = (ImageView) findViewById(R.id.anchor_img);
    }

    /**
     * Returns the view found in `init`; it is null only if the inflated layout has no
     * `anchor_img`.
     */
    public ImageView getImage() {
        return mImage;
    }
}
