/*
 * A single-selection image picker for the crop flow. The limit is forced to one, and a tap on a
 * photo bypasses the parent's selection counter, passing the media id straight to the hosting
 * CropPickerActivity.
 */
package com.quadara.elnolin.android.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

public class CropImagePickFragment extends ImagePickerFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so it overrides whatever value the parent assigned.
        maxPhotoCount = 1;
    }

    /**
     * Does nothing if the host is missing or is not a CropPickerActivity.
     */
    public void selectMedia(long id) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof CropPickerActivity){
            ((CropPickerActivity) activity).selectFragmentGallery(id);
        }
    }

    @Override
    public void PhotoItemClick(RecyclerView.ViewHolder holder
            , Media media
            , TextView selectCounter
            , View circle) {
        selectMedia(media.id);
    }
}
