/*
 * Launches a picker for chat attachments, choosing both the picker fragment and any capture action
 * from a select mode passed in the launching intent. The mode is read in onCreate before the base
 * class initialises and is saved across recreation. getFragment and permissionOK both read it.
 * Items picked in the fragment and camera results both end in backTheData.
 */
package com.quadara.elnolin.android.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class ChatPickerActivity extends BasePickerActivity {

    /**
     * Select mode from the "chat_select_mode" extra: 0 shows images, 1 shows videos, anything else
     * shows mixed media, and 2 and 3 also start photo or video capture in permissionOK.
     */
    private int mType;

    /**
     * Puts the limit, the before_select drawable, the toast flag under "type" and the select mode
     * into the intent. The result returns to the caller's onActivityResult under requestCode.
     */
    public static void startImagePicker(Activity context, int maxImage,
                                        int drawable, int requestCode, boolean showHighQualityToast, int selectMode) {
        Intent intent = new Intent();

        intent.setClass(context, ChatPickerActivity.class);
        intent.putExtra("max_select", maxImage);
        intent.putExtra("before_select", drawable);
        intent.putExtra("type", showHighQualityToast);
        intent.putExtra("chat_select_mode", selectMode);
        context.startActivityForResult(intent, requestCode);
    }


    public static void startChatImagePicker(Activity context, int requestCode, int selectMode) {
        // Chat defaults: up to 9 items, before_select drawable 0, toast flag on.
        startImagePicker(context, 9, 0, requestCode,
                true, selectMode);
    }

    @Override
    protected void permissionOK() {
        super.permissionOK();
        // Runs after the base class's own handling. Modes 0 and 1 start nothing here.
        if(mType == 3){
            isFromTake = true;
            startTakeVideo();
        }else if(mType == 2 ){
            isFromTake = true;
            startCamera();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is preferred over the intent, so a recreated activity keeps its mode. The
        // mode is set before super.onCreate so it is already in place if the base class builds its
        // fragment there.
        if (savedInstanceState != null){
            mType = savedInstanceState.getInt("chat_select_mode",0);
        }else{
            mType = getIntent().getIntExtra("chat_select_mode",0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSelect(ArrayList<String> uri, ArrayList<Point> sizes) {
        backTheData(uri, sizes);
    }

    @Override
    public void onCameraResult(ArrayList<Point> sizes) {
        // Camera output is returned by its stored path, mCameraPath, not by a list from the
        // fragment.
        backTheData(mCameraPath, sizes);
    }

    @Override
    protected Fragment getFragment() {
        switch (mType){
            case 0:
                return new ImagePickerFragment();
            case 1:
                return new ChatVideoiPickerFragment();
            default:
                return new MediaPickerFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("chat_select_mode",mType);
        super.onSaveInstanceState(outState);
    }

}
