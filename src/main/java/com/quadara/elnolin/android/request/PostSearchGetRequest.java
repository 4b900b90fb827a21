/*
 * Runs one page of a post search through the v2 service, filters the posts that come back, stores
 * each usable one as a bean through PostPresenter, and appends the new post ids to the shared
 * PostSearchPresenter list. A first page clears that list, so later pages add to it. mVisibleZero
 * records whether a non-empty page added no new ids. The outcome is reported through success() or
 * failure(). setRequest must be called before the request runs, because doRequest reads mRequest
 * directly.
 */
package com.quadara.elnolin.android.request;

import android.text.Html;

import co.elnolin.commons.enums.PostStatus;
import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;
import co.elnolin.commons.http.post.Timeline;

import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.framwork.post.PostSearchPresenter;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class PostSearchGetRequest extends PostBaseRequest {


	private Timeline.SearchReq mRequest;
	private String mUid;

	public PostSearchGetRequest(){
		// The account uid is read once, when the request is built, and is used as the viewer side
		// of the block check below.
		mUid = UtilsFactory.accountUtils().getUid();
	}

	public void setRequest(Timeline.SearchReq mRequest) {
		this.mRequest = mRequest;
	}

	@Override
	protected void doRequest() {
		Response<DataResponse<Timeline.SearchRsp>> response;
		try {
			response = mServiceV2.searchPost(mRequest).execute();
			if (response(response)) {
			    DataResponse<Timeline.SearchRsp> dataResponse = response.body();
                List<Post> posts = dataResponse.getData().getList();
				PostSearchPresenter presenter = PostSearchPresenter.getInstance(mAppContext.getApplicationContext());
				// Page numbering starts at 1 here, so a new search replaces the earlier results
				// and any other page number appends to them.
				if (mRequest.getPageNumber() == 1) {
					presenter.clear();
				}
				List<Long> ids = null;
                if (null != posts && posts.size() > 0) {
                    ids = new ArrayList<>();
					for (Post post : posts) {
						// A post is skipped if either user has blocked the other, if it is flagged
						// DELETED, or if its uid is zero or negative.
						if (BlockDbHelper.getInstance(mAppContext).isBlockOrBlocked("" + post.getUid(), mUid)
								|| (post.getFlag() == PostStatus.DELETED) || post.getUid() <= 0) {
							continue;
						}
						boolean checkTypeIsOk = checkTypeIsOk(post.getType());
                        if (checkTypeIsOk){
                            PostBean bean = PostPresenter.getInstace(mAppContext).postConvertToBean(post);
                            String content = bean.getContent();
                            // The raw content is kept in search_content, and content becomes plain
                            // text. For example, "<b>hi</b>" is stored as "hi".
                            bean.setSearch_content(content);
                            bean.setContent(Html.fromHtml(content).toString());
                            PostPresenter.getInstace(mAppContext).updatePost(bean.getPost_id(), bean);
                        }
						// An id is added only if the type check passes and the search list does
						// not already hold it, so a post returned on two pages is listed once.
						if (checkTypeIsOk && !presenter.checkContains(post.getPid())) {
							ids.add(post.getPid());
						}
					}
                    // When posts is null or empty, this branch is never reached and mVisibleZero
                    // keeps its earlier value.
                    if (ids.size() > 0){
                        mVisibleZero = false;
                        presenter.addAll(ids,false);
                    } else {
                        mVisibleZero = true;
                    }
				}
				success();
			} else {
				failure();
			}
		} catch (IOException e) {
			e.printStackTrace();
			failure();
		}
	}

    @Override
    public boolean needLocation() {
        return false;
    }

	@Override
	public boolean withNoLocation() {
		return true;
	}

}
