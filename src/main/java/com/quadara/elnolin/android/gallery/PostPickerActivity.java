/*
 * Runs the picker screen for a new post and decides where the picked media goes next. The static
 * starters put the limits, the entry-route flag and the media type into extras, and getFragment
 * reads the type to pick the picker fragment. Chosen images become thumbnail URLs and go to the
 * filter screen. Its FILTER_GALLERY result either opens PostSendActivity or goes back to the
 * caller through backTheData. Videos take the same split on mIsFromMian. Shared ACTION_SEND
 * intents are collected by fromShare into mPhotos, and permissionOK sends them straight to the
 * filter.
 */
package com.quadara.elnolin.android.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.VideoParcelable;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.tools.utils.GalleryUtil;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class PostPickerActivity extends BasePickerActivity {
    /**
     * Picks the route for every result: true opens PostSendActivity and finishes, false returns
     * the media to the caller. permissionOK sets it from saved state or the "select_from_mian"
     * extra.
     */
    private boolean mIsFromMian;
    /**
     * Set by fromShare only for ACTION_SEND or ACTION_SEND_MULTIPLE launches. When set, filtered
     * images go to the send screen, and a cancelled filter closes this screen.
     */
    private boolean isFromShare;
    /**
     * Compared with the "select_choose_type" extra in getFragment. Any other value, including the
     * default -1, keeps the base class fragment.
     */
    public static int TYPE_CHOOSE_VIDEO = 1;
    public static int TYPE_CHOOSE_PICTURE = 0;
    
    /**
     * Uses startActivity, not startActivityForResult, and sets no choose type, so getFragment
     * reads -1 and uses the base fragment.
     */
    public static void startImagePicker(Context context, int maxSelect,boolean isFromeMian) {
        Intent intent = new Intent();
        intent.setClass(context, PostPickerActivity.class);
        intent.putExtra("max_select", maxSelect);
        intent.putExtra("select_from_mian", isFromeMian);
        context.startActivity(intent);
    }
    
    /**
     * Passes -1 as the choose type, so the base class fragment is used.
     */
    public static void startImagePicker(Activity context, int maxSelect,int beforePicture, int requestCode,boolean isFromMian){
    	startImagePicker(context,maxSelect,beforePicture,requestCode,isFromMian,-1);
    }
    /**
     * Starts for a result, so when mIsFromMian is false the picked media reach the caller under
     * this requestCode.
     */
    public static void startImagePicker(Activity context, int maxSelect,int beforePicture, int requestCode,boolean isFromMian,int choosetype) {
        Intent intent = new Intent();
        intent.setClass(context, PostPickerActivity.class);
        intent.putExtra("max_select", maxSelect);
        intent.putExtra("before_select", beforePicture);
        intent.putExtra("select_from_mian", isFromMian);
        intent.putExtra("select_choose_type", choosetype);
        context.startActivityForResult(intent, requestCode);
    }
    
    protected void permissionOK() {
    	super.permissionOK();
        // Saved state wins over the intent, so the route survives recreation of the activity.
        if (mSavedInstanceState != null) {
            mIsFromMian = mSavedInstanceState.getBoolean("select_from_mian", false);
        } else {
            mIsFromMian = getIntent().getBooleanExtra("select_from_mian", false);
        }
        mTitleContainer.setVisibility(View.GONE);
        btnSkip = findViewById(R.id.btn_skip);
        btnSkip.setOnClickListener(this);
        // Passing null puts the buttons in their empty state: skip shown, done hidden.
        notifyChooseChange(null);
        // Shared images skip manual picking and go straight to the filter. Its result comes back
        // as FILTER_GALLERY.
        if(isFromShare&&mPhotos.size()>0){
        	startFilter(mPhotos, FILTER_GALLERY);
        }
    }
    public void onClick(View v) {
    	super.onClick(v);
    	if (v == btnSkip) {
            // Skip opens the send screen with a null image list.
            gotoSend(null);
        }
    }
    public void notifyChooseChange(List<ImagePickerFragment.Media> medias) {
        super.notifyChooseChange(medias);
        // Skip and done are never shown together. Done appears once at least one medium is
        // selected.
        if (medias != null && medias.size() > 0) {
        	btnSkip.setVisibility(View.GONE);
            btnDone.setVisibility(View.VISIBLE);
        } else {
        	btnSkip.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.GONE);
        }
    }
    @Override
    protected void doneClick() {
    	 // Turns each id in mSelectPictureUid into a thumbnail URL. With no ids it opens the send
    	 // screen with an empty list and logs a skip event. Otherwise the filter screen runs, and
    	 // its result is handled under FILTER_GALLERY.
    	 List<Long> listMedia = mSelectPictureUid;
         ArrayList<String> list = new ArrayList<String>();
         for (long pId : listMedia) {
             list.add(GalleryUtil.getThumbUrl(pId));
         }
         if (list.size() > 0) {
             startFilter(list, FILTER_GALLERY);
         } else {
             gotoSend(list);
             UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_creatpost_skip);
         }
        
    }
    /**
     * The "video" extra travels both ways. When mIsFromMian is true it is copied into a
     * PostSendActivity launch with post_type 5; otherwise the intent gets select_mode 1 and is
     * returned with RESULT_OK.
     */
    protected void selectVideo(final VideoParcelable video) {
    	 super.selectVideo(video);
        Intent intent = new Intent();
        intent.putExtra("video", video);
        intent.putExtra("fromCamera", false);

        if (mIsFromMian) {
            Intent startIntent = new Intent(PostPickerActivity.this, PostSendActivity.class);
            startIntent.putExtra("post_type", 5);
            startIntent.putExtras(intent.getExtras());
            startActivity(startIntent);
            finish();
        } else {
            intent.putExtra("select_mode", 1);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }
    /**
     * Works like doneClick() but takes the ids from the Media list the fragment passes in. An
     * empty list leads to the send screen with the skip event.
     */
    public void doneClick(List<ImagePickerFragment.Media> listMedia) {
        ArrayList<String> list = new ArrayList<String>();
        for (ImagePickerFragment.Media pId : listMedia) {
            list.add(GalleryUtil.getThumbUrl(pId.id));
        }
        if (list.size() > 0) {
            startFilter(list, FILTER_GALLERY);
        } else {
            gotoSend(list);
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_creatpost_skip);
        }
    }

  
    protected Fragment getFragment() {
        Intent intent = this.getIntent();
        int type = intent.getIntExtra("select_choose_type", -1);
        if (type == TYPE_CHOOSE_PICTURE) {
            return new ImagePickerFragment();
        } else if (type == TYPE_CHOOSE_VIDEO) {
            return new ChatVideoiPickerFragment();
        }
        return super.getFragment();
    }
    /**
     * Replaces mPhotos whenever the intent is a share. A share with a null MIME type still sets
     * isFromShare but leaves mPhotos empty. Example: ACTION_SEND_MULTIPLE with 6 stream URIs keeps
     * only the first 4, as strings.
     */
    @Override
	protected void fromShare(){
    	 Intent intent = getIntent();  
         if (intent == null || (!Intent.ACTION_SEND.equals(intent.getAction()) && !Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction()))){
        	 isFromShare =false;
        	 return; 
         }

         ArrayList<String> imageList = new ArrayList<String>();
         isFromShare = true;
         String action = intent.getAction();  
         String type = intent.getType();
         if (Intent.ACTION_SEND.equals(action) && type != null) {  
        	 if(intent.getParcelableExtra(Intent.EXTRA_STREAM)!=null){
        		 imageList.add(intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        	 }
         }else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
        	 ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        	 if(imageUris!=null){
         		for(int i=0;i<imageUris.size()&&i<4;i++){
         			imageList.add(imageUris.get(i).toString());
         		}
        	 }
         }
         mPhotos =imageList;
    }
    
    /**
     * Only FILTER_GALLERY breaks out to the super call. The three other handled codes return
     * without it when RESULT_OK.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.i("PostPicker", "result: "+requestCode+","+resultCode);
        if (resultCode == Activity.RESULT_OK) {
          
            switch (requestCode) {
                case FILTER_GALLERY:
                    // "filter_path" holds the filtered image list. A share launch sends it on like
                    // a main launch; other launches return it with backTheData.
                    ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("filter_path");
                    Log.i("PostPicker", "url size : "+list.size()+","+mIsFromMian);
                    if (mIsFromMian || isFromShare) {
                        gotoSend(list);
                    } else {
                        backTheData(list, null);
                    }
                    break;
                case REQUEST_TAKE_VIDEO:

                    if (mIsFromMian) {
                        Intent startIntent = new Intent(PostPickerActivity.this, PostSendActivity.class);
                        startIntent.putExtra("post_type", 5);
                        startIntent.putExtras(data.getExtras());
                        startActivity(startIntent);
                        finish();
                    } else {
                        data.putExtra("post_type", 5);
                        // The caller gets result code 100 here, not RESULT_OK, along with
                        // post_type 5.
                        setResult(100, data);
                        finish();
                    }
                    return;
                case REQUEST_EDIT_VIDEO:
                    if (mIsFromMian) {
                        Intent startIntent = new Intent(PostPickerActivity.this, PostSendActivity.class);
                        startIntent.putExtra("post_type", 5);
                        startIntent.putExtras(data.getExtras());
                        startActivity(startIntent);
                        finish();
                    } else {
                        // An edited video is returned with RESULT_OK and select_mode 1, the same
                        // as a picked video in selectVideo.
                        data.putExtra("select_mode", 1);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                    return;
                case FILTER_CAMERA_GALLERY:
                    // Nothing is forwarded unless mCameraPath is set. The result is still
                    // consumed, and super is not called.
                    if (!TextUtils.isEmpty(mCameraPath)) {
                        ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("filter_path");
                        UtilsFactory.tools().updateGallery(mCameraPath);
                        try {
                            // The first filtered entry is read as a URI to get a file path for the
                            // gallery refresh. If parsing fails, only that refresh is skipped.
                            File file = new File(new URI(imageList.get(0)));
                            UtilsFactory.tools().updateGallery(file.getAbsolutePath());
                        } catch (Exception e) {
                        }
                        if (mIsFromMian) {
                            gotoSend(imageList);
                        } else {
                            backTheData(imageList, null);
                        }
                    }
                    return;

            }
        }else if(requestCode == FILTER_GALLERY&&isFromShare){
        	finish();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
    
    

    /**
     * Always finishes afterwards, so the picker does not stay under the send screen. imageList may
     * be null when coming from skip.
     */
    protected void gotoSend(ArrayList<String> imageList) {
        Intent startIntent = new Intent();
        startIntent.putExtra("create_select", imageList);
        startIntent.setClass(PostPickerActivity.this, PostSendActivity.class);
        startActivity(startIntent);
        finish();
    }

}
