/*
 * Shows the top-posts list. One PostTopPostGetRequest fetches the posts, and while the list is
 * empty the warning area shows a loading message instead of its heading. Data is held by the
 * shared PostTopPresenter rather than this fragment. The row menu only offers saving the post: it
 * sends a save request when the post is unsaved and records an analytics event when it already is.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.dialog.SaveDialogFragment;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostTopPresenter;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostSaveRequest;
import com.quadara.elnolin.android.request.PostTopPostGetRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import co.elnolin.commons.http.DataResponse;

public class PostListTopNewFragment extends PostListNewFragment {

	@Override
	protected PostBaseRequest getPostList(final int offset) {
		PostTopPostGetRequest request = new PostTopPostGetRequest();
		request.register(this);
		request.run();

		// getView() can be null before the view is created or after it is destroyed, so the
		// warning texts are only changed when the view exists.
		if (mEmptyView.getVisibility() == View.VISIBLE && null != getView()) {
			getView().findViewById(R.id.warning_head).setVisibility(View.GONE);
			((TextView)getView().findViewById(R.id.warning_content)).setText(R.string.loading_nearby_post);
		}

		return request;
	}

	@Override
	protected PostListNewAdapter onCreateAdapter(final RecyclerView recyclerView) {
		return new PostListNewAdapter(getActivity(), mUid, getHolderCallback()) {
			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				super.onBindViewHolder(holder, position);
				if (holder instanceof BasePostControlHolder) {
					BasePostControlHolder basePostControlHolder = (BasePostControlHolder) holder;
					// The switch has only a default branch, so every post row gets the same
					// more-menu setup whatever its position.
					switch (position) {
						default:
							basePostControlHolder.setMoreVisible(PostListTopNewFragment.this.getMyUserIdNotNull(), false, false);
					}
				}
			}


			@Override
			public void onLoading(boolean isLoading) {

			}

			@Override
			public boolean setFootTextView() {
				return true;
			}

			@Override
			public void onItemMove(Long id, int newPosition) {

			}

			@Override
			public void scrollTo(int position) {
				// scrollToPosition jumps straight to the row without animation.
				if (recyclerView != null) {
					recyclerView.scrollToPosition(position);
				}
			}
		};
	}

	@Override
	public boolean onLoadDataSuccess(PostBaseRequest request,  DataResponse dataResponse) {

		// Returns true for every response without reading the request or data.
		return true;
	}

	@Override
	public BaseListPresenter getPresenter() {
		// The presenter is a shared instance built from the application context, so it does not
		// hold a reference to this fragment's activity.
		return PostTopPresenter.getInstance(getContext().getApplicationContext());
	}



	@Override
	public void onFragmentReport(final long fPostId, final long fUid, final int dbId, final boolean fhasSave, final boolean isInvalid, final int position) {
		final SaveDialogFragment saveDialogFragment = new SaveDialogFragment();
		FragmentActivity topFragmentActivity = ActivityManager.getInstance().getTopFragmentActivity();
		if (topFragmentActivity == null) {
			return;
		}
		saveDialogFragment.show(topFragmentActivity.getSupportFragmentManager(), fhasSave ? R.string.post_saved : R.string.save_the_post, R.mipmap.icon_post_save, R.color.dark_blue_grey, new SaveDialogFragment.IListener() {
			@Override
			public void onChoose(SaveDialogFragment fragment) {
				// An unsaved post gets a save request with state true; tapping an already saved
				// post sends no request and records the repeat click.
				if (!fhasSave) {
					PostSaveRequest postSaveRequest = PostSaveRequest.createRequest(fUid, fPostId, true);
					if (postSaveRequest != null) {
						postSaveRequest.run();
					}
				} else {
					UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_save_post_click_again);
				}
				fragment.dismissAllowingStateLoss();
			}
		});
	}

	@Override
	public boolean canScroll() {
		// Returns false, turning off the parent's scroll behaviour for this list.
		return false;
	}

	@Override
	public int getWarning() {
		// This empty-list message is the no-nearby-posts text, while the loading text set in
		// getPostList is shown as the fetch runs.
		return R.string.no_nearby_post_yet;
	}
}
