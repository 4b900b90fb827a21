/*
 * Backs a RecyclerView of live-room chat rows, each bound from a ChatItem whose type decides how
 * the row's text, level badge and gift icon are shown. Callers push entries through
 * addChatHistory, which trims the oldest rows past a cap and skips long gift combos. doubleHit can
 * be run first to link a gift to a recent identical one and raise its combo count. upData and
 * clearHistory swap or empty the whole list. Each row's holder keeps the item it was last bound
 * to, so a tap can hand that item to the CallBack.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.ChatItem;

import java.util.ArrayList;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

/**
 * 聊天列表适用
 *
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.Holder> {

    /**
     * Backing list in display order, oldest first. It is public and replaced wholesale by upData,
     * so outside code may hold the same instance.
     */
    public ArrayList<ChatItem> mChatList;
    private Context mContext;
    private CallBack mCallback;

    /**
     * Cap used by addChatHistory. Trimming runs before the append, so the list can hold up to 201
     * items right after an add.
     */
    private static final int GAME_MAX_RECORDER = 200;


    /**
     * Receives the ChatItem of a tapped row. With a null callback, taps do nothing.
     */
    public interface CallBack{
        void chatItemClick(ChatItem chatItem);
    }

    public ChatListAdapter(Context context, CallBack callBack){
        mContext = context;
        mChatList = new ArrayList<ChatItem>();
        mCallback = callBack;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_view, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The first row gets 10px right padding and later rows get 25px; the background is the
        // same for both.
        if(position==0){
            holder.ll.setBackgroundResource(R.drawable.shape_transalate);
            holder.ll.setPadding(10, 10, 10, 10);
        }else{
            holder.ll.setBackgroundResource(R.drawable.shape_transalate);
            holder.ll.setPadding(10, 10, 25, 10);
        }
        ChatItem chatItem = mChatList.get(position);
        holder.chatItem = chatItem;
        int type = chatItem.type;
        String from = chatItem.userNick;
        // Rank is shown as "LV.<rank>", and its numeric value picks the badge in bands of 50+,
        // 40+, 30+, 20+ and below. A rank that does not parse keeps grade 1 and gets the blue
        // badge. For example, "45" gives the lv40 background and "abc" gives the blue one.
        if(chatItem.rank!=null){
            holder.tv_grade_gf.setVisibility(View.GONE);
            holder.tv_grade.setVisibility(View.VISIBLE);
            holder.tv_grade.setText("LV."+chatItem.rank);
            int grade=1;
            try {
                grade= Integer.valueOf(chatItem.rank);
            }catch (Exception e){}
            if(grade>=50){
                holder.tv_grade.setBackgroundResource(R.drawable.round_lv50_bg);
            }else if(grade>=40){
                holder.tv_grade.setBackgroundResource(R.drawable.round_lv40_bg);
            }else if(grade>=30){
                holder.tv_grade.setBackgroundResource(R.drawable.round_lv30_bg);
            }else if(grade>=20){
                holder.tv_grade.setBackgroundResource(R.drawable.round_lv20_bg);
            }else{
                holder.tv_grade.setBackgroundResource(R.drawable.round_blue_bg);
            }
        }else{
            holder.tv_grade.setVisibility(View.GONE);
            holder.tv_grade_gf.setVisibility(View.GONE);
        }
        // System tips use green text at 13dp and hide both level badges and the gift icon,
        // overriding whatever the rank branch just showed.
        if (type == ChatItem.TYPE_SYS_TIP) {
            holder.tvContent.setTextColor(Color.parseColor("#c7efa0"));
            holder.tvContent.setVisibility(View.VISIBLE);
            // Empty content clears the text.
            if (!TextUtils.isEmpty(chatItem.content))
                holder.tvContent.setText(Html.fromHtml(chatItem.content));
            else
                holder.tvContent.setText("");
            holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            holder.imgGift.setVisibility(View.GONE);
            holder.tv_grade.setVisibility(View.GONE);
            holder.tv_grade_gf.setVisibility(View.GONE);
            holder.tv_grade_gf.setText("Official");
        } else if (type == ChatItem.TYPE_JOIN) {
            holder.tvContent.setVisibility(View.VISIBLE);
            String fromName;
            if(Affiliation.admin == chatItem.affiliation){
                fromName = htmlText(chatItem.userNick) + "&nbsp;&nbsp;";
            }else if(Affiliation.owner == chatItem.affiliation){
                fromName = htmlText(chatItem.userNick) + "&nbsp;&nbsp;";
            }else{
                fromName = htmlText(chatItem.userNick)+ "&nbsp;&nbsp;";
            }
            holder.tvContent.setText(Html.fromHtml(
                    "<font color='#ffffff'><strong>"
                            + fromName
                            +"</strong></font>"+"<font color='#ffb231'>"
                            + mContext.getString(R.string.enters_live_room) + "</font>"));
            holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.imgGift.setVisibility(View.GONE);
        } else if (type == ChatItem.TYPE_PRAISE) {
            holder.tvContent.setVisibility(View.VISIBLE);
            String likeTxt = "<font color='#ffb231'>"
                    +"&nbsp;&nbsp;"+ mContext.getString(R.string.likes_this_live) + "</font>";
            holder.tvContent.setText(Html.fromHtml(
                    "<font color='#ffffff'><strong>"
                            + htmlText(chatItem.userNick)
                            +"</strong></font>"+ likeTxt));
            holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Praise rows reuse the gift image view to show a fixed star drawable.
            holder.imgGift.setVisibility(View.VISIBLE);
            holder.imgGift.setImageResource(R.drawable.star_octopus05);
        } else if (type == ChatItem.TYPE_FOCUS) {
            holder.tvContent.setVisibility(View.VISIBLE);
            String attenTxt = "<font color='#ffffff'><strong>"
                    + htmlText(from)
                    +"</strong></font>"+"<font color='#ffb231'>"
                    +"&nbsp;&nbsp;"+ mContext.getString(R.string.becomes_a_fan) + "</font>";
            holder.tvContent.setText(Html.fromHtml(attenTxt));
            holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.imgGift.setVisibility(View.GONE);
        } else if (type == ChatItem.TYPE_GITF) {
            holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            // Gift text reads as two spaces, the localized "sends one" phrase and the encoded gift
            // name. The image is loaded through the app callback, and the plain setText below is
            // replaced by the HTML version that follows it.
            String giftTxt =  "&nbsp;&nbsp;"+ mContext.getString(R.string.sends_one) + " " + htmlText(chatItem.giftName);
            SytaviaAPPManager.getInstance().getCallback().displayImage(holder.imgGift, chatItem.giftImageUrl, 3, 0);
            holder.tvContent.setText(giftTxt);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.imgGift.setVisibility(View.VISIBLE);
            holder.tvContent.setText(Html.fromHtml(
                    "<font color='#ffffff'><strong>"
                            + htmlText(chatItem.userNick)+"</strong></font>"
                            +"<font color='#ffb231'>"+giftTxt+"</font>"));
        } else if (type == ChatItem.TYPE_TEXT) {
            // The plain content set here is overwritten by the HTML text built below, which puts
            // the encoded nick and a colon in front of the encoded content.
            holder.tvContent.setText(chatItem.content);
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            String fromName;
            if(Affiliation.admin == chatItem.affiliation){
                fromName = htmlText(chatItem.userNick);
            }else if(Affiliation.owner == chatItem.affiliation){
                fromName = htmlText(chatItem.userNick);
            }else{
                fromName = htmlText(chatItem.userNick);
            }
            holder.tvContent.setText(Html.fromHtml(
                    "<font color='#ffffff'><strong>"
                            + fromName + ": "
                            +"</strong></font>"+"<font color='#ffffff'>"
                            + htmlText(chatItem.content) + "</font>"));
            holder.imgGift.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mChatList.size();
    }

    /**
     * HTML-escapes text for the Html.fromHtml markup built in onBindViewHolder; null passes
     * through as null.
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Drops rows from the head until at most 200 remain, posting one removal notice per row, then
     * appends the new item at the end. Gift items whose giftHitCombo is above 10 are not appended,
     * though the trimming still happens. The combo count is only set if doubleHit ran on the item
     * beforehand.
     */
    public void addChatHistory(ChatItem chatItem){
        if (mChatList.size() > GAME_MAX_RECORDER) {
            while (mChatList.size() > GAME_MAX_RECORDER) {
                mChatList.remove(0);
                notifyItemRemoved(0);
            }
        }
        if (chatItem.giftHitCombo > 10) {
            return;
        }
        mChatList.add(chatItem);
        notifyItemInserted(mChatList.size() - 1);
    }


    /**
     * Holds the row views, looked up once per inflated layout. chatItem is reassigned on every
     * bind, so a click reports the item now shown and not the one the view was first made for.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener{

        LinearLayout ll;
        TextView tvContent;
        TextView tv_grade;
        TextView tv_grade_gf;
        ImageView imgGift;
        ChatItem chatItem;

        public Holder(View view) {
            super(view);
            ll = (LinearLayout) view.findViewById(R.id.ll);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            tv_grade = (TextView) view.findViewById(R.id.tv_grade);
            tv_grade_gf = (TextView) view.findViewById(R.id.tv_grade_gf);
            imgGift = (ImageView) view.findViewById(R.id.img_gift);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(mCallback!=null){
                mCallback.chatItemClick(chatItem);
            }
        }
    }

    /**
     * Adopts the given list itself as the backing list and redraws everything. Later changes made
     * by the caller appear on the next bind without any further notice.
     */
    public void upData(ArrayList<ChatItem> chatList){
        mChatList = chatList;
        notifyDataSetChanged();
    }

    public void clearHistory() {
        mChatList.clear();
        notifyDataSetChanged();
    }

    public ChatListAdapter() {
        super();
    }

    /**
     * Walks the list from newest to oldest and stops at the first gift row from the same nick with
     * the same giftID and quantity. If that row is less than 3000 ms older, the incoming item's
     * combo becomes that row's combo plus one. For example, a match with combo 2 at 10000 and a
     * new item at 12500 gives combo 3, while a new item at 13000 changes nothing. Non-gift items,
     * or no match, leave the combo as it is.
     */
    public void doubleHit(ChatItem chatItem){
        if (chatItem.type != ChatItem.TYPE_GITF)
            return;

        for (int i = mChatList.size() - 1; i >= 0; i--) {
            ChatItem item = mChatList.get(i);
            if (item.type != ChatItem.TYPE_GITF
                    || !item.userNick.equals(chatItem.userNick)
                    || item.giftID != chatItem.giftID
                    || item.quantity != chatItem.quantity)
                continue;
            if (chatItem.timestamp - item.timestamp < 3000L)
                chatItem.giftHitCombo = item.giftHitCombo +1;
            return;
        }
    }
}
