/*
 * Shows the user's saved posts as a paged list read from the local save table. Pages come from the
 * server through PostSaveGetRequest, and onLoadDataSuccess advances the shared offset by each
 * page's size. The cursor loader then filters what is shown from the local database. Each row's
 * menu lets the user remove the post from saved or report it. Reporting opens
 * ReportDialogFragment, whose hide callback removes the row from the adapter.
 */
package com.quadara.elnolin.android.post.newpost;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.post.viewcontrol.PostListNewAdapter;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostSaveGetRequest;
import com.quadara.elnolin.android.request.PostSaveRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;

public class PostListSaveFragment extends PostListFragment {


	@Override
	public Uri getTableUrl() {
		return TablePosts.CONTENT_SAVE_URI;
	}

	@Override
	public String getPostColumn() {
		return TablePosts.getQuerSaveColumn("post_id");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
		// Shows only rows with a saved post id whose flag is not 1 or 2, whose sending state is
		// not 2, whose type is below 6 and whose author is not the current user. selectStr and uid
		// come from the parent class.
		return new CursorLoader(getActivity(), getTableUrl(), selectStr, TablePosts.getQuerSaveColumn("post_id") + " > 0 AND " + TablePost.getQueryColumn("flag")
				+ " not in(1,2) AND " + TablePost.getQueryColumn("sending") + " != 2 and "
				+ TablePost.getQueryColumn("type") + " < 6 and " + TablePost.getQueryColumn("uid") + " <> ?", new String[]{uid}, null);
	}

	@Override
	protected PostSaveGetRequest getPostList(final int offset) {
		PostBaseRequest.Request request = new PostBaseRequest.Request();
		request.setOffset(offset);
		request.setLimit(step);
		PostSaveGetRequest postBaseRequest = new PostSaveGetRequest();
		postBaseRequest.setRequest(request);
		postBaseRequest.register(this);
		postBaseRequest.run();

		return postBaseRequest;
	}


    @Override
    protected void onVisible() {
        super.onVisible();
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_saved_tab);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
	public void onLoadEmptyView(View view) {
		mEmptyView = (LinearLayout) view.findViewById(R.id.empty_save);
		warningContent = (TextView) view.findViewById(R.id.save_empty_text);
		warningContent.setText(R.string.profile_my_save_empty);
	}

	@Override
	public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse dataResponse) {
		// When the request reports mVisibleZero, the offset stays unchanged and false is returned.
		if (request.mVisibleZero) {
			return false;
		}
		PostSaveGetRequest saveGetRequest = (PostSaveGetRequest) request;
		// The offset grows by the number of items received, e.g. offset 20 with 10 items gives 30
		// for the next page; an empty page leaves the offset as it is and returns false.
		if (saveGetRequest.GetSize > 0) {
			offset = offset + saveGetRequest.GetSize;
			return true;
		}
		return false;
	}

    @Override
	public void onBindContent(BasePostHolder viewHolder, String content) {
		viewHolder.setContent(content, false, false);
	}

	@Override
	public void onBindViewHolder(Cursor cursor, BasePostHolder viewHolder, int i) {
		super.onBindViewHolder(cursor, viewHolder, i);
		// The more and hide controls are set with both flags false for every row on this tab,
		// whichever user owns the post.
		viewHolder.setMoreVisible(getMyUserIdNotNull(), false, false);
		viewHolder.setHideVisible(getMyUserIdNotNull(),false);
	}

	@Override
	public void onFragmentReport(final long fPostId, final long fUid, final int fdb_id, final boolean fhasSave, final int fPosition) {
		// With no foreground FragmentActivity there is nothing to host the dialog, so the menu is
		// silently skipped.
		FragmentActivity topFragmentActivity = ActivityManager.getInstance().getTopFragmentActivity();
		if (topFragmentActivity == null) {
			return;
		}
		DialogTools.showChooseDialog(topFragmentActivity, 0,
				new int[]{R.string.remove_post, R.string.report_the_post},
				new int[]{R.mipmap.ic_remove_save, R.mipmap.ic_report_post},
				new int[]{R.color.text_content, R.color.text_content},
				new ChooseDialogFragment.IListener() {
					@Override
					public void onChoose(ChooseDialogFragment fragment, int which) {
						// Choice 1 is the report entry; choice 0, remove, sends a save request
						// with the flipped save state, !fhasSave.
						if (which == 1) {
							ReportDialogFragment reportDialogFragment = new ReportDialogFragment();
							PostListNewAdapter.HideInfo info = new PostListNewAdapter.HideInfo();
							info.db_id = fdb_id;
							info.post_id = fPostId;
							reportDialogFragment.setHideInfo(info);
                            reportDialogFragment.isInDetail(false);
                            ReportDialogFragment.CallBack callback = new ReportDialogFragment.CallBack() {
								@Override
								public void onClickHide() {
									BasePostHolder.HideInfo info = new BasePostHolder.HideInfo();
									info.db_id = fdb_id;
									info.isReport = true;
									info.post_id = fPostId;
									info.position = fPosition;
									// Any exception from the adapter cast or hide call is
									// swallowed, so a failed hide leaves the row in place without
									// an error.
									try {
										((PostListAdapter) PostListSaveFragment.this.getRecyclerView().getAdapter())
												.PostHide(info);
									} catch (Exception e) {
									}
								}
							};
							Bundle hideArg = new Bundle();
							// The post id, not a user id, is stored under the "uid" key as a
							// string.
							hideArg.putString("uid", fPostId + "");
							reportDialogFragment.setHideCallback(callback);
							reportDialogFragment.setArguments(hideArg);
							// The top activity is looked up again because the user may have left
							// it while the choose dialog was open.
							FragmentActivity topFragmentActivity = ActivityManager.getInstance().getTopFragmentActivity();
							if (topFragmentActivity == null) {
								return;
							}
							try {
								reportDialogFragment.show(topFragmentActivity.getSupportFragmentManager(), null);
							} catch (Exception e) {
							}
						} else {
							PostSaveRequest postSaveRequest = PostSaveRequest.createRequest(fUid, fPostId, !fhasSave);
							if (postSaveRequest != null) {
								postSaveRequest.run();
							}
						}
						// The choose dialog is closed after either choice; allowing state loss
						// avoids an exception if the activity state was already saved.
						fragment.dismissAllowingStateLoss();
					}

					@Override
					public void onCancel() {

					}
				});
	}

	@Override
	public boolean canRefresh() {
		// Pull-to-refresh is turned off for the saved list.
		return false;
	}

	@Override
	public int getWarning() {
		return R.string.profile_my_save_empty;
	}
}
