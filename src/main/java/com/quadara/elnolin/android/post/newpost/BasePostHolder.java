/*
 * Binds a feed post's shared parts into a list row: the author header, text body, location, like
 * and comment counters, rank badge, and the more and hide buttons. The constructor looks up the
 * child views once and routes taps on the row, avatar, like, comment, more and hide views through
 * one onClick, which then calls overridable hook methods, most of them empty by default. Callers
 * must call setUseInfo first, because the later visibility methods and click handlers read the uid
 * and post_id it stores. setComment, setContent, setLocation, setSave and setPostRank each fill
 * their own views, while liking and deleting send their requests from here.
 */
package com.quadara.elnolin.android.post.newpost;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.listener.HtmlTextTouchListener;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.post.PostCoolListActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.PostCoolRequest;
import com.quadara.elnolin.android.request.PostDeleteRequest;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

public abstract class BasePostHolder extends BaseHolder implements View.OnClickListener {

    /**
     * Passed as the first argument of the delete request in onMoreClick.
     */
    private static final int POST_LIKE = 1;
    /**
     * Character limit for the feed preview when the text fits in maxLine lines; longer text is cut
     * to maxContent - 1 characters.
     */
    private static final int maxContent = 200;
    /**
     * Maximum laid-out lines shown in the feed before the text is cut and the read-more label is
     * appended.
     */
    private static final int maxLine = 6;
    /**
     * Set by setUseInfo; onClick sends a like only when it is above zero.
     */
    public long post_id;
    /**
     * Local database row id from setSave, passed to the detail screen, the delete request and the
     * hooks.
     */
    public int db_id;
    public int postType;
    public boolean isReport;
    protected long uid;
    /**
     * Like count from the last setComment; after a like, onClick shows this value plus one and
     * passes the old value to the request.
     */
    protected int mCoolNum;

    protected int maxWeight;

    protected long time;

    protected String profileImage;

    protected String name;

    protected Context mContext;
    /**
     * Set by setComment and by a like tap; it blocks a second like request from the same row.
     */
    protected boolean liked;
    protected int padding;
    /**
     * Viewer's id from the constructor, compared with the author uid to tell own posts from
     * others.
     */
    protected String mUid;
    protected ViewGroup mPostMediaContainer;

    private AvatarImageView avatar;
    private TextView mName;
    private View more;
    private TextView mTimeText;
    private TextView mDistanceText;
    private ImageView mPostRank;
    private CustomTextView mPostRankIndex;
    private ImageView mBtnHide;
    private TextView contentTextView;
    private TextView locationText;
    private TextView mLikeNumberView;
    private TextView mCommentsView;
    private boolean hideLocation = false;
    private String mReadMore;
    private boolean isInDetail;
    private int mMargin;
    /**
     * Display width minus a margin on each side: the width at which the content text is measured
     * when deciding where to cut it.
     */
    private int mTitleWidth;
    /**
     * Saved flag from setSave, handed to onReport.
     */
    private boolean hasSaved;

    public void setHideLocation(boolean hideLocation) {
        this.hideLocation = hideLocation;
    }

