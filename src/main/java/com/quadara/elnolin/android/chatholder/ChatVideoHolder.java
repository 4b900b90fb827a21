/*
 * Shows a video message with a round thumbnail, its size in megabytes, its duration and a circular
 * progress overlay for a transfer. videoState records which service this holder is registered
 * with: 0 none, 1 ChatDownloadService keyed by video URL, 2 ChatVideoUploadService keyed by the
 * message id as a string. Binding and attaching to the window pick the state with the same
 * three-way test and register the holder. Detaching unregisters according to videoState and resets
 * it to 0. Tapping the thumbnail downloads or plays the video, and a separate button deletes the
 * message after confirmation.
 */
package com.quadara.elnolin.android.chatholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.database.helper.ChatGroupDbHelper;
import com.quadara.elnolin.android.database.helper.UploadVideoDbHelper;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.mediaservice.ChatDownloadService;
import com.quadara.elnolin.android.mediaservice.ChatVideoUploadService;
import com.quadara.elnolin.android.mediaservice.IProgressCallback;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.TimestampUtils;
import com.quadara.elnolin.android.video.VideoPlayActivity;
import com.quadara.elnolin.android.widget.CircleProgress;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.text.DecimalFormat;

public class ChatVideoHolder extends BaseChatNomalHolder implements IProgressCallback {

	private CustomTextView mTxtVideoTime;
	private CustomTextView mTxtVideoSize;
	private ImageView      mImageIcon;
	private ImageView      mImageAction;
	private View           mProgressLayout;
	private CircleProgress mProgress;
	private View           removeMessageView;
	/**
	 * Must match the current registration, because onViewDetachedFromWindow uses only this value
	 * to decide what to unregister.
	 */
	private int            videoState = 0;

