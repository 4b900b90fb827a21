/*
 * Builds the chat list's rows. getChatType maps a ChatEntity to an int view type, and
 * createViewHolder turns that type back into a view tree and a BaseChatHolder subclass created by
 * reflection. Types under 100 carry their direction in their parity, so each message body is built
 * per type and placed into a left or right row layout. Types from 100 up are used as the whole
 * item view. Every built view is then wrapped in an adapter_chat LinearLayout, and the chosen
 * holder class must offer a public (View, boolean) constructor.
 */
package com.quadara.elnolin.android.chatholder;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomImageView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ChatHolderCreater {
    /**
     * Returned by getChatType when no mapping matches. Because it equals 100 it fails checkType,
     * and createViewHolder shows it with the unsupported layout.
     */
    public static final int TYPE_NONE = 100;
    /**
     * Below 100 every constant keeps the parity rule that createViewHolder relies on: even values
     * are sent messages on the right, odd values are received ones on the left. For example,
     * TYPE_RIGHT_SHARE_LIVE is 18 and TYPE_LEFT_SHARE_LIVE is 19, so each lands on its own side
     * even though they are listed in reverse.
     */
    private static final int TYPE_LEFT_TEXT = 1;
    private static final int TYPE_RIGHT_TEXT = 2;
    private static final int TYPE_LEFT_IMAGE = 3;
    private static final int TYPE_RIGHT_IMAGE = 4;
    private static final int TYPE_LEFT_AUDIO = 5;
    private static final int TYPE_RIGHT_AUDIO = 6;
    private static final int TYPE_LEFT_STICKER = 7;
    private static final int TYPE_RIGHT_STICKER = 8;
    private static final int TYPE_LEFT_ANIMATION_STICKER = 9;
    private static final int TYPE_RIGHT_ANIMATION_STICKER = 10;
    private static final int TYPE_LEFT_VIDEO = 11;
    private static final int TYPE_RIGHT_VIDEO = 12;
    private static final int TYPE_LEFT_SHARE_GROUP = 13;
    private static final int TYPE_RIGHT_SHARE_GROUP = 14;
    /**
     * 15 is odd, so a deleted post always uses the left row layout whoever sent it.
     */
    private static final int TYPE_POST_DELETE = 15;
    private static final int TYPE_RIGHT_JOIN_GROUP = 16;
    private static final int TYPE_LEFT_JOIN_GROUP = 17;
    private static final int TYPE_LEFT_SHARE_LIVE = 19;
    private static final int TYPE_RIGHT_SHARE_LIVE = 18;

    /**
     * Values from 100 up skip the left/right row and become the item view directly.
     */
    private static final int TYPE_BIG_IMAGE = 101 ;
    private static final int TYPE_GROUP_MESSAGE = 103;

    /**
     * 20 is even, so sent gifts go right; 21 is odd, so received gifts go left.
     */
    private static final int TYPE_GIFT_RIGHT = 20;
    private static final int TYPE_GIFT_LEFT= 21;

    private static final int TYPE_RIGHT_CHALLENGE = 22;
    private static final int TYPE_LEFT_CHALLENGE = 23;

    /**
     * Lazily created shared instance. The class holds no other fields, so one instance can serve
     * every caller.
     */
    private static ChatHolderCreater mInstance;


    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static ChatHolderCreater getInstance() {
        if (mInstance == null) {
            synchronized (ChatHolderCreater.class) {
                if (mInstance == null) {
                    mInstance = new ChatHolderCreater();
                }
            }
        }
        return mInstance;
    }


    /**
     * Builds the view for a type produced by getChatType and wraps it in the matching holder
     * class. isGroup is handed to the holder constructor unchanged. Returns null, after logging
     * the type, when reflective construction fails.
     */
    public BaseChatHolder createViewHolder(ViewGroup parent, int type, boolean isGroup, Context context) {
        @SuppressWarnings("TypeMayBeWeakened") View v;
        // Set by the switches below and read afterwards to look up the holder's constructor.
        Class holderClass = null;
        // Inflating with the parent's context keeps its theme. Each inflate call below passes
        // parent with attachToRoot false, so views receive the parent's layout params without
        // being added to it.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types under 100 go into a direction row; the rest are handled in the else branch.
        if (checkType(type)) {
            // even types are sent (right side), odd types are received (left side)
            if (type % 2 == 0)
                v = inflater.inflate(R.layout.adapter_chat_right, parent, false);
            else
                v = inflater.inflate(R.layout.adapter_chat_left, parent, false);

            // Screen width in pixels, the base for the width caps used by the cases below.
            final int displayWidth = UtilsFactory.tools().getDisplaySize().x;

            View holder = null;
            switch (type) {

                case TYPE_LEFT_TEXT:
                    holder = inflater.inflate(R.layout.layout_chat_text, parent, false);
                    holder.setBackgroundResource(R.drawable.round_grey_solid_white);

                    // The quoted-reply block gets its own rounded background that differs by side.
                    View replyContainer = holder.findViewById(R.id.layout_reply);
                    replyContainer.setBackgroundResource(R.drawable.rounded_chat_reply_left);


                    TextView txtContent = (TextView) holder.findViewById(R.id.txt_content);
                    TextView txtReplyContent = (TextView) holder.findViewById(R.id.txt_reply_content);
                    TextView txtReplyName = (TextView) holder.findViewById(R.id.txt_reply_name);
                    // Received text is capped at three quarters of the width left after
                    // padding_40dp. For example, a 1080 px screen with a 120 px dimension gives
                    // (1080 - 120) * 3 / 4 = 720 px. The same cap goes on the body and on both
                    // reply lines.
                    int max = (displayWidth - parent.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_40dp)) * 3 / 4;
                    txtContent.setMaxWidth(max);
                    txtReplyName.setMaxWidth(max);
                    txtReplyContent.setMaxWidth(max);

                    // Received text is dark on a light bubble, and the reply lines use a muted
                    // grey.
                    txtContent.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_dark));
                    txtReplyContent.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_reply_left_grey));
                    txtReplyName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_reply_left_grey));
                    holderClass = ChatTextHolder.class;
                    // The class tag lets the holder find this view with findViewWithTag. Text,
                    // image, sticker, animated sticker and post-delete views are tagged this way;
                    // the other types are not.
                    holder.setTag(ChatTextHolder.class);
                    break;
                case TYPE_RIGHT_TEXT:
                    holder = inflater.inflate(R.layout.layout_chat_text, parent, false);
                    // Sent text uses the primary-coloured bubble with white body text and lighter
                    // reply greys.
                    holder.setBackgroundResource(R.drawable.rounded_primary);

                    holder.findViewById(R.id.layout_reply).setBackgroundResource(R.drawable.rounded_chat_reply_right);

                    ((TextView) holder.findViewById(R.id.txt_content)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_white));
                    ((TextView) holder.findViewById(R.id.txt_reply_name)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_reply_right_grey));
                    ((TextView) holder.findViewById(R.id.txt_reply_content)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_reply_right_grey));
                    // Sent text skips the padding subtraction: 1080 * 3 / 4 = 810 px on a 1080 px
                    // screen.
                    int maxr = displayWidth * 3 / 4;
                    ((TextView) holder.findViewById(R.id.txt_content)).setMaxWidth(maxr);
                    ((TextView) holder.findViewById(R.id.txt_reply_name)).setMaxWidth(maxr);
                    ((TextView) holder.findViewById(R.id.txt_reply_content)).setMaxWidth(maxr);
                    holderClass = ChatTextHolder.class;
                    holder.setTag(ChatTextHolder.class);
                    break;
                case TYPE_LEFT_IMAGE:
                    // Image bodies are built in code rather than inflated, and their size is set
                    // later when an entity is bound.
                    holder = new CustomImageView(parent.getContext());
                    ((ImageView) holder).setScaleType(ScaleType.CENTER_CROP);
                    holder.setBackgroundResource(R.drawable.round_grey_solid_white);
                    // Equal margin_ss padding on all four sides keeps the picture inset inside its
                    // rounded background.
                    int padding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.margin_ss);
                    holder.setPadding(padding, padding, padding, padding);
                    holderClass = ChatImageHolder.class;
                    holder.setTag(ChatImageHolder.class);
                    break;
                case TYPE_RIGHT_IMAGE:
                    holder = new CustomImageView(parent.getContext());
                    ((ImageView) holder).setScaleType(ScaleType.CENTER_CROP);
                    holder.setBackgroundResource(R.drawable.rounded_primary);
                    int paddingr = parent.getContext().getResources().getDimensionPixelSize(R.dimen.margin_ss);
                    holder.setPadding(paddingr, paddingr, paddingr, paddingr);
                    holderClass = ChatImageHolder.class;
                    holder.setTag(ChatImageHolder.class);
                    break;
                // Left and right audio share one layout. They differ only in background, in which
                // of image_left or image_right is visible, and in the colour of the length text.
                // No class tag is set here.
                case TYPE_LEFT_AUDIO:
                    holder = inflater.inflate(R.layout.layout_chat_audio, parent, false);
                    holderClass = ChatAudioHolder.class;
                    holder.setBackgroundResource(R.drawable.round_grey_solid_white);
                    holder.findViewById(R.id.image_right).setVisibility(View.GONE);
                    holder.findViewById(R.id.image_left).setVisibility(View.VISIBLE);
                    ((TextView) holder.findViewById(R.id.tx_audio_length)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_content_chat));
                    break;
                case TYPE_RIGHT_AUDIO:
                    holder = inflater.inflate(R.layout.layout_chat_audio, parent, false);
                    TextView txtAudioLength = (TextView) holder.findViewById(R.id.tx_audio_length);
                    holderClass = ChatAudioHolder.class;
                    holder.setBackgroundResource(R.drawable.rounded_primary);
                    holder.findViewById(R.id.image_right).setVisibility(View.VISIBLE);
                    holder.findViewById(R.id.image_left).setVisibility(View.GONE);
                    txtAudioLength.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_white));
                    break;
                // Both directions build the same square sticker view; only the row picked by
                // parity differs.
                case TYPE_LEFT_STICKER:
                case TYPE_RIGHT_STICKER:
                    // Stickers are a third of the screen width, for example 360 px on a 1080 px
                    // screen.
                    int stickerSize = UtilsFactory.tools().getDisplaySize().x / 3;
                    holder = new CustomImageView(parent.getContext());
                    ((ImageView) holder).setLayoutParams(new ViewGroup.LayoutParams(stickerSize,
                            stickerSize));
                    ((ImageView) holder).setScaleType(ScaleType.CENTER_CROP);
                    holderClass = ChatStickerHolder.class;
                    holder.setTag(ChatStickerHolder.class);
                    break;
                case TYPE_LEFT_ANIMATION_STICKER:
                case TYPE_RIGHT_ANIMATION_STICKER:
                    // Animated stickers use a fixed dimension resource instead of a fraction of
                    // the screen.
                    final int size = parent.getContext().getResources().getDimensionPixelSize(R.dimen.adapter_sticker_size);
                    holder = new CustomImageView(parent.getContext());
                    ((ImageView) holder).setScaleType(ScaleType.CENTER_CROP);
                    holder.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                    holderClass = ChatAnimStickerHolder.class;
                    holder.setTag(ChatAnimStickerHolder.class);
                    break;
                // Video direction shows only in the background drawable.
                case TYPE_LEFT_VIDEO:
                    holder = inflater.inflate(R.layout.adapter_chat_video, parent, false);
                    holderClass = ChatVideoHolder.class;
                    holder.setBackgroundResource(R.drawable.round_while);
                    break;
                case TYPE_RIGHT_VIDEO:
                    holder = inflater.inflate(R.layout.adapter_chat_video, parent, false);
                    holderClass = ChatVideoHolder.class;
                    holder.setBackgroundResource(R.drawable.rounded_primary);
                    break;
                case TYPE_LEFT_SHARE_GROUP:
                    holder = inflater.inflate(R.layout.adapter_chat_share, parent, false);
                    holder.setBackgroundResource(R.drawable.round_yellow_solid_white);
                    ((TextView) holder.findViewById(R.id.txt_group_location)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_content_chat));
                    ((TextView) holder.findViewById(R.id.txt_group_name)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_content));

                    // The visit button gets white text on a primary selector background on both
                    // sides.
                    TextView visit = (TextView) holder.findViewById(R.id.btn_visit_group);
                    holderClass = ChatShareHolder.class;
                    int allMaxLength = (displayWidth - parent.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_40dp)) * 3 / 4;
                    // getLayoutParams() is non-null here because the view was inflated against
                    // parent. Its width is forced to the same capped value as received text.
                    holder.getLayoutParams().width = allMaxLength;
                    visit.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_white));
                    visit.setBackgroundResource(R.drawable.select_bg_primary);
                    break;
                case TYPE_RIGHT_SHARE_GROUP:
                    holder = inflater.inflate(R.layout.adapter_chat_share, parent, false);
                    holder.setBackgroundResource(R.drawable.round_yellow_solid_white);
                    ((TextView) holder.findViewById(R.id.txt_group_location)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_content_chat));
                    ((TextView) holder.findViewById(R.id.txt_group_name)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_content));

                    TextView visitr = (TextView) holder.findViewById(R.id.btn_visit_group);
                    holderClass = ChatShareHolder.class;
                    // Sent share cards use the full-width formula, for example 1080 * 3 / 4 = 810
                    // px.
                    final int allMaxLengthr = displayWidth * 3 / 4;
                    holder.getLayoutParams().width = allMaxLengthr;
                    visitr.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_white));
                    visitr.setBackgroundResource(R.drawable.select_bg_primary);
                    break;
                case TYPE_POST_DELETE:
                    holder = new CustomImageView(parent.getContext());
                    ((ImageView) holder).setScaleType(ScaleType.CENTER_CROP);
                    // This is the padding variable declared in the image case. It is in scope
                    // across the whole switch but is not initialised on this path, so it must be
                    // assigned here before use.
                    padding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.margin_ss);
                    holder.setPadding(padding, padding, padding, padding);
                    holder.setBackgroundResource(R.drawable.round_grey_solid_white);
                    // Built like a received image, but the tag and holder class are
                    // ChatPostImageHolder.
                    holderClass = ChatPostImageHolder.class;
                    holder.setTag(ChatPostImageHolder.class);
                    break;
                case TYPE_LEFT_JOIN_GROUP:
                    holder = inflater.inflate(R.layout.adapter_chat_join_group, parent, false);
                    holder.setBackgroundResource(R.drawable.round_yellow_solid_white);
                    ((TextView) holder.findViewById(R.id.txt_group_name)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_content));
                    holderClass = ChatJoinGroupHolder.class;
                    // allMaxLength, declared in the share-group case, is reused here. Each case
                    // that reads it assigns it first, using the same received or sent formula.
                    allMaxLength = (displayWidth - parent.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_40dp)) * 3 / 4;
                    holder.getLayoutParams().width = allMaxLength;
                    break;
                case TYPE_RIGHT_JOIN_GROUP:
                    holder = inflater.inflate(R.layout.adapter_chat_join_group, parent, false);
                    holder.setBackgroundResource(R.drawable.round_yellow_solid_white);
                    ((TextView) holder.findViewById(R.id.txt_group_name)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_content));
                    holderClass = ChatJoinGroupHolder.class;
                    allMaxLength = displayWidth * 3 / 4;
                    holder.getLayoutParams().width = allMaxLength;
                    break;
                case TYPE_RIGHT_SHARE_LIVE:
                    // Shared live items reuse the join-group layout but are bound by
                    // ChatShareLiveHolder.
                    holder = inflater.inflate(R.layout.adapter_chat_join_group, parent, false);
                    holder.setBackgroundResource(R.drawable.round_yellow_solid_white);
                    ((TextView) holder.findViewById(R.id.txt_group_name)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_content));
                    holderClass = ChatShareLiveHolder.class;
                    allMaxLength = displayWidth * 3 / 4;
                    holder.getLayoutParams().width = allMaxLength;
                    break;
                case TYPE_LEFT_SHARE_LIVE:
                    holder = inflater.inflate(R.layout.adapter_chat_join_group, parent, false);
                    holder.setBackgroundResource(R.drawable.round_yellow_solid_white);
                    ((TextView) holder.findViewById(R.id.txt_group_name)).setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_content));
                    holderClass = ChatShareLiveHolder.class;
                    allMaxLength = (displayWidth - parent.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_40dp)) * 3 / 4;
                    holder.getLayoutParams().width = allMaxLength;
                    break;
                case TYPE_GIFT_LEFT:
                    holder = inflater.inflate(R.layout.holder_chat_gift, parent, false);
                    // Gift backgrounds are drawn in code: a white rounded fill with a padding_4dp
                    // radius for received gifts, with dark title and name text.
                    holder.setBackground(DrawableColorUtil.getRoundColorDrawable(parent.getContext(), R.color.white, R.dimen.padding_4dp));
                    ((TextView) holder.findViewById(R.id.txt_title)).setTextColor(ContextCompat.getColor(parent.getContext(),R.color.text_dark));
                    ((TextView) holder.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(parent.getContext(),R.color.text_dark));
                    // The gift image gets a hollow grey_pale outline over a transparent fill, the
                    // same on both sides.
                    holder.findViewById(R.id.img_gift).setBackground(DrawableColorUtil.getHollowRoundColorDrawable(parent.getContext(),R.color.grey_pale,R.dimen.padding_1dp , R.dimen.padding_4dp
                                    , Color.TRANSPARENT));
                    holderClass = ChatGiftHolder.class;
                    break;
                case TYPE_GIFT_RIGHT:
                    holder = inflater.inflate(R.layout.holder_chat_gift, parent, false);
                    // Sent gifts invert the colours: a dark rounded fill with white text.
                    holder.setBackground(DrawableColorUtil.getRoundColorDrawable(parent.getContext(), R.color.text_black, R.dimen.padding_4dp));
                    ((TextView) holder.findViewById(R.id.txt_title)).setTextColor(ContextCompat.getColor(parent.getContext(),R.color.white));
                    ((TextView) holder.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(parent.getContext(),R.color.white));
                    holder.findViewById(R.id.img_gift).setBackground(DrawableColorUtil.getHollowRoundColorDrawable(parent.getContext(),R.color.grey_pale, R.dimen.padding_1dp,R.dimen.padding_4dp
                                    , Color.TRANSPARENT));
                    holderClass = ChatGiftHolder.class;
                    break;
                case TYPE_LEFT_CHALLENGE:
                case TYPE_RIGHT_CHALLENGE:
                    // The challenge card draws its own background by state (ChallenageChatHolder).
                    holder = inflater.inflate(R.layout.holder_chat_challenge, parent, false);
                    holderClass = ChallenageChatHolder.class;
                    break;
            }
            // Each type under 100 puts its body into chat_container of the chosen row, so both
            // adapter_chat_left and adapter_chat_right must contain that id.
            ViewGroup contentContainer = (ViewGroup) v.findViewById(R.id.chat_container);
            contentContainer.addView(holder);
        } else {
            // Types of 100 and above, TYPE_NONE included, become the item view themselves.
            switch (type) {
                case TYPE_BIG_IMAGE:
                    // Link items show a square as wide as the screen, for example 1080 by 1080 px.
                    int size = UtilsFactory.tools().getDisplaySize().x;
                    CustomImageView imageHolder = new CustomImageView(parent.getContext());
                    imageHolder.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                    imageHolder.setScaleType(ScaleType.CENTER_CROP);
                    imageHolder.setTag(ChatBigImageHolder.class);
                    int padding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.margin_ss);
                    imageHolder.setPadding(padding, padding, padding, padding);
                    imageHolder.setBackgroundResource(R.drawable.round_grey_solid_white);
                    v = imageHolder;
                    holderClass = ChatBigImageHolder.class;
                    break;
                case TYPE_GROUP_MESSAGE:
                    v = inflater.inflate(R.layout.layout_chat_message, parent, false);
                    holderClass = ChatGroupMessageHolder.class;
                    break;
                // TYPE_NONE and any other unlisted value fall back to the unsupported-message
                // layout.
                default:
                    v = inflater.inflate(R.layout.layout_chat_unsupport, parent, false);
                    holderClass = UnsupportChatHolder.class;
                    break;
            }
        }
        // Outer row that wraps every item. Its BaseChatHolder.class tag marks it for
        // findViewWithTag lookups.
        LinearLayout alignContainer = (LinearLayout) inflater.inflate(R.layout.adapter_chat, parent, false);
        alignContainer.addView(v);
        alignContainer.setTag(BaseChatHolder.class);


        try {
            // getConstructor finds only public constructors, so each holder class needs a public
            // (View, boolean) one. The holder receives this outer row, not the body view.
            Constructor constructor = holderClass.getConstructor(View.class,
                    boolean.class);
            return (BaseChatHolder) constructor.newInstance(alignContainer,
                    isGroup);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Log.i("chat", "holder is null type is :" + type);
        return null;
    }


    /**
     * Maps an entity to a view type in two steps. Direction-free chat types are resolved first;
     * the rest are split by isSend, where sent gives the even right-side type and received gives
     * the odd left-side one. For example, a sent IMAGE returns 4 and a received one returns 3.
     */
    public int getChatType(ChatEntity chatEntity) {

        switch (chatEntity.getChatType()) {
            // Group notices, post deletions and links return before isSend is read, so they look
            // the same on both sides.
            case GROUP_REMOVE:
            case GROUP_LEAVE:
            case GROUP_ASSIGN_ADMIN:
            case GROUP_DENY_ADMIN:
            case GROUP_DISMISS:
                return TYPE_GROUP_MESSAGE;
            case POST_DELETE:
                return TYPE_POST_DELETE;
            case LINK:
                return TYPE_BIG_IMAGE;
        }

        // Only entities not sent by this side take the odd, left-hand types.
        if (!chatEntity.isSend()) {
            switch (chatEntity.getChatType()) {
                case IMAGE:
                    return TYPE_LEFT_IMAGE;
                case TEXT:
                    return TYPE_LEFT_TEXT;
                case AUDIO:
                    return TYPE_LEFT_AUDIO;
                case STICKER:
                    return TYPE_LEFT_STICKER;
                case ANIMATIONSTICKER:
                    return TYPE_LEFT_ANIMATION_STICKER;
                case SHARE_GROUP:
                    return TYPE_LEFT_SHARE_GROUP;
                case SHARE_LIVE:
                    return TYPE_LEFT_SHARE_LIVE;
                case VIDEO:
                    return TYPE_LEFT_VIDEO;
                case GROUP_JOIN:
                    return TYPE_LEFT_JOIN_GROUP;
                case CHAT_GIFT:
                    return TYPE_GIFT_LEFT;
                case SOCIALGAME:
                    return TYPE_LEFT_CHALLENGE;
            }
        } else {
            switch (chatEntity.getChatType()) {
                case IMAGE:
                    return TYPE_RIGHT_IMAGE;
                case TEXT:
                    return TYPE_RIGHT_TEXT;
                case AUDIO:
                    return TYPE_RIGHT_AUDIO;
                case STICKER:
                    return TYPE_RIGHT_STICKER;
                case ANIMATIONSTICKER:
                    return TYPE_RIGHT_ANIMATION_STICKER;
                case SHARE_GROUP:
                    return TYPE_RIGHT_SHARE_GROUP;
                case SHARE_LIVE:
                    return TYPE_RIGHT_SHARE_LIVE;
                case GROUP_JOIN:
                    return TYPE_RIGHT_JOIN_GROUP;
                case VIDEO:
                    return TYPE_RIGHT_VIDEO;
                case CHAT_GIFT:
                    return TYPE_GIFT_RIGHT;
                case SOCIALGAME:
                    return TYPE_RIGHT_CHALLENGE;
            }
        }

        // Any chat type without a case here, in either direction, ends as TYPE_NONE and is shown
        // as unsupported.
        return TYPE_NONE;
    }


    /**
     * True for types built into a left or right row. Values of 100 and above are standalone, which
     * is why TYPE_NONE, TYPE_BIG_IMAGE and TYPE_GROUP_MESSAGE start at 100.
     */
    private boolean checkType(int type) {
        return type < 100;
    }
}
