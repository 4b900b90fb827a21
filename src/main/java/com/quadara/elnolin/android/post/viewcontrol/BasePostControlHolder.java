/*
 * Binds one post to a list row and turns taps on that row into actions. setBean is the entry
 * point: it moves the author profile listener to the new author, then fills the author line, text,
 * like and comment counts, place, saved flag and send status through the set* methods. The
 * inherited change hooks (onLikeChange and the rest) update the row only when the post id matches.
 * onClick and onMoreClick handle resend, local delete, profile, like, comment and menu taps, some
 * directly and some through HolderCallback. The status field is shared state: most taps do nothing
 * unless the status is STATUS_SUCCESS.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import co.elnolin.commons.http.account.Profile;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.cache.PostLoadingCache;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostNearByPresenter;
import com.quadara.elnolin.android.framwork.post.PostUserPresenter;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.post.PostCoolListActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.PostDeleteRequest;
import com.quadara.elnolin.android.request.PostSendRequest;
import com.quadara.elnolin.android.spanable.ClickSpan;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

/**
 * Row holder for one post. The fields postUid, postId, isSearch, mPeopleCallback and
 * mPostRresenter are inherited from BasePostHolder, not declared here.
 */
public class BasePostControlHolder extends BasePostHolder implements View.OnClickListener {
    private static final int POST_COMMENT = 1;
    private static final int POST_LIKE = 1;

    /**
     * Send states taken from PostBean.getState(). setStatus shows the failed panel, the loading
     * view or the more button for these three values. Any other value leaves all three hidden.
     */
    protected final int STATUS_SUCCESS = 0;
    protected final int STATUS_LOADING = 1;
    protected final int STATUS_FAILED = 3;

    /**
     * Post id from the last setUseInfo call. It is sent with resend, delete, detail, comment and
     * like-list requests. It is separate from the inherited postId that the change hooks compare
     * against.
     */
    public long post_id;
    private boolean isInDetail;

    private AvatarImageView avatar;
    private TextView mName;
    private TextView mTimeText;
    private TextView mDistanceText;
    private View more;
    private CustomTextView mPostRankIndex;
    protected ViewGroup mPostMediaContainer;
    protected TextView contentTextView;
    /**
     * Local database row id of the post, set by setSave. The remove action deletes the TablePost
     * row with this _id, and it is passed to callbacks as stID.
     */
    public int db_id;

    private TextView locationText;
    private TextView mLikeNumberView;
    private TextView mCommentsView;

    private View mLoadingView;
    private View mLayoutFailed;
    private View mResendView;
    private View mRemoveView;

    private boolean isLoading;

    protected HolderCallback mCallback;
    protected String mUid;

    private boolean hasSaved;
    public boolean isReport;
    public int postType;

    /**
     * Holds the last delete confirmation shown by onMoreClick for the author of the post.
     */
    private ConformDialogFragment dialogFragment;

    protected Context mContext;
    protected String profileImage;
    protected String name;
    protected boolean liked;
    protected long time;
    protected int mCoolNum;

    // for display
    protected int maxWeight;
    protected int padding;
    /**
     * Non-detail text is cut with a read-more link once it passes maxLine laid-out lines or,
     * failing that, maxContent characters.
     */
    private static final int maxContent = 200;
    private static final int maxLine = 6;
    /**
     * Current send status. onClick checks it before avatar, like, comment, more or row taps.
     */
    protected int status;
    private boolean hideLocation;

    private String mReadMore;
    private int mMargin;
    /**
     * Width used to lay out the post text when deciding how to cut it: display width minus two
     * margins. For a 1080 px screen with a 30 px margin this is 1020 px.
     */
    private int mTitleWidth;

    /**
     * Receives user actions and profile or state events from the holder. Every call site checks
     * that mCallback is not null, so a null callback only turns these notifications off.
     */
    public interface HolderCallback {
        void onLikeClick(View view);

        void onCommentClick(long id, int stID);

        void onHolderClick(long id, int stID);

        void onReport(long id, long postUid, int stId, boolean hasSaved, boolean isReport, int adapterPosition);

        void onDeleteClick();

        void onAvatarClick();

        void onPostUserFollowChange(long postId, String uid, boolean isFollow);

        void onPostUserBlock(long postId);

        void onStateChange(long id, int state);

        void onFlagChange(long postId, int flag);
    }

