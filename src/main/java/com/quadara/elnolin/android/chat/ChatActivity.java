/*
 * Runs a one-to-one chat screen with the peer held in the inherited id field, on top of the base
 * chat activity. The peer's profile comes from PeopleCache, and the activity registers itself as
 * that cache's change listener, so each onChange call redraws the header and decides whether to
 * show the follow prompt. A cursor loader on the block table watches the peer, and if a matching
 * row exists the activity finishes. The options menu clears the conversation or blocks the peer,
 * and changeID switches the loader and the cache subscription to a new peer in one step.
 */
package com.quadara.elnolin.android.chat;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import co.elnolin.commons.enums.MediaChatType;
import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.ChatListCache;
import com.quadara.elnolin.android.cache.FriendCache;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.ChatDBHelper;
import com.quadara.elnolin.android.database.helper.ChatDraftDBHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableBlock;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.matches.MessageBean;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.push.chat.ChatSender;
import com.quadara.elnolin.android.push.chat.IChatSender;
import com.quadara.elnolin.android.request.v2.BlockUserRequest;
import com.quadara.elnolin.android.request.v2.FollowUserRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.push.NotificationTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomButton2View;

public class ChatActivity extends BaseChatActivity implements LoaderManager.LoaderCallbacks<Cursor>
		, BaseCache.OnChange<Profile.Extend> {


	/**
	 * Loader id that onCreateLoader and onLoadFinished handle here; every other id is passed on to
	 * the base class.
	 */
	static final int LOADER_BLOCK_ID = 4;

	private MenuItem iconChallenge;
	private TextView mTextView;
	private ImageView mImageView;
	private String name;
	/**
	 * True between onStart and onStop; the delayed block check reads it to choose between showing
	 * a dialog and finishing at once.
	 */
	private boolean isOnStart = false;

	private FollowUserRequest mLikeProfileRequest;

	private CustomButton2View mChallengeGame;

	@Override
	protected int getContentView() {
		return R.layout.activity_chat;
	}

	/**
	 * An empty uid is logged and nothing is launched. REORDER_TO_FRONT brings an existing instance
	 * of this activity forward instead of stacking a new one.
	 */
	public static void startChat(Context context, String uid){
		if(TextUtils.isEmpty(uid)){
			Logger.e("chat", new RuntimeException("uid Empty"));
			return;
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setClass(context, ChatActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}


	/**
	 * Shows the follow prompt at most once per peer and user pair: a stored first-time value above
	 * zero, or a system peer, hides it and stops here.
	 */
	public void checkShowFollow(Profile.Extend extend) {
		//非system 没有follow 没有显示过一次
		if (PeopleDBHelper.getInstance(this).checkIsSystem(id) ||
				ChatDraftDBHelper.getInstance(this).getFirstTime(id, getMyUserId())
						> 0) {
			findViewById(R.id.warning_follow_container).setVisibility(View.GONE);
			return;
		}
		//存进去
		ChatDraftDBHelper.getInstance(this).insertFirstTime(id, getMyUserIdNotNull());

		// A followed peer leaves both warning containers in their layout state.
		if (extend.isFollowed()) {
			return;
		}
		//显示警告
		findViewById(R.id.warning_container).setVisibility(View.VISIBLE);
		findViewById(R.id.close_warning).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				findViewById(R.id.warning_container).setVisibility(View.GONE);
			}
		});



		findViewById(R.id.warning_follow_container).setVisibility(View.VISIBLE);
		findViewById(R.id.close_follow_warning).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing stores a flag for this peer pair in the draft table; onChange triggers
				// this same listener when the peer turns out to be followed.
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chatroom_follow_close);
				ChatDraftDBHelper.getInstance(ChatActivity.this)
						.insertOrUpdateItem(id, getMyUserIdNotNull(), true);
				findViewById(R.id.warning_follow_container).setVisibility(View.GONE);
			}
		});

		findViewById(R.id.btn_follow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chatroom_follow);
				findViewById(R.id.warning_follow_container).setVisibility(View.GONE);

				// The container is already hidden, so a peer with no local people record just gets
				// no request.
				if (PeopleDBHelper.getInstance(ChatActivity.this).queryByUid(id) == null) {
					return;
				}
				// One request object is reused across clicks; each callback unregisters itself on
				// success or failure so callbacks do not pile up.
				if (mLikeProfileRequest == null) {
					mLikeProfileRequest = new FollowUserRequest();
				}

				mLikeProfileRequest.setReq(NumberUtils.getLong(id));
				mLikeProfileRequest.register(new BaseRequest.Callback() {
					@Override
					public void onSuccess() {
						mLikeProfileRequest.unregister(this);
						UtilsFactory.tools().showToast(R.string.follow_success);
					}

					@Override
					public void onFail() {
						mLikeProfileRequest.unregister(this);
					}
				});
				mLikeProfileRequest.run();
			}
		});
	}


	@Override
	protected void onDestroy() {
		// Detaches the follow request, the block loader and the cache subscription, so no result
		// reaches this activity after it is destroyed.
		if (mLikeProfileRequest != null) {
			mLikeProfileRequest.unregister(null);
		}
		getLoaderManager().destroyLoader(LOADER_BLOCK_ID);
		PeopleCache.getInstance(this).removeCallback(id, this);
		super.onDestroy();
	}

	@Override
	public void changeID(String newId) {
		// The new peer is passed in the loader args, so the restarted query does not depend on
		// what the id field holds at this point.
		Bundle loaderArgs = new Bundle();
		loaderArgs.putString("uid", newId);
		getLoaderManager().restartLoader(LOADER_BLOCK_ID, loaderArgs, ChatActivity.this);
		// Unsubscribes the old id before subscribing the new one, so only the current peer's
		// changes drive onChange.
		PeopleCache.getInstance(this).removeCallback(id, this);
		Profile.Extend extend = PeopleCache.getInstance(this).getInMainThread(newId, true);
		PeopleCache.getInstance(this).registerCallback(newId, this);
		onChange(newId, extend);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no peer id, none of the views, loaders or listeners below are set up.
		if(TextUtils.isEmpty(id)){
			return;
		}
		initGift();
		mImageView = (ImageView)findViewById(R.id.profile_image);
		mTextView = (TextView)findViewById(R.id.profile_name);
		if(mToolbar != null) mToolbar.setTitle("");
		// Null args make onCreateLoader fall back to the id field.
		getLoaderManager().initLoader(LOADER_BLOCK_ID, null, this);
		enableChatWithState(0);
		if(TextUtils.isEmpty(id)){
			finish();
			return;
		}

		// Draws the header from cached data right away; later updates arrive through the
		// registered callback.
		Profile.Extend extend = PeopleCache.getInstance(this).getInMainThread(id, true);
		PeopleCache.getInstance(this).registerCallback(id, this);
		onChange(id, extend);

		mImageView.setOnClickListener(v -> {
			// Peer "1" has no profile page to open.
			if (!"1".equals(id)) {
				ProfileMainActivity.start(v.getContext(), id);
			}
		});
		mChallengeGame = (CustomButton2View) findViewById(R.id.btn_chat_game);
		// System peers get an empty game button with no drawables and no click listener.
		if (PeopleDBHelper.getInstance(this).checkIsSystem(id)) {
			mChallengeGame.setText(null);
			mChallengeGame.setCompoundDrawables(null, null, null, null);
		} else {
			//chat game
			findViewById(R.id.btn_chat_game).setOnClickListener(this);
		}
		if (mGiftView != null) {
			mGiftView.setVisibility(View.VISIBLE);
			// The gift hint stays visible until SharedPref reports it has been seen.
			if (!SharedPref.getChatGiftHit(this)) {
				isShowGiftHit = true;
				mGiftHit.setVisibility(View.VISIBLE);
			}
		}



	}



	@Override
	protected void onStop() {
		super.onStop();
		isOnStart = false;
	}

	@Override
	public void goGallery(int type) {
		MessageBean bean = MessageListCache.getInstance(this, getMyUserId()).get(id);
		// Photos are allowed for peer "1", when the peer's message entry has received messages, or
		// when the peer is a friend; otherwise a warning dialog is shown and an analytics event is
		// sent.
		if(id.equals("1") || (bean != null && bean.isHasReceive())
				||  FriendCache.getCache(this, getMyUserId()).get(id)!= null) {
			super.goGallery(type);
			return;
		}
		String message = getString(R.string.chat_no_support_greeting_photo);
		message = UtilsFactory.spannableUtils().replaceAll(message);

		DialogTools.showMessageDialog(this, Html.fromHtml(message), 0, R.string.ok, null, R.mipmap.icon_group_warning);

		UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_greeting_send_picture_wrong);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		iconChallenge = menu.findItem(R.id.action_challenage);
		// The menu item is hidden for system peers; onEditMode applies the same rule later.
		if (PeopleDBHelper.getInstance(this).checkIsSystem(id)) {
			iconChallenge.setVisible(false);
		} else {
			iconChallenge.setVisible(true);
		}
		return true;
	}



	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_challenage:
				// The peer is captured now, so the confirm dialogs act on the peer shown when the
				// menu was opened, even if changeID runs in between.
				final String uid = this.id;
				DialogTools.showChooseDialog(this, 0,
						new int[]{R.string.clear_chat_message
								,R.string.block_user},
						new int[]{R.mipmap.ic_chat_clear,
								R.mipmap.ic_chat_blockuser},
						new ChooseDialogFragment.IListener() {
							@Override
							public void onChoose(ChooseDialogFragment dialog, int position) {
								dialog.dismissAllowingStateLoss();
								if(position == 0){
									DialogTools.showConfirmDialog(ChatActivity.this,
											R.string.confirm_clear_chat, R.string.yes,
											R.mipmap.icon_group_warning,
											new ConformDialogFragment.IListener() {
												@Override
												public void onConfirm(ConformDialogFragment dialog) {
													dialog.dismissAllowingStateLoss();
													// Clearing needs both user ids: it deletes the
													// stored rows, resets the peer's entry in the
													// message list cache and empties any in-memory list.
													if(!TextUtils.isEmpty(getMyUserId()) && !TextUtils.isEmpty(uid)){
														ChatDBHelper.getInstance(ChatActivity.this).deleteByUserId(uid,getMyUserId());
														MessageListCache.getInstance(ChatActivity.this, getMyUserId()).put(uid,MediaChatType.TEXT,0L,true,true,null,false,false);
														ChatListCache listCache = ChatListCache.getListCache(uid, getMyUserId());
														if (listCache != null) {
															listCache.clear();
														}
														UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_clear_chatroom_click);

													}
												}
											});
								}else if(position == 1){

									DialogTools.showConfirmDialog(ChatActivity.this,
											R.string.confirm_block, R.string.block,
											R.mipmap.block_user_icon, new ConformDialogFragment.IListener() {
												@Override public void onConfirm(ConformDialogFragment dialog) {
													BlockUserRequest request = new BlockUserRequest();
													// Avatar and name come from the DB cache and become
													// empty strings when no profile is cached.
													Profile.Extend extend =
															PeopleCache.getInstance(ChatActivity.this).getFromDBCache(uid, true);
													request.setData(NumberUtils.getLong(uid),
															extend == null ? "" : extend.getAvatar(),
															extend == null ? "" : extend.getName());
													// The activity finishes right after starting the
													// request and does not wait for its result.
													request.run();
													finish();
												}
									});
								}

							}
							@Override
							public void onCancel() {

							}
						});
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		isOnStart = true;
		// Removes pending chat notifications while the screen is visible.
		UtilsFactory.notificationTools().cancelData(NotificationTools.MSG_NOTIFYTION_CHAT);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		if(loaderId == LOADER_BLOCK_ID){
			// Matches block rows for this peer and the current user where block is not 2. The uid
			// from args wins over id, so after changeID("42") the query uses "42".
			return new CursorLoader(this,TableBlock.CONTENT_URI,null,
					TableBlock.getQueryColumn("uid") + " = ?  and my_uid =  ? and block != 2"
					,new String[]{args != null && args.getString("uid") != null ? args.getString("uid") : id,getMyUserIdNotNull()},null);
		}
		return super.onCreateLoader(loaderId, args);
	}

	@Override public void onAciton(String uid, int action, Object extras) {

	}


	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}


	private Handler mHandler = new Handler();

	@Override
	public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
		if(loader.getId() == LOADER_BLOCK_ID){
			// Any matching row means the peer is blocked; an empty cursor leaves the chat open.
			if(data.moveToFirst()){
				// Waits 200 ms, then rechecks isOnStart, so a dialog is only shown while the
				// activity is started.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(isOnStart){
							DialogTools.showMessageDialog(ChatActivity.this, R.string.block_profile_hint, 0, R.string.ok, new MessageDialogFragment.IListener() {
								@Override
								public void onClick(DialogFragment dialog, boolean isConfirm) {
									if(isConfirm){
										dialog.dismissAllowingStateLoss();
									}
									// Finishes whichever button is pressed; dismissing first only
									// on confirm.
									finish();
								}
							}, 0);
						}else{
							finish();
						}
					}
				}, 200);

			}
		}else{
			super.onLoadFinished(loader, data);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onEditMode(boolean mode) {
		// Does nothing until the options menu has been created; while in edit mode the item is
		// hidden for all peers.
		if(iconChallenge != null){
			if (PeopleDBHelper.getInstance(this).checkIsSystem(id)) {
				iconChallenge.setVisible(false);
			} else {
				iconChallenge.setVisible(!mode);
			}
		}

	}

	@Override
	public boolean updateMessage(MediaChatType type, CharSequence content) {
		// Stores the content as the peer's entry in the message list cache and always reports
		// success.
		MessageListCache.getInstance(getApplicationContext(), getMyUserId()).set(id,type,content,false,true,false);
		return true;
	}

	@Override
	protected void attact(ChatEntity entity) {
		// Marks each outgoing entity with the current peer id.
		entity.setUid(id);
	}

	@Override
	public IChatSender getChatSender() {
		return ChatSender.getInstance(this);
	}

	@Override
	public void onChange(String id, Profile.Extend item) {
		// Runs on first display, on cache changes and on changeID, so every header refresh passes
		// through here.
		name = item.getName();

		if (item.isFollowed()) {
			// A click only has an effect if an earlier checkShowFollow call set this button's
			// listener; it hides the prompt and stores the closed flag.
			findViewById(R.id.close_follow_warning).performClick();
		}

		mTextView.setText(name);
		ImageCreater.getImageBuilder(this,ImageCreater.SIZE_SMALL).displayCircleImage(mImageView, item.getAvatar());

		checkShowFollow(item);
	}
}
