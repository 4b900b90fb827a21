/*
 * Saved-posts tab of the post list. It gets its presenter from the shared PostSavePresenter
 * instead of building page requests, and it logs an analytics event each time the tab becomes
 * visible. When the list is empty it hides the warning header and shows a saved-post illustration.
 * Each post's menu has two entries: the first sends a save request with the post's saved flag
 * inverted, and the second opens a report dialog whose hide callback hides the row through the
 * list's adapter.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import co.elnolin.commons.http.DataResponse;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostSavePresenter;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostSaveRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class PostListSaveNewFragment extends PostListNewFragment {
    private ImageView mWarningIcon;

    @Override
    protected PostBaseRequest getPostList(int pageNumber) {
        // No page request is built here, so the base class gets null for every page number.
        return null;
    }

    @Override public BaseListPresenter getPresenter() {
        // getContext() must be non-null, so this is only valid while the fragment is attached; the
        // presenter is given the application context.
        return PostSavePresenter.getInstance(getContext().getApplicationContext());
    }

    @Override protected void onVisible() {
        super.onVisible();
        // Runs after the base class's visibility handling, once each time the tab becomes visible.
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_saved_tab);
    }

    @Override
    public int getWarning() {
        return R.string.profile_my_save_empty;
    }

    @Override
    public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse response) {
        // Returns false for every response and never advances offset, unlike the search tab.
        return false;
    }

    @Override public void onFragmentReport(final long postId, final long uid, final int dbId, boolean hasSave,
            boolean isTimeline, final int position) {
        // The menu is shown on whichever FragmentActivity the ActivityManager reports as topmost;
        // with none, nothing is shown.
        FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
        if (activity == null) {
            return;
        }
        // The three arrays are parallel, giving one label, icon and color per entry: index 0 is
        // remove and index 1 is report.
        DialogTools.showChooseDialog(activity, 0,
                new int[]{R.string.remove_post, R.string.report_the_post},
                new int[]{R.mipmap.delete_on, R.mipmap.ic_post_report},
                new int[]{R.color.text_content, R.color.text_content},
                new ChooseDialogFragment.IListener() {
                    @Override
                    public void onChoose(final ChooseDialogFragment fragment, int item) {
                        // Any index other than 1 takes the save-request branch below, so only the
                        // report entry opens the dialog.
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
                                    // This copy, unlike the one handed to the dialog, also carries
                                    // isReport and the row position for onPostHide.
                                    PostListNewAdapter.HideInfo info = new PostListNewAdapter.HideInfo();
                                    info.db_id = dbId;
                                    info.isReport = true;
                                    info.post_id = postId;
                                    info.position = position;
                                    // A failing cast or a missing adapter throws here, and the
                                    // exception is swallowed, so the hide tap has no effect.
                                    try {
                                        ((PostListNewAdapter) getRecyclerView().getAdapter()).onPostHide(info);
                                    } catch (Exception e) {

                                    }
                                }
                            };
                            Bundle bundle = new Bundle();
                            // Stores the post id, turned into a string, under the key uid.
                            bundle.putString("uid", postId + "");
                            dialog.setHideCallback(callBack);
                            dialog.setArguments(bundle);
                            try {
                                // Reads the top activity again when the item is tapped, instead of
                                // reusing the one captured when the menu opened.
                                FragmentActivity a = ActivityManager.getInstance().getTopFragmentActivity();
                                if (a == null) {
                                    return;
                                }
                                dialog.show(a.getSupportFragmentManager(), null);
                            } catch (Exception e) {

                            }
                        } else {
                            // Sends the inverse of hasSave, so a saved post (hasSave true) is
                            // asked to be unsaved; a null request means nothing is sent.
                            PostSaveRequest request = PostSaveRequest.createRequest(uid, postId, !hasSave);
                            if (request != null) {
                                request.run();
                            }
                        }
                        // If no top activity was found for the report dialog, the return above
                        // skips this dismiss and the menu stays open.
                        fragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override public void onLoadEmptyView(View emptyView) {
        super.onLoadEmptyView(emptyView);
        // warningHead belongs to the base class and must already be set by super.onLoadEmptyView.
        warningHead.setVisibility(View.GONE);
        // The empty view must contain an ImageView with id warning_icon, or this cast or the next
        // call fails.
        mWarningIcon = (ImageView) emptyView.findViewById(R.id.warning_icon);
        mWarningIcon.setImageResource(R.mipmap.empty_saved_post);
    }
}
