/*
 * Grid adapter that shows photos from a cursor, one fixed-size square cell each, sized so three
 * fit across the screen. onBindViewHolder moves the cursor to the row and copies its url, state,
 * _id and photo_id columns into the holder, showing a loading view when the state is non-zero. The
 * photo id of row 0 is remembered as the profile image id and copied onto other holders, so it is
 * known only after position 0 has been bound. Taps on an image go to PhotoItemClick, an empty
 * public hook that a subclass can override.
 */
package com.quadara.elnolin.android.profile;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCursorRecycleAdapter;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ProfilePhotoAdapter extends BaseCursorRecycleAdapter {

    /**
     * Set only through changeCursor; null means the adapter shows no items.
     */
    private Cursor mCursor;
    private int mWidth;
    private int mHeight;
    private boolean isMySelf ;
    private String mProfileImageId;
    public ProfilePhotoAdapter(Context context, boolean isMySelf) {
        super(context);
        // Three square cells per row, separated by two gaps
        mWidth = (UtilsFactory.tools().getDisplaySize().x - 2 * context.getResources().getDimensionPixelSize(R.dimen.padding_3dp))/3;
        // Same value as the width, so cells are square; for example, a 1080 px display with 9 px
        // of padding gives (1080 - 18) / 3 = 354 px.
        mHeight = (UtilsFactory.tools().getDisplaySize().x - 2 * context.getResources().getDimensionPixelSize(R.dimen.padding_3dp))/3;
        this.isMySelf = isMySelf;
    }
    public void setMySelf(boolean isMySelf){
        this.isMySelf = isMySelf;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_photo, parent, false);
        return new MyViewHolder(view,mWidth,mHeight);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.imageView.setVisibility(View.VISIBLE);
            // The one cursor is shared by every bind, so it is repositioned on each call, and
            // column indexes are looked up by name each time.
            mCursor.moveToPosition(position);
            String url = mCursor.getString(mCursor.getColumnIndex("photo_url"));
            myViewHolder.state = mCursor.getInt(mCursor.getColumnIndex("photo_state"));
            // Any non-zero photo_state shows the loading view and 0 hides it; both branches are
            // needed because holders are recycled.
            if(myViewHolder.state != 0) {
                myViewHolder.loading.setVisibility(View.VISIBLE);
            }
            else {
                myViewHolder.loading.setVisibility(View.GONE);
            }
            myViewHolder.id = mCursor.getInt(mCursor.getColumnIndex("_id"));
            myViewHolder.photoId = mCursor.getString(mCursor.getColumnIndex("photo_id"));
            
            // The first photo is the profile image
            if (position == 0) {
                mProfileImageId = myViewHolder.photoId;
                myViewHolder.profileImgId = myViewHolder.photoId;
            } else {
                // A row bound before position 0 gets whatever id was stored last, which is null
                // until row 0 has been bound once.
                myViewHolder.profileImgId = mProfileImageId;
            }
            
            if (isMySelf) {
                myViewHolder.url = url;
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayImage(myViewHolder.imageView, url);
            }
            else {
                myViewHolder.url = url;
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayImage(myViewHolder.imageView, url);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A missing or empty cursor yields zero items.
        if(mCursor == null || mCursor.getCount() <= 0) return 0;
        if(isMySelf) {
            return mCursor.getCount();
        }
        else {
            return mCursor.getCount();
        }
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Passing null, or the cursor already held, empties the list rather than refreshing it.
        if (cursor == null || cursor == mCursor) {
            mCursor = null;
            notifyDataSetChanged();
            return;
        }
        mCursor = cursor;
        notifyDataSetChanged();
    }
    
    
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;
        public String url;
        public View loading;
        public int id;
        public int state;
        public String photoId;
        public String profileImgId;
        public MyViewHolder(View view, int w, int h) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img_photo);
            loading = view.findViewById(R.id.waitver_loading);
            // The holder forces the cell size, overriding whatever size the item layout declares.
            view.getLayoutParams().height = h;
            view.getLayoutParams().width = w;
            imageView.setOnClickListener(this);
            // The tag lets a click handler get the holder, with its url, ids and state, back from
            // the view.
            imageView.setTag(this); 
        }

        @Override
        public void onClick(View v) {
            PhotoItemClick(v);
        }
    }
    
    public void PhotoItemClick(View view) {
    }

    @Override
    public void destroy() {
    }
}
