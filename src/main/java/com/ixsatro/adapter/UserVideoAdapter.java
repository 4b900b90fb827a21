/*
 * Lists a user's uploaded videos, each held as a User model carrying video fields such as vid,
 * title, click count and add time. getView fills each row and shows the delete button only when
 * the video's uid matches the logged-in user's uid. Tapping delete sends a delete request for that
 * vid. On success the entry is removed from the list and the list redrawn; on failure the server's
 * message is shown as a toast.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.view.RatioFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UserVideoAdapter extends BaseAdapter {
	private List<User> mVideos = new ArrayList<User>();
	private Context mContext;
	private Request mRequest;

	public UserVideoAdapter(Context context, Request request) {
		mContext = context;
		mRequest = request;
	}

	/**
	 * A null list is logged and ignored, so the previous entries stay on screen.
	 */
	public void setData(List<User> videos) {
		if (videos == null) {
			LogUtils.d("test", "set videos is null");
			return;
		}
		mVideos = videos;
		notifyDataSetChanged();
	}
	/**
	 * Appends into whichever list setData last stored, so a list passed to setData by a caller
	 * also grows.
	 */
	public void addData(List<User> list) {
		mVideos.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mVideos.size();
	}

	@Override
	public User getItem(int position) {
		return mVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_video, null);
			RatioFrameLayout videoLayout = (RatioFrameLayout) convertView.findViewById(R.id.ll_video_layout);
			videoLayout.setRatio(1.0f);
			holder.mTvPlayNum = (TextView) convertView.findViewById(R.id.tv_paly_num);
			holder.mIbtnVideoDelete = (ImageButton) convertView.findViewById(R.id.btn_video_delete);
			holder.mTvVideoTitle = (TextView) convertView.findViewById(R.id.tv_video_title);
			holder.mTvVideoTime = (TextView) convertView.findViewById(R.id.tv_video_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final User cloudVideo = mVideos.get(position);
		if (cloudVideo != null) {
			holder.mTvPlayNum.setText(cloudVideo.getClick_num());
			holder.mTvVideoTitle.setText(cloudVideo.getTitle());
			// add_time is converted to a long before formatting as a full date and time.
			holder.mTvVideoTime.setText(DateUtil.formatDate(StringUtils.toLong(cloudVideo.getAdd_time()), "yyyy-MM-dd HH:mm:ss"));
		}
		// This reads the logged-in user from Controller on every bind.
		if (isOtherUser(cloudVideo.getUid())) {
			holder.mIbtnVideoDelete.setVisibility(View.GONE);
		} else {
			holder.mIbtnVideoDelete.setVisibility(View.VISIBLE);
		}
		holder.mIbtnVideoDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String vid = cloudVideo.getVid();
				// A request is sent on every tap; the entry removed on success is the one captured
				// at this bind.
				mRequest.deleteVideo(vid, new ResultCallback<SimpleResult>() {

					@Override
					public void onCallback(SimpleResult result) {
						if (result.isSuccess()) {
							mVideos.remove(cloudVideo);
							// Passing the same list back to setData is only a way to trigger
							// notifyDataSetChanged.
							setData(mVideos);
						} else {
							ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
						}
					}
				});
			}
		});
		return convertView;
	}

	private boolean isOtherUser(String videoUid) {
		String uid = Controller.getInstance(mContext).getUser().getUid();
		// Both uids are compared after integer conversion, not as strings.
		return StringUtils.toInt(videoUid) != StringUtils.toInt(uid);
	}

	final static class ViewHolder {
		TextView mTvVideoTitle;
		TextView mTvPlayNum;
		ImageView mIvVideoIcon;
		TextView mTvVideoTime;
		ImageButton mIbtnVideoDelete;
	}
}
