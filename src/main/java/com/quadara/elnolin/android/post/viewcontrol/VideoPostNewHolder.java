/*
 * Shows a post's video as a single embedded player in a list row, sizes it from the post's
 * reported video dimensions, and opens a full-screen player when it is tapped. `setBean` copies
 * the video fields into this holder, and `onClick` reads them later to build the player's parcel.
 * Playback control calls are passed straight through to the embedded view. Playback events come
 * back from that view and are forwarded to the callback given to `setMediaCallback`, with this
 * holder passed as the control.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.tools.image.imageloader.ImageSizer;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.video.IMediaControl;
import com.quadara.elnolin.android.video.PostVideoParcelable;
import com.quadara.elnolin.android.video.VideoJieCao.VideoNewListPlayActivity;
import com.quadara.elnolin.android.widget.VideoPlayPostView;

public class VideoPostNewHolder extends BasePostControlHolder implements IMediaControl, IMediaControl.IMediaCallback {


	protected VideoPlayPostView mVideoNewView;


	private View imageContainer;
	private boolean follow;

	private int videoDuration;
	private String mThumbUrl;

	private String mediaPth;

	private String mVideoSize;
	private long videoLength;



	public VideoPostNewHolder(View itemView, ViewGroup parent,String tag,HolderCallback callback) {
		super(itemView,tag,callback);

		// Clears whatever the base class placed in the media area, so the inflated video layout
		// becomes its only child.
		mPostMediaContainer.removeAllViews();

		imageContainer = LayoutInflater.from(mContext).inflate(R.layout.adapter_video, parent, false);
		mPostMediaContainer.addView(imageContainer);


		// The cast assumes the inflated layout carries `RelativeLayout.LayoutParams`; any other
		// params type throws `ClassCastException` here.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
		// This is 16dp converted with the system density; at density 3.0 it gives a 48px left
		// margin.
		int padding = (int) (Resources.getSystem().getDisplayMetrics().density * 16);
		params.setMargins(padding,0,0,0);

		mVideoNewView = (VideoPlayPostView) itemView.findViewById(R.id.videoview);
		// Taps on the player reach `onClick` below, and its playback events reach the `onPlay*`
		// methods of this holder.
		mVideoNewView.setOnClickListener(this);
		mVideoNewView.setMediaCallback(this);

	}

	@Override
	public void setBean(PostBean bean)
	{
		// The base class runs before the null check, so it receives a null bean too.
		super.setBean(bean);
		String videoUrl;
		String videoThumb;

		if (bean == null)
			return;

		videoUrl = bean.getVideo_url();
		videoDuration = bean.getVideo_duration();
		videoThumb = bean.getVideo_thumb();
		mVideoSize = bean.getVideo_size();

		String lengthText = bean.getVideo_length();
		// An empty length leaves `videoLength` at whatever the holder held before. Non-numeric
		// text makes `parseLong` throw `NumberFormatException`.
		if(!TextUtils.isEmpty(lengthText) )
		{
			videoLength = Long.parseLong(lengthText);
		}

		boolean follow = NumberUtils.getBoolean(bean.getFollowed());
		mediaPth = videoUrl;

		mThumbUrl = videoThumb;
		this.follow = follow;

		videoDuration = bean.getVideo_duration();

		mVideoNewView.setVideo(videoThumb, videoUrl, videoDuration);


		// The default box is square, at half of `maxWeight`; for example, 1080 gives 540 by 540.
		int widthPixel = maxWeight >> 1;
		imageContainer.getLayoutParams().width = widthPixel;
		imageContainer.getLayoutParams().height = widthPixel;

		if (!TextUtils.isEmpty(mVideoSize)) {
			Point r = ImageSizer.getSize(mVideoSize);
			if (r != null) {

				// Keeps the width and scales the height by the video's aspect ratio. For a size
				// read as 1280x720, the height is 540*720/1280 = 303. Multiplying before dividing
				// keeps integer precision.
				int h = widthPixel * r.y / r.x;

				imageContainer.getLayoutParams().height = h;
			}
		} else {
			imageContainer.getLayoutParams().width = widthPixel;
			imageContainer.getLayoutParams().height = widthPixel;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.videoview:
			{
				// The parcel mixes post fields held by the base class with the values `setBean`
				// stored, so a bind must come before a tap.
				PostVideoParcelable parcelable = new PostVideoParcelable ();
				parcelable.setAvatar(profileImage);
				parcelable.setTitle(name);
				parcelable.setLiked(liked);
				parcelable.setId(post_id + "");
				parcelable.setFollowed(follow);
				parcelable.setVideoDuration(videoDuration);
				parcelable.setType(5);

				parcelable.setLikeNumber(mCoolNum);

				parcelable.setUid("" + postUid);
				parcelable.setTimestamp(time);
				parcelable.setVideoThumbnail(mThumbUrl);

				parcelable.setVideoUrl(mediaPth);

				Log.i("video","video thumbnail is " + mThumbUrl);
				VideoNewListPlayActivity.startVideoPlay(mContext, parcelable);
				break;
			}
			// Clicks on every other view are left to the base class.
			default:
				super.onClick(view);
				break;

		}
	}

	@Override
	public void start() {
		// Each control method from here down to `getAudioSessionId` delegates to the embedded
		// player view.
		mVideoNewView.start();
	}

	@Override
	public void pause() {
		mVideoNewView.pause();
	}

	@Override
	public int getDuration() {
		return mVideoNewView.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return mVideoNewView.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		mVideoNewView.seekTo(pos);
	}

	@Override
	public boolean isPlaying() {
		return mVideoNewView.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mVideoNewView.getBufferPercentage();
	}

	@Override
	public boolean canPause() {
		return mVideoNewView.canPause();
	}

	@Override
	public boolean canSeekBackward() {
		return mVideoNewView.canSeekBackward();
	}

	@Override
	public boolean canSeekForward() {
		return mVideoNewView.canSeekForward();
	}

	@Override
	public int getAudioSessionId() {
		return mVideoNewView.getAudioSessionId();
	}


	/**
	 * This listener receives the forwarded playback events. It is null until `setMediaCallback` is
	 * called, and until then events are dropped.
	 */
	private IMediaControl.IMediaCallback mMediaControl;


	@Override
	public void setMediaCallback(IMediaControl.IMediaCallback callback) {
		this.mMediaControl = callback;
	}

	@Override
	public void release() {
		mVideoNewView.release();
	}

	@Override
	public void onPlayStart(IMediaControl control) {
		if(mMediaControl != null)
		{
			// Passes this holder rather than the incoming control, so the listener sees the row
			// holder and not the inner view; the other `onPlay*` methods do the same.
			mMediaControl.onPlayStart(this);
		}

	}

	@Override
	public void onPlayPause(IMediaControl control) {
		if(mMediaControl != null)
		{
			mMediaControl.onPlayPause(this);
		}

	}

	@Override
	public void onPlayRelease(IMediaControl control) {
		if(mMediaControl != null)
		{
			mMediaControl.onPlayRelease(this);
		}

	}

	@Override
	public void onPlayComplete(IMediaControl control) {
		if(mMediaControl != null)
		{
			mMediaControl.onPlayComplete(this);
		}

	}

	@Override
	public void onPlayError(IMediaControl control) {
		if(mMediaControl != null)
		{
			mMediaControl.onPlayError(this);
		}

	}

	@Override
	public void onPlayPrepare(IMediaControl control) {
		if(mMediaControl != null)
		{
			mMediaControl.onPlayPrepare(this);
		}

	}

	/**
	 * Returns the thumbnail URL from the last `setBean`, or null if no bean has been bound yet.
	 */
	public String  getFirstImage() {
		return mThumbUrl;
	}


}
