/*
 * Adapts a notification Cursor to a RecyclerView list, with an optional loading footer after the
 * last row. Each row's integer type column picks its text, highlighted with colored spans, and
 * which OnItemClickListener callback its row and avatar clicks call. Per-row ids are stored on the
 * ItemViewHolder, so a callback can read what was bound. ShowFoot and HideFoot toggle the footer,
 * and changeCursor swaps the data. Both refresh the whole list.
 */
package com.quadara.elnolin.android.notification;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCursorRecycleAdapter;
import com.quadara.elnolin.android.database.helper.GroupDbHelper;
import com.quadara.elnolin.android.profileoptions.LevelInfoActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.widget.AvatarImageView;

/**
 * Click handling is handed to OnItemClickListener. The level notification is the only row that
 * opens a screen itself.
 */
public class NotificationAdapter extends BaseCursorRecycleAdapter {
	/**
	 * Null until a cursor is given, and again after destroy. While null the list reports zero
	 * items.
	 */
	private Cursor mCursor;
	/**
	 * May be null. Every click handler checks it first, so clicks after destroy do nothing.
	 */
	private OnItemClickListener mOnItemClickListener;

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;
	/**
	 * When true, one footer row is added after the cursor rows. It starts true, so a new adapter
	 * shows the footer until HideFoot is called.
	 */
	private boolean hasMore = true;
	private String mUid;

	/**
	 * Callbacks receive the bound holder rather than a position, so they read uid, post_id,
	 * group_id and group_name from it.
	 */
	public interface OnItemClickListener {
		void onItemClick(ItemViewHolder itemHolder);

		void onItemProfileClick(ItemViewHolder itemHolder);

		void onMyCharmItemClick(ItemViewHolder itemHolder);

		void onCharmItemClick(ItemViewHolder itemHolder);

		void onPostItemClick(ItemViewHolder itemHolder);

		void onGroupInfoItemClick(ItemViewHolder itemHolder);

		void onGroupMemberItemClick(ItemViewHolder itemHolder);

		void onGroupChatItemClick(ItemViewHolder itemHolder);
	}

	/**
	 * Holds the views of one notification row plus the ids of the row last bound to it. These ids
	 * are overwritten on each bind.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {
		public ItemViewHolder(View view) {
			super(view);
			avatar = (AvatarImageView) view.findViewById(R.id.notification_avatar_image);
			description = (TextView) view.findViewById(R.id.notification_detail);
			date = (TextView) view.findViewById(R.id.notification_date);
		}

		String imageUrl;
		AvatarImageView avatar;
		TextView description, date;
		int id;
		long uid;
		long post_id;
		String admin;
		String group_id;// group
		String group_name;
	}

	class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void setMyUid(String myUid) {
	}

	/**
	 * The cursor is only stored, not read, so rows are bound lazily as they scroll into view.
	 */
	public NotificationAdapter(Context context, Cursor cursor, OnItemClickListener listener) {
		super(context);
		mCursor = cursor;
		mOnItemClickListener = listener;
	}

	/**
	 * Drops the listener and the cursor. The item count then falls to zero and pending clicks
	 * become no-ops.
	 */
	@Override
	public void destroy() {
		mOnItemClickListener = null;
		changeCursor(null);
	}

	/**
	 * Replaces the cursor and redraws every row. A null cursor empties the list.
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		mCursor = cursor;
		notifyDataSetChanged();
	}

	/**
	 * With 10 cursor rows and hasMore set, getItemCount is 11, so only position 10 is the footer.
	 * With hasMore cleared no position is a footer.
	 */
	@Override
	public int getItemViewType(int position) {
		// the footer takes the extra last position while more items can be loaded
		if (hasMore && position >= getItemCount() - 1) {
			return TYPE_FOOTER;
		}
		return TYPE_ITEM;
	}

	/**
	 * Adds one slot for the footer only while hasMore is set, and reports zero whenever there is
	 * no cursor, whatever hasMore is.
	 */
	@Override
	public int getItemCount() {
		if (mCursor == null) {
			return 0;
		}
		return hasMore ? mCursor.getCount() + 1 : mCursor.getCount();
	}

