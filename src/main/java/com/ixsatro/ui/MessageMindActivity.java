/*
 * Shows the user's follow list under a header checkbox that turns message notifications on or off
 * on the server. Loading is chained: initData fetches the notification flag first, and its
 * callback sets the checkbox and isNotice before requesting the first page, so the adapter
 * receives the confirmed flag with the data. Pages of offset (20) users are fetched by pageIndex.
 * Pulling down restarts from the flag request, and pulling up asks for the next page when the last
 * one was full. Ticking the checkbox sends the new flag and updates the adapter only once the
 * server accepts it.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.adapter.MessageMindAdapter;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.GetNoticeResult;
import com.ixsatro.http.rs.UserCompleteInfoResult;
import com.ixsatro.http.rs.UserResultList;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.RefreshableListView;

import java.util.ArrayList;

public class MessageMindActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_right_title, tv_mid_title;
	private CheckBox cb_msg;
	private RefreshableListView lv_message_mind;
	private MessageMindAdapter mAdapter;
	private User user;
	private String uid;
	/**
	 * offset is the page size sent with each request, not a row offset; pageIndex is the
	 * zero-based page number.
	 */
	private int offset = 20, pageIndex = 0;
	/**
	 * Holds only the most recently loaded page, which is what hasMoreData measures.
	 */
	private ArrayList<User> mList;
	private boolean isNotice = false;
	private View headview;

	public static void active(Context context) {
		Intent intent = new Intent(context, MessageMindActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_mind);
		initView();
		// Must run before initEvent, because cb_msg lives in the header inflated here and would
		// still be null otherwise.
		addHeadView();
		initEvent();
		initData();

	}

	private void addHeadView() {
		headview = LayoutInflater.from(this).inflate(
				R.layout.activity_message_mind_header, null);
		lv_message_mind.addHeaderView(headview);
		lv_message_mind.setup();
		cb_msg = (CheckBox) headview.findViewById(R.id.cb_msg);
	}

	private void initView() {
		tv_right_title = (TextView) findViewById(R.id.tv_right_title);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_mid_title = (TextView) findViewById(R.id.tv_mid_title);
		lv_message_mind = (RefreshableListView) findViewById(R.id.lv_message_mind);
	}

	private void initEvent() {
		iv_back.setOnClickListener(this);
		cb_msg.setOnClickListener(this);

	}

	private void initData() {

		tv_mid_title.setText("消息提醒");
		user = Controller.getInstance(mContext).getUser();
		uid = user.getUid();
		tv_right_title.setVisibility(View.GONE);
		showWaitDialog();
		getNoticeStatus();
		// The adapter is created while isNotice is still false, because getNoticeStatus answers
		// asynchronously; the callback's getData passes the real flag with the data later.
		mAdapter = new MessageMindAdapter(mContext, mRequest, isNotice);
		lv_message_mind.setAdapter(mAdapter);
		lv_message_mind
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to page 0 makes the later callback replace the list instead of
						// appending to it.
						pageIndex = 0;
						getNoticeStatus();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						boolean isHasMoreData = hasMoreData();
						if (isHasMoreData) {
							// The page number is advanced before requesting; UserResultCallBack
							// steps it back if the request fails.
							++pageIndex;
							getData();
						} else {
							loadFinished();
							ToastUtil.showToast(mContext,
									R.string.no_more_data, Toast.LENGTH_LONG);
						}
						lv_message_mind.setHasMoreData(isHasMoreData);

					}
				});
	}

	private void getNoticeStatus() {
		mRequest.getNoticeStatus(new ResultCallback<GetNoticeResult>() {

			@Override
			public void onCallback(GetNoticeResult rs) {
				hideWaitDialog();
				if (rs.isSuccess()) {
					int get_notice = StringUtils.toInt(rs.getResult_data()
							.getGet_notice());
					// Any value other than 1 is treated as notifications off.
					if (get_notice == 1) {
						cb_msg.setChecked(true);
						isNotice = true;
					} else {
						isNotice = false;
						cb_msg.setChecked(false);
					}
					lv_message_mind.setVisibility(View.VISIBLE);
					getData();

				} else {
					// On failure the follow list is not requested at all; only the refresh
					// indicator is stopped and the message is shown.
					loadFinished();
					ToastUtil.showToast(mContext, rs.getMsg(mContext),
							Toast.LENGTH_LONG);
				}
			}
		});

	}

	private boolean hasMoreData() {
		// A full page suggests more may follow: 20 users loaded means page pageIndex + 1 is
		// requested, while 13 means the end was reached. Before any successful load, mList is null
		// and the answer is false.
		return mList != null && mList.size() == offset;
	}

	private void loadFinished() {
		lv_message_mind.loadFinished();
	}

	private void getData() {
		mRequest.loadFollowList(uid, pageIndex, offset,
				new UserResultCallBack());

	}

	private void setData(boolean isGetNotice) {
		isNotice = isGetNotice;
		mAdapter.setNotice(isNotice);
	}

	private class UserResultCallBack implements ResultCallback<UserResultList> {
		@Override
		public void onCallback(UserResultList rs) {
			// The refresh indicator is stopped whether the request succeeded or not.
			loadFinished();
			if (rs.isSuccess()) {
				mList = rs.getResult_data();
				if (pageIndex == 0) {
					mAdapter.refrestData(mList, isNotice);
				} else {
					mAdapter.addData(mList, isNotice);
				}
			} else {
				// Undoes the increment made by the pull-up handler so the same page is requested
				// next time; page 0 is never decremented.
				if (pageIndex > 0) {
					--pageIndex;
				}
				ToastUtil.showToast(mContext, rs.getMsg(mContext),
						Toast.LENGTH_LONG);
			}
		}
	}

	public void updateInfo(final boolean checked) {
		// Only the get_notice field is filled, carrying the desired state: "1" for on and "0" for
		// off.
		User user = new User();
		if (checked) {
			user.setGet_notice("1");
		} else {
			user.setGet_notice("0");
		}
		showWaitDialog();
		mRequest.updatenotice(user, new ResultCallback<UserCompleteInfoResult>() {

			@Override
			public void onCallback(UserCompleteInfoResult rs) {
				hideWaitDialog();
				// The checkbox has already toggled when clicked, so it is first put back to the
				// last confirmed state. It shows the new state only on success and stays reverted
				// on failure or a null result.
				cb_msg.setChecked(isNotice);
				if (rs != null) {
					if (rs.isSuccess()) {
						cb_msg.setChecked(checked);
						setData(checked);
					} else {
						ToastUtil.showToast(mContext, rs.getMsg(mContext),
								Toast.LENGTH_LONG);
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == iv_back) {
			finish();
		} else if (v == cb_msg) {
			// isChecked already reflects the toggle made by this click, so it is the state being
			// requested.
			updateInfo(cb_msg.isChecked());
		}

	}
}