    /**
     * Reads dimensions once, finds the child views and wires the click listeners; views that get a
     * listener here must exist in the layout, or the call throws a NullPointerException.
     */
    BasePostHolder(View itemView, String uid) {
        super(itemView);

        mContext = itemView.getContext();
        maxWeight = UtilsFactory.tools().getDisplaySize().x;
        this.padding = mContext.getResources().getDimensionPixelSize(R.dimen.margin);
        mReadMore = mContext.getString(R.string.read_more);
        mMargin = mContext.getResources().getDimensionPixelSize(R.dimen.margin);
        mTitleWidth = UtilsFactory.tools().getDisplaySize().x - mMargin * 2;

        mUid = uid;

        avatar = (AvatarImageView) itemView.findViewById(R.id.avatar);
        mName = (TextView) itemView.findViewById(R.id.post_user_name);
        mTimeText = (TextView) itemView.findViewById(R.id.post_time);
        mDistanceText = (TextView) itemView.findViewById(R.id.post_distance);
        more = itemView.findViewById(R.id.btn_more);
        mPostRank = (ImageView) itemView.findViewById(R.id.post_rank);
        mPostRankIndex = (CustomTextView) itemView.findViewById(R.id.post_rank_index);
        mBtnHide = (ImageView) itemView.findViewById(R.id.btn_hide);
        mBtnHide.setOnClickListener(this);
        // The hide button carries its holder as a tag, and onClick reads it back to pass to
        // onPostHideClick.
        mBtnHide.setTag(this);

        mPostMediaContainer = (ViewGroup) itemView.findViewById(R.id.post_container);
        contentTextView = (TextView) itemView.findViewById(R.id.post_content);
        contentTextView.setOnTouchListener(new HtmlTextTouchListener());

        locationText = (TextView) itemView.findViewById(R.id.post_location_text);

        mLikeNumberView = (TextView) itemView.findViewById(R.id.btn_like);
        mCommentsView = (TextView) itemView.findViewById(R.id.btn_comment);

        more.setOnClickListener(this);
        mLikeNumberView.setOnClickListener(this);
        mCommentsView.setOnClickListener(this);
        // A tap anywhere else on the row reaches onHolderClick through onClick.
        itemView.setOnClickListener(this);
    }

    /**
     * Stores the post's identity and author details, loads the avatar and fills the name, time and
     * distance texts.
     */
    public void setUseInfo(long uid, long postId, String userName, String profileImage,
                           double distance, long microTime, int postType) {
        // The avatar opens a profile only for a real author: system accounts and uids of zero or
        // below get no click listener.
        if (PeopleDBHelper.getInstance(mContext).checkIsSystem(uid) || uid <= 0) {
            avatar.setOnClickListener(null);
        } else {
            avatar.setOnClickListener(this);
        }
        this.post_id = postId;
        this.uid = uid;
        this.postType = postType;
        this.time = microTime;
        this.profileImage = profileImage;
        this.name = userName;
        avatar.setUrl(profileImage);
        String sendTime = UtilsFactory.timestampUtils().getNewRelativeDateTimeString(microTime);
        String distanceStr = mContext.getString(R.string.distance_num,
                UtilsFactory.tools().toDistanceDecimal(distance));
        // Caps the name width so it leaves room for the time and distance: display width minus
        // four margins minus one 12dp font size per character of those two strings. Example: width
        // 1080px, margin 30px, font 36px, a 2-character time and a 5-character distance give 1080
        // - 120 - 252 = 708px.
        mName.setMaxWidth(UtilsFactory.tools().getDisplaySize().x - mMargin * 4 - ((sendTime.length() + distanceStr.length()) * mContext.getResources().getDimensionPixelSize(R.dimen.font_size_12dp)));
        mTimeText.setText(sendTime);
        // System accounts show an official-account label instead of a distance.
        if (PeopleDBHelper.getInstance(mContext).checkIsSystem(uid)) {
            mDistanceText.setText(R.string.elnolin_official_short_account);
        } else {
            mDistanceText.setText(distanceStr);
        }
        mName.setText(userName);
    }

    public void setInDetail() {
        isInDetail = true;
    }

