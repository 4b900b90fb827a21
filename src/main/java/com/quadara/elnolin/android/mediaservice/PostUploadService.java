/*
 * Publishes a post for an uploaded video from a background service. A createKey bundle becomes a
 * PostUploadTask keyed by its "id". The task loads its upload record and copies the thumbnail URL
 * into the local post. When a video URL exists, it sends a create-post request synchronously. On
 * success it deletes the record, marks the local post as sent, adds feed placeholder rows and may
 * share to Facebook on the main thread. On failure it shows a toast and sets the record's state to
 * 1.
 */
package com.quadara.elnolin.android.mediaservice;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.enums.PostVisible;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.UploadVideoBean;
import com.quadara.elnolin.android.database.helper.PostDBHelper;
import com.quadara.elnolin.android.database.helper.UploadVideoDbHelper;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.request.PostSendRequest;
import com.quadara.elnolin.android.server.ServerManager;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.ShareTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ElnolinMapsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class PostUploadService extends BaseProgressService<PostUploadService.PostUploadTask> {

	public static class PostUploadTask extends VideoUploadTaskImpl {

		/**
		 * retryService puts the post id under "id"; it becomes the task key.
		 */
		public PostUploadTask(Context context, Bundle bundle) {
			super(context, bundle.getString("id"));
		}

		@Override
		public long getProgress() {
			return progress;
		}

		@Override
		public long getTotal() {
			return maxSize;
		}

		@Override
		public boolean upLoadId(final String id) {
			return UploadVideoDbHelper.getInstance(context).updateUploadId(bean.getPostId(), id);
		}

		@Override
		public boolean startLoad() {
			Logger.error("uploadVideo", "start ing db_id:" + db_id);
			// If no record is found, false is returned without calling the parent's startLoad, and
			// start goes no further.
			bean = UploadVideoDbHelper.getInstance(context).getVideoByPostId(db_id);
			Logger.error("uploadVideo", "start ing bean:" + bean);
			if (bean != null) {
				return super.startLoad();
			} else
				return false;
		}

		@Override
		public void upState() {
			UploadVideoDbHelper.getInstance(context).update(1,
					"post_id =?",
					bean.getPostId());
		}

		@Override
		public Boolean start() {
			Logger.error("uploadVideo", "start ing ");
			// Every path returns true; a failed load or an empty video URL ends here silently.
			if (startLoad()) {
				String thumbUrl = bean.getThumbUrl();
				// The thumbnail is written to the local post even when no video URL exists yet.
				if (!TextUtils.isEmpty(thumbUrl))
					PostDBHelper.getInstance(context).updatePostVideoThumb(thumbUrl, db_id, true);

				String videoUrl = bean.getVideoUrl();
				if (!TextUtils.isEmpty(videoUrl))
					uploadSuccess(videoUrl, bean.getThumbUrl(), getDuration(), getLength());
			}

			return true;
		}

		public void uploadSuccess(String videourl, String thumbUrl, int duration, long length) {
			// If the local post is missing, nothing is sent and no failure is recorded.
			PostDBHelper.BasePost basePost = PostDBHelper.getInstance(context).getPostByDbId(bean.getPostId());

			if (basePost != null) {
				String size = basePost.getVideoSize();
				String location = basePost.getLocationName();
				String post_content = basePost.getContent();

				double lan = basePost.getLatitude();
				double lon = basePost.getLongitude();
				String shareTo = bean.getShareTo();
				boolean f_share = bean.isShareToFaceBook();
				boolean t_share = bean.isShareToTwitter();

				// A cancelled upload stops before the network request and leaves the record in
				// place.
				if (UploadVideoDbHelper.getInstance(context).checkCancel(bean.getUploadId()))
						return; // upload was cancelled

				// Order matters: duration arrives in postSend's length parameter, length in
				// videoSize, and the post's video size string in videoWH.
				postSend(videourl, post_content, duration, length, thumbUrl, size, PostType.VIDEO, location, lan, lon, shareTo, f_share, t_share);
			}
		}

		public void postSend(String videourl, final String post_content, int length, long videoSize, String thumbUrl, String videoWH, PostType postType,
				String location, double lan, double lon, final String shareTo, final boolean facebookShare, final boolean twitterShare) {
			final ElnolinMapsUtils utils = new ElnolinMapsUtils(context);
			utils.initUitils(null);
			utils.set("video_url", videourl);
			// Integer division of the duration, so 15300 gives "15".
			utils.set("video_duration", length / 1000 + "");
			utils.set("video_thumb", thumbUrl);
			utils.set("video_size", videoWH);
			utils.set("video_length", videoSize + "");

			Logger.error("uploadVideo", "postSend  ");
			DataResponse<Post.CreateRsp> dataResponse = postVideoSend(utils, post_content, postType, location, lan, lon, shareTo);
			if (dataResponse != null) {

				// Deletion uses the local post id, so it must come before setPostId replaces
				// bean's id with the server's.
				UploadVideoDbHelper.getInstance(context).deletePostTask(bean.getPostId());
				final String content0 = ((Post.CreateRsp)dataResponse.getData()).getContent();

				bean.setPostId(((Post.CreateRsp)dataResponse.getData()).getId() + "");

				progress = 100;
				notifyProgress(progress, maxSize);

				final String link = UtilsFactory.build().getPostShareLink(((Post.CreateRsp)dataResponse.getData()).getId());
				Logger.error("jdoe", "share to facebook link : " + link);
				postSendSuccess(db_id, ((Post.CreateRsp)dataResponse.getData()).getId(), shareTo);

				// The Facebook share runs on the main looper and receives the lan and lon passed
				// in, not any device location that postVideoSend substituted.
				new Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {

						if (facebookShare) {
							ArrayList<String> listPic = new ArrayList<String>();
							listPic.add(bean.getThumbPath());
							ShareTools.shareVideoToFacebook(content0, bean.getThumbPath(), bean.getPath(), link, location, lan, lon, bean.isNeedSave());
						}
					}
				});
			} else {

				// On failure the record is kept and its state is set to 1, matched by upload_id.
				UtilsFactory.tools().showToast(R.string.failed_and_try_resend);
				bean.setUploadState(1);
				UploadVideoDbHelper.getInstance(context).update(1,
						"upload_id =?",
						bean.getUploadId());
			}
		}

		private DataResponse<Post.CreateRsp> postVideoSend(ElnolinMapsUtils utils, String content, PostType postType,
														String location, double lan, double lon, String shareTo) {

			try {
				Post.CreateReq req = new Post.CreateReq();
				req.setContent(content);
				req.setShareMap(utils.getMaps());
				req.setType(postType);

				// Only an exact 0,0 pair counts as missing. It is replaced by the device location
				// when one exists; otherwise 0,0 is sent.
				if (lan == 0 && lon == 0) {
					if (UtilsFactory.locationUtils().getLocation() != null) {
						lan = UtilsFactory.locationUtils().getLocation().getLatitude();
						lon = UtilsFactory.locationUtils().getLocation().getLongitude();
					}
				}


				req.setLat(lan);
				req.setLon(lon);

				// FOLLOWERS maps to FOLLOWERS and NEARBY to PUBLIC; any other or empty value
				// leaves the visibility unset.
				if (!TextUtils.isEmpty(shareTo)) {
					if (shareTo.equals(PostSendRequest.ShareType.FOLLOWERS.toString())) {
						req.setVisible(PostVisible.FOLLOWERS);
					} else if (shareTo.equals(PostSendRequest.ShareType.NEARBY.toString())) {
						req.setVisible(PostVisible.PUBLIC);
					}
				}

				String uid = UtilsFactory.accountUtils().getUid();
				long time = UtilsFactory.timestampUtils().getTime();

				// execute() blocks until the response arrives; the first argument is the uid with
				// the timestamp appended as text.
				Response<DataResponse<Post.CreateRsp>> response = ServerManager.getService().addPost(
						uid + time,
						null, null,
						null, null, req
				).execute();

				// A body is returned only for HTTP 200 with body code 0. Any other outcome,
				// including a thrown Exception or Error, yields null, which postSend treats as
				// failure.
				if (response != null && response.code() == 200) {

					DataResponse<Post.CreateRsp> body = response.body();
					if (body == null)
						return null;

					int code = body.getCode();
					if (code == 0) {
						UtilsFactory.responseUtils().responseCode(body, null);
						return body;
					}
				}
				return null;
			} catch (Exception | Error e) {
				return null;
			}
		}

		public void postSendSuccess(String db_id, long postID, String shareTo){
			PostDBHelper.getInstance(context).updatePostSendOk(postID, db_id, true);
			{
				Logger.error("uploadVideo", "postSend  id:" + postID);
				ContentValues cv = new ContentValues();
				cv.put("post_id", postID);
				cv.put("_id", 0);
				// For NEARBY shares, if no row has this post_id yet, any existing _id 0 row is
				// removed and one placeholder carrying the new post_id is inserted.
				if (PostSendRequest.ShareType.NEARBY.toString().equals(shareTo)) {
					Cursor cursor = context.getContentResolver().query(TablePosts.CONTENT_NEARBY_URI, new String[]{TablePosts.getQueryNearColumn("post_id")}
							, TablePosts.getQueryNearColumn("post_id") + " = " + postID, null, null);
					if (cursor != null) {
						if (cursor.getCount() <= 0) {
							context.getContentResolver().delete(TablePosts.CONTENT_NEARBY_URI, "_id = 0", null);
							context.getContentResolver().insert(TablePosts.CONTENT_NEARBY_URI, cv);
						}
						// The nearby table is notified whether or not a row was inserted; the
						// follow table below is notified only on insert.
						context.getContentResolver().notifyChange(TablePosts.CONTENT_NEARBY_URI, null);
						cursor.close();
					}
				}
				// The follow table gets the same check and placeholder for every share type.
				Cursor cursor = context.getContentResolver().query(TablePosts.CONTENT_FOLLOW_URI, new String[]{TablePosts.getQueryFollowColumn("post_id")}
						, TablePosts.getQueryFollowColumn("post_id") + " = " + postID, null, null);
				if (cursor != null) {
					if (cursor.getCount() <= 0) {
						context.getContentResolver().delete(TablePosts.CONTENT_FOLLOW_URI, "_id = 0", null);
						context.getContentResolver().insert(TablePosts.CONTENT_FOLLOW_URI, cv);
						context.getContentResolver().notifyChange(TablePosts.CONTENT_FOLLOW_URI, null);
					}
					cursor.close();
				}
			}
		}

		@Override
		public boolean stop() {
			return false;
		}
	}

	private static HashMap<String, IProgressCallback> mCallbacks;

	public static void startService(Context context, Bundle bundle) {
		Intent intent = new Intent(context, PostUploadService.class);
		intent.putExtra("extras", bundle);
		// Unlike the chat service, this always uses startService, whatever the API level.
		context.startService(intent);
		Logger.error("uploadVideo", "startService " );
	}

	/**
	 * Resets each returned record to state 0 and restarts it keyed by its post id; a null or empty
	 * list starts nothing.
	 */
	public static void retryService(Context context) {
		List<UploadVideoBean> tasks = UploadVideoDbHelper.getInstance(context).getVideoByPostId();
		if (tasks != null && tasks.size() > 0) {
			for (int i = 0; i < tasks.size(); i++) {
				UploadVideoDbHelper.getInstance(context).update(0, "post_id =?", tasks.get(i).getPostId());
				startService(context, createKey(tasks.get(i).getPostId()));
			}
		}
	}

	public static Bundle createKey(String _id) {
		Bundle bundle = new Bundle();
		bundle.putString("id", _id);
		return bundle;
	}

	@Override
	protected PostUploadTask createProgresstask(Intent intent) {
		return new PostUploadTask(this, intent.getBundleExtra("extras"));
	}

	public static void register(String key, IProgressCallback callback){
		if(mCallbacks == null) {
			mCallbacks = new HashMap<>();
		}
		mCallbacks.put(key, callback);
	}

	public static void unRgister(String key){
		if(mCallbacks != null){
			mCallbacks.remove(key);
		}
	}

	public PostUploadService() {
		super("chat video upload");
	}

	@Override
	public void onProgressStateChange(String key, long total, long current) {
		if(mCallbacks != null){
			IProgressCallback progressListener = mCallbacks.get(key);
			if(progressListener != null){
				progressListener.onProgressStateChange(key, total, current);
			}
		}
	}
}
