/*
 * Search tab of the post list. Each page request builds a Timeline.SearchReq from the page number
 * and the current key, registers this fragment on it, sends it at once and logs a search analytics
 * event. The key reaches the fragment through setSearchKey or through the "searchkey" argument.
 * setSearchKey reloads the list once the view exists and the first page has been shown. Each
 * non-empty page advances the base class's offset, and each post's menu offers saving the post or
 * reporting it.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Timeline;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostSearchPresenter;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostSaveRequest;
import com.quadara.elnolin.android.request.PostSearchGetRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class PostListSearchNewFragment extends PostListNewFragment {
    /**
     * Null until setSearchKey sets it or getPostList reads it from the arguments.
     */
    private String searchKey;

    @Override protected PostBaseRequest getPostList(int pageNumber) {
        // A screen that hands the key over as an argument (NotificationSearchActivity) sets none.
        if (searchKey == null && getArguments() != null) {
            searchKey = getArguments().getString("searchkey");
        }
        // Without a key the request is still sent, only with no key set on it.
        Timeline.SearchReq req = new Timeline.SearchReq();
        req.setPageNumber(pageNumber);
        if (searchKey != null) {
            req.setKey(searchKey);
        }

        PostSearchGetRequest request = new PostSearchGetRequest();
        request.setRequest(req);
        // Registered before run, and the request goes back to the base class already started.
        request.register(this);
        request.run();
        // Logged for every page fetched, not only the first.
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_search_in_post);
        return request;
    }

    @Override public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse response) {
        // A page counts as loaded only when mVisibleZero is false and the data is a SearchRsp with
        // at least one item; for example, a SearchRsp with a null or empty list returns false and
        // leaves offset unchanged.
        if (!request.mVisibleZero) {
            if (response.getData() instanceof Timeline.SearchRsp) {
                if (((Timeline.SearchRsp) response.getData()).getList() != null
                        && ((Timeline.SearchRsp) response.getData()).getList().size() > 0) {
                    // offset is base-class paging state and grows by one for each non-empty page.
                    offset++;
                    return true;
                }
            }
        }
        return false;
    }

    @Override protected PostListNewAdapter onCreateAdapter(RecyclerView recycleView) {
        PostListNewAdapter adapter = super.onCreateAdapter(recycleView);
        // Marks the adapter built by the base class as a search list that can scroll.
        adapter.setSearch(true);
        adapter.setCanScroll(true);
        return adapter;
    }

    @Override public boolean showTimeOut() {
        return true;
    }

    @Override public BaseListPresenter getPresenter() {
        return PostSearchPresenter.getInstance(getContext().getApplicationContext());
    }

    public void setSearchKey(String key) {
        // First call with no arguments: the key goes both into a new Bundle and into the field,
        // and no reload is triggered.
        if (getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("searchkey", key);
            setArguments(bundle);
            this.searchKey = key;
        } else {
            // Every branch leaves the field equal to key, and an equal key leaves it untouched;
            // for example, a null key with a non-empty field becomes null because equals(null) is
            // false, so getPostList falls back to the old Bundle key.
            if (TextUtils.isEmpty(this.searchKey)) {
                this.searchKey = key;
            } else {
                if (!this.searchKey.equals(key)) {
                    this.searchKey = key;
                }
            }
            // Reloads even when the key did not change, but only once the view exists and the
            // first load has been shown; before that, the first getPostList picks up the new key.
            if (isViewCreated()&&hasShowFirst) {
                reLoadData();
            }
        }
    }

    @Override public void onSuccess() {
        super.onSuccess();
    }

    @Override
    public int getWarning() {
        return R.string.no_search_result_yet;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override public void onFragmentReport(final long postId, final long uid, final int dbId,
            boolean hasSave,
            boolean isTimeline, final int position) {
        FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
        if (activity == null) {
            return;
        }
        // Entry 0's label and color depend on whether the post is already saved; entry 1 is
        // report.
        DialogTools.showChooseDialog(activity, 0,
                new int[]{hasSave ? R.string.post_saved : R.string.save_the_post, R.string.report_the_post},
                new int[]{R.mipmap.icon_post_save, R.mipmap.ic_post_report},
                new int[]{hasSave ? R.color.text_primary : R.color.text_content,
                        R.color.text_content, R.color.text_content},
                new ChooseDialogFragment.IListener() {
                    @Override
                    public void onChoose(final ChooseDialogFragment fragment, int item) {
                        // Only index 1 opens the report dialog; index 0 handles saving, and any
                        // other index only dismisses.
                        if (item == 1) {
                            ReportDialogFragment dialog = new ReportDialogFragment();
                            PostListNewAdapter.HideInfo info = new PostListNewAdapter.HideInfo();
                            info.db_id = dbId;
                            info.post_id = postId;
                            dialog.setHideInfo(info);
                            dialog.isInDetail(false);
                            ReportDialogFragment.CallBack callBack = new ReportDialogFragment.CallBack() {
                                @Override
                                public void onClickHide() {
                                    // Unlike the dialog's copy, this one also carries isReport and
                                    // the row position.
                                    PostListNewAdapter.HideInfo info = new PostListNewAdapter.HideInfo();
                                    info.db_id = dbId;
                                    info.isReport = true;
                                    info.post_id = postId;
                                    info.position = position;
                                    // Uses the base class's mAdapter directly, so it must be set
                                    // by the time hide is tapped.
                                    mAdapter.onPostHide(info);
                                }
                            };
                            dialog.setHideCallback(callBack);
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", postId + "");
                            dialog.setArguments(bundle);
                            try {
                                FragmentActivity a = ActivityManager.getInstance().getTopFragmentActivity();
                                if (a == null) {
                                    // Returning here also skips the dismiss below, so the menu
                                    // stays open.
                                    return;
                                }
                                dialog.show(a.getSupportFragmentManager(), null);
                            } catch (Exception e) {

                            }
                        } else if (item == 0) {
                            // This menu only saves: for an already-saved post it logs an analytics
                            // event and sends no request.
                            if (!hasSave) {
                                PostSaveRequest request = PostSaveRequest.createRequest(uid, postId, true);
                                if (request != null) {
                                    request.run();
                                }
                            } else {
                                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_save_post_click_again);
                            }
                        }
                        // dismissAllowingStateLoss dismisses even after the activity's state has
                        // been saved.
                        fragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
