/*
 * Shows a paged list of comments for the item named by the type and topId extras, and lets the
 * user post a new comment. A pull-down resets to page 0 and reloads. A pull-up requests the next
 * page only if the last page came back full. Page 0 replaces the adapter data or shows the no-data
 * view when empty; later pages are appended. After a successful post the list header is opened
 * again, the same call that ends setup.
 */
package com.ixsatro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.ixsatro.R;
import com.ixsatro.adapter.PlayDiscussAdapter;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.CommentResult;
import com.ixsatro.http.rs.CommentResultList;
import com.ixsatro.model.Comment;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.RefreshableListView;

import java.util.List;

public class PlayDiscussActivity extends BaseActivity {
	private static final String EXTRA_TYPE = "type";
	private static final String EXTRA_TOPID = "topId";

	private RefreshableListView mListView;
	private PlayDiscussAdapter mAdapter;
	private String type;
	private String topId;

	private Button btn_send;
	private EditText edt_send;

	/**
	 * Zero-based page number sent with each request; stepped back when a later page fails.
	 */
	private int pageIndex = 0;

	/**
	 * Page size for each request, and the count hasMoreData compares against.
	 */
	private int offset = 20;

	/**
	 * Holds only the most recent page returned, not the whole displayed list.
	 */
	private List<Comment> list;

	public static void actives(Context context, String type, String topId) {
		Intent i = new Intent(context, PlayDiscussActivity.class);
		i.putExtra(EXTRA_TYPE, type);
		i.putExtra(EXTRA_TOPID, topId);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_discuss);
		type = getIntent().getStringExtra(EXTRA_TYPE);
		topId = getIntent().getStringExtra(EXTRA_TOPID);
		initView();
	}

	private void initView() {
		setBackClick();
		findViewById(R.id.tv_right_title).setVisibility(View.GONE);

		btn_send = (Button) findViewById(R.id.btn_send);
		edt_send = (EditText) findViewById(R.id.edt_send);
		mListView = (RefreshableListView) findViewById(R.id.listview);
		mListView.setup();
		mListView.getRefreshableView().setDivider(
				new ColorDrawable(getResources().getColor(R.color.item_color)));
		mListView.getRefreshableView().setDividerHeight(AndroidUtils.dip2px(mContext, 1));
		mAdapter = new PlayDiscussAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnTouchListener(mOnTouchListener);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex = 0;
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Decided from the last page alone: 20 entries means another page is requested,
				// while 13 shows the no-more-data toast and stops the refresh indicator.
				boolean hasMore = hasMoreData();
				if (hasMore) {
					++pageIndex;
					initData();
				} else {
					loadFinished();
					ToastUtil.showToast(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
				}
				mListView.setHasMoreData(hasMore);
			}

		});
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String input_text = edt_send.getText().toString().trim();
				if (TextUtils.isEmpty(input_text)) {
					ToastUtil.showToast(mContext, "请输入评论内容", Toast.LENGTH_LONG);
				} else {
					// Disabled until the add-comment callback runs, whatever its result, so a
					// second tap cannot send the same text again while the request is pending.
					btn_send.setEnabled(false);
					AndroidUtils.hideKeyboard((Activity) mContext);
					mRequest.addComment(type, topId, input_text, "0", new ResultCallback<CommentResult>() {
						@Override
						public void onCallback(CommentResult commentResult) {
							if (commentResult.isSuccess()) {
								edt_send.setText("");
								mListView.openHeader();
							} else {
								ToastUtil.showToast(mContext, commentResult.getResult_mag(), Toast.LENGTH_LONG);
							}
							btn_send.setEnabled(true);
						}
					});
				}
			}
		});
		mListView.openHeader();
	}

	private void initData() {
		mRequest.getCommentList(pageIndex, offset, type, topId, "0", new ResultCallback<CommentResultList>() {

			@Override
			public void onCallback(CommentResultList commentDataResult) {
				loadFinished();
				if (commentDataResult.isSuccess()) {
					List<Comment> discuss_list = commentDataResult.getResult_data();
					list = discuss_list;
					// Page 0 replaces everything shown; any other page adds to the end of what is
					// already in the adapter.
					if (pageIndex == 0) {
						if (commentDataResult.isEmpty()) {
							mListView.noData();
						} else {
							// An earlier empty page left the placeholder adapter in the list; the
							// comments' adapter goes back in.
							mListView.setAdapter(mAdapter);
							mAdapter.changeData(discuss_list);
						}
					} else {
						mAdapter.addData(discuss_list);
					}
				} else {
					// Rolling back lets the next pull-up retry the page that failed; page 0 has
					// nothing to roll back to.
					if (pageIndex > 0) {
						--pageIndex;
					}
					ToastUtil.showToast(mContext, commentDataResult.getMsg(mContext), Toast.LENGTH_LONG);
				}
			}
		});
	}

	private void loadFinished() {
		/**
		 * 加载完数据
		 */
		mListView.loadFinished();
	}

	private boolean hasMoreData() {
		/**
		 * 根据返回的数据列表list,以及请求每页的条数offset,来确定是否还有更多数据
		 */
		return list != null && list.size() == offset;
	}

	/**
	 * Any touch on the list hides the soft keyboard. Returning false leaves the touch unconsumed
	 * so the list still scrolls and refreshes.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			AndroidUtils.hideKeyboard((Activity) mContext);
			return false;
		}
	};

}
