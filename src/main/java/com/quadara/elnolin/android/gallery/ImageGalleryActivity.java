/*
 * A full-screen viewer for a user's profile photos, with a position label and previous/next arrows
 * over the base gallery's pager. For type 0 it takes the photo list from the cached full profile
 * of uid and passes it to LoadFinish. Page changes, setPosition calls and arrow taps all go
 * through setSlider, which keeps the label and arrow visibility in step with the pager. The avatar
 * and delete actions get this click listener but start hidden, and the loader callbacks do
 * nothing.
 */
package com.quadara.elnolin.android.gallery;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.manager.YogrterManager;

public class ImageGalleryActivity extends BaseGalleryActivity implements View.OnClickListener {


    private TextView mSlidersView;
    protected View mViewChangeAvatar;
    protected View mViewDelete;
    protected View mViewSetAvatar;
    /**
     * The last id passed to setPort, kept in addition to the base class's own handling.
     */
    protected String mPortRaitId;
    private ImageView mLastImage;
    private ImageView mNextImage;

    @Override
    void requestData() {
        // Only type 0 loads here. If no cached profile is found, nothing is loaded.
        if(mType == 0) {
            Profile.Extend p = YogrterManager.getInstance().getFullUser(uid);
            if(p != null){
                LoadFinish(p.getPhotos());
            }
        }
    }

    @Override
    public void onPageSelect(int position) {
        super.onPageSelect(position);
        // The size comes from listPhotos, so the label follows the loaded list.
        setSlider(position,listPhotos.size());
    }

    @Override
    public void setPosition(int currentIndex,int size) {
        super.setPosition(currentIndex,size);
        setSlider(currentIndex,size);
    }

    @Override
    public void setPort(String portUuid) {
        super.setPort(portUuid);
        mPortRaitId = portUuid;
    }
    @Override
    public void ExtraView(){
        mSlidersView = (TextView) findViewById(R.id.sliders);
        mViewChangeAvatar = findViewById(R.id.action_change_avar);
        mViewDelete = findViewById(R.id.action_delete);
        mViewSetAvatar = findViewById(R.id.action_set_avar);
        mLastImage = (ImageView) findViewById(R.id.last_img);
        mNextImage = (ImageView) findViewById(R.id.next_img);
        mLastImage.setOnClickListener(this);
        mNextImage.setOnClickListener(this);
        mViewChangeAvatar.setOnClickListener(this);
        mViewDelete.setOnClickListener(this);
        mViewSetAvatar.setOnClickListener(this);
        // Action views and arrows start hidden; setSlider later shows whichever arrows apply.
        mViewChangeAvatar.setVisibility(View.GONE);
        mViewDelete.setVisibility(View.GONE);
        mViewSetAvatar.setVisibility(View.GONE);
        mLastImage.setVisibility(View.GONE);
        mNextImage.setVisibility(View.GONE);
    }


    /**
     * The label gets index+1 and size as strings, so index 0 of 5 fills gallery_index with "1" and
     * "5". The back arrow shows for index 1..size-1 and the next arrow for 0..size-2, so with one
     * photo both stay hidden.
     */
    protected void setSlider(int index,int size){
        mSlidersView.setText(getString(R.string.gallery_index,index + 1 +"",size +""));
        if (index > 0 && index <= size - 1) {
            mLastImage.setVisibility(View.VISIBLE);
        }else{
            mLastImage.setVisibility(View.GONE);
        }
        if(index < size - 1 && index >= 0){
            mNextImage.setVisibility(View.VISIBLE);
        }else{
            mNextImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.last_img:
                // An arrow tap before the pager exists does nothing.
                if (mViewPager == null) {
                    break;
                }
                final int lsize = listPhotos.size();
                int lIndex = mViewPager.getCurrentItem();
                // Moves back only when not on the first page. The label is updated first, then the
                // pager jumps without animation.
                if (lIndex > 0 && lIndex < lsize) {
                    lIndex --;
                    setSlider(lIndex,lsize);
                    mViewPager.setCurrentItem(lIndex,false);
                }
                break;
            case R.id.next_img:
                if (mViewPager == null) {
                    break;
                }
                final int size = listPhotos.size();
                int index = mViewPager.getCurrentItem();
                // Moves forward only when a later page exists: index 3 of 5 goes to 4, while index
                // 4 stays put.
                if (index >= 0 && index < size - 1) {
                    index++;
                    setSlider(index,size);
                    mViewPager.setCurrentItem(index,false);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_gallery;
    }

    @Override
    protected boolean isHideToolBar() {
        return true;
    }

    /**
     * No loader is used; photos arrive through requestData instead.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

}
