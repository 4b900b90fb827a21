/*
 * Lets the user pick a chat-room background. init wires a horizontal ThemeAdapter and the preview
 * views. The first onVisible reads the stored background id, starts a loader over background rows
 * of type 1 and fires the list request for the same type. Each load rebuilds the list with a
 * no-background entry first, and while auto-update is still on, the stored id is selected,
 * previewed and scrolled into view. save writes the chosen id and URL to shared preferences, or
 * clears both for the default, and logs an analytics event.
 */
package com.quadara.elnolin.android.theme;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ImageBean;
import com.quadara.elnolin.android.database.table.TableBackground;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomEmoticonTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择聊天背景
 **/

public class ChooseChatRoomFragment extends BaseThemeFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Background id stored for the current user; read in setData and used to preselect the
     * matching item after a load.
     */
    private int mBkgImageId;
    private ChooseChatAdapter mChooseChatAdapter;
    private CustomEmoticonTextView customEmoticonTextView;

    @Override
    protected void init(View rootView) {
        // Auto-selection of the stored background stays on until it succeeds once or the user taps
        // an item.
        needAutoUpdate = true;
        //recyclerview容器
        mRecyclerView = rootView
                .findViewById(R.id.container_chat_room_theme);
        //背景适配器
        mAdapter = new ThemeAdapter(getContext(), getDefaultColor(), new ThemeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ImageBean selectBean) {
                //自主选择后取消自动滑动
                needAutoUpdate = false;
                setUIBySelect(selectBean);
            }
        });
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        //加载loading
        mLoadingView = rootView.findViewById(R.id.loading_container);
        //背景imageview
        mImageView = rootView
                .findViewById(R.id.image_background_chat_room_theme);

        mLayout = rootView.findViewById(R.id.rel_background_chat_room_theme);
        //更换加载view
        mImageLoading = rootView.findViewById(R.id.image_theme_waiting);

        // Runs after mLayout has been looked up, because setView resizes its children.
        setView(rootView);
    }

    @Override
    protected void onVisible() {
        if (!haveInit) {
            setData();
            // Started after setData, so mBkgImageId is already set when onLoadFinished first uses
            // it, even if cached rows arrive at once.
            getLoaderManager().initLoader(0, null, this);
            getThemeRequest();
            // Set last, so these start-up calls run only on the first visible pass.
            haveInit = true;
        }
    }

    /**
     * Sets the height of the first three children of mLayout, so mLayout needs at least three
     * children. For example, with a 1080x1920 screen, a 48px bar giving 144px and a 116dp margin
     * of 348px, 1920 - 1080 - 144 = 696 is above 348, so each height becomes 1080 and the preview
     * is square.
     */
    private void setView(View rootView) {
        //设备宽度
        int screenWidth = UtilsFactory.tools().getDisplaySize().x;
        //设备高度
        int screenHeight = UtilsFactory.tools().getDisplaySize().y;
        // action_bar高度
        int actionBarHeight =
                getResources().getDimensionPixelSize(R.dimen.sub_bar_height);
        //menu_bar高度
        int menuBarHeight =
                3 * actionBarHeight;


        //当剩余空间足够时将高度设为屏幕宽度
        if (screenHeight - screenWidth - menuBarHeight > getResources()
                .getDimensionPixelSize(R.dimen.padding_116dp)) {
            mLayout.getChildAt(0).getLayoutParams().height = screenWidth;
            mLayout.getChildAt(1).getLayoutParams().height = screenWidth;
            mLayout.getChildAt(2).getLayoutParams().height = screenWidth;
        } else {
            // For example, with a 1080x1500 screen, 1500 - 1080 - 144 = 276 is not above 348, so
            // the height is 1500 - 144 - 348 = 1008 and fills the space that is left.
            int height = screenHeight - menuBarHeight - getResources()
                    .getDimensionPixelSize(R.dimen.padding_116dp);

            mLayout.getChildAt(0).getLayoutParams().height = height;
            mLayout.getChildAt(1).getLayoutParams().height = height;
            mLayout.getChildAt(2).getLayoutParams().height = height;
        }
    }

    private void setData() {

        String[] data = getResources().getStringArray(R.array.chat_example);

        List<String> mContent = new ArrayList<>();

        mContent.addAll(Arrays.asList(data));

        // Reads the id written by save for this user; save writes 0 when the default background is
        // chosen.
        mBkgImageId = SharedPref
                .getChatBkgImageID(getContext(), getMyUserIdNotNull());

    }


    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Selects background rows whose type column is 1, the same value getThemeType returns,
        // with no column list or sort order.
        return new CursorLoader(
                getContext(),
                TableBackground.CONTENT_URI,
                null,
                "type = ?  ",
                new String[] {
                        "1"
                },
                null
        );
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        List<ImageBean> mContent = new ArrayList<>();
        // The loading overlay is hidden only when at least one row exists; with no rows it stays
        // visible.
        if (data.moveToFirst()) {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
            //添加无背景样式首项
            ImageBean imageBean = new ImageBean();
            // Id 0 and an empty URL make checkNotDefaultBkg return false, so this entry stands for
            // the default color.
            imageBean.id = 0;
            imageBean.imgUrl = "";
            mContent.add(imageBean);

            do {
                ImageBean bean = new ImageBean();
                // Columns are looked up by name on every row; each row becomes one bean after the
                // default entry.
                bean.id = data.getInt(data.getColumnIndex("id"));
                bean.imgUrl = data
                        .getString(data.getColumnIndex("image_url"));
                mContent.add(bean);
            } while (data.moveToNext());
        } else {
            //无数据填充默认样式
            mContent.clear();
            ImageBean imageBean = new ImageBean();
            imageBean.id = 0;
            imageBean.imgUrl = "";
            mContent.add(imageBean);
        }
        initBeanView(mContent);
        //只用自动更新时自动滑动到对应位置
        if (needAutoUpdate) {
            //根据ID锁定位置
            mAdapter.setSelect(mBkgImageId);
            // Preview and scroll happen only when the adapter reports a match; otherwise
            // needAutoUpdate stays true and the next load tries again.
            if (mAdapter.isHasAuto()) {
                //更换图片
                updateUIBySelect(mAdapter.getSelectBean());
                //移动位置
                mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getSelectIndex());
                needAutoUpdate = false;
            }
        }


    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public int getLayout() {
        return R.layout.layout_choose_chatroom_theme;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getDefaultColor() {
        return R.color.chat_room_default_bg;
    }

    public void save() {
        //确定保存
        try {
            // Saves only after the first visible pass has run, and only while the fragment still
            // has a context.
            if (haveInit && getContext() != null && mAdapter != null) {
                //更新聊天背景
                if (checkNotDefaultBkg(mAdapter.getSelectBean())) {
                    //更新背景ID
                    SharedPref.setChatBkgImageID(getContext(), getMyUserIdNotNull(), mAdapter.getSelectBean().id);
                    //更新sp
                    SharedPref.write("chat_background", mAdapter.getSelectBean().imgUrl, getContext());
                } else {
                    //清除记录
                    SharedPref.setChatBkgImageID(getContext(), getMyUserIdNotNull(), 0);
                    // An id of 0 together with an empty URL is how the default background is
                    // recorded.
                    SharedPref.write("chat_background", "", getContext());
                }


            }
        } catch (Exception e) {
        }
        // The analytics event is sent every time, including when nothing was saved or when the
        // save threw.
        UtilsFactory.analyticsUtils()
                .sendAnalytics(R.string.g_analytics_chat_theme_save_Click);
    }

    /***
     * 获得背景类型
     */
    @Override
    public int getThemeType() {
        // Type 1 matches the selection argument used by the loader.
        return 1;
    }

}
