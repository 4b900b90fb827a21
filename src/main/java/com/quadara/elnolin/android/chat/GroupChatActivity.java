package com.quadara.elnolin.android.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.MinPeople;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.push.NotificationTools;
import com.quadara.elnolin.android.push.chat.ChatGroupSender;
import com.quadara.elnolin.android.push.chat.IChatSender;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.List;

/**
 * Group chat screen. The "uid" extra holds the group id. The header follows the group through
 * GroupCache and opens the group info; the input is closed once the group is dismissed or the user
 * is no longer in it (MyGroupCache).
 */
public class GroupChatActivity extends BaseChatActivity implements BaseCache.OnChange<GroupFullBean> {

	private TextView mTextView;
	private ImageView mImageView;

	/**
	 * Re-checks the input state when the user's group list changes, e.g. after being removed.
	 */
	private IListCallback<String> mMyGroupCallback = new IListCallback<String>() {
		@Override
		public void onItemChange(String item) {
		}

		@Override
		public void onItemMove(String item, int position) {
		}

		@Override
		public void onLoading(boolean isLoadMore) {
		}

		@Override
		public void remove(String item) {
			checkState(id, GroupCache.getInstance(GroupChatActivity.this).getFromDBCache(id, false));
		}

		@Override
		public void add(List<String> infos, boolean isLoadMore) {
			checkState(id, GroupCache.getInstance(GroupChatActivity.this).getFromDBCache(id, false));
		}

		@Override
		public void add(String info, boolean isLoadMore) {
			checkState(id, GroupCache.getInstance(GroupChatActivity.this).getFromDBCache(id, false));
		}

		@Override
		public void clear() {
			checkState(id, GroupCache.getInstance(GroupChatActivity.this).getFromDBCache(id, false));
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.activity_group_chat;
	}

	/**
	 * An empty group id is only logged and no screen opens. REORDER_TO_FRONT brings an open chat
	 * forward; onNewIntent then switches it to this group.
	 */
	public static void startChat(Context context, String groupId) {
		if (TextUtils.isEmpty(groupId)) {
			Logger.e("chat", new RuntimeException("group id Empty"));
			return;
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(context, GroupChatActivity.class);
		intent.putExtra("uid", groupId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TextUtils.isEmpty(id)) {
			return;
		}
		mImageView = (ImageView) findViewById(R.id.profile_image);
		mTextView = (TextView) findViewById(R.id.profile_name);
		if (mToolbar != null) mToolbar.setTitle("");

		View.OnClickListener infoListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupInfoActivity.startGroupInfoScreen(v.getContext(), id);
			}
		};
		mImageView.setOnClickListener(infoListener);
		mTextView.setOnClickListener(infoListener);

		MyGroupCache.getCache(this, getMyUserIdNotNull()).registCallback(mMyGroupCallback);
		GroupFullBean group = GroupCache.getInstance(this).getInMainThread(id, true);
		GroupCache.getInstance(this).registerCallback(id, this);
		onChange(id, group);
	}

	@Override
	protected void onStart() {
		super.onStart();
		UtilsFactory.notificationTools().cancelData(NotificationTools.MSG_NOTIFYTION_GROUP_CHAT);
	}

	@Override
	protected void onDestroy() {
		if (!TextUtils.isEmpty(id)) {
			GroupCache.getInstance(this).removeCallback(id, this);
			MyGroupCache.getCache(this, getMyUserIdNotNull()).unregistCallback(mMyGroupCallback);
		}
		super.onDestroy();
	}

	/**
	 * Runs before the id field takes newId, so the callback registered under the old id can still
	 * be removed.
	 */
	@Override
	public void changeID(String newId) {
		GroupCache.getInstance(this).removeCallback(id, this);
		GroupFullBean group = GroupCache.getInstance(this).getInMainThread(newId, true);
		GroupCache.getInstance(this).registerCallback(newId, this);
		tempNotify.clear();
		mNotifyUid.clear();
		onChange(newId, group);
	}

	/**
	 * Mentions a member: "@name " goes in at the cursor and the member is kept for the next send,
	 * which notifies only the members still named in the text. openInput also brings up the
	 * keyboard.
	 */
	public void openNotice(String uid, String name, boolean openInput) {
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(name) || !mChatTextView.isEnabled()) {
			return;
		}
		onSelect(0, "@" + name + " ", null);
		tempNotify.add(new MinPeople(uid, name));
		if (openInput) {
			openInputMethod();
			show(STATE_SHOW_KEYBOARD);
		}
	}

	/**
	 * The options item is the 1:1 clear/block chooser (ChatActivity); the group's own actions are
	 * on its info screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.findItem(R.id.action_challenage).setVisible(false);
		return true;
	}

	@Override
	public void onEditMode(boolean mode) {
	}

	@Override
	public boolean updateMessage(MediaChatType type, CharSequence content) {
		MessageListCache.getInstance(getApplicationContext(), getMyUserId()).set(id, type, content, true, true, false);
		return true;
	}

	/**
	 * Group rows carry the group id; the sender is the user, as ChatGroupDbHelper stores it.
	 */
	@Override
	protected void attact(ChatEntity entity) {
		entity.setGroupId(id);
		entity.setUid(getMyUserId());
	}

	@Override
	public IChatSender getChatSender() {
		return ChatGroupSender.getInstance(this);
	}

	/**
	 * Dismissed groups (by the owner or the system) show the dismiss notice; a group the user has
	 * left or was removed from shows the removed notice.
	 */
	private void checkState(String groupId, GroupFullBean group) {
		if (group != null && (group.isHasDismiss() || group.isHasDismissBySystem())) {
			enableChatWithState(STATE_DISMISS);
		} else if (MyGroupCache.getCache(this, getMyUserIdNotNull()).get(groupId) == null) {
			enableChatWithState(STATE_REMOVE);
		} else {
			enableChatWithState(STATE_NORMAL);
		}
	}

	@Override
	public void onChange(String key, GroupFullBean group) {
		if (group != null) {
			mTextView.setText(group.getName());
			ImageCreater.getImageBuilder(this, ImageCreater.SIZE_SMALL).displayCircleImage(mImageView, group.getImageurl());
		}
		checkState(key, group);
	}

	@Override
	public void onAciton(String key, int action, Object data) {
	}
}
