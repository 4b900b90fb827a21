/*
 * Shows one group's members in a RecyclerView and, when the current user manages the group, its
 * pending join requests in the same adapter. The group id comes from the intent or saved state.
 * onCreate builds the adapter, registers with GroupCache and calls onChange directly for the first
 * fill. onChange diffs the cached member ids against what the adapter shows and, for managers,
 * starts or restarts a cursor loader whose rows onLoadFinished diffs into the request section.
 * Both paths share mMembers, so applicants who are already members can be recognised.
 */
package com.quadara.elnolin.android.groupcreate;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.database.helper.GroupMemberDbHelper;
import com.quadara.elnolin.android.database.table.TableGroupMember;
import com.quadara.elnolin.android.notification.NotificationActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActivity extends BaseCoordinatorLayoutActivity implements
                                                                       LoaderManager.LoaderCallbacks<Cursor>, BaseCache.OnChange<GroupFullBean> {

	public static void GroupMemberStartScreen (Context context, String groupid) {
		Intent intent = new Intent(context, GroupMemberActivity.class);
		// REORDER_TO_FRONT brings an existing instance forward, so a second start arrives in
		// onNewIntent rather than onCreate.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("groupid", groupid);
		context.startActivity(intent);
	}

	@Override
	protected void onNewIntent (Intent intent) {
		super.onNewIntent(intent);
		String groupid = intent.getStringExtra("groupid");
		// Brought forward for another group: the adapter, the cache callback and the request query
		// all belong to the group they were made for, so the screen is made again for the new one.
		if (!TextUtils.equals(mGroupID, groupid)) {
			// The callback must be removed under the old id before mGroupID changes, because
			// onDestroy removes it under whatever id mGroupID then holds.
			mGroupCache.removeCallback(mGroupID, this);
			mGroupID = groupid;
			recreate();
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);

		// Saved state is read first because recreate() saves the new id while getIntent() still
		// holds the intent that first started the screen.
		if (savedInstanceState != null) {
			mGroupID = savedInstanceState.getString("groupid");
			isStartByNotify = savedInstanceState.getBoolean(BUNDLE_NOTIFY);
		}
		else {
			mGroupID = getIntent().getStringExtra("groupid");
			// A positive notif_id marks a start from a notification, which decides in onDestroy
			// whether to return to the notification screen.
			if (getIntent().getIntExtra("notif_id", 0) > 0) {
				isStartByNotify = true;
			}

			// Only done on a fresh start, so a restore after rotation does not cancel the
			// notification data again.
			int id = getIntent().getIntExtra("mainscrennflag", -1);
			if (id > 0) {
				UtilsFactory.notificationTools().cancelData(id);
			}
		}
		setTitle(R.string.group_member_title);

		RecyclerView view = (RecyclerView) findViewById(R.id.recycler_data);

		view.setHasFixedSize(true);
		view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		mAdapter = new GroupMemberAdapter(this, mGroupID);
		mAdapter.setGroupID(mGroupID);
		view.setAdapter(mAdapter);

		mGroupCache = GroupCache.getInstance(getApplicationContext());
		GroupFullBean groupFullBean = mGroupCache.getInMainThread(mGroupID, false);
		mGroupCache.registerCallback(mGroupID, this);

		// Registering first and then feeding the cached bean by hand fills the list now and keeps
		// it updated later.
		onChange(mGroupID, groupFullBean);

	}

	@Override
	protected void onSaveInstanceState (Bundle outState) {
		outState.putBoolean(BUNDLE_NOTIFY, isStartByNotify);
		outState.putString("groupid", mGroupID);
		super.onSaveInstanceState(outState);
	}


	private final static int ID_GET_REQUEST_MEMBER = 2;

	@Override
	public Loader<Cursor> onCreateLoader (int id, Bundle parsms) {
		switch (id) {
			case ID_GET_REQUEST_MEMBER:
				// Only applicant rows of this group (is_apply = 1), newest first; the uid column
				// is read in onLoadFinished.
				return new CursorLoader(getApplicationContext(), TableGroupMember.CONTENT_URI, new String[]{"uid", "_id"},
						"group_id = ?  and is_apply = 1", new String[]{mGroupID}, "timestamp desc");
			default:
				break;
		}
		return null;
	}

	@Override
	public void onLoadFinished (Loader<Cursor> loader, Cursor cursor) {
		if (cursor == null) {
			return;
		}
		if (loader.getId() == ID_GET_REQUEST_MEMBER) {
			// Each uid found in the cursor is removed from this copy, so what remains is no longer
			// requested. Example: adapter shows [a, b], cursor gives [b, c]; a is removed and c is
			// added.
			List<String> oldUsers = new ArrayList<>(mAdapter.getOldUsers(true));
			List<String> newUsers = new ArrayList<>();
			boolean ischange = false;
			if (cursor.moveToFirst()) {
				do {
					String uid = cursor.getString(cursor.getColumnIndex("uid"));
					// Filled lazily from the database only if onChange has not already set it.
					if (mMembers == null) {
						mMembers = GroupMemberDbHelper.getInstance(getApplicationContext()).getMemberLists(mGroupID);
					}
					// applicant is already a member: clear its request state
					if (mMembers.contains(uid)) {
						GroupMemberDbHelper.getInstance(getApplicationContext()).updataRequsetGroup(uid, mGroupID);
						ischange = true;
						continue;
					}
					if (!oldUsers.remove(uid)) {
						// A uid appearing twice in the cursor is added once.
						if (newUsers.contains(uid)) {
							continue;
						}
						newUsers.add(uid);
					}
				} while (cursor.moveToNext());
			}
			// Notifying the table URI lets observers such as this loader reload, so the cleared
			// rows drop out.
			if (ischange) {
				getApplicationContext()
						.getApplicationContext()
						.getContentResolver()
						.notifyChange(
								TableGroupMember.CONTENT_URI,
								null);
			}
			if (oldUsers.size() > 0) {
				mAdapter.removeMember(oldUsers, true);
			}
			if (newUsers.size() > 0) {
				mAdapter.addMember(newUsers, true);
			}
		}

	}

	@Override
	public void onLoaderReset (Loader<Cursor> loader) {

	}

	@Override
	protected void onDestroy () {
		// Only when really finishing, not on a configuration change, does the screen go back to
		// the notification page it came from.
		if (isStartByNotify && isFinishing()) {
			Intent it = new Intent();
			it.setClass(this, NotificationActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			it.putExtra("notifypage", 4);
			startActivity(it);

		}
		// Unregisters so the cache no longer calls into this destroyed screen.
		mGroupCache.removeCallback(mGroupID, this);
		if (mAdapter != null)
			mAdapter.destory();
		super.onDestroy();
	}

	private GroupMemberAdapter mAdapter;
	private List<String>       mMembers;
	private String             mGroupID;
	private GroupCache         mGroupCache;
	private boolean            isStartByNotify = false;
	public static final String BUNDLE_NOTIFY   = "START_BY_NOTIFY";

	@Override
	public void onChange (String id, GroupFullBean bean) {
		// Same diff as onLoadFinished, applied to the member section (false) instead of the
		// request section.
		List<String> oldUsers = new ArrayList<>(mAdapter.getOldUsers(false));
		List<String> newUsers = new ArrayList<>();
		mMembers = bean.getMembers();
		if (mMembers == null) {
			mMembers = GroupMemberDbHelper.getInstance(getApplicationContext()).getMemberLists(bean.getGroup_id());
			if (mMembers.size() > 0) {
				// Stored back only when non-empty, so an empty result is read from the database
				// again on the next change.
				bean.setMembers(mMembers);
			}
		}
		if (mMembers != null) {
			for (String uid : mMembers) {
				if (!oldUsers.remove(uid)) {
					if (newUsers.contains(uid)) {
						continue;
					}
					newUsers.add(uid);
				}
			}
		}
		if (oldUsers.size() > 0) {
			mAdapter.removeMember(oldUsers, false);
		}
		if (newUsers.size() > 0) {
			newUsers = orderGroupMember(newUsers, bean);
			mAdapter.addMember(newUsers, false);
		}
		// A loader that already exists is restarted so the request query runs again against the
		// current members.
		if (bean.isManagegr(getMyUserId())) {
			Loader<Cursor> cursorLoder = getLoaderManager().getLoader(ID_GET_REQUEST_MEMBER);
			if (cursorLoder != null) {
				getLoaderManager().restartLoader(ID_GET_REQUEST_MEMBER, null, this);
			}
			else
				getLoaderManager().initLoader(ID_GET_REQUEST_MEMBER, null, this);
		}
	}

	// admin first, then managers, then the rest
	private List<String> orderGroupMember (List<String> newUsers, GroupFullBean bean) {
		// Managers go to index 1 after an admin, else to 0, so they end after the admin in reverse
		// input order. Example: [m1, u1, a, m2] gives [a, m2, m1, u1].
		if (bean != null) {
			List<String> list = new ArrayList<>();
			boolean isNeedAdmin = false;
			for (String uid : newUsers) {
				if (bean.isAdmin(uid)) {
					list.add(0, uid);
					isNeedAdmin = true;
				}
				else if (bean.isManagegr(uid)) {
					if (isNeedAdmin) {
						list.add(1, uid);
					}
					else {
						list.add(0, uid);
					}
				}
				else {
					list.add(uid);
				}
			}
			newUsers = list;
		}
		// With a null bean the list is returned unordered.
		return newUsers;
	}

	@Override
	public void onAciton (String id, int action, Object value) {

	}
}
