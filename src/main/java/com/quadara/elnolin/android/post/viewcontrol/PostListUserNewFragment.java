/*
 * Shows one user's posts as a paged list by overriding hooks of the base list fragment.
 * getPostList sends a page request for the current uid with this fragment registered as listener,
 * and onLoadDataSuccess advances the shared offset only when a page brings items, so the next call
 * asks for the following page. When the uid is the signed-in user's, the empty view offers a
 * create-post button. The overflow menu offers saving and reporting a post.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.StateSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostUserPresenter;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostSaveRequest;
import com.quadara.elnolin.android.request.PostUserGetRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

public class PostListUserNewFragment extends PostListNewFragment {
	private boolean isFirst = true;

	@Override
	protected PostBaseRequest getPostList(int offset) {
		Post.ListReq req = new Post.ListReq();
		req.setPageNumber(offset);
		req.setPageSize(step);
		req.setUid(NumberUtils.getLong(uid));
		PostUserGetRequest request = new PostUserGetRequest();
		request.setRequest(req);
		request.register(this);
		request.run();
		return request;
	}

	@Override
	public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse response) {
		if (isFirst) {
			isFirst = false;
		}
		// The offset moves only when the request is not flagged mVisibleZero and the payload is a
		// Post.ListRsp holding at least one item. A null or empty list, or another payload type,
		// leaves it unchanged and returns false. For example, offset 3 with a page of 20 items
		// becomes 4.
		if (!request.mVisibleZero && response.getData() instanceof Post.ListRsp
		    && ((Post.ListRsp) response.getData()).getList() != null
		    && ((Post.ListRsp) response.getData()).getList().size() > 0) {
			offset++;
			return true;
		}
		return false;
	}

	@Override
	public int getWarning() {
		// The signed-in user's own profile gets a different empty-list message from anyone else's;
		// a null uid counts as someone else's.
		return uid != null && uid.equals(getMyUserIdNotNull()) ? R.string.profile_my_post_empty : R.string.profile_other_post_empty;
	}

	@Override
	public BaseListPresenter getPresenter() {
		return PostUserPresenter.createPostUserPresenter(getContext().getApplicationContext(), uid);
	}

	@Override
	protected void uidChange() {
		super.uidChange();
		// Reloading waits until the view exists and has been shown once, so a uid set during setup
		// does not start a load from here.
		if (!isViewCreated() || !hasShowFirst) {
			return;
		}
		reLoadData();
	}

	@Override
	public void onLoadEmptyView(View view) {
		super.onLoadEmptyView(view);
		final View createPost = view.findViewById(R.id.create_post);
		// The button and the warning header are hidden first, so for any profile other than the
		// signed-in user's the empty view shows neither.
		createPost.setVisibility(View.GONE);
		warningHead.setVisibility(View.GONE);

		if (uid != null && uid.equals(getMyUserIdNotNull())) {
			warningHead.setVisibility(View.GONE);
			createPost.setVisibility(View.VISIBLE);
			Drawable enbale = DrawableColorUtil.getHalfCircleDrawable(getActivity(), R.color.yellow);
			Drawable press = DrawableColorUtil.getHalfPressCircleDrawable(getActivity(), R.color.yellow_dark);

			StateListDrawable background = new StateListDrawable();

			// A StateListDrawable uses the first state that matches, so the pressed state must be
			// added before the WILD_CARD default; in the other order the default would match every
			// time.
			background.addState(new int[] {android.R.attr.state_pressed}, press);
			background.addState(StateSet.WILD_CARD, enbale);
			createPost.setBackground(background);
			createPost.setOnClickListener(view1 -> {
				// The first tap shows the tutorial and marks it seen right away, so the editor
				// opens only if that dialog is confirmed. Every later tap opens the editor
				// directly.
				if (!SharedPref.getCreatePostTutorial(getActivity())) {
					DialogTools.showMessageDialog(getActivity(), R.string.create_post_tutorial, 0, R.string.i_understand, (dialog, isConfirmed) -> {
						if (isConfirmed) {
							dialog.dismissAllowingStateLoss();
							Intent intent = new Intent();
							intent.setClass(getActivity(), PostSendActivity.class);
							startActivity(intent);
						}
					}, R.mipmap.icon_group_warning);
					SharedPref.setCreatePostTutorial(getActivity(), true);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PostSendActivity.class);
					startActivity(intent);
				}
			});
		}
	}


	@Override
	public void onFragmentReport(long fPostId, long fUid, int fdb_id, boolean fhasSave, boolean fhasLike, int fPosition) {
		FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
		if (activity == null) {
			return;
		}
		// Option 0 saves the post and option 1 reports it; the save label changes when the post is
		// already saved.
		DialogTools.showChooseDialog(activity, 0, new int[] {fhasSave ? R.string.post_saved : R.string.save_the_post, R.string.report_the_post},
				new int[] {R.mipmap.icon_post_save, R.mipmap.ic_post_report},
				new int[] {fhasSave ? R.color.text_primary : R.color.text_content, R.color.text_content, R.color.text_content},
				new ChooseDialogFragment.IListener() {
					@Override
					public void onChoose(ChooseDialogFragment fragment, int which) {
						if (which == 1) {
							ReportDialogFragment dialog = new ReportDialogFragment();
							PostListNewAdapter.HideInfo info = new PostListNewAdapter.HideInfo();
							info.db_id = fdb_id;
							info.post_id = fPostId;
							dialog.setHideInfo(info);
							dialog.isInDetail(false);
							// After a report, the post is hidden from this list at the tapped
							// position, with isReport set on the hide info.
							dialog.setHideCallback(() -> {
								PostListNewAdapter.HideInfo info1 = new PostListNewAdapter.HideInfo();
								info1.db_id = fdb_id;
								info1.isReport = true;
								info1.post_id = fPostId;
								info1.position = fPosition;
								mAdapter.onPostHide(info1);
							});
							Bundle bundle = new Bundle();
							bundle.putString("uid", fPostId + "");
							dialog.setArguments(bundle);
							try {
								// The top activity is looked up again when the choice is made
								// rather than reusing the one that showed the chooser. Exceptions
								// from showing the dialog are swallowed.
								FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
								if (activity == null) {
									return;
								}
								dialog.show(activity.getSupportFragmentManager(), null);
							} catch (Exception ex) {
							}
						} else if (which == 0) {
							// An already saved post is not saved again; only an analytics event is
							// sent. Otherwise a save request is created with true and run if one
							// is returned.
							if (fhasSave) {
								UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_save_post_click_again);
							} else {
								PostSaveRequest r = PostSaveRequest.createRequest(fUid, fPostId, !fhasSave);
								if (r != null) {
									r.run();
								}
							}
						}
						// The chooser closes after any choice, including indexes other than 0 and
						// 1.
						fragment.dismissAllowingStateLoss();
					}

					@Override
					public void onCancel() {
					}
				});
	}

	@Override
	public boolean canRefresh() {
		return false;
	}
}