    /**
     * Looks up all child views once and makes the holder the click listener for the menu, like,
     * comment, resend, remove and whole-row views. The avatar listener is set per post in
     * setUseInfo, because only some authors have a profile that can be opened.
     */
    public BasePostControlHolder(View view, String uid, HolderCallback callback) {
        super(view);
        mCallback = callback;
        mContext = view.getContext();
        maxWeight = UtilsFactory.tools().getDisplaySize().x;
        padding = mContext.getResources().getDimensionPixelSize(R.dimen.margin);
        mReadMore = mContext.getString(R.string.read_more);
        mMargin = mContext.getResources().getDimensionPixelSize(R.dimen.margin);

        mTitleWidth = UtilsFactory.tools().getDisplaySize().x - mMargin * 2 ;

        mUid = uid;

        avatar = (AvatarImageView) view.findViewById(R.id.avatar);

        mName = (TextView) view.findViewById(R.id.post_user_name);
        mTimeText = (TextView) view.findViewById(R.id.post_time);
        mDistanceText = (TextView) view.findViewById(R.id.post_distance);
        more = view.findViewById(R.id.btn_more);
        mPostRankIndex = (CustomTextView) view.findViewById(R.id.post_rank_index);

        mPostMediaContainer = (ViewGroup) view.findViewById(R.id.post_container);

        contentTextView = (TextView) view.findViewById(R.id.post_content);
        locationText = (TextView) view.findViewById(R.id.post_location_text);
        mLikeNumberView = (TextView) view.findViewById(R.id.btn_like);
        mCommentsView = (TextView) view.findViewById(R.id.btn_comment);

        mLoadingView = view.findViewById(R.id.post_loading);
        mLayoutFailed = view.findViewById(R.id.layout_failed);
        mResendView = view.findViewById(R.id.txt_resend);
        mRemoveView = view.findViewById(R.id.img_remove);

        more.setOnClickListener(this);
        mLikeNumberView.setOnClickListener(this);
        mCommentsView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        mResendView.setOnClickListener(this);
        mRemoveView.setOnClickListener(this);
    }

