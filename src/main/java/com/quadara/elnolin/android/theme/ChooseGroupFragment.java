/*
 * Lets the user pick a background for one group, whose id comes from saved state or the fragment
 * arguments. The first onVisible starts loader 1 for the group row when an id is known, starts
 * loader 2 for background rows of type 2, and requests the background list. Both loaders report to
 * onLoadFinished: loader 1 stores the group bean and loader 2 rebuilds the adapter list. After
 * either one, once the group bean exists and auto-update is on, the group's saved background id is
 * selected and previewed. saveTheme sends the chosen id to the server and closes the activity on
 * success, while an isLoading flag blocks repeat taps.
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

import co.elnolin.commons.http.group.Group;
import co.elnolin.commons.http.group.GroupInfoBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.ImageBean;
import com.quadara.elnolin.android.database.helper.GroupDbHelper;
import com.quadara.elnolin.android.database.table.TableBackground;
import com.quadara.elnolin.android.database.table.TableGroup;
import com.quadara.elnolin.android.request.GroupUpdateBkgRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群组背景fragment
 **/

public class ChooseGroupFragment extends BaseThemeFragment
        implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {

    private GroupInfoBean mGroupInfoBean;
    /**
     * Kept so onDestroy can unregister the callback of a request that saveTheme started.
     */
    private GroupUpdateBkgRequest mGroupUpdateRequest;
    private String mGroupID;
    //当前是否在更换背景
    private boolean isLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments, so a recreated fragment keeps the id written
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            mGroupID = savedInstanceState.getString("groupid");
        } else {
            // getArguments must be non-null here; setUid creates the bundle when it is called
            // before arguments exist.
            mGroupID = getArguments().getString("groupid");
        }
    }

    @Override
    protected void onVisible() {
        if (!haveInit) {
            // Without a group id, only the background list loads and mGroupInfoBean stays null, so
            // nothing is preselected and saveTheme just closes the screen.
            if (mGroupID != null) {
                getLoaderManager().initLoader(1, null, this);
            }
            getLoaderManager().initLoader(2, null, this);

            getThemeRequest();
            haveInit = true;
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        if (id == 1) {
            // Matches the group by id and keeps only rows whose dimissing column is 0.
            return new CursorLoader(
                    getContext(),
                    TableGroup.CONTENT_URI,
                    null,
                    "id = ?  and dimissing = 0",
                    new String[] {mGroupID},
                    null
            );
        } else {
            return new CursorLoader(
                    getContext(),
                    TableBackground.CONTENT_URI,
                    null,
                    "type = ?  ",
                    new String[] {
                            "2"
                    },
                    null
            );
        }

    }

    /**
     * Before arguments exist, the id goes into a new arguments bundle for onCreate to read; after
     * that, only the field is updated.
     */
    public void setUid(String uid) {
        if (getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("groupid", uid);
            setArguments(bundle);
        } else {
            mGroupID = uid;
        }
    }



    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Loaders 1 and 2 share this callback and may finish in either order, so the preselection
        // below runs after each one, and whichever finishes second can complete it.
        if (loader.getId() == 1) {
            if (data.moveToFirst()) {
                mGroupInfoBean = GroupDbHelper.getInstance(getContext()).cursorToBean(data);
            }
        } else {
            List<ImageBean> mContent = new ArrayList<>();
            // With no rows, the adapter gets an empty list without even the default entry, and the
            // loading overlay stays visible.
            if (data.moveToFirst()) {
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                mContent.clear();
                //添加无背景样式
                ImageBean imageBean = new ImageBean();
                // Id 0 and an empty URL make this entry count as the default color in
                // checkNotDefaultBkg.
                imageBean.id = 0;
                imageBean.imgUrl = "";
                mContent.add(imageBean);

                do {
                    ImageBean bean = new ImageBean();
                    bean.id = data.getInt(data.getColumnIndex("id"));
                    bean.imgUrl = data
                            .getString(data.getColumnIndex("image_url"));
                    mContent.add(bean);
                } while (data.moveToNext());
            }
            initBeanView(mContent);
        }

        if (mGroupInfoBean != null) {
            //只用自动更新时自动滑动到对应位置
            if (needAutoUpdate) {
                //根据ID锁定位置
                mAdapter.setSelect(mGroupInfoBean.getBkgImgid());
                // The scroll and preview happen only when the adapter reports a match; otherwise
                // needAutoUpdate stays true and the next load tries again.
                if (mAdapter.isHasAuto()) {
                    //移动位置
                    mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getSelectIndex());
                    needAutoUpdate = false;
                    //更换图片
                    updateUIBySelect(mAdapter.getSelectBean());
                }

            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The id is stored before the superclass call so that onCreate can restore it after the
        // fragment is recreated.
        outState.putString("groupid", mGroupID);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_choose_group_theme;
    }

    @Override
    protected void init(View rootView) {
        needAutoUpdate = true;
        //recyclerview容器
        mRecyclerView = rootView
                .findViewById(R.id.container_group_theme);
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
        //loading
        mLoadingView = rootView.findViewById(R.id.loading_container);
        //更换加载view
        mImageLoading = rootView.findViewById(R.id.image_theme_waiting);
        //背景imageview
        mImageView = rootView
                .findViewById(R.id.image_background_group_theme);
        mLayout = rootView.findViewById(R.id.rel_background_group_theme);
    }

    public void setVisible(View rootView) {
    }

    @Override
    public void onDestroy() {

        // Only a request created by saveTheme exists here; if no save was started, there is
        // nothing to unregister.
        if (mGroupUpdateRequest != null) {
            mGroupUpdateRequest.unregister(null);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.theme_save_btn) {
            saveTheme();
        }

    }

    public void saveTheme() {
        //保存主题
        if (mAdapter != null && !isLoading) {
            isLoading = true;
            mLoadingView.setVisibility(View.VISIBLE);
            ImageBean select = mAdapter.getSelectBean();

            // Without the group row or a background to choose nothing is sent, and the screen just closes.
            if (mGroupInfoBean != null && select != null) {
                mGroupUpdateRequest = new GroupUpdateBkgRequest();
                Group.UpdateReq req = new Group.UpdateReq();
                req.setGroup_id(mGroupID);
                // Choosing the default entry sends id 0.
                req.setBkgImgid(select.id);
                mGroupUpdateRequest.setRequest(req);
                mGroupUpdateRequest.register(new BaseRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        mLoadingView.setVisibility(View.GONE);
                        isLoading = false;

                        // getActivity is null once the fragment is detached, and then the finish
                        // is skipped.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFail() {
                        mLoadingView.setVisibility(View.GONE);
                        // The flag is cleared on failure, so the user can tap save again after the
                        // toast.
                        isLoading = false;
                        UtilsFactory.tools().showToast(R.string.change_theme_fail);
                    }
                });
                mGroupUpdateRequest.run();
            } else {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }

        // Sent on every call, including repeat taps that the isLoading check ignored.
        UtilsFactory.analyticsUtils()
                .sendAnalytics(R.string.g_analytics_group_theme_save_Click);
    }

    /****
     * 获得默认颜色
     */
    @Override
    public int getDefaultColor() {
        return R.color.group_default_bg;
    }

    /****
     * 获得背景类型
     */
    @Override
    public int getThemeType() {
        // Type 2 matches the selection argument used by loader 2.
        return 2;
    }


}
