/*
 * Feeds a RecyclerView with a sticker store list read from a Cursor: an optional header row with a
 * ViewPager of featured sticker types, a title row, and one row per cursor record, each showing
 * icon, name, price and a download button. Download state comes from StickerDownloader tasks and
 * from a second cursor of finished downloads, which checkDown scans. The adapter registers itself
 * as listener on running tasks and keeps mDownloadHashMap from type id to the holder currently
 * showing that type, so onStateChange and onStop update the right view after recycling. destroy
 * must be called when the screen goes away so task listeners are removed and references dropped.
 */
package com.quadara.elnolin.android.emoticon.store;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCursorRecycleAdapter;
import com.quadara.elnolin.android.base.BaseTitleHolder;
import com.quadara.elnolin.android.bean.EmotionType;
import com.quadara.elnolin.android.database.helper.EmoticonTypeDbHelper;
import com.quadara.elnolin.android.database.helper.StickerDownDbHelper;
import com.quadara.elnolin.android.downloader.StickerDownloader;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CircleProgress;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row types: TYPE_HEAD is the pager header, TYPE_TITLE the section caption after it, and TYPE_ITEM
 * a cursor row.
 */
public class StickerStoreAdapter extends BaseCursorRecycleAdapter implements StickerDownloader.IDownloadChangeListener {
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_ITEM = TYPE_HEAD + 1;
    public static final int TYPE_TITLE = TYPE_HEAD + 2;


    /**
     * Compared case-insensitively with each row's paste value; a match shows the localized free
     * label, anything else shows the paste text itself.
     */
    public String mStickerFree;//免费判断的字符串
    /**
     * When set, decides every row's view type in place of the built-in header/title/item layout.
     */
    private StickerStoreAdapterItemViewTypeCallback mViewTypeCallback;
    /**
     * Called when a row or header shows a type that is already downloaded and has no running task;
     * the drawing of that state is left to the callback.
     */
    private StickerStoreAdapterDownloadCallback mHasDownloadCallback;
    Cursor mCursor;
    private ViewPager mPager;
    /**
     * Sticker types shown in the header pager, filled by initListHead; an empty list means no
     * header or title row.
     */
    private List<EmotionType> mHeardImage = new ArrayList<>();
    /**
     * Selected header page, kept across rebinds so the pager returns to the same page.
     */
    private int mCurrentItem = 0;
    /**
     * Maps a type id to the holder now showing it, so download callbacks can find the view; bind
     * code removes a holder's old entry before adding a new one because recycled holders change
     * type.
     */
    private HashMap<Integer, RecyclerView.ViewHolder> mDownloadHashMap = new HashMap<>();
    private Drawable mNormalDrawable;
    private Drawable mClickDrawable;
    private Cursor mStickerCur;//下载完成过后再下载的贴纸，可确定是否已下载
    /**
     * Assigned nowhere in the code here.
     */
    private int greyColor;

    /**
     * Builds the header list right away when the pager is on, so getItemCount and getItemViewType
     * already know whether the header exists before the first layout.
     */
    public StickerStoreAdapter(Context context, Cursor cursor, StickerStoreAdapterDownloadCallback hasDownloadCallback, StickerStoreAdapterItemViewTypeCallback viewTypeCallback) {
        super(context);
        this.mViewTypeCallback = viewTypeCallback;
        this.mHasDownloadCallback = hasDownloadCallback;
        this.mCursor = cursor;

        // withPager returns true in this class, so the header list is always built here unless a
        // subclass overrides it.
        if (withPager())
            initListHead();
        mNormalDrawable = new ColorDrawable(ContextCompat.getColor(mContext, R.color.white));
        mClickDrawable = new ColorDrawable(ContextCompat.getColor(mContext, R.color.grey_bg));

        mStickerFree = "Free";
    }