    @Override
    public void setBean(PostBean bean) {
        if (bean == null) {
            return;
        }
        // The people-cache listener moves only when the author changes. It is removed from the old
        // uid first, so one holder never listens to two authors after it is recycled. The value -1
        // means no author is registered.
        if (postUid !=  bean.getUid()) {
            if (mPeopleCallback == null) {
                // Created once per holder and then reused for every later author. It reads the
                // inherited postId and postUid when it fires, so it always reports for the post
                // bound at that moment.
                mPeopleCallback = new BaseCache.OnChange<Profile.Extend>() {
                    @Override
                    public void onChange(String uid, Profile.Extend profile) {
                        // A null profile is ignored. Otherwise the avatar is reloaded and the
                        // follow state is passed on for the current post and author.
                        if (profile != null) {
                            profileImage = profile.getAvatar();
                            ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayCircleImage(avatar, profileImage);
                            name = name;
                            mName.setText(name);
                            if (mCallback != null) {
                                mCallback.onPostUserFollowChange(postId, "" + postUid, profile.isFollowed());
                            }
                        }
                    }

                    @Override
                    public void onAciton(String uid, int action, Object object) {
                        // Only action 0 is handled; it is reported as a block of the post's
                        // author.
                        if (action == 0) {
                            if (mCallback != null) {
                                mCallback.onPostUserBlock(postId);
                            }
                        }
                    }
                };
            }

            if (postUid != -1) {
                PeopleCache.getInstance(mContext.getApplicationContext()).removeCallback("" + postUid, mPeopleCallback);
            }
            if (bean.getUid() != -1) {
                PeopleCache.getInstance(mContext.getApplicationContext()).registerCallback("" + bean.getUid(), mPeopleCallback);
            }
            postUid = bean.getUid();
        }

        // The order matters for the more button. setStatus runs last among the setters and may
        // show it, and the check below then hides it again for uid 1.
        setUseInfo(bean.getUid(), bean.getPost_id(), bean.getName(), bean.getProfile_url(), bean.getDistance(), bean.getCreate_time(), bean.getPost_type());
        // Search results use the search content, which setContent treats as HTML with no cut.
        // Other rows use the plain content.
        setContent(isSearch ? bean.getSearch_content() : bean.getContent(), isInDetail);
        setLike(bean.getCool_count(), bean.getIs_cool() == 1, mUid);
        setComment(bean.getComment_count(), bean.getIs_comment() == 1);
        setLocation(bean.getLocation_name(), bean.getLatitude(), bean.getLongitude());
        setSave(bean.getIs_saved() == 1, bean.get_id());
        setStatus(bean.getState());

        // For a post whose author uid is 1, the menu is hidden and the time text gets the 5dp
        // right margin, even when the post was sent successfully.
        if (("" + bean.getUid()).equals("1")) {
            more.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
        } else if (status == STATUS_SUCCESS) {
            more.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides all three status views first, then shows the one that matches the status. A recycled
     * row therefore never keeps an old spinner or failed panel.
     */
    public void setStatus(int status) {
        this.status = status;
        more.setVisibility(View.GONE);
        mLayoutFailed.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        switch (status) {
            case STATUS_FAILED:
                mLayoutFailed.setVisibility(View.VISIBLE);
                break;
            case STATUS_LOADING:
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case STATUS_SUCCESS:
                more.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onLikeChange(long postId, boolean isLike, int coolNum) {
        // Hooks like this one can be called for any post, so each compares the inherited postId to
        // ignore events for other posts.
        if (postId == this.postId) {
            setLike(coolNum, isLike, mUid);
        }
    }

    @Override
    public void onCommentChange(long postId, boolean hasComment, int commentNum) {
        if (postId == this.postId) {
            setComment(commentNum, hasComment);
        }
    }

    @Override
    public void onDistanceChange(long postId, double distance) {
        if (postId == this.postId) {
            setDistance(distance);
        }
    }

    /**
     * State and flag changes are passed to the callback with no post id check.
     */
    @Override
    public void onStateChange(long postId, int state) {
        if (mCallback != null) {
            mCallback.onStateChange(postId, state);
        }
    }

    @Override
    public void onFlagChange(long postId, int flag) {
        if (mCallback != null) {
            mCallback.onFlagChange(postId, flag);
        }
    }

    /**
     * A full refresh for this post runs the whole setBean binding again, including the check on
     * the author listener.
     */
    @Override
    public void onPostSelect(long postId, PostBean postResponse) {
        if (postId == this.postId) {
            setBean(postResponse);
        }
    }


    @Override
    public void onSaveChange(long postId, int isSave) {
        if (postId == this.postId) {
            // Only the saved flag changes here. It is read later when the report menu is opened.
            hasSaved = isSave == 1;
        }
    }

    private void setSave(boolean save, int db_id) {
        this.db_id = db_id;
        hasSaved = save;
    }

    public void setHideLocation(boolean hideLocation) {
        this.hideLocation = hideLocation;
    }

    public void setDistance(double distanceFromNearby) {
        // The distance string is built even when it is not shown; system accounts show the
        // official-account label in its place.
        String txtDistanceNum = mContext.getString(R.string.distance_num, UtilsFactory.tools().toDistanceDecimal(distanceFromNearby));
        if (PeopleDBHelper.getInstance(mContext).checkIsSystem(postUid)) {
            mDistanceText.setText(R.string.elnolin_official_short_account);
        } else {
            mDistanceText.setText(txtDistanceNum);
        }
    }

    /**
     * Stores the ids and author data used by the click handlers, then fills the avatar, time,
     * distance and name.
     */
    public void setUseInfo(long uid, long post_id, String name, String avatarUrl, double distance, long createTime, int postType) {
        // The avatar can be tapped only for real users: uid must be above 0 and the account must
        // not be a system account.
        if (!PeopleDBHelper.getInstance(mContext).checkIsSystem(uid) && uid > 0) {
            avatar.setOnClickListener(this);
        } else {
            avatar.setOnClickListener(null);
        }

        this.post_id = post_id;
        this.postUid = uid;
        this.postType = postType;
        this.time = createTime;
        profileImage = avatarUrl;
        this.name = name;
        avatar.setUrl(avatarUrl);
        ImageCreater.getImageBuilder(avatar.getContext(),ImageCreater.SIZE_SMALL).displayCircleImage(avatar, profileImage, R.mipmap.user_default);


        String txtTime = UtilsFactory.timestampUtils().getNewRelativeDateTimeString(createTime);
        String txtDistanceNum = mContext.getString(R.string.distance_num, UtilsFactory.tools().toDistanceDecimal(distance));
        // The name is kept clear of the time and distance text by taking about one 12dp font width
        // per character of both strings. Example with a 1080 px screen, 30 px margin, 36 px font
        // size and 12 characters in total: 1080 - 120 - 432 = 528 px.
        mName.setMaxWidth(UtilsFactory.tools().getDisplaySize().x - mMargin * 4 -
                (txtDistanceNum.length() + txtTime.length()) * mContext.getResources().getDimensionPixelSize(R.dimen.font_size_12dp));
        mTimeText.setText(txtTime);
        if (PeopleDBHelper.getInstance(mContext).checkIsSystem(uid)) {
            mDistanceText.setText(R.string.elnolin_official_short_account);
        } else {
            mDistanceText.setText(txtDistanceNum);
        }
        mName.setText(name);
    }

    public void setInDetail() {
        isInDetail = true;
    }

    /**
     * Showing the menu sets a 5dp right margin on the time text; hiding it sets 20dp.
     */
    public void setMoreVisible(boolean showMore) {
        if (showMore) {
            more.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
        } else {
            more.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_20dp);
        }
    }

    /**
     * Checks are done in order. First, a system-account post is never given a menu unless the
     * signed-in uid is 1. Next, isShowAsOther forces the menu on. Next, showMore shows it only
     * when the viewer wrote the post. In the last branch the menu is shown whoever wrote the post.
     */
    public void setMoreVisible(String uid, boolean isShowAsOther, boolean showMore) {
        if (PeopleDBHelper.getInstance(mContext).checkIsSystem(postUid) && !"1".equals(UtilsFactory.accountUtils().getUid())) {
            more.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_20dp);
        } else if (isShowAsOther) {
            more.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
        } else if (showMore) {
            if (("" + postUid).equals(uid)) {
                more.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
            } else {
                more.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
            }

        } else {
            if (("" + postUid).equals(uid)) {
                more.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
            } else {
                more.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
            }
        }
    }

    /**
     * Counts above zero go through toSimplifiedCount; zero or negative counts show "0" through
     * number_to_string.
     */
    private void setLike(int coolNum, boolean isLike, String uid) {
        mCoolNum = coolNum;
        if (coolNum > 0) {
            mLikeNumberView.setText(UtilsFactory.tools().toSimplifiedCount(coolNum));
        } else {
            mLikeNumberView.setText(mContext.getString(R.string.number_to_string, "0"));
        }

        // A liked button stays enabled only for the post's author, so they can still open the like
        // list. For anyone else it is disabled, and a like cannot be sent twice.
        if (isLike) {
            liked = true;
            mLikeNumberView.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            mLikeNumberView
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_like_on, 0, 0, 0);
            if (TextUtils.isEmpty(uid) || !uid.equals(String.valueOf(postUid))) {
                mLikeNumberView.setEnabled(false);
            } else {
                mLikeNumberView.setEnabled(true);
            }
        } else {
            mLikeNumberView.setTextColor(ContextCompat.getColor(mContext, R.color.text_content));
            liked = false;
            mLikeNumberView.setEnabled(true);
            mLikeNumberView
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_like_off, 0, 0, 0);
        }
    }

