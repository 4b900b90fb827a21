/*
 * Shows gift notices as at most three rows in a LinearLayout and merges repeated sends of one gift
 * by one user into a combo count. doubleHit is the entry point: it bumps a matching row inside the
 * merge window, or else adds a new row, or queues the item when three rows are shown. Each row
 * removes itself 5000 ms after its last update, and notifyDataSetChanged then refills rows from
 * the queue.
 */
package com.ixsatro.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytavia.yogrtkuplay.R;

import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.ChatItem;
import com.ixsatro.view.CircleImageView;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class GiftAnimAdapter {
	 private Context mContext;
	// 延迟合并时间
    public static final int DOUBLE_CLICK_INTERVAL = 3000;

    private Animation mAnimHitNum;
    private Animation mAnimIn;

	private LinearLayout mLlLayer;

	/**
	 * Items waiting for a free row, served first in first out; each entry is a copy of the
	 * caller's item.
	 */
	private Queue<ChatItem> mChatList;

	public GiftAnimAdapter(Context context, LinearLayout layer) {
        this.mContext = context;
        this.mLlLayer = layer;
       if(mChatList == null){
    	   mChatList = new LinkedBlockingDeque<ChatItem>();
       }
        mAnimIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_right);
        mAnimHitNum = AnimationUtils.loadAnimation(mContext, com.ixsatro.R.anim.gift_layer_anim);
       
    }

	/**
	 * The Holder is stored as the view's tag; doubleHit casts every child's tag to Holder, so the
	 * layer must hold only views made here.
	 */
	private View createView() {
        Holder holder = new Holder();
        View view = LayoutInflater.from(mContext).inflate(com.ixsatro.R.layout.gift_elnolin_anim_item_view, null, false);
        holder.rootView = view;
        holder.tvName = (TextView) view.findViewById(com.ixsatro.R.id.tv_name);
        holder.tvContent = (TextView) view.findViewById(com.ixsatro.R.id.tv_content);
        holder.imgGift = (ImageView) view.findViewById(com.ixsatro.R.id.img_gift);
        holder.imgUserHead = (CircleImageView) view.findViewById(com.ixsatro.R.id.iv_user_head);
        holder.tv_hitnum = (TextView) view.findViewById(com.ixsatro.R.id.tv_hitnum);
        holder.tv_gifname = (TextView) view.findViewById(com.ixsatro.R.id.tv_gifname);
        view.setTag(holder);
        return view;
    }

    /**
     * The runnable removes its row once the display time runs out.
     */
    public Runnable getAction(final Holder holder) {
        return new Runnable() {
            @Override
            public void run() {
            Animation outAnim = getOutAnim(holder);
                if (outAnim != null)
                    holder.rootView.startAnimation(outAnim);
            }
        };
    }

    /**
     * Removes the row if it is still in the layer and refills from the queue; it returns null in
     * every case, so callers start no exit animation.
     */
    private Animation getOutAnim(Holder holder) {
        if (mLlLayer.findViewWithTag(holder) == null) {
            return null;
        }
        mLlLayer.removeView(holder.rootView);
        notifyDataSetChanged();
        return null;
    }

    /**
     * Shows the passed item's count and makes it the row's item.
     */
    private void setValue(Holder holder, ChatItem item) {
        holder.tvName.setText(item.userNick);
        holder.tvContent.setText(" send a ");
        SytaviaAPPManager.getInstance().getCallback().displayImage(holder.imgGift, item.giftImageUrl, 3, 0);
        SytaviaAPPManager.getInstance().getCallback().displayImage(holder.imgUserHead, item.userHeadImageUrl, 3, 3);
        holder.tv_gifname.setText(item.giftName);
        holder.tv_hitnum.setText("x"+item.giftHitCombo);
        holder.tv_hitnum.startAnimation(mAnimHitNum);
        holder.item = item;
        if (holder.action == null) {
            holder.action = getAction(holder);
        } else {
            // Cancelling the pending removal makes each update restart the 5000 ms countdown.
            holder.rootView.removeCallbacks(holder.action);
        }
        holder.rootView.postDelayed(holder.action, 5000);
    }

	public void doubleHit(ChatItem item) {
        // Gift items always continue; other types stop here only when their combo is below 2.
        if (item.type != ChatItem.TYPE_GITF && item.giftHitCombo < 2)
            return;
        boolean find = false;
        Animation outAnim;
        Holder holder = null;
        int count = mLlLayer.getChildCount();
        // If no row matches, holder is left at the last child's holder, so it is only used when
        // find is true.
        for (int i = 0; i < count; i++) {
            View child = mLlLayer.getChildAt(i);
            holder = (Holder) child.getTag();
            if (isSameItem(holder.item, item)) {
                find = true;
                break;
            }
        }
        // Example: a row stamped 10000 and an incoming combo-2 item at 12000 gives 13000 > 12000,
        // so it merges; at 13500 the old row is removed and a new row added instead.
        if (find && item.giftHitCombo > 1 && holder.item.timestamp + DOUBLE_CLICK_INTERVAL > item.timestamp) {
            holder.item.giftHitCombo = holder.item.giftHitCombo + 1;
            holder.item.timestamp = item.timestamp;
            setValue(holder, item);
        } else {
            if (find) {
                outAnim = getOutAnim(holder);
                if (outAnim != null)
                    holder.rootView.startAnimation(outAnim);
            }
            // With three rows shown, the item merges into a queued match within the window or is
            // queued as a copy.
            if (mLlLayer.getChildCount() >= 3) { // 已显示满，放入等待队列
                Iterator<ChatItem> iterator = mChatList.iterator();
                boolean change = false;
                while (iterator.hasNext()) {
                    ChatItem chatItem = iterator.next();
                        if (isSameItem(chatItem, item) && chatItem.giftHitCombo > 1
                                && chatItem.timestamp + DOUBLE_CLICK_INTERVAL > item.timestamp) {
                            chatItem.giftHitCombo = chatItem.giftHitCombo + 1;
                            chatItem.timestamp = item.timestamp;
                            change = true;
                            break;
                        }
                    }
                if (!change) {
                    ChatItem temp = new ChatItem();
                    item.copy(temp);
                    mChatList.add(temp);
                }
                return;
            }
            View rootView = createView();
            mLlLayer.addView(rootView);
            // A copy is shown so later changes to the caller's object do not reach the row.
            ChatItem temp = new ChatItem();
            item.copy(temp);
            setValue((Holder) rootView.getTag(), temp);

            rootView.startAnimation(mAnimIn);
        }
    }

    private void notifyDataSetChanged() {
        int count = mLlLayer.getChildCount();
        // Fills up to three rows from the queue head, stopping early when the queue is empty.
        int needAdd = 3 - count; // 需要显示的数量
        for (int i = 0; i < needAdd; i++) {
            ChatItem item = mChatList.poll();
            if (item == null)
                break;
            View rootView = createView();
            mLlLayer.addView(rootView);
            Holder holder = (Holder) rootView.getTag();
            setValue(holder, item);
            rootView.startAnimation(mAnimIn);
        }
    }

    /**
     * Only the queue is cleared; rows on screen stay until their timers remove them.
     */
    public void clearHistory() {
        mChatList.clear();
        notifyDataSetChanged();
    }

    private boolean isSameItem(ChatItem one, ChatItem two) {
        if (one == null || two == null)
            return false;
        if (two.userNick == null || one.userNick == null)
            return false;
        // Matches only when the first item is a gift with the same sender nick and gift id; a null
        // nick never matches.
        return (one.type == ChatItem.TYPE_GITF && one.userNick.equals(two.userNick) && one.giftID == two.giftID);
    }

    static final class Holder{
        View rootView;
        TextView tvName;
        TextView tvContent;
        ImageView imgGift;
        CircleImageView imgUserHead;
        TextView tv_hitnum;
        TextView tv_gifname;
        ChatItem item;
        Runnable action;
    }
}