    /**
     * Walks the whole cursor and keeps every row that has a detail image and whose is_new parses
     * as true; Boolean.parseBoolean accepts only "true" in any case, so null or other text counts
     * as not new.
     */
    private void initListHead() {
        // A null or empty cursor returns early and leaves the previous header list in place.
        if (mCursor == null || !mCursor.moveToFirst())
            return;
        mHeardImage.clear();
        do {
            // Rows without a detail image are skipped because the header page shows that image.
            if (TextUtils.isEmpty(mCursor.getString(mCursor.getColumnIndex("detail_imge")))) {
                continue;
            }
            boolean isNew = Boolean.parseBoolean(mCursor.getString(mCursor.getColumnIndex("is_new")));
            EmotionType emotionType;
            if (isNew) {
                emotionType = EmoticonTypeDbHelper.getInstance(mContext).cursorTo(mCursor);
                mHeardImage.add(emotionType);
            }
        } while (mCursor.moveToNext());
        //如果都没有新标签，那么顶部就取第一个
        if (mHeardImage.size() == 0) {
            // Falls back to the first row only, and only if it has a detail image; otherwise the
            // list stays empty and no header is shown. The cursor is left moved, which is harmless
            // because binding always calls moveToPosition.
            if (mCursor.moveToFirst()) {
                if (!TextUtils.isEmpty(mCursor.getString(mCursor.getColumnIndex("detail_imge")))) {
                    EmotionType emotionType = EmoticonTypeDbHelper.getInstance(mContext).cursorTo(mCursor);
                    mHeardImage.add(emotionType);
                }
            }
        }
    }

    /**
     * Swapping the cursor rebuilds the header list first, because item count and row positions
     * depend on its size.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        this.mCursor = cursor;
        if (withPager())
            initListHead();
        notifyDataSetChanged();
    }

    /**
     * Holds the cursor of finished downloads used by checkDown; the refresh redraws every row's
     * download state.
     */
    public void changeStickerCursor(Cursor stickerCur) {
        this.mStickerCur = stickerCur;
        notifyDataSetChanged();
    }