	/**
	 * Item rows and the footer inflate different layouts, matching the values from
	 * getItemViewType.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_ITEM) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_item_notification, parent, false);
			return new ItemViewHolder(view);
		} else if (viewType == TYPE_FOOTER) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_foot,
					parent, false);
			return new FooterViewHolder(view);
		}
		return null;
	}

	/**
	 * Binds only item rows; the footer holder has nothing to fill. Cursor position equals adapter
	 * position because the footer is always last.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemViewHolder) {
			final ItemViewHolder itemHolder = (ItemViewHolder) holder;
			// A position outside the cursor leaves the recycled holder as it was.
			if (!mCursor.moveToPosition(position)) {
				return;
			}
			int type = mCursor.getInt(mCursor.getColumnIndex("type"));
			long timestamp = mCursor.getLong(mCursor
					.getColumnIndex("timestamp"));
			String name = mCursor.getString(mCursor.getColumnIndex("name"));
			// Replacing a null name with an empty string keeps the string formatting below from
			// writing the word null into the text.
			if (TextUtils.isEmpty(name)) {
				name = "";
			}

			// uid is filled from the post_id column before resetHolder, which does not clear uid,
			// so the value survives the reset.
			itemHolder.uid = mCursor.getLong(mCursor.getColumnIndex("post_id"));
			// Holders are recycled, so text, listeners and ids from a previously bound row must be
			// cleared before this row's type sets only some of them.
			resetHolder(itemHolder);
			// User notifications use types up to 6 plus 81, 82 and 90. Types 0, 2 and negatives
			// also land here but match no inner branch, so they get no text and no row click, only
			// the avatar click.
			if (type <= 6 || type == 81 || type == 82 || type == 90) {
				if (type == 1) {// follow
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_follow, name), name,
							R.color.text_darkgrey));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onItemClick(itemHolder);
							}
						}
					});
				} else if (type == 3) {// match
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_match, name), name,
							R.color.text_darkgrey));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onItemClick(itemHolder);
							}
						}
					});
				} else if (type == 4) {// cool on post
					itemHolder.post_id = mCursor.getLong(mCursor
							.getColumnIndex("id"));
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_cool, name), name,
							R.color.text_darkgrey));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onPostItemClick(itemHolder);
							}
						}
					});
				} else if (type == 5) {// comment on post
					itemHolder.post_id = mCursor.getLong(mCursor
							.getColumnIndex("id"));

					String comm = "";

					itemHolder.description.setText(UtilsFactory
							.spannableUtils()
							.genForeSpannable(
									mContext.getString(R.string.notification_comment, name, comm),
									name, R.color.text_darkgrey));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onPostItemClick(itemHolder);
							}
						}
					});
				} else if (type == 6) {// reply
					itemHolder.post_id = mCursor.getLong(mCursor
							.getColumnIndex("id"));
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_replied, name), name,
							R.color.text_darkgrey));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onPostItemClick(itemHolder);
							}
						}
					});
				}
				// Starts a separate chain, so a type from the earlier chain (1 to 6) matches none
				// of these and keeps its text and listener.
				if (type == 81) {
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_charm_comment, name), name,
							R.color.text_darkgrey));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onMyCharmItemClick(itemHolder);
							}
						}
					});
				} else if (type == 82) {
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_charm_replied, name), name,
							R.color.text_darkgrey));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onCharmItemClick(itemHolder);
							}
						}
					});
				} else if (type == 90) {
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_contact_follow, name), name,
							R.color.text_darkgrey));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onItemClick(itemHolder);
							}
						}
					});
				}
				// Every row in this branch gets an avatar click that opens the sender's profile
				// through onItemProfileClick.
				itemHolder.avatar.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onItemProfileClick(itemHolder);
						}
					}
				});
			} else if (type == 37) {// level
				String you = mContext.getResources().getString(R.string.you).toLowerCase();
				String level = mCursor.getString(mCursor
						.getColumnIndex("content"));
				itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
						mContext.getString(R.string.level_notify, level), new String[] { you, level },
						new int[] { R.color.text_darkgrey, R.color.text_primary }));
				itemHolder.itemView.setOnClickListener(new OnClickListener() {
					// Reads the current account uid and its score when clicked, not when bound,
					// then opens the level page directly instead of using the listener.
					@Override
					public void onClick(View v) {
						String uid = UtilsFactory.accountUtils().getUid();
						LevelInfoActivity.startLevelPage(
								mContext,
								uid,
								LevelBenefitUtils.getInstance(mContext, uid).getScore());
					}
				});
			} else if (type > 30) {
				// group
				itemHolder.group_id = mCursor.getString(mCursor
						.getColumnIndex("id"));
				// The group name is taken from the row first. If it is empty, it falls back to the
				// local group table, and then to a not-supported label. So group_name is never
				// empty when the text is built.
				itemHolder.group_name = mCursor.getString(mCursor
						.getColumnIndex("group_name"));
				String you = mContext.getResources().getString(R.string.you);
				String group_name = itemHolder.group_name;
				if (TextUtils.isEmpty(group_name)) {
					group_name = GroupDbHelper.getInstance(mContext).queryNameByGroupID(
							itemHolder.group_id);
				}
				itemHolder.group_name = TextUtils.isEmpty(group_name) ? mContext
						.getResources().getString(R.string.not_support_group) : group_name;
				// Only types 31, 32, 35, 36, 40 and 41 set text and a row click. Any other type
				// above 30, apart from 37, 81, 82 and 90, shows no text and only the avatar click.
				if (type == 31) {// join request
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_request_join_group, name,
									itemHolder.group_name), name, itemHolder.group_name,
							R.color.text_darkgrey, R.color.text_primary));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onGroupMemberItemClick(itemHolder);
							}
						}
					});
				} else if (type == 32) {// accept join
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_accept_join,
									itemHolder.group_name), itemHolder.group_name,
							R.color.text_primary));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onGroupInfoItemClick(itemHolder);
							}
						}
					});
				} else if (type == 35) {// someone leave
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_someone_leave, name,
									itemHolder.group_name), name, itemHolder.group_name,
							R.color.text_darkgrey, R.color.text_primary));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onGroupInfoItemClick(itemHolder);
							}
						}
					});
				} else if (type == 36) {// kicked
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_someone_kicked_for_you,
									itemHolder.group_name), itemHolder.group_name,
							R.color.text_primary));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onGroupChatItemClick(itemHolder);
							}
						}
					});
				} else if (type == 40) {// admin assign
					// Types 40 and 41 put you into the message but highlight only the group name.
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_assign_admin, you,
									itemHolder.group_name), itemHolder.group_name,
							R.color.text_primary));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onGroupMemberItemClick(itemHolder);
							}
						}
					});
				} else if (type == 41) {// admin remove
					itemHolder.description.setText(UtilsFactory.spannableUtils().genForeSpannable(
							mContext.getString(R.string.notification_deny_admin, you,
									itemHolder.group_name), itemHolder.group_name,
							R.color.text_primary));
					itemHolder.itemView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnItemClickListener != null) {
								mOnItemClickListener.onGroupMemberItemClick(itemHolder);
							}
						}
					});
				}
				// Every group row's avatar opens group info, whatever its own row click does.
				itemHolder.avatar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mOnItemClickListener != null) {
							mOnItemClickListener.onGroupInfoItemClick(itemHolder);
						}
					}
				});
			}
			// Runs for every item row, including the level and unmatched types, so each row shows
			// a relative time from the timestamp column.
			itemHolder.date.setText(UtilsFactory.timestampUtils().getNewRelativeDateTimeString(
					timestamp));

			// The avatar image is loaded for every item row, with no check on the type.
			String url = mCursor.getString(mCursor.getColumnIndex("avatar"));
			ImageCreater.getImageBuilder(itemHolder.avatar.getContext(), ImageCreater.SIZE_NORMAL)
					.displayRoundedImage(itemHolder.avatar, url);
		}

	}

	/**
	 * Clears what the type branches may set. Without it, a recycled holder could keep an old
	 * post_id or group_id, or a click listener from a row of another type.
	 */
	public void resetHolder(ItemViewHolder itemHolder) {
		itemHolder.description.setText(null);
		itemHolder.avatar.setOnClickListener(null);
		itemHolder.itemView.setOnClickListener(null);
		itemHolder.post_id = 0;
		itemHolder.group_id = "";
		itemHolder.group_name = "";
	}

	/**
	 * Adds the footer slot back and redraws the whole list, so the last position becomes the
	 * footer again.
	 */
	public void ShowFoot() {
		hasMore = true;
		notifyDataSetChanged();
	}

	/**
	 * Removes the footer slot, so the item count equals the cursor's row count, and redraws the
	 * list.
	 */
	public void HideFoot() {
		hasMore = false;
		notifyDataSetChanged();
	}

}
