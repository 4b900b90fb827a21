package com.quadara.elnolin.android.chat;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.push.chat.ChatSender;
import com.quadara.elnolin.android.utils.NumberUtils;

import java.util.List;

/**
 * Sends read receipts for incoming unread messages in the open chat, grouped behind a 1 s delay.
 */
public class ChatFragment extends GroupChatFragment {

	private Handler mHandler = new Handler();
	/**
	 * This holds the highest message id, read as a number, of incoming unread messages not yet
	 * acknowledged. 0 means nothing is pending.
	 */
	private long lastMessageTime;
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The receipt carries only that highest id as its message text, and the pending value
			// resets whether or not one was sent.
			if(lastMessageTime > 0) {
				ChatEntity entity = new ChatEntity(getMyUserId());
				entity.randon();
        entity.setUid(uid);
				entity.setMessage("" + lastMessageTime);
				ChatSender.getInstance(getContext()).sendRead(entity);
			}
			lastMessageTime = 0;
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A pending receipt is sent at once so it is not lost with the view. Then any queued run
		// is dropped.
		if (lastMessageTime > 0) {
			mRunnable.run();
		}
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	protected ChatNewAdapter getAdapter() {
		if(mInstanceAdapter == null){
			mInstanceAdapter = new ChatNewAdapter(false, getContext());
		}
		return mInstanceAdapter;
	}

	@Override
	public void setUid(String uid) {
		// Switching peers drops the previous peer's cache and adapter rows before loading the new
		// one.
		if (mListCache != null) {
			ChatListCache.clearChatCache(mListCache);
			getAdapter().clearData();
		}
		this.uid = uid;
		mListCache = ChatListCache.getListCache(uid, getMyUserId());
		if (mListCache == null) {
			mListCache = ChatListCache.createChatCache(getContext(),uid , getMyUserId(), false);
		}
		mListCache.registCallback(this);

		MessageBean bean = MessageListCache.getInstance(getContext(),getMyUserIdNotNull()).get(uid);
		if(bean != null){
			unReadNumber = bean.getUnReadNumber();
		}else{
			unReadNumber = 0;
		}
		mListCache.loadMore(unReadNumber);
		scrollBottom();
		// The unread banner shows only above 15. For example, 16 unread shows it and 15 does not.
		if(unReadNumber> 15){
			mUnreadText.setVisibility(View.VISIBLE);
			mUnreadText.setText(getString(R.string.chat_unread_text, unReadNumber));
		}
	}

	@Override
	public void add(List<ChatEntity> entity,boolean isHistory) {
    // Only the initial fill, when the adapter is empty, scans the batch. For example, incoming
    // unread ids 100, 250 and 180 give 250, sent about 1 s later.
    if (getAdapter().getItemCount() == 0) {
      mHandler.removeCallbacks(mRunnable);
      mHandler.postDelayed(mRunnable, 1000);
		  long time = lastMessageTime;
      for(int i = entity.size() - 1; i >= 0 ; i--){
		    ChatEntity chatEntity = entity.get(i);
        if(!chatEntity.isSend() && !chatEntity.hasRead()) {
          long chatTime = NumberUtils.getLong(chatEntity.getMessageId());
          Log.i("meifei", "time  is : " + chatTime);
          if(chatTime > lastMessageTime) {
            lastMessageTime = chatTime;
          }
        }
      }
      if(lastMessageTime > time){
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 1000);
      }
    }
		super.add(entity,isHistory);
	}

	@Override
	public void add(ChatEntity entity,boolean isHistory) {
		if(!isHistory) {
			if (!entity.isSend() && !entity.hasRead()) {
				long chatTime = NumberUtils.getLong(entity.getMessageId());
				// Each newer live message restarts the 1 s timer, so a burst ends in a single
				// receipt for its newest id.
				if (chatTime > lastMessageTime) {
					lastMessageTime = chatTime;
					mHandler.removeCallbacks(mRunnable);
					mHandler.postDelayed(mRunnable, 1000);
				}
			}
		}
		super.add(entity,isHistory);
	}


}
