/*
 * Lists the posts of one user, chosen by uid, from the local post table and pages more posts in
 * from the server. onCreateLoader queries the post content URI for that uid with the columns in
 * selectStr, newest first. getPostList sends a paged request with this fragment as its listener,
 * and onLoadDataSuccess then decides whether a page counted. Whether the uid is the signed-in
 * user's picks the empty-state text. Pull-to-refresh is off, and a uid change reloads only after
 * the list has shown once.
 */
package com.quadara.elnolin.android.post.newpost;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.request.PostUserGetRequest;
import com.quadara.elnolin.android.utils.NumberUtils;

public class PostListUsersFragment extends PostListFragment implements IUser {

    @Override
    public Uri getTableUrl() {
        return TablePost.CONTENT_URI;
    }

    @Override
    public int getWarning() {
        // Comparing against getMyUserIdNotNull means a null uid falls through to the other-user
        // message.
        if(uid!= null && uid.equals(getMyUserIdNotNull())){
            return R.string.profile_my_post_empty;
        }else {
            return R.string.profile_other_post_empty;
        }
    }



    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Besides the uid match, the selection filters on the sending, flag and type columns. The
        // single placeholder is bound to uid, and rows are sorted by created_time descending.
        return new CursorLoader(getActivity(), getTableUrl(),
                selectStr, "sending <> 2 and flag not in(1,2) and type < 6  and uid = ?", new String[]{uid},
                "created_time DESC");
    }

    /**
     * The first column comes from getPostColumn, which returns post_id here. Each name must exist
     * in the table the loader queries, because the bound rows read these columns.
     */
    public String[]selectStr = new String[]{
            getPostColumn(),
            "uid",
            "profile_url",
            "name",
            "distance",
            "created_time",
            "cool_count",
            "comment_count",
            "is_cool",
            "is_comment",
            "content",
            "location_name",
            "latitude",
            "longitude",
            "type",
            "image_list",
            "image_size",
            "icon_url",
            "share_result",
            "background_url",
            "share_gameurl",
            "share_quizid",
            "share_title",
            "share_name",
            "share_group_id",
            "share_group_name",
            "share_group_location",
            "share_group_url",
            "link_list",
            "is_saved",
            "_id",
            "video_url",
            "video_duration",
            "video_thumb",
            "video_size",
            "video_length",
            "followed",
    };

    @Override
    protected PostUserGetRequest getPostList(int page){
        Post.ListReq postReq = new Post.ListReq();
        // The uid string is turned into a long by NumberUtils.getLong, and the page size comes
        // from step.
        postReq.setUid(NumberUtils.getLong(uid));
        postReq.setPageNumber(page);
        postReq.setPageSize(step);
        PostUserGetRequest requestUserPost = new PostUserGetRequest();
        requestUserPost.setRequest(postReq);
        // Registering before run lets this fragment receive the response, which is then judged in
        // onLoadDataSuccess.
        requestUserPost.register(this);
        requestUserPost.run();
        return requestUserPost;
    }


    @Override
    protected void uidChange()
    {
        super.uidChange();
        // Reloading waits until the view exists and the first load has happened; until then the
        // next load simply uses the new uid.
        if(isViewCreated() && hasShowFirst){
            reLoadData();
        }
    }


    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    public void setLikeAnimationView(View view) {
        // Marks the list as shown from a profile before storing the animation view.
        isFromProfile = true;
        mLikeAnimationView = view;
    }



    @Override
    public void onLoadEmptyView(View rootView){
        // The empty view and its text come from the save_empty layout ids, with the same
        // own-versus-other choice as getWarning.
        mEmptyView = rootView.findViewById(R.id.empty_save);
        warningContent = rootView.findViewById(R.id.save_empty_text);
        if (uid != null && uid.equals(getMyUserIdNotNull())) {
            warningContent.setText(R.string.profile_my_post_empty);
        } else {
            warningContent.setText(R.string.profile_other_post_empty);

        }
    }



    @Override
    public boolean onLoadDataSuccess(PostBaseRequest request, DataResponse response) {
        // Counts a page only when the request is not flagged mVisibleZero and the response holds a
        // non-empty post list. For example, a list of 3 posts bumps offset by one and returns
        // true. A null or empty list, or any other data type, returns false and leaves offset
        // alone.
        if(!request.mVisibleZero && response.getData() instanceof Post.ListRsp
                && ((Post.ListRsp) response.getData()).getList() != null
                && ((Post.ListRsp) response.getData()).getList().size() > 0)
        {
            offset++;
            return true;
        }else {
            return false;
        }
    }




    @Override
    public void onBindContent(BasePostHolder holder, String content) {
        // The content is set with both display flags false.
        holder.setContent(content,false,false);
    }

    @Override
    public void onBindViewHolder(Cursor cursor, BasePostHolder holder,int position) {
        super.onBindViewHolder(cursor,holder,position);
        // After the shared binding, the more button is set up against the signed-in user's id, and
        // the hide button is always hidden.
        holder.setMoreVisible(getMyUserIdNotNull(),false,true);
        holder.setHideVisible(false);
    }

    @Override
    public boolean canRefresh() {
        return false;
    }

    @Override
    public String getPostColumn() {
        return "post_id";
    }

}
