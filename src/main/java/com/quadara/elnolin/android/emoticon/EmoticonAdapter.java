/*
 * Shows the emoticons of one type as a grid of image cells backed by a cursor, and reports taps
 * with the cell's type, symbol and path. The cursor comes from the fragment's loader manager: load
 * starts a loader whose id is the type, with the fragment as its callbacks, and destroy tears that
 * loader down. Cell size is derived from the screen width each time the cursor changes.
 */
package com.quadara.elnolin.android.emoticon;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCursorRecycleAdapter;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.ConstantChat;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.File;

public class EmoticonAdapter extends BaseCursorRecycleAdapter {
    /**
     * The type whose loader is active, which is also its loader id; -1 means none.
     */
    private int id = -1;
    private int height;
    private int width;
    private EmoticonAdapterCallback mCallback;
    private EmoticonFragment fragment;
    private Cursor mCursor;

    public EmoticonAdapter(Context context, boolean autoRequery, EmoticonFragment fragment, EmoticonAdapterCallback callback) {
        super(context);
        this.mCallback = callback;
        this.fragment = fragment;
    }

    public interface EmoticonAdapterCallback {
        void onClick(int type, String symbol, String path);
    }

    public int getId() {
        return id;
    }

    @Override
    public void destroy() {
        // Dropping the callback first makes any later tap a no-op.
        mCallback = null;
        if (id >= 0) {
            fragment.getLoaderManager().destroyLoader(id);
            changeCursor(null);
        }
        id = -1;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        mCursor = cursor;
        // Type 0 fits six cells across the screen width and other types fit five. On a
        // 1080-pixel-wide display that gives 180 and 216 pixels. The size follows whichever id is
        // held at the time of the call.
        if (id == 0) {
            width = UtilsFactory.tools().getDisplaySize().x / 6;
            height = UtilsFactory.tools().getDisplaySize().x / 6;
        } else {
            width = UtilsFactory.tools().getDisplaySize().x / 5;
            height = UtilsFactory.tools().getDisplaySize().x / 5;
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing when asked for the type already loaded. Otherwise it clears the grid and ends
     * the old loader before starting one for the new type, whose results go to the fragment's
     * loader callbacks.
     */
    public void load(int id) {
        if (this.id != id) {
            changeCursor(null);
            if (this.id >= 0) {
                fragment.getLoaderManager().destroyLoader(this.id);
            }
            this.id = id;
            fragment.getLoaderManager().initLoader(id, null, fragment);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View convertView = inflater.inflate(R.layout.adapter_item_emoticon, parent, false);
        ItemViewHolder holder = new ItemViewHolder(convertView);
        holder.image = convertView.findViewById(R.id.emoticon_image);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        // The cursor is positioned before reading. The column lookups need path, type and symbol
        // in the projection, plus thumbnail for animated stickers.
        if (mCursor.moveToPosition(position) && viewholder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewholder;
            String path = mCursor.getString(mCursor.getColumnIndex("path"));
            int type = mCursor.getInt(mCursor.getColumnIndex("type"));
            holder.type = type;
            holder.symbol = mCursor.getString(mCursor.getColumnIndex("symbol"));
            holder.localPath = path;
            holder.itemView.getLayoutParams().width = width;
            holder.itemView.getLayoutParams().height = height;
            // For type 0, path holds a mipmap resource name that is resolved by name at bind time;
            // a name with no match gives resource id 0.
            if (type == 0) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                int resId = mContext.getResources().getIdentifier(path, "mipmap", mContext.getPackageName());
                holder.image.setImageResource(resId);

            } else {
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Animated stickers show their thumbnail. Other paths beginning with http or
                // content are passed through as they are, and anything else is treated as a file
                // path and turned into a file URI.
                if (ConstantChat.isAnimationSticker(type)) {
                    String thumbnail = mCursor.getString(mCursor.getColumnIndex("thumbnail"));
                    ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayImage(holder.image, thumbnail);
                } else if (path.startsWith("http") || path.startsWith("content")) {
                    ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayImage(holder.image, path);
                } else {
                    String need = Uri.fromFile(new File(path)).toString();
                    ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayImage(holder.image, need);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // No cursor means an empty grid.
        return mCursor == null ? 0 : mCursor.getCount();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        int type;
        String localPath;
        String symbol;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            // The click reads the fields stored by the last bind, so a recycled cell reports the
            // item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onClick(type, symbol, localPath);
                    }

                }
            });
        }
    }
}
