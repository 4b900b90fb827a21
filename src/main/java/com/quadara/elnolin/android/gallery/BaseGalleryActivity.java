/*
 * Shows a swipeable full-screen set of images, one PhotoView page per entry, and closes on a
 * single or double tap. onCreate reads the image list, start image, row id, directory id, uid and
 * type from the saved state or, failing that, the intent, then fills listPhotos in one of three
 * ways: straight from the passed URL list, from a subclass's requestData for TYPE_PROFILE, or from
 * a cursor loader for other types. refreshData and LoadFinish rebuild listPhotos from a cursor or
 * a media list, pick the page to show and call the subclass hooks, which are empty here. The
 * shared listPhotos feeds mPageAdapter, which creates each page and loads its bitmap through
 * ImageCreater.
 */
package com.quadara.elnolin.android.gallery;

import android.app.LoaderManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import co.elnolin.commons.http.account.Media;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.widget.photoview.PhotoView;
import com.quadara.elnolin.android.widget.photoview.PhotoViewAttacher;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseGalleryActivity extends BaseActivity implements
                                                              LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Key used for both the intent extra and the saved bundle. When no URL list is passed,
     * TYPE_PROFILE calls requestData and any other value starts a cursor loader.
     */
    public static final String TYPE = "type";
    public static final int TYPE_PROFILE = 0;
    public static final int TYPE_CHAT = 1;
    protected static final int TYPE_POST_POPULAR = 2;
    protected static final int TYPE_POST_FOLLOW = 3;
    protected static final int TYPE_POST_USER = 4;
    public static final int TYPE_GROUP_CHAT = 5;
    public static final int TYPE_GALLERY_ALL = 6;
    public static final int TYPE_GALLERY_DIRECTORY = 7;
    public static final int TYPE_GALLERY_CHARM_URL = 8;

    /**
     * Index of the page last chosen by onPageSelect or refreshData.
     */
    protected int locationPosition;
    /**
     * Page to jump to after LoadFinish. -1 means none; otherwise it is clamped to the last index.
     */
    protected int actionPosition = -1;

    protected String uid;

    /**
     * Raw path or URL of the image to open on. onPageSelect updates it, so the saved state reopens
     * on the page being viewed.
     */
    private String locationImageUrl;
    /**
     * Row id to open on, or -1 when absent. When set, it replaces URL matching in refreshData.
     */
    private int locationId;
    protected long directoryId;
    protected int mType;
    /**
     * When non-empty, these entries are shown directly, and neither requestData nor the loader is
     * used.
     */
    private ArrayList<String> listUrl;

    protected ViewPager mViewPager;
    protected List<PhotoHolder> listPhotos;

    /**
     * url is what gets loaded, with local paths turned into file URIs. organUrl keeps the raw
     * value, which is used for matching against locationImageUrl.
     */
    class PhotoHolder {
        String url;
        String organUrl;
        String photoId;
        public long id;
    }

    protected abstract boolean isHideToolBar();

    abstract void requestData();

    protected abstract int getLayoutId();

    protected abstract void ExtraView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws, so the
        // full-screen setup comes before super.onCreate and the layout.
        if (isHideToolBar()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Saved state takes priority over the intent. Both use the same keys and the same
        // defaults: -1 for the ids and TYPE_PROFILE for the type.
        if (savedInstanceState != null) {
            uid = savedInstanceState.getString("uid");
            locationImageUrl = savedInstanceState.getString("image_url");
            locationId = savedInstanceState.getInt("history_db_id", -1);
            directoryId = savedInstanceState.getLong("directory_id", -1);
            mType = savedInstanceState.getInt(TYPE, TYPE_PROFILE);
            listUrl = savedInstanceState.getStringArrayList("image_list");
        } else {
            uid = getIntent().getStringExtra("uid");
            locationImageUrl = getIntent().getStringExtra("image_url");
            locationId = getIntent().getIntExtra("history_db_id", -1);
            directoryId = getIntent().getLongExtra("directory_id", -1);
            mType = getIntent().getIntExtra(TYPE, TYPE_PROFILE);
            listUrl = getIntent().getStringArrayListExtra("image_list");

        }
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter can be attached before listPhotos exists because getCount reports 0 while it
        // is null.
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                onPageScroll(position);
            }

            @Override
            public void onPageSelected(int position) {
                onPageSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ExtraView();

        // Stays 0 when locationImageUrl is not in the list. If the URL appears twice, the later
        // index wins.
        int position = 0;
        if (listUrl != null && listUrl.size() > 0) {
            listPhotos = new ArrayList<>();
            for (int i = 0; i < listUrl.size(); i++) {
                PhotoHolder photoHolder = new PhotoHolder();
                photoHolder.id = 0;
                String url = listUrl.get(i);
                photoHolder.organUrl = url;
                // local paths are turned into file URIs
                if (null != url && !url.startsWith("http") && !url.startsWith("content") &&
                    !url.startsWith("file")) {
                    photoHolder.url = Uri.fromFile(new File(url)).toString();
                } else {
                    photoHolder.url = url;
                }
                if (null != url && url.equals(locationImageUrl)) {
                    position = i;
                }
                listPhotos.add(photoHolder);
                mPageAdapter.notifyDataSetChanged();
            }
        } else {
            if (mType == TYPE_PROFILE) {
                requestData();
            } else {
                // Loader id 0 reports back to this activity and is destroyed again in onDestroy.
                getLoaderManager().initLoader(0, null, this);
            }
        }

        if (isHideToolBar()) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
        }

        // Only the direct-list case positions the pager here. The loaded cases do it inside
        // refreshData.
        if (listUrl != null && listUrl.size() > 0) {
            mViewPager.setCurrentItem(position, false);
            setPosition(position, listUrl.size());
        }
    }

    protected void onPageSelect(int position) {
        // Keeping the raw path, not the converted URI, lets it match list entries when the
        // activity is recreated.
        locationImageUrl = listPhotos.get(position).organUrl;
        locationPosition = position;
    }

    protected void isAvatar() {

    }

    /**
     * Rebuilds the pages, then overrides the page refreshData chose when actionPosition is set.
     * For example, actionPosition 7 with 5 photos moves to index 4.
     */
    protected void LoadFinish(List<Media.Response> response) {

        refreshData(response);

        if (listPhotos != null && listPhotos.size() > 0 && actionPosition != -1) {
            if (actionPosition >= listPhotos.size()) {
                actionPosition = listPhotos.size() - 1;
            }
            mViewPager.setCurrentItem(actionPosition, false);
        }
    }


    /**
     * Cursor counterpart of the list version, with the same clamping of actionPosition.
     */
    protected void LoadFinish(Cursor data) {

        refreshData(data);

        if (listPhotos != null && listPhotos.size() > 0 && actionPosition != -1) {
            if (actionPosition >= listPhotos.size()) {
                actionPosition = listPhotos.size() - 1;
            }
            mViewPager.setCurrentItem(actionPosition, false);
        }
    }

    /**
     * Column 0 is read as the int row id and column 1 as the path. For TYPE_PROFILE, column 2 is
     * the photo id, and the first row's value also goes to setPort. An empty cursor leaves the
     * list empty and the position at 0.
     */
    protected void refreshData(Cursor data) {
        if (listPhotos != null) {
            listPhotos.clear();
        }

        int position = 0;

        if (data.moveToFirst()) {
            if (listPhotos == null) {
                listPhotos = new ArrayList<>();
            }
            if (mType == TYPE_PROFILE) {
                setPort(data.getString(2));

            }
            int i = 0;
            do {
                PhotoHolder photo = new PhotoHolder();
                photo.id = data.getInt(0);
                photo.organUrl = data.getString(1);
                if (mType == TYPE_PROFILE) {
                    photo.photoId = data.getString(2);
                }
                // A row id match takes priority. Otherwise the exact path is compared, and empty
                // strings on either side never match.
                if (locationId != -1) {
                    if (locationId == photo.id) {
                        position = i;
                    }
                } else {
                    if (!TextUtils.isEmpty(locationImageUrl) &&
                        !TextUtils.isEmpty(photo.organUrl)) {
                        if (locationImageUrl.contentEquals(photo.organUrl)) {
                            position = i;
                        }
                    }
                }
                // i counts rows, so position refers to the index in listPhotos.
                i++;
                if (null != photo.organUrl && !photo.organUrl.startsWith("http") &&
                    !photo.organUrl.startsWith("content") && !photo.organUrl.startsWith("file")) {
                    photo.url = Uri.fromFile(new File(photo.organUrl)).toString();
                } else {
                    photo.url = photo.organUrl;
                }
                listPhotos.add(photo);
            } while (data.moveToNext());
        }

        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the
        // refilled list.
        mPageAdapter.notifyDataSetChanged();

        mViewPager.setCurrentItem(position, false);

        locationPosition = position;

        // isAvatar runs whenever the final position is 0, including when no row matched.
        if (locationPosition == 0) {
            isAvatar();
        }
        if (listPhotos != null) {
            setPosition(position, listPhotos.size());
        }
        onNotifyCharm();
    }

    /**
     * Each entry takes its photo id from the response id and both url and organUrl from its path.
     * Local paths are not turned into file URIs here, unlike the cursor version.
     */
    protected void refreshData(List<Media.Response> data) {
        int position = 0;
        if (listPhotos != null) {
            listPhotos.clear();
        }
        if (data != null && data.size() > 0) {
            if (listPhotos == null) {
                listPhotos = new ArrayList<>();
            }
            if (listPhotos == null) {
                listPhotos = new ArrayList<>();
            } else {
                listPhotos.clear();
            }
            for (int i = 0; i < data.size(); i++) {
                Media.Response response = data.get(i);

                PhotoHolder photo = new PhotoHolder();
                photo.id = 0;
                photo.photoId = response.getId();

                photo.url = response.getPath();
                photo.organUrl = photo.url;
                listPhotos.add(photo);
                // photo.id is always 0 here, so this branch only fires when locationId is 0, and
                // then it sets 0. With any locationId other than -1, URL matching is skipped.
                if (locationId != -1) {
                    if (locationId == photo.id) {
                        position = 0;
                    }
                } else {
                    if (!TextUtils.isEmpty(locationImageUrl) && !TextUtils.isEmpty(photo.url)) {
                        if (locationImageUrl.contentEquals(photo.url)) {
                            position = i;
                        }
                    }
                }
            }
        }

        mPageAdapter.notifyDataSetChanged();

        mViewPager.setCurrentItem(position, false);

        locationPosition = position;

        if (locationPosition == 0) {
            isAvatar();
        }
        if (listPhotos != null) {
            setPosition(position, listPhotos.size());
        }
        onNotifyCharm();
    }

    protected void onNotifyCharm() {

    }


    protected void setPosition(int position, int listSize) {

    }

    /**
     * Stores the same keys onCreate reads. image_url holds the current page's path, so recreation
     * reopens on it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("uid", uid);
        outState.putString("image_url", locationImageUrl);
        outState.putInt("history_db_id", locationId);
        outState.putLong("directory_id", directoryId);
        outState.putInt(TYPE, mType);
        outState.putStringArrayList("image_list", listUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Matches the loader id 0 started in onCreate.
        getLoaderManager().destroyLoader(0);
        if (mViewPager != null) {
            // Drops the listener added in onCreate, which refers back to this activity.
            mViewPager.clearOnPageChangeListeners();
        }
        super.onDestroy();
    }

    protected void setPort(String url) {

    }

    protected void onPageScroll(int position) {

    }

    protected void onImageLoadingFinish(int position) {

    }

    /**
     * Shares listPhotos with the refresh methods. Every page is built fresh, and
     * notifyDataSetChanged discards them all.
     */
    private final PagerAdapter mPageAdapter = new PagerAdapter() {
        // Inflates a new page each call without reusing views. The tag on the container lets
        // destroyItem get back to the holder.
        private ViewHolder getViewHolder() {
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.container = View
                    .inflate(BaseGalleryActivity.this, R.layout.adapter_item_loading_photos, null);
            viewHolder.image = (PhotoView) viewHolder.container.findViewById(R.id.photo);
            // A single tap and a double tap both close the activity.
            viewHolder.image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            viewHolder.image.setOnViewDoubleTapListener(new PhotoViewAttacher.OnViewDoubleTapListener() {
                @Override
                public void onViewDoubleTap() {
                    
                    finish();
                }
            });
            viewHolder.loading = viewHolder.container.findViewById(R.id.loading);
            viewHolder.container.setTag(viewHolder);
            return viewHolder;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the container returned by instantiateItem, and its tag holds the
            // ViewHolder.
            ViewHolder vh = (ViewHolder) ((View) object).getTag();
            vh.image.clear();
            vh.loading.setVisibility(View.GONE);
            container.removeView(vh.container);
            // Releases the load target so a finished load is no longer tied to the removed page.
            vh.simpleTarget = null;
        }

        @Override
        public int getCount() {
            return listPhotos == null ? 0 : listPhotos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ViewHolder vh = getViewHolder();
            PhotoHolder holder = listPhotos.get(position);
            container.addView(vh.container);
            // The spinner stays visible until onResourceReady hides it. With an empty url no load
            // starts, so it stays shown.
            vh.loading.setVisibility(View.VISIBLE);
            vh.image.setImageBitmap(null);
            final String url = holder.url;
            if (!TextUtils.isEmpty(url)) {
                // The callback hides this page's spinner and reports the captured position to
                // onImageLoadingFinish.
                vh.simpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        vh.image.setImageBitmap(resource);
                        vh.loading.setVisibility(View.GONE);
                        onImageLoadingFinish(position);
                    }
                };
                ImageCreater
                        .getImageBuilder(BaseGalleryActivity.this, ImageCreater.SIZE_NORMAL)
                        .displayImage(vh.image, url, vh.simpleTarget);
                // Tags the image with the URL it was given for loading.
                vh.image.setTag(url);
            }
            return vh.container;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the container view itself
            // as the key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so a cleared and refilled list shows no stale images.
            return POSITION_NONE;
        }
    };

    /**
     * Per-page views plus the Glide target used to deliver that page's bitmap.
     */
    class ViewHolder {
        View container;
        PhotoView image;
        SimpleTarget simpleTarget;
        View loading;
    }

}