    /**
     * Shows or hides the more button, and widens the time text's right margin from 5dp to 20dp
     * when the button is gone.
     */
    public void setMoreVisible(boolean visible) {
        if (visible) {
            more.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
        } else {
            more.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_20dp);
        }
    }

    /**
     * Decides more-button visibility from the author uid stored by setUseInfo and the viewer's id.
     * A system author's button shows only to a system viewer, with a 20dp margin when hidden.
     * Otherwise it shows when forder is true, and in every remaining case except a banned-hide
     * post seen by a non-author or an author uid of 1, always with a 5dp margin.
     */
    public void setMoreVisible(String myUid, boolean forder, boolean isBanHide) {
        if (PeopleDBHelper.getInstance(mContext).checkIsSystem(uid)) {
            if (PeopleDBHelper.getInstance(mContext).checkIsSystem(myUid)) {
                more.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
            } else {
                more.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_20dp);
            }
            return;
        }
        if (forder) {
            more.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
        } else if (isBanHide) {
            if ((uid + "").equals(myUid)) {
                more.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
            } else {
                more.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
            }
        } else if ((uid + "").equals("1")) {
            more.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
        } else if ((uid + "").equals(myUid)) {
            more.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
        } else {
            more.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) mTimeText.getLayoutParams()).rightMargin = (int) mContext.getResources().getDimension(R.dimen.padding_5dp);
        }
    }

    public void setHideVisible(boolean visible) {
        mBtnHide.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * For a system author the hide button shows only to a system viewer; otherwise it is hidden
     * when isBanHide is set or the viewer wrote the post, and shown in all other cases.
     */
    public void setHideVisible(String myUid, boolean isBanHide) {
        if (PeopleDBHelper.getInstance(mContext).checkIsSystem(uid)) {
            if (PeopleDBHelper.getInstance(mContext).checkIsSystem(myUid)) {
                mBtnHide.setVisibility(View.VISIBLE);
            } else {
                mBtnHide.setVisibility(View.GONE);
            }
        } else if (isBanHide) {
            mBtnHide.setVisibility(View.GONE);
        } else if ((uid + "").equals(myUid)) {
            mBtnHide.setVisibility(View.GONE);
        } else {
            mBtnHide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the like and comment counters, their on/off colors and icons, and records the like
     * state that onClick uses.
     */
    public void setComment(int likeNumber, int commentsNumber, boolean isLiked, boolean isCommented, String myUid) {
        mCoolNum = likeNumber;
        // Counts of zero or below show as 0; positive counts go through the simplified formatter.
        if (likeNumber > 0) {
            mLikeNumberView.setText(UtilsFactory.tools().toSimplifiedCount(likeNumber));
        } else {
            mLikeNumberView.setText(mContext.getString(R.string.number_to_string, "0"));
        }

        if (commentsNumber > 0) {
            mCommentsView.setText(UtilsFactory.tools().toSimplifiedCount(commentsNumber));
        } else {
            mCommentsView.setText(mContext.getString(R.string.number_to_string, "0"));
        }

        if (isLiked) {
            liked = true;
            mLikeNumberView.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            mLikeNumberView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_like_on, 0, 0, 0);
            // Once liked, the button stays enabled only for the post's author, whose tap opens the
            // like list; other viewers cannot tap it again. A null or empty viewer id counts as
            // not the author.
            if (TextUtils.isEmpty(myUid) || !myUid.equals(String.valueOf(uid))) {
                mLikeNumberView.setEnabled(false);
            } else {
                mLikeNumberView.setEnabled(true);
            }

        } else {
            mLikeNumberView.setTextColor(ContextCompat.getColor(mContext, R.color.text_content));
            liked = false;
            mLikeNumberView.setEnabled(true);
            mLikeNumberView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_like_off, 0, 0, 0);
        }

        if (isCommented) {
            mCommentsView.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
            mCommentsView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_comment_on, 0, 0, 0);
        } else {
            mCommentsView.setTextColor(ContextCompat.getColor(mContext, R.color.text_content));
            mCommentsView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_comment_off, 0, 0, 0);
        }
    }


    /**
     * Renders the post text in one of two ways. With isAtyDetail, the full text is measured after
     * removeNewTag, passed with its line layout to addSpaceForHtml and replaceAll, and shown as
     * HTML. Otherwise the text is trimmed for the feed unless hasAds is set, and then gets hashtag
     * and link spans. Empty or null content hides the view in both modes.
     */
    public void setContent(String content, boolean isAtyDetail, boolean hasAds) {
        if (isAtyDetail) {
            if (!TextUtils.isEmpty(content)) {
                contentTextView.setVisibility(View.VISIBLE);
                String newStr = UtilsFactory.spannableUtils().removeNewTag(content);
                StaticLayout staticLayout = new StaticLayout(newStr,
                        contentTextView.getPaint(), mTitleWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                int linesCount = staticLayout.getLineCount();
                String result = UtilsFactory.spannableUtils().addSpaceForHtml(content, newStr, linesCount, staticLayout);
                String htmlString = UtilsFactory.spannableUtils().replaceAll(result);
                contentTextView.setText(Html.fromHtml(htmlString));
            } else {
                contentTextView.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(content)) {
                contentTextView.setVisibility(View.VISIBLE);
                SpannableString spannableContent = null;
                String orginContent = content;
                if (!hasAds) {

                    StaticLayout staticLayout = new StaticLayout(content,
                            contentTextView.getPaint(), mTitleWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                    int linesCount = staticLayout.getLineCount();

                    if (linesCount > maxLine) {
                        int subIdx = staticLayout.getLineStart(maxLine) - 1;
                        content = content.substring(0, subIdx);
                        orginContent = content;
                        // Puts the read-more label on its own line, adding a newline only when the
                        // cut text does not already end with one.
                        if (!content.endsWith("\n")) {
                            orginContent += "\n" + mReadMore;
                            content += "\n" + mReadMore;
                        } else {
                            content += mReadMore;
                            orginContent += mReadMore;
                        }
                        // The spannable colors the read-more label with text_primary.
                        spannableContent = UtilsFactory.spannableUtils().genSpannable(content, mReadMore, R.color.text_primary);
                    } else {
                        // Text within six lines can still be long. Over 200 characters, it keeps
                        // 199 and adds " ..." and the label; for example, a 350-character post
                        // becomes its first 199 characters, then " ...", then the label.
                        if (content.length() > maxContent) {
                            content = content.substring(0, maxContent - 1);
                            content += " ..." + mReadMore;
                            orginContent = content;
                            spannableContent = UtilsFactory.spannableUtils().genSpannable(content, mReadMore, R.color.text_primary);
                        } else {
                            // Short text is set here, then replaced below by the spanned version
                            // of the same string.
                            contentTextView.setText(content);
                        }
                    }

                }

                // Uses the read-more spannable when one was built, otherwise the plain text; with
                // hasAds, the full untrimmed content always takes this path.
                CharSequence showContent = !TextUtils.isEmpty(spannableContent) ? spannableContent : orginContent;

                CharSequence spanHashTag = UtilsFactory.spannableUtils().getSpannableWithHashTag(mContext, showContent, contentTextView);

                if (UtilsFactory.build().isDebuggable()) {
                    Logger.i("spanLink", "spanLink:" + spanHashTag);
                }
                // Link spans are applied to the result that already carries the hashtag spans.
                CharSequence spanLink = UtilsFactory.spannableUtils().getSpannableWithLink(mContext, spanHashTag, contentTextView);
                contentTextView.setText(spanLink);

            } else {
                contentTextView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows the address when it is non-empty; otherwise hides the location row.
     */
    public void setLocation(String addressText, double lat, double longi) {
        if (!TextUtils.isEmpty(addressText)) {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(addressText);
            if (hideLocation) {

            }
        } else {
            locationText.setVisibility(View.GONE);
        }
    }

    /**
     * Records the saved flag and local row id; onMoreClick passes both to onReport.
     */
    public void setSave(boolean isSave, int dbId) {
        db_id = dbId;
        hasSaved = isSave;
    }

    /**
     * A drawable id above zero shows the rank badge; otherwise the badge is hidden and cleared.
     * The index text is always the 1-based position, so position 0 shows 1.
     */
    public void setPostRank(int drawable, int position) {
        if (drawable > 0) {
            mPostRank.setVisibility(View.VISIBLE);
            mPostRank.setImageResource(drawable);
        } else {
            mPostRank.setVisibility(View.GONE);
            mPostRank.setImageBitmap(null);
        }
        mPostRankIndex.setText(mContext.getString(R.string.number_to_string, (position + 1) + ""));
    }

    /**
     * Dispatches taps by comparing the tapped view with the stored child views.
     */
    @Override
    public void onClick(View v) {
        if (v == avatar) {
            onAvatarSendAnalytics();
            ProfileMainActivity.start(mContext, String.valueOf(uid));
        } else if (v == mBtnHide) {
            BasePostHolder bh = (BasePostHolder) v.getTag();
            onPostHideClick(bh);
        } else if (v == mLikeNumberView) {
            // The author's own like button opens the list of likers, and only when the count is
            // above zero; it never sends a like.
            if (!TextUtils.isEmpty(mUid) && mUid.equals(String.valueOf(uid))) {
                if (mCoolNum > 0) {
                    PostCoolListActivity.startPostLikeListScreen(mContext, post_id);
                }
            } else {
                // Other viewers like optimistically: the icon, color and count (old count plus
                // one) update first, then a request built from the post id, author uid,
                // getImageUrl and post type is run, and onLikeClick follows. The liked flag blocks
                // repeats until setComment rebinds the row.
                if (post_id > 0 && !liked) {
                    liked = true;
                    mLikeNumberView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.post_like_on, 0, 0, 0);
                    mLikeNumberView.setTextColor(ContextCompat.getColor(mContext, R.color.primary));
                    mLikeNumberView.setText(UtilsFactory.tools().toSimplifiedCount(mCoolNum + 1));
                    Post.LikeReq likeReq = new Post.LikeReq();
                    likeReq.setPid(post_id);
                    likeReq.setCid(uid);
                    likeReq.setImageUrl(getImageUrl());
                    likeReq.setType(postType);
                    PostCoolRequest request = new PostCoolRequest();
                    request.setRequest(mCoolNum, likeReq);
                    request.run();
                    onLikeClick(v);
                }
            }
        } else if (v == mCommentsView) {
            // Inside the detail screen, a comment tap only reaches the hook instead of opening
            // another detail screen.
            if (!isInDetail) {
                PostDetailActivity.startPostDetail(mContext, post_id, db_id, true);
            }
            onCommentClick(post_id, db_id);
        } else if (v == more) {
            onMoreClick();
        } else if (v == itemView) {
            onHolderClick(post_id, db_id);
        }
    }

    /**
     * Empty hook called when the avatar is tapped, before the profile screen opens.
     */
    public void onAvatarSendAnalytics() {

    }

    /**
     * Empty hook called after the like request has been run.
     */
    public void onLikeClick(View v) {

    }

    /**
     * Empty hook for a tap on the row itself, given the post and database ids.
     */
    public void onHolderClick(long postId, int id) {

    }

    /**
     * Empty hook given the holder stored in the hide button's tag.
     */
    public void onPostHideClick(BasePostHolder bh) {

    }

    /**
     * For the viewer's own post, asks for confirmation and then deletes it; for anyone else's
     * post, hands the ids, saved flag and adapter position to onReport. If no FragmentActivity is
     * on top, nothing is shown.
     */
    public void onMoreClick() {
        if (!TextUtils.isEmpty(mUid) && mUid.equals(String.valueOf(uid))) {
            // The ids are captured now so the confirm callback deletes the post that was tapped,
            // even if this holder is rebound to another post in the meantime.
            final int fDbId = db_id;
            final long fpost_id = post_id;
            FragmentActivity fragmentActivity = ActivityManager.getInstance().getTopFragmentActivity();
            if (fragmentActivity == null) {
                return;
            }
            DialogTools.showConfirmDialog(fragmentActivity, R.string.confirm_delete_post, R.string.remove, R.mipmap.icon_remove, new ConformDialogFragment.IListener() {
                @Override
                public void onConfirm(ConformDialogFragment fragment) {

                    // dismissAllowingStateLoss lets the dialog close even after the activity's
                    // state has been saved.
                    fragment.dismissAllowingStateLoss();
                    Post.DeleteReq request = new Post.DeleteReq();
                    request.setPid(fpost_id);
                    PostDeleteRequest postDeleteRequest = new PostDeleteRequest();
                    postDeleteRequest.setRequest(POST_LIKE, fDbId, request);
                    postDeleteRequest.run();

                    // onDeleteClick runs after the delete request's run call returns.
                    onDeleteClick();
                }
            });
        } else {
            onReport(post_id, uid, db_id, hasSaved, getAdapterPosition());
        }
    }

    /**
     * Empty hook called after a delete has been confirmed and requested.
     */
    public void onDeleteClick() {

    }

    /**
     * Empty hook for reporting another user's post.
     */
    public void onReport(long id, long cid, int dbId, boolean save, int position) {

    }

    /**
     * Empty hook called after every comment tap, whether or not the detail screen was opened.
     */
    public void onCommentClick(long postId, int dbId) {

    }

    /**
     * Image URL put into the like request; it is empty by default.
     */
    public String getImageUrl() {
        return "";
    }

    /**
     * Plain data carrier for a post id, database id, report flag and list position.
     */
    public static class HideInfo {
        public long post_id;
        public int db_id;
        public boolean isReport;
        public int position;
    }
}
