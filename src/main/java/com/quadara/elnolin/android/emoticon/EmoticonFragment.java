/*
 * Builds the emoticon and sticker picker: a tab strip of pack icons above a pager of grids. Picks,
 * deletes and keyboard requests are relayed to the hosting activity's callback. Loader -1 lists
 * the packs downloaded by the current user plus type 0, ordered by timestamp; its result rebuilds
 * the tabs and feeds the pager adapter. Every other loader id is an emoticon type started by the
 * grid adapters, and its rows go back to the pager adapter under that id. The tab strip and the
 * pager select each other. In sticker-only mode only the first listed pack gets a tab.
 */
package com.quadara.elnolin.android.emoticon;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.database.table.TableEmoticon;
import com.quadara.elnolin.android.database.table.TableEmoticonType;
import com.quadara.elnolin.android.database.table.TableStickerDown;
import com.quadara.elnolin.android.emoticon.store.StickerStoreActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.android.material.tabs.TabLayout;

public class EmoticonFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Key for the sticker-only flag, used both in the arguments and in saved state.
     */
    public static final String EXTRA_TYPE = "type";
    /**
     * When true, onLoadFinished builds a tab only for the first pack row.
     */
    private boolean IsEmoji = false;
    private boolean IsShowSticker = false;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private EmotionPagerAdapter mPagerAdapter;

    public interface EmoticonCallback {
        void onSelect(int type, String code, String localPath);

        void delete();

        void openInputMethod();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the flag across recreation; onCreateView reads the arguments first and then lets
        // the saved value override them.
        outState.putBoolean(EXTRA_TYPE, IsShowSticker);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragmet_emoticon_group, container, false);
        if (getArguments() != null) {
            IsShowSticker = getArguments().getBoolean(EXTRA_TYPE, false);
        }
        if (savedInstanceState != null) {
            IsShowSticker = savedInstanceState.getBoolean(EXTRA_TYPE, false);
        }
        if (IsShowSticker) {
            IsEmoji = true;
        }


        // Starts the pack list loader. The id -1 is how onLoadFinished and onLoaderReset tell it
        // apart from the per-type loaders.
        getLoaderManager().initLoader(-1, null, this);
        mViewPager = root.findViewById(R.id.emoticon_pager);
        // Touches on the surrounding container are forwarded to the pager, so swipes there also
        // turn pages.
        root.findViewById(R.id.pager_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.onTouchEvent(event);
            }
        });
        // Sticker-only mode hides two groups and wires no shop button. Otherwise the shop button
        // opens the sticker store and sends two analytics events.
        if (IsShowSticker) {
            root.findViewById(R.id.emoticon_bottom_group).setVisibility(View.GONE);
            root.findViewById(R.id.layout_sticker).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.layout_sticker).setVisibility(View.GONE);
            root.findViewById(R.id.chat_btn_shop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chatroom_add_sticker);
                    Intent intent = new Intent(getActivity(), StickerStoreActivity.class);
                    startActivity(intent);
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chatroom_stickershop);
                }
            });
        }
        mTabLayout = root.findViewById(R.id.tab_host);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the holder built in onLoadFinished; its analytics name is sent on
                // each selection when it is not empty.
                if (tab.getTag() != null) {
                    EmoticonHolder holder = (EmoticonHolder) tab.getTag();
                    String name = holder.ga_name;
                    if (!TextUtils.isEmpty(name)) {
                        UtilsFactory.analyticsUtils().sendAnalytics(name);
                    }

                }
                // Jumps to the page without animation.
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mTabLayout == null) {
                    return;
                }
                // Ignores pages that have no matching tab yet, and swallows any failure while
                // selecting.
                if (position < mTabLayout.getTabCount()) {
                    try {
                        TabLayout.Tab current = mTabLayout.getTabAt(position);
                        if (current != null) {
                            current.select();
                        }
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        // Tears down the pager adapter and the page listeners before destroying the pack loader,
        // so a reset arriving afterwards finds no adapter.
        if (mPagerAdapter != null) {
            mPagerAdapter.destroy();
            mPagerAdapter = null;
        }
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
        getLoaderManager().destroyLoader(-1);
        super.onDestroyView();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Pack list query: rows match either the user's id or sticker id 0, so type 0 appears
        // beside the user's downloads. Only sticker_id is fetched, which onLoadFinished reads as
        // column 0.
        if (id == -1) {
            return new CursorLoader(getActivity(), TableStickerDown.CONTENT_URI, new String[]{"sticker_id"},
                    "uid = ?  or sticker_id = ?",
                    new String[]{getMyUserIdNotNull(),"0"}, "timestamp");
        }
        // Any other id is an emoticon type. The id is placed directly into the selection, and the
        // projection supplies the columns that EmoticonAdapter reads.
        return new CursorLoader(getActivity(), TableEmoticon.CONTENT_URI,
                new String[]{"_id", "path", "type", "thumbnail", "symbol"},
                "type = " + id, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == -1) {
            // index counts the rows handled. Tabs below index are reused in place and new ones are
            // appended, so a reload keeps the existing tab objects and their holders.
            int index = 0;
            if (cursor.moveToFirst()) {
                boolean noNew = true;
                do {
                    int id = cursor.getInt(0);
                    // Looks up each pack's icon and name. When no type row matches, the pack has
                    // no icon and a null name goes into the analytics string.
                    Cursor typeCursor = getActivity().getContentResolver().query(TableEmoticonType.CONTENT_URI, new String[]{"tiny_icon", "type_name"}, "type_id =" + id, null, null);
                    EmoticonHolder holder;
                    if (mTabLayout.getTabCount() > index) {
                        holder = (EmoticonHolder) mTabLayout.getTabAt(index).getTag();
                    } else {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_emoticon_icon, mTabLayout, false);
                        holder = new EmoticonHolder();
                        holder.iconView = view.findViewById(R.id.icon);
                        TabLayout.Tab tab = mTabLayout.newTab().setCustomView(view);
                        tab.setTag(holder);
                        mTabLayout.addTab(tab);
                        noNew = false;
                    }
                    holder.id = id;
                    if (typeCursor != null) {
                        String name = null;
                        if (typeCursor.moveToFirst()) {
                            holder.icon = typeCursor.getString(0);
                            name = typeCursor.getString(1);
                        } else {
                            holder.icon = null;
                        }
                        // Type 0 gets a fixed analytics name; other packs have their name
                        // formatted into a template.
                        if (holder.id == 0) {
                            holder.ga_name = getString(R.string.emoticon_ga);
                        } else {
                            holder.ga_name = getString(R.string.g_analytics_chatroom_sticker_send, name);
                        }
                        typeCursor.close();
                    } else {
                        holder.icon = null;
                    }
                    // Without a remote icon, ids 0, 2, 10001 and 10002 map to bundled images and
                    // any other id maps to 0. The padding is applied only in this branch.
                    if (TextUtils.isEmpty(holder.icon)) {
                        switch (id) {
                            case 0:
                                holder.resId = R.mipmap.ic_sticker_emoji;
                                break;
                            case 2:
                                holder.resId = R.mipmap.ic_christmas;
                                break;
                            case 10001:
                                holder.resId = R.mipmap.ic_cupid;
                                break;
                            case 10002:
                                holder.resId = R.mipmap.ic_sticker_default;
                                break;
                            default:
                                holder.resId = 0;
                                break;
                        }

                        holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.iconView.setPadding(15, 15, 15, 15);
                        ImageCreater.getImageBuilder(getActivity(), ImageCreater.SIZE_SMALL).displayImage(holder.iconView, holder.resId);
                    } else {
                        holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        ImageCreater.getImageBuilder(getActivity(), ImageCreater.SIZE_SMALL).displayImage(holder.iconView, holder.icon);
                    }
                    // In sticker-only mode the loop condition fails before the cursor moves, so
                    // exactly one row is handled.
                    index++;
                } while (!IsEmoji && cursor.moveToNext());
                // Tabs left over from a longer earlier list can exist only when no tab was
                // appended. The loop removes at the fixed position index, count minus index times.
                // Example: 5 tabs and 3 rows remove position 3 twice, leaving 3 tabs.
                if (noNew && mTabLayout.getTabCount() > index) {
                    int count = mTabLayout.getTabCount();
                    for (int i = index; i < count; i++) {
                        mTabLayout.removeTabAt(index);
                    }
                }
            }
            // The first result creates the pager adapter. Its callbacks look up the activity's
            // EmoticonCallback on every event, so a host without one simply ignores them. Later
            // results swap the cursor and return both the pager and the tab strip to the first
            // page.
            if (mPagerAdapter == null) {
                mPagerAdapter = new EmotionPagerAdapter(getActivity(), cursor, this, new EmotionPagerAdapter.EmotionPagerAdapterCallback() {
                    @Override
                    public void addString(String code) {
                        EmoticonCallback callback = getActivityCallback(EmoticonCallback.class);
                        if (callback != null) {
                            callback.onSelect(0, code, null);
                        }

                    }

                    @Override
                    public void openInputMethod() {
                        EmoticonCallback callback = getActivityCallback(EmoticonCallback.class);
                        if (callback != null) {
                            callback.openInputMethod();
                        }
                    }

                    @Override
                    public void delete() {
                        EmoticonCallback callback = getActivityCallback(EmoticonCallback.class);
                        if (callback != null) {
                            callback.delete();
                        }
                    }

                    @Override
                    public void onSelect(int type, String code, String localPath) {
                        EmoticonCallback callback = getActivityCallback(EmoticonCallback.class);
                        if (callback != null) {
                            callback.onSelect(type, code, localPath);
                        }
                    }
                });
                mViewPager.setAdapter(mPagerAdapter);
            } else {
                mPagerAdapter.changeCursor(cursor);
                mViewPager.setCurrentItem(0);
                mTabLayout.setScrollPosition(0, 0, false);
            }

        } else {
            // A per-type loader: its rows go to the pager adapter under the loader id.
            mPagerAdapter.changeAdapter(loader.getId(), cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Mirrors onLoadFinished, but checks for a null adapter because it may already have been
        // torn down.
        if (loader.getId() == -1) {
            if (mPagerAdapter != null) {
                mPagerAdapter.changeCursor(null);
            }
        } else {
            if (mPagerAdapter != null) {
                mPagerAdapter.changeAdapter(loader.getId(), null);
            }
        }
    }

    /**
     * Tag that links a tab to its pack id, icon source, bundled image and analytics name.
     */
    class EmoticonHolder {
        String ga_name;
        String icon;
        ImageView iconView;
        View view;
        int resId;
        int index;
        int id;
    }
}
