/*
 * Binds one comment row: avatar, name, relative timestamp, and either text content or a sticker
 * with a target label. The bind calls store the comment's id, uid, name and text in fields that
 * onClick reads later. onClick sends taps on the delete button and the avatar to abstract hooks
 * that subclasses implement, and taps on the row itself to the OnCommentClickListener given
 * through setListener.
 */
package com.quadara.elnolin.android.post.newpost;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.utils.EmoticonFactory;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

public abstract class BaseCommentHolder extends BaseHolder implements View.OnClickListener {
    /**
     * Rebuilt only when setContent receives non-empty content; otherwise it keeps whatever value
     * it had before.
     */
    protected String mTopicStrings = " ";
    protected Context mContext;
    protected View more;
    protected View mReply;
    protected long commentId;
    protected long uid;
    protected String name;
    protected String comment;
    protected String profileImage;
    protected OnCommentClickListener mListener;
    private AvatarImageView mAvatar;
    private TextView mName;
    private TextView mTargetView;
    private CustomTextView mContent;
    private View mStickerView;
    private TextView mTimestamp;
    protected int db_id;

    public BaseCommentHolder(final View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mAvatar = itemView.findViewById(R.id.img_profile);
        mName = itemView.findViewById(R.id.txt_name);
        mContent = itemView.findViewById(R.id.txt_content);
        mStickerView = itemView.findViewById(R.id.img_sticker);
        mReply = itemView.findViewById(R.id.btn_reply);
        mTargetView = itemView.findViewById(R.id.txt_to_profile_name);
        mTimestamp = itemView.findViewById(R.id.txt_time);
        more = itemView.findViewById(R.id.btn_delete);

        // Row and delete button start out clickable; setReplyVisible may later drop the row
        // listener, and setUserInfo decides whether the avatar gets one.
        itemView.setOnClickListener(this);
        more.setOnClickListener(this);

    }


    public void setUserInfo(long commentId, long uid, String name, String profileImage) {
        this.commentId = commentId;
        this.name = name;
        this.uid = uid;
        // Avatar taps are turned off for system users and for a uid of zero or below, so the
        // avatar branch of onClick runs only for other users.
        if (PeopleDBHelper.getInstance(mContext).checkIsSystem(uid) || uid <= 0) {
            mAvatar.setOnClickListener(null);
        } else {
            mAvatar.setOnClickListener(this);
        }
        mAvatar.setUrl(profileImage);
        mName.setText(name);
    }

    public void setMoreVisible(boolean visible) {
        more.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setReplyVisible(boolean visible) {
        // Hiding the reply button also removes the row click, so onCommentClick cannot fire for
        // that row.
        itemView.setOnClickListener(visible ? this : null);
        mReply.setVisibility(visible ? View.VISIBLE : View.GONE);

    }

    public void setContent(int type, String content, String targetName, long time) {
        if (!TextUtils.isEmpty(content)) {
            mTopicStrings = UtilsFactory.spannableUtils().getSpannableWithHashTag(content);
        }

        // Type 0 shows the text with hashtag, link and emoticon spans; any other type shows the
        // sticker view and target label and hides the text view.
        if (type == 0) {
            mTargetView.setVisibility(View.GONE);
            mStickerView.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            comment = content;
            if (TextUtils.isEmpty(targetName)) {
                CharSequence toSet = UtilsFactory.spannableUtils().getSpannableWithHashTag(mContext, comment, mContent);
                CharSequence spannableWithLink = UtilsFactory.spannableUtils()
                        .getSpannableWithLink(mContext, toSet, mContent);
                CharSequence smiledText = EmoticonFactory.getInstance(mContext).getSmiledText(spannableWithLink);
                mContent.setText(smiledText);
            } else {
                // With a target, the target_name label is put before the comment and coloured
                // through genSpannable, so both appear in the one text view.
                String target = mContext.getString(R.string.target_name, targetName);
                String set = target + comment;

                SpannableString spannableString = UtilsFactory.spannableUtils()
                        .genSpannable(set, target, R.color.text_content);

                mContent.setText(EmoticonFactory.getInstance(mContext)
                        .getSmiledText(UtilsFactory.spannableUtils()
                                .getSpannableWithLink(mContext, spannableString, mContent)));

            }
        } else {
            mTargetView.setVisibility(View.VISIBLE);
            mStickerView.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
            comment = content;

            if (!TextUtils.isEmpty(targetName)) {
                mTargetView.setText(mContext.getString(R.string.target_name, targetName));
            } else {
                // Cleared so a reused holder shows no target left over from an earlier row.
                mTargetView.setText("");
            }

        }
        mTimestamp.setText(UtilsFactory.timestampUtils().getNewRelativeDateTimeString(time));

    }

    @Override
    public void onClick(View v) {
        if (v == more) {
            onMoreHolderClick();
        } else if (v == mAvatar) {
            onAvatarHolderClick();
            // The subclass hook runs first, then the profile screen opens with the uid passed as a
            // string.
            ProfileMainActivity.start(mContext, String.valueOf(uid));
        } else if (v == itemView) {
            // Without a listener set, a row tap does nothing.
            if (mListener != null) {
                mListener.onCommentClick(commentId, comment, name, uid);
            }
        }
    }

    public abstract void onMoreHolderClick();

    public abstract void onAvatarHolderClick();

    public void setListener(OnCommentClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for comment actions; onCommentClick receives the fields stored by setUserInfo and
     * setContent.
     */
    public interface OnCommentClickListener {
        void onCommentClick(long commentId, String comment, String name, long uid);

        void onCommentDelete(long mid, int posi, long uid);
    }
}
