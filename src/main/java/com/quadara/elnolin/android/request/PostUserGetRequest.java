package com.quadara.elnolin.android.request;

import android.database.Cursor;
import android.text.TextUtils;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.framwork.post.PostUserPresenter;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Loads one page of a user's posts into that user's post list and records how many ids were added.
 */
public class PostUserGetRequest extends PostBaseRequest {

	private int count;

	public void setRequest(Post.ListReq request) {
		mRequest = request;
	}

	public int getCount() {
		return count;
	}

	@Override
	protected void doRequest() {
		boolean blockInDb = false;
		// The block check reads the local block table before any network call.
		Cursor cursor = BlockDbHelper.getInstance(mAppContext).query("" + mRequest.getUid(),
				UtilsFactory.accountUtils().getUid(), null);
		if (null != cursor){
			if (cursor.moveToFirst()){
				blockInDb = true;
				Logger.error("PostUser", "this user have been block " + mRequest.getUid());
			}
			cursor.close();
		}

		if (blockInDb){
			success();
		}
		// count is reset before the call, so a failed or empty page reports 0.
		count = 0;
		try {
			Response<DataResponse<Post.ListRsp>> response = mServiceV2.getUserPostList(mRequest.getUid(), mRequest.getPageSize(), mRequest.getPageNumber()).execute();
			if (response(response)) {

				DataResponse<Post.ListRsp> dataResponse = response.body();
				Post.ListRsp listRsp = dataResponse.getData();
				String uid = UtilsFactory.accountUtils().getUid();
				// With no logged-in uid the method returns without calling success() or failure().
				if (TextUtils.isEmpty(uid)) {
					return;
				}
				long uidLong = NumberUtils.getLong(uid);
				List<Post> posts = listRsp.getList();
				PostPresenter postPresenter = PostPresenter.getInstace(mAppContext);
				if (null != posts) {
					BaseListPresenter presenter = PostUserPresenter.createPostUserPresenter(mAppContext,
							"" + mRequest.getUid());
					// Page 1 replaces the list, and later pages append to it.
					if (mRequest.getPageNumber() == 1) {
						presenter.clear();
					}
					List<Long> ids = new ArrayList<Long>();
					for (Post post : posts) {
						if (BlockDbHelper.getInstance(mAppContext).isBlockOrBlocked("" + post.getUid(), "" + uidLong)) {
							continue;
						}
						if (post.getUid() <= 0) {
							continue;
						}
						if (!checkTypeIsOk(post.getType())) {
							continue;
						}


						// A post that fails to be stored locally is left out, so every listed id
						// has a local row.
						if (!postPresenter.updatePost(post.getPid(), post)) {
							continue;
						}
						ids.add(post.getPid());
					}
					// count is the number of ids that passed all filters on this page.
					count = ids.size();
					if (count > 0) {
						mVisibleZero = false;
						presenter.addAll(ids,false);
					}else {
						mVisibleZero = true;
					}
					success();
				}
			} else {
				failure();
			}
		} catch (IOException e) {
			e.printStackTrace();
			failure();
		}
	}


}
