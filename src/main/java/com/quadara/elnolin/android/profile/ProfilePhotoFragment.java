/*
 * Shows one user's photos from the local photos table in a three-column grid, and lets the owner
 * add more and open their own gallery. The user id and an owner flag are put into the arguments by
 * setUid, then read in onCreateView from saved state or arguments. onCreateView builds the adapter
 * and starts loader -1. onLoadFinished hands the cursor to the adapter and shows or hides the add
 * button, the limit hint and the empty view. resetUid switches users by clearing the adapter and
 * restarting that same loader.
 */
package com.quadara.elnolin.android.profile;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.database.table.TablePhotos;
import com.quadara.elnolin.android.gallery.CropPickerActivity;
import com.quadara.elnolin.android.gallery.ImageGalleryActivity;
import com.quadara.elnolin.android.gallery.ProfileGalleryActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ProfilePhotoFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    private ProfilePhotoAdapter mPhotoAdapter;
    private String mUid;
    private boolean isMySelf;
    private FloatingActionButton mAddView;
    private RelativeLayout mEmptyGalley;
    private View mPhotoHint;

    /**
     * Must be called before the fragment builds its view, since onCreateView reads the arguments
     * without a null check.
     */
    public void setUid(String uid, boolean myself){
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putBoolean("myself", myself);
        this.setArguments(bundle);
    }

    /**
     * The arguments are updated as well as the fields, so a later onCreateView without saved state
     * gets the new user. The restart only happens once a view and adapter exist; onCreateLoader
     * then queries with the new mUid.
     */
    public void resetUid(String uid, boolean myself){
        this.mUid = uid;
        isMySelf = myself;
        Bundle args = getArguments();
        if (args != null) {
            args.putString("uid", uid);
            args.putBoolean("myself", myself);
        }
        if (mPhotoAdapter != null) {
            mPhotoAdapter.setMySelf(isMySelf);
            mPhotoAdapter.changeCursor(null);
        }
        if(isAdded() && mPhotoAdapter != null) {
            getLoaderManager().restartLoader(-1, null, this);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current fields rather than the arguments, so a user switched by resetUid is
        // the one restored.
        outState.putBoolean("myself", isMySelf);
        outState.putString("uid", mUid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_photo, container, false);
        // Saved state takes priority over the arguments.
        if( savedInstanceState != null) {
            mUid = savedInstanceState.getString("uid");
            isMySelf = savedInstanceState.getBoolean("myself");
        }else {
            mUid = getArguments().getString("uid");
            isMySelf = getArguments().getBoolean("myself");
        }

        // With no user id the bare layout is returned with no adapter and no loader, so
        // getPhotoNumber gives 0 and resetUid will not start a load.
        if (mUid == null) {
            return view;
        }
        mAddView = (FloatingActionButton) view.findViewById(R.id.add_photo);
        mEmptyGalley = (RelativeLayout) view.findViewById(R.id.empty_gallery);
        mAddView.setOnClickListener(this);
        if (isMySelf) {
            mAddView.setVisibility(View.VISIBLE);
        } else {
            mAddView.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_profile_photo);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Owners open ProfileGalleryActivity with the tapped row's database id; other viewers open
        // ImageGalleryActivity with the image URL. Both are passed the type and the uid.
        mPhotoAdapter = new ProfilePhotoAdapter(getContext(), isMySelf) {
            @Override
            public void PhotoItemClick(View v) {
                // The holder is read from the tapped view's tag.
                ProfilePhotoAdapter.MyViewHolder holder = (ProfilePhotoAdapter.MyViewHolder) v.getTag();
                if (ProfilePhotoFragment.this.isMySelf) {
                    if (ProfilePhotoFragment.this.getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    if (ProfilePhotoFragment.this.isMySelf) {
                        intent.setClass(ProfilePhotoFragment.this.getContext(), ProfileGalleryActivity.class);
                    } else {
                        intent.setClass(ProfilePhotoFragment.this.getContext(), ImageGalleryActivity.class);
                    }
                    intent.putExtra("history_db_id", holder.id);
                    intent.putExtra("type", 0);
                    intent.putExtra("uid", ProfilePhotoFragment.this.mUid);
                    ProfilePhotoFragment.this.startActivity(intent);
                } else {
                    Intent i = new Intent(ProfilePhotoFragment.this.getActivity(),
                            ImageGalleryActivity.class);
                    i.putExtra("image_url", holder.url);
                    i.putExtra("type", 0);
                    i.putExtra("uid", ProfilePhotoFragment.this.mUid);
                    ProfilePhotoFragment.this.startActivity(i);
                }
            }
        };
        mPhotoHint = view.findViewById(R.id.photo_hint);
        recyclerView.setAdapter(mPhotoAdapter);
        getLoaderManager().initLoader(-1, null, this);
        return view;
    }

    /**
     * Counts the items the adapter currently shows, not the table rows; this is 0 before the first
     * load finishes.
     */
    public int getPhotoNumber(){
        if( mPhotoAdapter != null) {
            return mPhotoAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects this user's rows with profile photos first (is_profile descending). A null mUid
        // becomes the string "null" through String.valueOf.
        return new CursorLoader(getContext(), TablePhotos.CONTENT_URI, null,
                "uid = ?", new String[]{String.valueOf(mUid)}, "is_profile desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The add button starts hidden so that non-owners never see it. For the owner, 12 or more
        // photos shows the limit hint, and fewer shows the add button. For example, 11 photos
        // gives the add button and no hint.
        mAddView.setVisibility(View.GONE);
        if( isMySelf ) {
            if (data.getCount() >= 12 ) {
                mPhotoHint.setVisibility(View.VISIBLE);
            } else {
                mPhotoHint.setVisibility(View.GONE);
                mAddView.setVisibility(View.VISIBLE);
            }
        }
        if( data.getCount() == 0){
            mEmptyGalley.setVisibility(View.VISIBLE);
        }else{
            mEmptyGalley.setVisibility(View.GONE);
        }
        mPhotoAdapter.changeCursor(data);
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onClick(View v) {
        // Adding is refused at 13 or more photos. Otherwise the crop picker opens and a click
        // event is logged.
        if( getPhotoNumber() >= 13 ){
            UtilsFactory.tools().showToast(R.string.profile_photo_max_count);
        }else {
            CropPickerActivity.startImagePicker(getActivity(), 0, true);
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_profile_add_photo_click);
        }
    }
}