    /**
     * Unknown view types fall through to the item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_viewpager_sticker, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == TYPE_TITLE) {
            return BaseTitleHolder.create(parent.getContext(), parent);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_sticker, parent, false);
            return new ItemViewHolder(view);
        }

    }

    /**
     * Download progress callback; the value drawn is degrees of a full circle. Example: 512 of
     * 2048 bytes gives 512 * 360 / 2048 = 90. Multiplying before dividing keeps integer precision.
     */
    @Override
    public void onStateChange(int typeID, int currentState, int byteSize) {

        // A type with no mapped holder, because its row has scrolled away or been rebound, is
        // ignored.
        RecyclerView.ViewHolder holder = mDownloadHashMap.get(typeID);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder h = (ItemViewHolder) holder;
            if (h == null || mContext == null)
                return;
            h.progress.setProgress(currentState * 360 / byteSize);
        }
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder h = (HeadViewHolder) holder;
            if (h == null || mContext == null)
                return;
            h.mProgress.setProgress(currentState * 360 / byteSize);
        }
    }

    /**
     * Download end callback: success turns the button into a disabled downloaded mark when the
     * pager is on (a remove button otherwise), failure restores the enabled download button. The
     * price label is reset in both cases.
     */
    @Override
    public void onStop(int typeID, boolean isSuccess) {
        RecyclerView.ViewHolder holder = mDownloadHashMap.get(typeID);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder h = (ItemViewHolder) holder;
            if (h == null || mContext == null)
                return;

            if (isSuccess) {
                h.progress.setVisibility(View.GONE);
                if (withPager()) {
                    h.action.setVisibility(View.VISIBLE);
                    h.action.setImageResource(R.mipmap.sticker_downloaded);
                    h.action.setEnabled(false);
                } else {
                    h.action.setVisibility(View.VISIBLE);
                    h.action.setImageResource(R.mipmap.icon_sticker_remove);
                    h.action.setEnabled(true);
                }
            } else {
                h.progress.setVisibility(View.GONE);
                h.action.setVisibility(View.VISIBLE);
                h.action.setImageResource(R.mipmap.ic_sticker_download);
                h.action.setEnabled(true);
            }

            // After a success inside the store activity, notifyChange on the download table is
            // called so other observers of that table can refresh.
            if (withPager() && isSuccess) {
                if (mContext instanceof StickerStoreActivity) {
                    StickerDownDbHelper.getInstance(mContext).notifyChange(mContext);
                }
            }
            if (h.paste.equalsIgnoreCase(mStickerFree)) {
                h.state.setText(R.string.sticker_free);
            } else {
                h.state.setText(h.paste);
            }

        } else if (holder instanceof HeadViewHolder) {
            // Same handling as the item branch, applied to the header's button, progress ring and
            // price label.
            HeadViewHolder h = (HeadViewHolder) holder;
            if (h == null || mContext == null)
                return;

            if (isSuccess) {
                h.mProgress.setVisibility(View.GONE);
                if (withPager()) {
                    h.mStickerDownload.setVisibility(View.VISIBLE);
                    h.mStickerDownload.setImageResource(R.mipmap.sticker_downloaded);
                    h.mStickerDownload.setEnabled(false);
                } else {
                    h.mStickerDownload.setVisibility(View.VISIBLE);
                    h.mStickerDownload.setImageResource(R.mipmap.icon_sticker_remove);
                    h.mStickerDownload.setEnabled(true);
                }
            } else {
                h.mProgress.setVisibility(View.GONE);
                h.mStickerDownload.setVisibility(View.VISIBLE);
                h.mStickerDownload.setImageResource(R.mipmap.ic_sticker_download);
                h.mStickerDownload.setEnabled(true);
            }
            if (withPager() && isSuccess) {
                if (mContext instanceof StickerStoreActivity) {
                    StickerDownDbHelper.getInstance(mContext).notifyChange(mContext);
                }
            }
            if (h.paste.equalsIgnoreCase(mStickerFree)) {
                h.mStickerCoins.setText(R.string.sticker_free);
            } else {
                h.mStickerCoins.setText(h.paste);
            }
        }

    }


    /**
     * Without a callback: position 0 is the header and 1 the title, but only when the header list
     * is non-empty; everything else is an item.
     */
    @Override
    public int getItemViewType(int position) {
        if (mViewTypeCallback != null)
            return mViewTypeCallback.getItemViewType(position);
        else if (position == 1 && mHeardImage.size() > 0) {
            return TYPE_TITLE;
        } else if (position == 0 && mHeardImage.size() > 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_ITEM;
        }
    }


    /**
     * Binds one of the three row types; item rows read the cursor, the header reads mHeardImage at
     * the selected page.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_TITLE) {
            ((BaseTitleHolder) holder).onBinder(R.string.sticker_all_available_title);
        } else if (viewType == TYPE_HEAD) {

            // The pager height is two fifths of the display width, with integer division first;
            // for a width of 1080 this gives 1080 / 5 * 2 = 432.
            Point displaySize = UtilsFactory.tools().getDisplaySize();
            ViewGroup.LayoutParams layoutParams = mPager.getLayoutParams();
            layoutParams.height = displaySize.x / 5 * 2;
            mPager.setLayoutParams(layoutParams);
            // mPager is the pager of the most recently created header holder, set in its
            // constructor.
            mPager.setAdapter(mPagerAdapter);


            // Hides the back arrow on the first page and the next arrow on the last one.
            if (mHeardImage != null && mHeardImage.size() > 0) {
                ((HeadViewHolder) holder).mGoLast.setVisibility(mCurrentItem == 0 ? View.GONE : View.VISIBLE);
                ((HeadViewHolder) holder).mToNext.setVisibility(mCurrentItem >= mHeardImage.size() - 1 ? View.GONE : View.VISIBLE);
            }
            // Old listeners are cleared first, otherwise every rebind would stack another listener
            // that writes to a stale holder.
            mPager.clearOnPageChangeListeners();
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    mCurrentItem = mPager.getCurrentItem();
                    ((HeadViewHolder) holder).mGoLast.setVisibility(View.VISIBLE);
                    ((HeadViewHolder) holder).mToNext.setVisibility(View.VISIBLE);
                    if (mCurrentItem == 0) {
                        ((HeadViewHolder) holder).mGoLast.setVisibility(View.GONE);
                    }
                    if (mHeardImage != null && mCurrentItem >= mHeardImage.size() - 1) {
                        ((HeadViewHolder) holder).mToNext.setVisibility(View.GONE);
                    }
                    ((HeadViewHolder) holder).mStickerName.setText(mHeardImage.get(position).getName());

                    String paste = mHeardImage.get(position).getPaste();
                    if (paste.equalsIgnoreCase(mStickerFree)) {
                        ((HeadViewHolder) holder).mStickerCoins.setText(R.string.sticker_free);
                    } else {
                        ((HeadViewHolder) holder).mStickerCoins.setText(paste);
                    }

                    // Downloaded types hide the download prompt text; others show the download
                    // icon and the prompt.
                    if (checkDown(mHeardImage.get(position).getTypeId())) {
                        ((HeadViewHolder) holder).mStickerDownload.setVisibility(View.VISIBLE);
                        ((HeadViewHolder) holder).mStickerLoadText.setVisibility(View.GONE);
                    } else {
                        ((HeadViewHolder) holder).mStickerDownload.setImageResource(R.mipmap.ic_sticker_download);
                        ((HeadViewHolder) holder).mStickerLoadText.setVisibility(View.VISIBLE);
                    }
                    setViewPagerItem((HeadViewHolder) holder, position);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            // Restores the saved page, then binds the bar directly so it is filled on bind whether
            // or not a page-change callback fires.
            mPager.setCurrentItem(mCurrentItem);
            setViewPagerItem((HeadViewHolder) holder, mCurrentItem);

        } else if (holder instanceof ItemViewHolder && mCursor != null) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Maps the adapter position to a cursor row: with the header and title present, row =
            // position - 2, so position 5 reads row 3. When moveToPosition fails the holder is
            // left as it was.
            boolean isFind = false;
            if (withPager()) {
                if (mHeardImage.size() > 0) {
                    isFind = mCursor.moveToPosition(position - 2);
                } else {
                    // With the pager on but an empty header list the count is cursor size + 1, so
                    // the last position has no row and is not bound.
                    isFind = mCursor.moveToPosition(position);
                }
            } else {
                isFind = mCursor.moveToPosition(position);
            }
            if (isFind) {
                int typeID = mCursor.getInt(mCursor.getColumnIndex("type_id"));
                itemViewHolder.typeID = typeID;
                boolean isNew = Boolean.parseBoolean(mCursor.getString(mCursor.getColumnIndex("is_new")));
                itemViewHolder.paste = mCursor.getString(mCursor.getColumnIndex("paste"));
                boolean hasDownload = checkDown(typeID);

                // Drops this recycled holder from whatever type it showed before, so callbacks for
                // that type no longer touch it.
                mDownloadHashMap.values().remove(itemViewHolder);
                RecyclerView.ViewHolder itemHolder = mDownloadHashMap.get(typeID);
                // A running task means the row shows the progress icon and ring and the adapter
                // listens to that task again.
                StickerDownloader.DownloadTask task = StickerDownloader.getInstance(mContext).getDownloadTask(typeID);
                if (task != null) {
                    if (itemViewHolder != itemHolder) {
                        mDownloadHashMap.put(typeID, itemViewHolder);
                    }
                    itemViewHolder.action.setVisibility(View.VISIBLE);
                    itemViewHolder.action.setImageResource(R.mipmap.icon_downloadprogress);
                    itemViewHolder.action.setEnabled(true);
                    itemViewHolder.progress.setVisibility(View.VISIBLE);
                    // Progress is redrawn from the task's current state so a row scrolled back
                    // into view does not start at zero.
                    itemViewHolder.progress.setProgress(task.getProgress() * 360 / task.getLength());
                    if (withPager()) {
                        if (itemViewHolder.paste.equalsIgnoreCase(mStickerFree)) {
                            itemViewHolder.state.setText(R.string.sticker_free);
                        } else {
                            itemViewHolder.state.setText(itemViewHolder.paste);
                        }
                    }
                    // The listener is added on every bind of a downloading row.
                    task.addListener(mContext, this);
                } else {
                    // No task: this type gets no mapping and no ring, then the row shows either
                    // the downloaded state through the callback or the price with a download
                    // button.
                    mDownloadHashMap.remove(Integer.valueOf(typeID));
                    itemViewHolder.progress.setVisibility(View.GONE);
                    if (hasDownload) {
                        if (mHasDownloadCallback != null) {
                            mHasDownloadCallback.onHasDownload(itemViewHolder);
                        }
                    } else {
                        if (itemViewHolder.paste.equalsIgnoreCase(mStickerFree)) {
                            itemViewHolder.state.setText(R.string.sticker_free);
                        } else {
                            itemViewHolder.state.setText(itemViewHolder.paste);
                        }
                        itemViewHolder.action.setVisibility(View.VISIBLE);
                        itemViewHolder.action.setImageResource(R.mipmap.ic_sticker_download);
                        itemViewHolder.action.setEnabled(true);
                    }
                }


                // Rows without an icon url use a bundled icon chosen by type id; any other id
                // leaves iconRes at 0.
                if (TextUtils.isEmpty(mCursor.getString(mCursor.getColumnIndex("icon")))) {
                    int iconRes = 0;
                    switch (typeID) {
                        case 10002:
                            iconRes = R.mipmap.ic_sticker_default;
                            break;
                        case 0:
                            iconRes = R.mipmap.ic_sticker;
                            break;
                        case 10001:
                            iconRes = R.mipmap.ic_cupid;
                            break;
                        case 2:
                            iconRes = R.mipmap.ic_christmas;
                            break;
                        default:
                            break;
                    }
                    ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayCircleImage(itemViewHolder.icon, iconRes);
                } else {
                    ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayCircleImage(itemViewHolder.icon, mCursor.getString(mCursor.getColumnIndex("icon")));
                }
                itemViewHolder.isNew.setVisibility(isNew ? View.VISIBLE : View.GONE);

                itemViewHolder.name.setText(mCursor.getString(mCursor.getColumnIndex("type_name")));

                // The action button carries its holder as tag for code that reads it from the
                // view.
                itemViewHolder.action.setTag(itemViewHolder);
            }

        }
    }

    /**
     * One cursor row. typeID and paste are copied from the cursor on bind so click handlers and
     * download callbacks can use them without the cursor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView isNew;
        ImageView action;
        ImageView icon;
        View lin;
        CustomTextView name;
        CustomTextView state;
        String paste;
        int typeID;
        CircleProgress progress;
        /**
         * Not read by the code here; the visibility of the new badge comes from the cursor's
         * is_new value on bind.
         */
        boolean mIsNew = true;

        public ItemViewHolder(View itemView) {
            super(itemView);
            action = (ImageView) itemView.findViewById(R.id.sticker_action);
            icon = (ImageView) itemView.findViewById(R.id.sticker_icon);
            name = (CustomTextView) itemView.findViewById(R.id.sticker_name);
            state = (CustomTextView) itemView.findViewById(R.id.sticker_state);
            isNew = (ImageView) itemView.findViewById(R.id.img_new);
            progress = (CircleProgress) itemView.findViewById(R.id.sticker_progress);
            action.setOnClickListener(this);
            // With the pager on, tapping anywhere on the row opens the detail screen for the bound
            // type id; the action button keeps its own handler.
            if (withPager()) {
                itemView.setBackground(DrawableColorUtil.getClickableDrawable(mNormalDrawable, mClickDrawable));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, StickerDetailActivity.class);
                        intent.putExtra("sticker_id", typeID);
                        mContext.startActivity(intent);
                    }
                });
            }
        }

        /**
         * The action button toggles: a running task is stopped and unmapped; otherwise, with a
         * network, an undownloaded type starts a download and a downloaded one has its record
         * deleted for the current user.
         */
        @Override
        public void onClick(View view) {
            StickerDownloader.DownloadTask task = StickerDownloader.getInstance(mContext).getDownloadTask(typeID);
            if (task != null) {
                task.stop();
                mDownloadHashMap.remove(Integer.valueOf(typeID));
            } else {
                if (!UtilsFactory.tools().isNetworkAvailable()) {
                    UtilsFactory.tools().showToast(R.string.something_wrong);
                    return;
                }
                if (!checkDown(typeID)) {
                    // Marks that a download was started from this adapter.
                    mHaveChanged = true;

                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(0);
                    action.setImageResource(R.mipmap.icon_downloadprogress);
                    action.setEnabled(true);
                    StickerDownloader.DownloadTask newTask = StickerDownloader.getInstance(mContext).createDownloadTask(typeID);
                    // Mapped before the listener is added, so the first callback already finds
                    // this holder.
                    mDownloadHashMap.put(typeID, this);
                    newTask.addListener(mContext, StickerStoreAdapter.this);
                } else {
                    StickerDownDbHelper.getInstance(mContext).delete(typeID + "", UtilsFactory.accountUtils().getUid());
                }
            }
        }
    }

    /**
     * Scans the finished-download cursor row by row for a matching sticker_id; a null or empty
     * cursor means not downloaded. With the pager off every type counts as downloaded.
     */
    public boolean checkDown(int typeID) {
        if (!withPager()) {
            return true;
        }
        if (mStickerCur != null && mStickerCur.moveToFirst()) {
            do {
                if (mStickerCur.getInt(mStickerCur.getColumnIndex("sticker_id")) == typeID) {
                    return true;
                }
            } while (mStickerCur.moveToNext());
        }
        return false;
    }

    /**
     * Set to true whenever a download is started from a row or the header; nothing here resets it.
     */
    public boolean mHaveChanged = false;//判断是否有新加下载

    /**
     * Header and title add two rows when the header list is non-empty, the pager alone adds one,
     * and a null cursor still reports one row.
     */
    @Override
    public int getItemCount() {
        if (mCursor != null) {
            if (withPager() && mHeardImage != null && mHeardImage.size() > 0) {
                return mCursor.getCount() + 2;
            } else {
                return withPager() ? mCursor.getCount() + 1 : mCursor.getCount();
            }
        } else {
            return 1;
        }
    }

    /**
     * Detaches the adapter from every task it is tracking; the tasks themselves are not stopped
     * here.
     */
    public void destroyNotify() {
        for (Map.Entry<Integer, RecyclerView.ViewHolder> entry : mDownloadHashMap.entrySet()) {
            Integer typeID = entry.getKey();

            StickerDownloader.DownloadTask task = StickerDownloader.getInstance(mContext).getDownloadTask(typeID);
            if (task != null) {
                task.removeListener(mContext);
            }
        }
    }

    /**
     * Listeners are removed before mContext is cleared because the removal needs the context; the
     * cursor changes then refresh the list with no data.
     */
    @Override
    public void destroy() {
        destroyNotify();
        mContext = null;
        mViewTypeCallback = null;
        mHasDownloadCallback = null;
        // With a null cursor initListHead returns early, so the header list keeps its old entries.
        changeCursor(null);
        changeStickerCursor(null);
    }

    /**
     * Lets a host supply its own view types per position.
     */
    public interface StickerStoreAdapterItemViewTypeCallback {
        int getItemViewType(int position);
    }

    /**
     * Lets a host draw the downloaded state of a row or the header.
     */
    public interface StickerStoreAdapterDownloadCallback {
        void onHasDownload(RecyclerView.ViewHolder holder);
    }

    /**
     * The header row: the pager of featured types plus a bar with name, price, download button,
     * progress ring and previous/next arrows for the selected page.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected ImageView mStickerImage;
        protected ImageView mStickerDownload;
        protected TextView mStickerCoins;
        protected TextView mStickerCategory;
        protected TextView mStickerName;
        protected TextView mStickerLoadText;
        protected CircleProgress mProgress;
        protected View mGoLast;
        protected View mToNext;
        protected String paste;
        private final RelativeLayout mCommmendItem;

        HeadViewHolder(View itemView) {
            super(itemView);
            mGoLast = itemView.findViewById(R.id.go_last);
            mToNext = itemView.findViewById(R.id.to_next);
            // Writes the adapter's shared pager field, so bind code and click handlers always use
            // the latest header's pager.
            mPager = (ViewPager) itemView.findViewById(R.id.sticker_viewpager);
            mStickerImage = (ImageView) itemView.findViewById(R.id.sticker_image);
            mStickerDownload = (ImageView) itemView.findViewById(R.id.sticker_load_button);
            mStickerCoins = (TextView) itemView.findViewById(R.id.sticker_coins);
            mStickerCategory = (TextView) itemView.findViewById(R.id.sticker_category);
            mStickerName = (TextView) itemView.findViewById(R.id.sticker_name);
            mStickerLoadText = (TextView) itemView.findViewById(R.id.sticker_load_text);
            mProgress = (CircleProgress) itemView.findViewById(R.id.sticker_progress);
            mCommmendItem = (RelativeLayout) itemView.findViewById(R.id.topic_command_item);
            mGoLast.setOnClickListener(this);
            mToNext.setOnClickListener(this);
            mStickerDownload.setOnClickListener(this);
            mCommmendItem.setOnClickListener(this);
        }

        /**
         * Arrows move the pager one page or hide themselves at the ends; the download button acts
         * on the selected page's type like a row's button; tapping the bar logs an analytics event
         * and opens that type's detail screen.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.go_last:
                    if (mPager.getCurrentItem() == 0) {
                        mGoLast.setVisibility(View.GONE);
                    } else {
                        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                    }
                    break;
                case R.id.to_next:
                    if (null != mHeardImage && (mPager.getCurrentItem() == mHeardImage.size() - 1)) {
                        mToNext.setVisibility(View.GONE);
                    } else {
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    }
                    break;
                case R.id.sticker_load_button:
                    // The type to download is read from the header list at the pager's current
                    // page.
                    int postion = mPager.getCurrentItem();
                    int typeID = mHeardImage.get(postion).getTypeId();
                    StickerDownloader.DownloadTask task = StickerDownloader.getInstance(mContext).getDownloadTask(typeID);
                    if (task != null) {
                        task.stop();
                        mDownloadHashMap.remove(Integer.valueOf(typeID));
                    } else {
                        if (!UtilsFactory.tools().isNetworkAvailable()) {
                            UtilsFactory.tools().showToast(R.string.something_wrong);
                            return;
                        }
                        if (!checkDown(typeID)) {
                            mHaveChanged = true;
                            mProgress.setVisibility(View.VISIBLE);
                            mProgress.setProgress(0);
                            mStickerDownload.setImageResource(R.mipmap.icon_downloadprogress);
                            mStickerDownload.setEnabled(true);
                            StickerDownloader.DownloadTask newTask = StickerDownloader.getInstance(mContext).createDownloadTask(typeID);
                            mDownloadHashMap.put(typeID, this);
                            newTask.addListener(mContext, StickerStoreAdapter.this);
                        } else {
                            StickerDownDbHelper.getInstance(mContext).delete(typeID + "", UtilsFactory.accountUtils().getUid());
                        }
                    }
                    break;
                case R.id.topic_command_item:
                    int pos = mPager.getCurrentItem();
                    int typeId = mHeardImage.get(pos).getTypeId();
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_sticker_logo_click);
                    Intent intent = new Intent(mContext, StickerDetailActivity.class);
                    intent.putExtra("sticker_id", typeId);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the header bar for one page of mHeardImage: price, download state, round icon and
     * name, using the same mapping and listener steps as an item row. An empty header list leaves
     * the holder untouched.
     */
    public void setViewPagerItem(HeadViewHolder holder, int position) {
        if (mHeardImage != null && mHeardImage.size() > 0) {
            EmotionType emoticonType = mHeardImage.get(position);

            int typeID = emoticonType.getTypeId();
            String paste = emoticonType.getPaste();
            holder.paste = paste;
            boolean hasDownload = checkDown(typeID);

            // Removes the holder's old mapping first; the header holder can show only one type,
            // the selected page.
            mDownloadHashMap.values().remove(holder);
            RecyclerView.ViewHolder itemHolder = mDownloadHashMap.get(typeID);
            StickerDownloader.DownloadTask task = StickerDownloader.getInstance(mContext).getDownloadTask(typeID);
            if (task != null) {
                if (holder != itemHolder) {
                    mDownloadHashMap.put(typeID, holder);
                }
                holder.mStickerDownload.setVisibility(View.VISIBLE);
                holder.mStickerDownload.setImageResource(R.mipmap.icon_downloadprogress);
                holder.mStickerDownload.setEnabled(true);
                holder.mProgress.setVisibility(View.VISIBLE);
                holder.mProgress.setProgress(task.getProgress() * 360 / task.getLength());
                if (holder.paste.equalsIgnoreCase(mStickerFree)) {
                    holder.mStickerCoins.setText(R.string.sticker_free);
                } else {
                    holder.mStickerCoins.setText(paste);
                }
                // The header also listens to the running task for its page so progress and end
                // callbacks reach it through the map.
                task.addListener(mContext, this);
            } else {
                mDownloadHashMap.remove(Integer.valueOf(typeID));
                holder.mProgress.setVisibility(View.GONE);
                if (hasDownload) {
                    if (mHasDownloadCallback != null) {
                        mHasDownloadCallback.onHasDownload(holder);
                    }
                } else {
                    if (holder.paste.equalsIgnoreCase(mStickerFree)) {
                        holder.mStickerCoins.setText(R.string.sticker_free);
                    } else {
                        holder.mStickerCoins.setText(paste);
                    }
                    holder.mStickerDownload.setVisibility(View.VISIBLE);
                    holder.mStickerDownload.setImageResource(R.mipmap.ic_sticker_download);
                    holder.mStickerDownload.setEnabled(true);
                }
            }


            // No icon url falls back to the same bundled icons by type id as item rows.
            if (TextUtils.isEmpty(mHeardImage.get(position).getIconUrl())) {
                int iconRes = 0;
                switch (typeID) {
                    case 10002:
                        iconRes = R.mipmap.ic_sticker_default;
                        break;
                    case 0:
                        iconRes = R.mipmap.ic_sticker;
                        break;
                    case 10001:
                        iconRes = R.mipmap.ic_cupid;
                        break;
                    case 2:
                        iconRes = R.mipmap.ic_christmas;
                        break;
                    default:
                        break;
                }
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayCircleImage(holder.mStickerImage, iconRes);
            } else {
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayCircleImage(holder.mStickerImage, mHeardImage.get(position).getIconUrl());
            }
            holder.mStickerName.setText(mHeardImage.get(position).getName());
            holder.mStickerDownload.setTag(holder);
        }
    }

    /**
     * Pager pages, one image per header entry, each showing that entry's detail image.
     */
    public PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return mHeardImage != null ? mHeardImage.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // POSITION_NONE makes ViewPager recreate every page when the adapter is notified, so page
        // content always follows the current header list.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Each page copies the pager's layout params so the image fills the height set on
            // bind.
            CustomImageView iv = new CustomImageView(mContext);
            iv.setLayoutParams(mPager.getLayoutParams());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A tap on the page logs the same analytics event as the bar and opens the detail
            // screen for that page's type.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int typeId = mHeardImage.get(position).getTypeId();
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_sticker_logo_click);
                    Intent intent = new Intent(mContext, StickerDetailActivity.class);
                    intent.putExtra("sticker_id", typeId);
                    mContext.startActivity(intent);
                }
            });
            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayImage(iv, mHeardImage.get(position).getDetailImage());
            container.addView(iv);
            return iv;
        }

    };

    /**
     * Returns true in this class; since the method is public and not final, a subclass can return
     * false to drop the header and title rows and treat every type as downloaded.
     */
    public boolean withPager() {
        return true;
    }
}