    /**
     * Same count formatting as setLike. hasComment only switches the colour and icon.
     */
    private void setComment(int commentNum, boolean hasComment) {
        if (commentNum > 0) {
            mCommentsView.setText(UtilsFactory.tools().toSimplifiedCount(commentNum));
        } else {
            mCommentsView.setText(mContext.getString(R.string.number_to_string, "0"));
        }

        if (hasComment) {
            mCommentsView
                    .setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            mCommentsView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_comment_on, 0, 0,
                    0);
        } else {
            mCommentsView.setTextColor(ContextCompat.getColor(mContext, R.color.text_content));
            mCommentsView
                    .setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_comment_off, 0, 0, 0);
        }
    }


    private String mTopicStrings = " ";
    /**
     * Search rows get HTML parsing and link spans with no cut. Other rows get hashtag and link
     * spans, with a read-more cut when not in detail view. Empty content hides the view.
     */
    public void setContent(String finalContent, boolean isInDetail) {
        if (!TextUtils.isEmpty(finalContent)) {
            mTopicStrings = UtilsFactory.spannableUtils().getSpannableWithHashTag(finalContent);
        }
        if (isSearch) {
            if (!TextUtils.isEmpty(finalContent)) {
                contentTextView.setVisibility(View.VISIBLE);
                Spanned spannable = Html.fromHtml(UtilsFactory.spannableUtils().replaceAll(finalContent));
                CharSequence spanLink = UtilsFactory.spannableUtils().getSpannableWithLink(mContext, spannable, contentTextView);
                contentTextView.setText(spanLink);
            } else {
                contentTextView.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(finalContent)) {
                contentTextView.setVisibility(View.VISIBLE);
                boolean withReadMore = false;
                String textforTitle = finalContent;
                CharSequence displayText;
                if (isInDetail) {
                    displayText = finalContent;
                } else {
                    // Lays out the text at mTitleWidth with the view's own paint. This line count
                    // is close to what the TextView will show.
                    StaticLayout staticLayout = new StaticLayout(finalContent, contentTextView.getPaint(), mTitleWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    if (staticLayout.getLineCount() > maxLine) {
                        withReadMore = true;
                        textforTitle = finalContent.substring(0, staticLayout.getLineStart(maxLine) - 1);
                        if (textforTitle.endsWith("\n")) {
                            textforTitle = textforTitle + mReadMore;
                        } else {
                            textforTitle = textforTitle + '\n' + mReadMore;
                        }
                        displayText = UtilsFactory.spannableUtils().genSpannable(textforTitle, mReadMore, R.color.text_primary);
                    } else if (finalContent.length() > maxContent) {
                        withReadMore = true;
                        textforTitle = finalContent.substring(0, maxContent - 1) + " " + '.' + '.' + '.' + mReadMore;
                        displayText = UtilsFactory.spannableUtils().genSpannable(textforTitle, mReadMore, R.color.text_primary);
                    } else {
                        displayText = finalContent;
                        contentTextView.setText(finalContent);
                    }
                }

                // Fallback so the span steps below always get non-empty text.
                displayText = TextUtils.isEmpty(displayText) ? textforTitle : displayText;

                CharSequence withHashTag = UtilsFactory.spannableUtils().getSpannableWithHashTag(mContext, displayText, contentTextView);

                if (UtilsFactory.build().isDebuggable()) {
                    Logger.i("spanLink", "spanLink:" + withHashTag);
                }
                // Links are added after hashtags, so both kinds of span end up on the displayed
                // text.
                contentTextView.setText(UtilsFactory.spannableUtils().getSpannableWithLink(mContext, withHashTag, contentTextView));

                if (withReadMore) {
                    final String finalTextforTitle = textforTitle;
                    // Only the last copy of the read-more label is made clickable, in case the
                    // post text itself contains the same words. Tapping it shows the full, uncut
                    // text with spans and tags the view with true.
                    UtilsFactory.spannableUtils().clickify(contentTextView, mReadMore,
                            ContextCompat.getColor(mContext, R.color.text_primary),
                            new ClickSpan.OnSpanClickListener() {
                                @Override
                                public void onClick() {
                                    CharSequence fullText = UtilsFactory.spannableUtils().getSpannableWithHashTag(mContext, finalContent, contentTextView);
                                    contentTextView.setText(UtilsFactory.spannableUtils().getSpannableWithLink(mContext, fullText, contentTextView));
                                    contentTextView.setTag(true);
                                }
                            }, finalTextforTitle.lastIndexOf(mReadMore));
                }
            } else {
                contentTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the address text is shown. The latitude and longitude are accepted but not used here.
     */
    public void setLocation(String address, double latitude, double longitude) {
        if (!TextUtils.isEmpty(address)) {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(address);
        } else {
            locationText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Resend and remove are checked before the status test, so they work while the post is
        // loading or has failed.
        if (view == mResendView) {
            PostSendRequest request = new PostSendRequest();
            request.resendRequest("" + post_id);
        } else if (view == mRemoveView) {
            // The dialog needs the top FragmentActivity. If there is none, the tap does nothing.
            FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
            if (activity != null) {
                DialogTools.showConfirmDialog(activity, R.string.confirm_delete_post, R.string.confirm, new ConformDialogFragment.IListener() {
                    @Override
                    public void onConfirm(ConformDialogFragment dialogFragment) {
                        dialogFragment.dismissAllowingStateLoss();
                        // Removes the unsent post from the loading cache and from both presenter
                        // lists. It then deletes its local row by db_id and notifies TablePost
                        // observers so lists reload.
                        PostLoadingCache.removePost(mUid, "" + postId);
                        PostNearByPresenter.getInstance(mContext).remove(post_id);
                        PostUserPresenter.createPostUserPresenter(mContext, mUid).remove(post_id);
                        mContext.getContentResolver().delete(TablePost.CONTENT_URI, "_id = " + db_id, null);
                        mContext.getContentResolver().notifyChange(TablePost.CONTENT_URI, null);
                    }
                });
            }
        } else {
            // Every other tap does nothing until the post is marked as sent successfully.
            if (status != STATUS_SUCCESS) {
                return;
            }
            if (view == avatar) {
                ProfileMainActivity.start(mContext, String.valueOf(postUid));
                if (mCallback != null) {
                    mCallback.onAvatarClick();
                }
            } else if (view == mLikeNumberView) {
                // The author opens the like list, and only when there is at least one like. Other
                // users send a like only if the post has a server id above 0 and they have not
                // liked it yet.
                if (!TextUtils.isEmpty(mUid) && mUid.equals(String.valueOf(postUid))) {
                    if (mCoolNum > 0) {
                        PostCoolListActivity.startPostLikeListScreen(mContext, post_id);
                    }
                } else {
                    if (post_id > 0 && !liked) {
                        mPostRresenter.changeLike(postId, true);

                        if (mCallback != null) {
                            mCallback.onLikeClick(view);
                        }
                    }
                }
            } else if (view == mCommentsView) {
                // In detail view the comment tap only notifies the callback. Elsewhere it also
                // opens the detail screen.
                if (!isInDetail) {
                    PostDetailActivity.startPostDetail(mContext, post_id, db_id, true, true);
                }

                if (mCallback != null) {
                    mCallback.onCommentClick(post_id, db_id);
                }
            } else if (view == more) {
                onMoreClick(view);
            } else if (view == itemView) {
                if (mCallback != null) {
                    mCallback.onHolderClick(post_id, db_id);
                }
            }
        }
    }

    /**
     * The author gets a delete confirmation; anyone else gets the report flow through the
     * callback. The ids are copied to finals so the dialog deletes the post that was bound when
     * the menu was opened.
     */
    public void onMoreClick(View view) {
        if (!TextUtils.isEmpty(mUid) && mUid.equals(String.valueOf(postUid))) {
            final int fDbId = db_id;
            final long fpost_id = post_id;
            FragmentActivity activity = null;
            // Finds the host activity, either the context itself or the base context of a
            // ContextWrapper. If no activity is found, no dialog is shown.
            if (mContext instanceof ContextWrapper && mContext instanceof FragmentActivity) {
                activity = (FragmentActivity) mContext;
            } else if (mContext instanceof ContextWrapper) {
                activity = (FragmentActivity) ((ContextWrapper) mContext).getBaseContext();
            }
            if (activity == null) {
                return;
            }
            dialogFragment = DialogTools.showConfirmDialog(activity, R.string.remove_post_hint, R.string.remove,
                    new ConformDialogFragment.IListener() {
                        @Override
                        public void onConfirm(ConformDialogFragment dialogFragment) {
                            dialogFragment.dismissAllowingStateLoss();
                            Post.DeleteReq deleteReq = new Post.DeleteReq();
                            deleteReq.setPid(fpost_id);
                            PostDeleteRequest request = new PostDeleteRequest();

                            // Sends the server delete for the captured post id and local row id,
                            // then tells the callback.
                            request.setRequest(1, fDbId, deleteReq);
                            request.run();
                            if (mCallback != null) {
                                mCallback.onDeleteClick();
                            }
                        }
                    });
        } else {
            if (mCallback != null) {
                // Passes the saved and report flags and the current adapter position, so the
                // receiver can act on this row.
                mCallback.onReport(post_id, postUid, db_id, hasSaved, isReport, getAdapterPosition());
            }
        }
    }

    /**
     * A colour resource id of 0 or less clears the background but does not change visibility. The
     * label is the position plus one, so position 0 shows 1.
     */
    public void setPostRank(int rankColorId, int position) {
        if (rankColorId > 0) {
            mPostRankIndex.setVisibility(View.VISIBLE);
            mPostRankIndex.setBackgroundResource(rankColorId);
        } else {
            mPostRankIndex.setBackground(null);
        }

        mPostRankIndex.setText(mContext.getString(R.string.number_to_string, "" + (position + 1)));
    }
}
