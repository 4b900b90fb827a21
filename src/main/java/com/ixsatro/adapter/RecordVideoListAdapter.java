/*
 * Shows locally recorded videos with a thumbnail, creation time, title, an upload-state label and
 * a delete button. Each row's upload state is read from the record DbManager holds for that video
 * id at bind time, not from the Video object in the list. The label's text and its tap action both
 * depend on that code. Tapping the label pauses a running upload and messages the handler, marks a
 * paused or not-uploaded video as prepared, or opens the editor for the unknown state. Tapping the
 * thumbnail hands the file to an external player. Delete asks for confirmation, then removes the
 * files, the database row and the list entry.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.db.DbManager;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.http.Request;
import com.ixsatro.model.Video;
import com.ixsatro.tools.DateUtil;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.ixsatro.ui.VideoEditActivity;
import com.ixsatro.upload.UploadType;
import com.ixsatro.view.RatioFrameLayout;

import java.io.File;
import java.util.List;

public class RecordVideoListAdapter extends BaseAdapter {

	private Context mContext;
	private List<Video> mList;
	private Request mRequest;
	private DbManager mDbManager;
	/**
	 * Receives an empty message with what = 0 after a running upload is paused.
	 */
	private Handler mHandler;

	public RecordVideoListAdapter(Context context, List<Video> videos,
			Request request, Handler handler) {
		mContext = context;
		mList = videos;
		mDbManager = DbManager.getInstance();
		mHandler = handler;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Video getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_record_video_list, null);
			holder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mRecordStateTv = (TextView) convertView
					.findViewById(R.id.tv_upload_state);
			holder.mVideoThumbImg = (ImageView) convertView
					.findViewById(R.id.iv_video_thumb);
			holder.mVideoTitleTv = (TextView) convertView
					.findViewById(R.id.tv_video_title);
			holder.mIbtnVideoDelete = (ImageButton) convertView
					.findViewById(R.id.btn_video_delete);
			RatioFrameLayout frameLayout = (RatioFrameLayout) convertView
					.findViewById(R.id.fl);
			// The ratio is set only when a row is first inflated; recycled rows keep it.
			frameLayout.setRatio(1.0f);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Re-set on every bind so a recycled row plays the video at its current position.
		holder.mVideoThumbImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo(position);
			}
		});
		final Video video = getItem(position);
		// A database lookup runs for every bind, including each scroll that brings a row back into
		// view.
		final int status = getVideoStatus(video.getVideoId());
		// upload status codes stored in the database
		switch (status) {
		case 7: {
			holder.mRecordStateTv.setText("继续上传");
		}
			break;
		case 2: {
			holder.mRecordStateTv.setText("等待上传");
		}
			break;

		case 8: {
			holder.mRecordStateTv.setText("开始上传");
			break;
		}
		case 3: {
			// Code 3 shows the list item's progress value with a percent sign, e.g. a progress of
			// 42 shows "42%".
			holder.mRecordStateTv.setText(video.getUploadProgress() + "%");
			break;
		}
		case 5: {
			holder.mRecordStateTv.setText("上传完成");
			break;
		}
		case -1: {
			holder.mRecordStateTv.setText("编辑");
			break;
		}
		default:{
			break;
		}
		}

		holder.mTimeTv.setText(DateUtil.getDateFormat(
				video.getVideoCreateTime(), "yyyy-MM-dd HH:mm:ss"));
		video.getVideoIconUrl();
		holder.mVideoTitleTv.setText(video.getVideoTitle());
		convertView.setTag(holder);
		// status is captured at bind time; a tap acts on that value even if the database changed
		// since, until the row is bound again.
		holder.mRecordStateTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the pause branch messages the handler; the prepared branch writes to the
				// database only.
				if (status == UploadType.STARTUPLOADING.value()) {
					mDbManager.updataVideoStatus(video.getVideoId(),
							UploadType.PAUSE.value());
					mHandler.sendEmptyMessage(0);
				} else if (status == UploadType.PAUSE.value()
						|| status == UploadType.NOTUPLOAD.value()) {
					mDbManager.updataVideoStatus(video.getVideoId(),
							UploadType.PREPARED.value());
				}else if(status == UploadType.UNKNOW.value()){
					VideoEditActivity.actives(mContext, video.getVideoUrl(),
							video.activityID,video.getVideoId());
				}
			}
		});
		holder.mIbtnVideoDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(video);
			}
		});
		return convertView;
	}

	/**
	 * The confirm button deletes; the cancel button only closes the dialog.
	 */
	private void showDialog(final Video video) {
		YSXDialogFragment dialog = new YSXDialogFragment.Builder(mContext)
				.setContent(mContext.getString(R.string.str_delete_video))
				.setTitle(mContext.getString(R.string.str_video_delete_dialog_tips))
				.setConfirmListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The video file and thumbnail file are removed first, then the database
						// row is removed by the video's path.
						FileUtil.removeFile(video.getVideoUrl());
						FileUtil.removeFile(video.getVideoIconUrl());
						mDbManager.deleteAndUpdateDbByPath(video.getVideoUrl());
						// mList is the list object the caller passed in, so the removal also shows
						// in the caller's list.
						mList.remove(video);
						RecordVideoListAdapter.this.notifyDataSetChanged();
					}
				}).setCancelListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).create();
		dialog.createDialog(mContext, null, false).show();
	}

	/**
	 * Falls back to UNKNOW when there is no DbManager or no stored record; the stored record's
	 * share type field holds the upload code.
	 */
	private int getVideoStatus(String videoId) {
		int status = UploadType.UNKNOW.value();
		if (mDbManager != null) {
			Video info = mDbManager.getVideoInfo(videoId);
			if (info != null) {
				status = info.getShareType();
			}
		}
		return status;
	}

	private void playVideo(int position) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// If the file at the stored path is missing, nothing happens and no player is started.
		File f = new File(mList.get(position).getVideoUrl());
		if (null != f && f.exists()) {
			intent.setDataAndType(Uri.fromFile(f), "video/*");
			mContext.startActivity(intent);
		}
	}

	/**
	 * Keeps the given list reference rather than copying it, then redraws.
	 */
	public void update(List<Video> list) {
		mList = list;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		private TextView mTimeTv;
		private TextView mRecordStateTv;
		private ImageView mVideoThumbImg;
		private TextView mVideoTitleTv;
		public ImageButton mIbtnVideoDelete;
	}
}