	public ChatVideoHolder(View itemView, boolean isgroup) {
		super(itemView, isgroup);
		View container = itemView.findViewById(R.id.video_container);
		container.setOnLongClickListener(this);
		mTxtVideoTime = (CustomTextView) itemView.findViewById(R.id.txt_time);
		mTxtVideoSize = (CustomTextView) itemView.findViewById(R.id.txt_size);
		mImageIcon = (ImageView) itemView.findViewById(R.id.image_icon);
		mImageAction = (ImageView) itemView.findViewById(R.id.image_action);
		mProgress = (CircleProgress) itemView.findViewById(R.id.video_progress);
		mProgressLayout = itemView.findViewById(R.id.layout_progress);
		removeMessageView = itemView.findViewById(R.id.btn_remove_chat);

		mImageIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//先看有没有本地文件，没有的话，才去下载
				if (!(chatEntity.isSend()) && TextUtils.isEmpty(chatEntity.getVideoPath())) {
					if (!chatEntity.isSend()) {
						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chat_downloadvideo);
						mProgressLayout.setVisibility(View.VISIBLE);
						mProgress.setProgress(1);
						// Set here so that a detach before the next bind still unregisters the
						// download callback.
						videoState = 1;
						mImageAction.setVisibility(View.GONE);
						String url = chatEntity.getVideoUrl();
						// The key bundles the URL, the expected file size, the message id and the
						// group flag. The holder registers under the same URL so progress reaches
						// this row.
						Bundle key = ChatDownloadService.createKey(url, chatEntity.getVideoFileSize(), chatEntity.getId(), isGroup);
						ChatDownloadService.startService(v.getContext(), key);
						ChatDownloadService.register(chatEntity.getVideoUrl(), ChatVideoHolder.this);
					}
				} else {
					//直接打开了
					String url = TextUtils.isEmpty(chatEntity.getVideoThumbnailPath()) ? chatEntity.getVideoThubnail() : chatEntity.getVideoThumbnailPath();
					VideoPlayActivity.startVideoActivity(v.getContext(), chatEntity.getVideoPath(), (int) (chatEntity.getDuration() / 1000), url, null);
				}
			}
		});

		removeMessageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Captured before the dialog opens so the confirmation acts on the message shown
				// at tap time, even if the holder is rebound meanwhile.
				final ChatEntity entity = chatEntity;
				final FragmentActivity context = ActivityManager.getInstance().getTopFragmentActivity();
				if (context == null) {
					return;
				}
				DialogTools.showConfirmDialog(context, R.string.remove_video, R.string.ok, 0, new ConformDialogFragment.IListener() {
					@Override
					public void onConfirm(ConformDialogFragment df) {
						ChatListCache listCache;

						if (isGroup) {
							ChatGroupDbHelper.getInstance(itemView.getContext()).deleteById(entity.getId(), false);
							listCache = ChatListCache.getListCache(entity.getGroupId(), entity.getMuid());
						} else {
							ChatGroupDbHelper.getInstance(itemView.getContext()).deleteById(entity.getId(), false);
							listCache = ChatListCache.getListCache(entity.getUid(), entity.getMuid());
						}
						// The message is removed from the database and then from the in-memory
						// list cache for its conversation. That cache is keyed by group id for
						// groups and by user id otherwise, plus muid.
						listCache.remove(entity);
						// Passes 2 to UploadVideoDbHelper.update for rows whose chat_id equals
						// this message id.
						UploadVideoDbHelper.getInstance(itemView.getContext()).update(2, "chat_id =?", "" + entity.getId());
						df.dismiss();
					}
				});
			}
		});

	}

	@Override
	protected void chatEntity(ChatEntity chatEntity, ChatEntity before) {
		super.chatEntity(chatEntity, before);
		//加载图片内容
		if (!TextUtils.isEmpty(chatEntity.getVideoThumbnailPath())) {
			ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_MIDDLE).displayRoundedImage(mImageIcon, chatEntity.getVideoThumbnailPath());
		} else if (!TextUtils.isEmpty(chatEntity.getVideoThubnail())) {
			ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_MIDDLE).displayRoundedImage(mImageIcon, chatEntity.getVideoThubnail());
		}
		String f = "#0.00";
		DecimalFormat decimalFormat = new DecimalFormat(f);
		double sizeBytes = Double.valueOf(chatEntity.getVideoFileSize());
		double bytesPerMb = 1024 * 1024;
		// Converts bytes to megabytes with two decimals; for example, 1572864 bytes gives 1.50 and
		// 500000 gives 0.48.
		double sizeMb = sizeBytes / bytesPerMb;
		String format = decimalFormat.format(sizeMb);
		mTxtVideoSize.setText(itemView.getContext().getResources().getString(R.string.video_size, format));
		// The duration in milliseconds becomes whole seconds before formatting; for example, 90500
		// gives 90.
		mTxtVideoTime.setText(TimestampUtils.getVideoTimeStr(Long.valueOf(chatEntity.getDuration()) / 1000));
		// Download in progress for a received video: progress is read from the service entry when
		// one exists. The URL is then unregistered and re-registered so this holder receives the
		// callbacks.
		if (!(chatEntity.isSend()) && TextUtils.isEmpty(chatEntity.getVideoPath()) && ChatDownloadService.checkDown(chatEntity.getVideoUrl())) {
			mImageAction.setVisibility(View.GONE);
			if (ChatDownloadService.get(chatEntity.getVideoUrl()) != null) {
				long process = ChatDownloadService.get(chatEntity.getVideoUrl()).getProgress();
				mProgress.setProgress((int) process);
			}
			if (chatEntity != null) {
				ChatDownloadService.unRgister(chatEntity.getVideoUrl());
				ChatDownloadService.register(chatEntity.getVideoUrl(), this);
			}
			videoState = 1;
			mProgressLayout.setVisibility(View.VISIBLE);

		} else if (chatEntity.isSend() && TextUtils.isEmpty(chatEntity.getVideoUrl())) {
			mImageAction.setVisibility(View.GONE);
			mProgress.setProgress(1);
			if (chatEntity != null) {
				ChatVideoUploadService.unRgister(chatEntity.getId() + "");
			}
			ChatVideoUploadService.register(chatEntity.getId() + "", this);
			mProgressLayout.setVisibility(View.VISIBLE);
			videoState = 2;
		} else {
			videoState = 0;
			mProgressLayout.setVisibility(View.GONE);
			mImageAction.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProgressStateChange(String key, long state, long value) {
		// Only state 0 is acted on, and it resets the ring to 0; other states and the value
		// argument leave the view unchanged.
		if (state == 0) {
			mProgress.setProgress(0);
		}
	}


	@Override
	public void onViewAttachedToWindow(Object holder) {
		super.onViewAttachedToWindow(holder);
		if (chatEntity != null) {
			if (!(chatEntity.isSend()) && TextUtils.isEmpty(chatEntity.getVideoPath()) && ChatDownloadService.checkDown(chatEntity.getVideoUrl())) {
				mImageAction.setVisibility(View.GONE);
				long process = ChatDownloadService.get(chatEntity.getVideoUrl()).getProgress();
				mProgress.setProgress((int) process);
				ChatDownloadService.register(chatEntity.getVideoUrl(), this);
				mProgressLayout.setVisibility(View.VISIBLE);
				videoState = 1;
			} else if (chatEntity.isSend() && TextUtils.isEmpty(chatEntity.getVideoUrl())) {
				mImageAction.setVisibility(View.GONE);
				mProgress.setProgress(1);
				if (chatEntity != null) {
					ChatVideoUploadService.unRgister(chatEntity.getId() + "");
				}
				ChatVideoUploadService.register(chatEntity.getId() + "", this);
				mProgressLayout.setVisibility(View.VISIBLE);
				videoState = 2;
			} else {
				videoState = 0;
				mProgressLayout.setVisibility(View.GONE);
				mImageAction.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onViewDetachedFromWindow(Object holder) {
		super.onViewDetachedFromWindow(holder);
		// Unregisters with the same key used when registering: the URL for downloads, the message
		// id for uploads.
		if (videoState == 1) {
			ChatDownloadService.unRgister(chatEntity.getVideoUrl());
		} else if (videoState == 2) {
			ChatVideoUploadService.unRgister(chatEntity.getId() + "");
		}
		videoState = 0;
	}
}
