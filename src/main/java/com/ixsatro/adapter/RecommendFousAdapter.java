/*
 * Lists recommended users with a follow toggle: each row shows the nick, a sex icon and a follow
 * button plus label, all driven by the User's fields. Tapping a row's follow area calls focus. For
 * a followed user (states 1 and 4), focus asks for confirmation and then sends an unfollow
 * request; for any other state it sends a follow request at once. The shared callback writes the
 * returned focus_state back into the User and redraws that row's button and label, so the row
 * changes without a full list refresh. A wait dialog on the hosting BaseActivity is shown before
 * each request and hidden in the callback.
 */
package com.ixsatro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.FocusStateResultList;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.ui.BaseActivity;
import com.ixsatro.view.CircleImageView;
import com.ixsatro.view.WithFousButton;

import java.util.ArrayList;

public class RecommendFousAdapter extends BaseAdapter {
	/**
	 * Typed as BaseActivity rather than Context because focus and its callback need showWaitDialog
	 * and hideWaitDialog.
	 */
	private BaseActivity mContext;
	private ArrayList<User> mList;
	private Request mRequest;

	public RecommendFousAdapter(BaseActivity context, Request request) {
		mContext = context;
		mRequest = request;
	}

	@Override
	public int getCount() {
		// Until changeData is first called the list is null and counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public User getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the caller's list reference and redraws; passing null makes the list show no rows.
	 */
	public void changeData(ArrayList<User> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_fous, null);
			holder.mUserHeadImg = (CircleImageView) convertView.findViewById(R.id.iv_user_head);
			holder.mWithFousButton = (WithFousButton) convertView.findViewById(R.id.with_fous_bt);
			holder.mNickTv = (TextView) convertView.findViewById(R.id.tv_nick);
			holder.mSexImg = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.mFousStateTv = (TextView) convertView.findViewById(R.id.tv_fous_flag);
			holder.mFousLayout = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.mWithFousButton = (WithFousButton) convertView.findViewById(R.id.with_fous_bt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) (convertView.getTag());
		}

		final User info = getItem(position);
		holder.mNickTv.setText(info.getNick());
		// A sex value of 1 picks the male icon; every other value picks the female icon.
		holder.mSexImg.setImageResource(StringUtils.toInt(info.getSex()) == 1 ? R.drawable.icon_male
				: R.drawable.icon_female);
		// States 1 and 4 both count as followed here; focus and its callback use the same test, so
		// all three places must change together.
		int state = StringUtils.toInt(info.getFocus_state());
		holder.mWithFousButton.changeState(state);
		if (state == 1 || state == 4) {
			holder.mFousStateTv.setText("已关注");
		} else {
			holder.mFousStateTv.setText("关注");
		}
		// The button and label are stored as tags on the clickable layout so the listener reads
		// the views from the clicked view itself when it fires.
		holder.mFousLayout.setTag(R.id.with_fous_bt, holder.mWithFousButton);
		holder.mFousLayout.setTag(R.id.tv_fous_flag, holder.mFousStateTv);
		holder.mFousLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WithFousButton withFousButton = (WithFousButton) v.getTag(R.id.with_fous_bt);
				TextView fousStateTv = (TextView) v.getTag(R.id.tv_fous_flag);
				// info is captured at this bind; a recycled row gets a new listener on its next
				// bind, so a tap always acts on the user the row currently shows.
				focus(withFousButton, fousStateTv, info, mRequest);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private CircleImageView mUserHeadImg;
		private WithFousButton mWithFousButton;
		private TextView mNickTv;
		private ImageView mSexImg;
		private TextView mFousStateTv;
		private LinearLayout mFousLayout;
	}

	/**
	 * Does nothing when Controller has no logged-in user, so no request is sent and no dialog is
	 * shown.
	 */
	private void focus(final WithFousButton v, final TextView fousTv, final User info, final Request request) {

		if (Controller.getInstance(mContext).getUser() == null)
			return;

		// Used by both the follow and unfollow paths; v and fousTv are the tapped row's own views.
		final ResultCallback<FocusStateResultList> focusCallback = new ResultCallback<FocusStateResultList>() {

			@Override
			public void onCallback(FocusStateResultList result) {
				mContext.hideWaitDialog();
				if (result.isSuccess()) {
					String focusState = result.getResult_data().getFocus_state();
					// Writing the state back into the list item means the next getView and the
					// next tap both see the new state.
					info.setFocus_state(focusState);
					int state = StringUtils.toInt(focusState);
					v.changeState(state);
					if (state == 1 || state == 4) {
						fousTv.setText("已关注");
					} else {
						fousTv.setText("关注");
					}
				} else {
					// On failure the User's state and the row are left unchanged, and only the
					// server's message is shown.
					ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
				}
			}
		};

		// Example: focus_state "4" parses to 4, so a confirmation dialog opens and unfollow is
		// sent only on confirm; "0" parses to 0, so addFollow is sent at once.
		int state = StringUtils.toInt(info.getFocus_state());
		if (state == 1 || state == 4) {
			YSXDialogFragment dialog = new YSXDialogFragment.Builder(mContext).setCancelable(true).setTitle("提示")
					.setContent("确定要取消关注么？").setConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							mContext.showWaitDialog();
							request.cancleFollow(info.getUid(), focusCallback);
						}
					}).create();
			dialog.createDialog(mContext, v, false).show();
		} else {
			mContext.showWaitDialog();
			request.addFollow(info.getUid(), focusCallback);
		}

	}
}
