/*
 * Renders a fixed two-message chat preview over a background. Position 0 uses the left-hand layout
 * with an avatar, position 1 uses the right-hand layout with a send-state indicator, and each row
 * shows its string from the list passed to changeCursor with emoticons and links applied. The
 * avatar comes from the URL set through setProfile, which redraws every row. Each holder inflates
 * its own text view into the row's chat container, capped at a width computed once in the
 * constructor.
 */
package com.quadara.elnolin.android.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.EmoticonFactory;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.AvatarImageView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

public class ChooseChatAdapter extends RecyclerView.Adapter<ChooseChatAdapter.Holder> {
    protected Context mContext;
    private List<String> mContent;
    private String profileImage;
    private Drawable avatarDrawable;
    /**
     * Screen width minus two avatar sizes and two 18dp paddings; for example, 1080px wide with a
     * 120px avatar and 54px padding gives 1080 - 240 - 108 = 732px.
     */
    private int mMaxWidth;

    public ChooseChatAdapter(Context context) {
        mContext = context;
        mMaxWidth = UtilsFactory.tools().getDisplaySize().x - mContext.getResources()
                .getDimensionPixelSize(R.dimen.adapter_chat_avatar_size) * 2
                - mContext.getResources().getDimensionPixelSize(R.dimen.padding_18dp) * 2;

        //设置默认头像
        avatarDrawable = DrawableColorUtil.getCircleColorDrawable(context, R.color.divider);
        mContent = new ArrayList<>();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type numbers come from getItemViewType: 1 is the right-hand row and 2 is the
        // left-hand row.
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_theme_right, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_chat_theme_left, parent, false);
        }
        return new Holder(view, viewType);
    }

    public void setProfile(String profile) {
        //更新头像
        profileImage = profile;
        notifyDataSetChanged();
    }

    public String getProfileImage() {
        return profileImage;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A position past the current list draws nothing, which covers a bind that arrives after
        // the list was swapped for a shorter one.
        if (position < mContent.size()) {
            String data = mContent.get(position);
            // avatar is looked up only in left-hand rows, so right-hand rows skip this block.
            if (holder.avatar != null) {
                String avatarUrl = getProfileImage();
                if (!TextUtils.isEmpty(avatarUrl)) {
                    holder.avatar.setUrl(avatarUrl);
                } else {
                    // With no URL, clearing the bitmap leaves the circular placeholder background
                    // set in the holder showing.
                    holder.avatar.setImageBitmap(null);
                }
            }
            // sendState exists only in right-hand rows; it is hidden because a preview message
            // never shows a sending state.
            if (holder.sendState != null) {
                holder.sendState.setVisibility(View.GONE);
            }
            holder.coverView.setVisibility(View.GONE);

            if (holder.mTextView != null) {
                // Emoticon substitution runs first, and link spans are then applied to the
                // resulting text.
                holder.mTextView
                        .setText(UtilsFactory.spannableUtils().getSpannableWithLink(mContext,
                                EmoticonFactory.getInstance(mContext).getSmiledText(data), holder.mTextView));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        //根据消息方向确定item样式
        if (position == 0) {
            return 2;
        } else if (position == 1) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (mContent == null) {
            return 0;
        } else {
            return mContent.size();
        }
    }

    /**
     * Keeps the passed list itself rather than a copy, and redraws every row.
     */
    public void changeCursor(List<String> cursor) {
        mContent = cursor;
        notifyDataSetChanged();
    }

    public void destroy() {
        // After this, creating or binding holders would use a null context, so call it only when
        // the adapter is finished.
        mContext = null;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private AvatarImageView avatar;
        protected TextView nameText;
        private View coverView;
        private TextView mTextView;
        private CircularProgressBar sendState;

        /**
         * direction is the view type chosen in onCreateViewHolder.
         */
        public Holder(View itemView, int direction) {
            super(itemView);
            //对方消息不展示发送状态
            if (direction == 2) {
                avatar = (AvatarImageView) itemView.findViewById(R.id.avatar);
                nameText = (TextView) itemView.findViewById(R.id.name);
                if (avatar != null) {
                    avatar.setBackground(avatarDrawable);
                }
            } else {
                sendState = itemView.findViewById(R.id.chat_sending_state);
            }

            // Inflated without a parent and then added to the container by hand, so each holder
            // owns its own text view with the width cap applied.
            mTextView = (TextView) LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_chat_text, null);
            mTextView.setMaxWidth(mMaxWidth);
            ViewGroup mChatContainer = itemView.findViewById(R.id.chat_container);
            mChatContainer.addView(mTextView);
            coverView = itemView.findViewById(R.id.cover);

        }
 
    }
}
