/*
 * Lists the user's phone contacts in two sections: contacts who already have an account here, with
 * a follow action, and the rest, with an invite action. refresh() installs the adapter and reads
 * the device contacts on a background executor. When that read finishes, every contact is first
 * shown as an invite row, and then a cursor loader over the contacts and people tables is started.
 * onLoadFinished splits registered users out, drops blocked users and the user's own account, and
 * rebuilds the invite list without any number that matched. The adapter reads the shared fields
 * mHasRegisterUser and mListUsers directly, so they must be replaced before notifyDataSetChanged
 * is called.
 */
package com.quadara.elnolin.android.contracts;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.base.BaseTitleHolder1;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.ContactUser;
import com.quadara.elnolin.android.bean.InviteUser;
import com.quadara.elnolin.android.cache.MessageListCache;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.helper.MatchesListDBHelper;
import com.quadara.elnolin.android.database.helper.MessagesListDBHelper;
import com.quadara.elnolin.android.database.table.TabContracts;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.manager.ContactManager;
import com.quadara.elnolin.android.push.chat.ChatSender;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class ContractsUsFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefresh;

    private View loadingView;
    private View Layoutpermission;
    private View btnPermission;

    /**
     * Registered contacts for the first section. This stays null until the first loader result
     * arrives, and the adapter counts null as zero rows.
     */
    private List<ContactUser> mHasRegisterUser;
    /**
     * Rows for the invite section. It is first filled with every phone contact, then rebuilt in
     * onLoadFinished to hold only numbers with no matching registered row.
     */
    private List<InviteUser> mListUsers;
    /**
     * Full device contact list from the background read. onLoadFinished uses it to restore contact
     * names and to rebuild mListUsers.
     */
    private List<InviteUser> mPhoneListUsers;

    /**
     * If a message-list entry already exists for uid and the current user, it records a sent text
     * and returns true. Otherwise it inserts a new entry, flagged with the match state from
     * MatchesListDBHelper, and returns false.
     */
    public boolean updateMessage(String uid, String phoneNumber, String contactName, String int_phone) {
        if (MessagesListDBHelper.getInstance(getContext())
                .isMessageExit(uid, getMyUserIdNotNull())) {
            MessagesListDBHelper.getInstance(getContext()).onSendMessage(MediaChatType.TEXT, int_phone, uid, getMyUserIdNotNull());
            return true;
        } else {
            MessagesListDBHelper.getInstance(getContext()).insert(uid, phoneNumber, contactName, "", "", false,
                    MediaChatType.TEXT, int_phone, getMyUserIdNotNull(), MatchesListDBHelper.getInstance(getContext()).isMatches(uid, getMyUserIdNotNull()), true);
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_contractsus, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_people);
        mRefresh = view.findViewById(R.id.swipe_refresh_widget);
        Layoutpermission = view.findViewById(R.id.layout_permission);
        btnPermission = view.findViewById(R.id.btn_permission);
        // Pull-to-refresh is turned off, so the list loads only through refresh().
        mRefresh.setEnabled(false);
        loadingView = view.findViewById(R.id.loading_container);
        // The loading view stays visible until the background contact read completes in
        // onPostExecute.
        loadingView.setVisibility(View.VISIBLE);
        Layoutpermission.setOnClickListener(this);
        btnPermission.setOnClickListener(this);
        // the contacts permission was asked for before this screen opened (FriendFragment)
        refresh();
        return view;
    }


    private void refresh() {
        ContactManager.setContactSyncEnable(true, false, null);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        mRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // View type 0 is a section title, 1 is a registered contact, and any other value
                // is an invite row.
                switch (viewType) {
                    case 0: {
                        return new BaseTitleHolder1(LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_title, parent, false));
                    }
                    case 1: {
                        // Following a registered contact shows a toast and sends a text chat
                        // carrying the follow message. It also puts that message into
                        // MessageListCache so the conversation appears in the message list.
                        return new LikeUserFromContactHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_contact_user, parent, false)) {
                            @Override
                            public void sendMessage(String uid, String displayName, String imgUrl) {

                                // getContext() returns null once the fragment is detached, and a
                                // click can arrive after that.
                                if (ContractsUsFragment.this.getContext() != null) {
                                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_contact_follow);
                                    UtilsFactory.tools().showToast(R.string.follow_success);
                                    ChatSender chatSender = ChatSender.getInstance(ContractsUsFragment.this.getContext());
                                    ChatEntity entity = new ChatEntity(ContractsUsFragment.this.getMyUserId());
                                    entity.setUid(uid);
                                    entity.setMessage(ContractsUsFragment.this.getString(R.string.just_follow_from_contact));
                                    entity.randon();
                                    entity.setChatType(MediaChatType.TEXT);
                                    chatSender.setChat(entity, false);
                                    MessageListCache.getInstance(ContractsUsFragment.this.getContext().getApplicationContext(), ContractsUsFragment.this.getMyUserId())
                                            .put(uid, MediaChatType.TEXT, System.currentTimeMillis(), false, false, null,
                                                    false, itemView.getContext().getString(R.string.just_follow_from_contact), false, false);
                                }


                            }
                        };
                    }
                    default: {
                        return new ContactsUserHolder(LayoutInflater.from(getContext()).inflate(R.layout.adapter_item_contacts, parent, false)) {
                            @Override
                            public void onInviteClick(ContactsUserHolder holder) {
                                if (ContractsUsFragment.this.getActivity() != null) {
                                    // The holder id is the contact's phone number, set in
                                    // onBindViewHolder.
                                    ContractsUsActivity.sendMessage(ContractsUsFragment.this.getActivity(), holder.getId());
                                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_contact_invite);
                                }
                            }
                        };
                    }
                }
            }


            @Override
            public int getItemViewType(int position) {
                // Layout: position 0 is a title, then n registered rows, then a title at n+1, then
                // the invite rows. With n = 3, positions 1–3 are type 1, 4 is a title and 5 onward
                // are type 2.
                int other_size = mHasRegisterUser == null ? 0 : mHasRegisterUser.size();
                if (position == 0) {
                    return 0;
                }
                if (position == other_size + 1) {
                    return 0;
                }
                if (position < other_size + 1) {
                    return 1;
                }
                return 2;
            }

            @Override
            @SuppressLint("RecyclerView")
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof LikeUserFromContactHolder) {
                    // The offset of 1 skips the first title row.
                    final ContactUser user = mHasRegisterUser.get(position - 1);
                    final LikeUserFromContactHolder mUserHolder = (LikeUserFromContactHolder) holder;
                    mUserHolder.setUid(user.userId);
                    mUserHolder.setName(user.elnolinName);
                    mUserHolder.setProfile(user.photoUri);
                    mUserHolder.setFollow(user.liked, R.mipmap.profile_followed, R.mipmap.ic_profile_follow, 1);
                    mUserHolder.setDetail(user.contactName);
                    mUserHolder.setTitle(user.elnolinName);
                    mUserHolder.setIcon(user.photoUri);
                    // The first registered row hides its divider line.
                    if (position == 1) {
                        mUserHolder.mLine.setVisibility(View.INVISIBLE);
                    } else {
                        mUserHolder.mLine.setVisibility(View.VISIBLE);
                    }

                } else if (holder instanceof ContactsUserHolder) {
                    // The offset skips both titles and the registered rows. With 3 registered
                    // users, position 5 maps to index 5 - 2 - 3 = 0.
                    InviteUser inviteUser = mListUsers.get(position - 2 - (mHasRegisterUser == null ? 0 : mHasRegisterUser.size()));
                    ContactsUserHolder contactsUserHolder = (ContactsUserHolder) holder;
                    contactsUserHolder.setId(inviteUser.phoneNumber);
                    contactsUserHolder.setTitle(inviteUser.contactName);
                    contactsUserHolder.setIcon(inviteUser.photoUri);
                } else {
                    BaseTitleHolder1 baseTitleHolder1 = (BaseTitleHolder1) holder;
                    // Position 0 is the registered-section title; the only other title row sits at
                    // n + 1.
                    if (position == 0) {
                        baseTitleHolder1.setTxtTitle(R.string.contact_aleady_in_elnolin);
                    } else {
                        baseTitleHolder1.setTxtTitle(R.string.other_contact);
                    }
                }
            }

            @Override
            public int getItemCount() {
                // Both title rows are always counted, so the headers show even when both lists are
                // empty.
                return (mHasRegisterUser == null ? 0 : mHasRegisterUser.size()) + (mListUsers == null ? 0 : mListUsers.size()) + 2;
            }
        });
        // The device contacts are read off the main thread on the shared executor from
        // ExecutorCreator.
        new AsyncTask<Void, Void, List<InviteUser>>() {
            @Override
            protected List<InviteUser> doInBackground(Void... voids) {
                return ContractsUsActivity.getPhoneContacts(getContext());
            }

            @Override
            protected void onPostExecute(List<InviteUser> list) {
                super.onPostExecute(list);
                mPhoneListUsers = list;
                if (mListUsers == null) {
                    mListUsers = new ArrayList<>();
                }
                // Until the loader result arrives, every phone contact appears as an invite row.
                mListUsers.addAll(list);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
                if (getActivity() != null) {
                    // The loader starts only after mPhoneListUsers is set, because onLoadFinished
                    // iterates that list without a null check. The getActivity() check skips this
                    // when the fragment is already detached.
                    getLoaderManager().initLoader(0, null, ContractsUsFragment.this);
                }
            }
        }.executeOnExecutor(ExecutorCreator.getExecutor());
    }


    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // onLoadFinished reads the columns by index, so their order here (uid, number, contact
        // name, name, image, liked) must stay in step with it. With no selection, every row is
        // returned.
        return new CursorLoader(getContext(), TabContracts.CONTENT_URI,
                new String[]{
                        TabContracts.getQueryColumn("uid"),
                        TabContracts.getQueryColumn("phone_number"),
                        TabContracts.getQueryColumn("phone_name"),
                        TablePeople.getQueryColumn("name"),
                        TablePeople.getQueryColumn("profile_img_url"),
                        TablePeople.getQueryColumn("liked"),
                }, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor leaves both lists and the adapter unchanged.
        if (cursor != null) {
            List<ContactUser> finishList = new ArrayList<>();
            List<ContactUser> hasRegisterList = new ArrayList<>();
            Logger.error("Contact", "onLoadFinished size:" + cursor.getCount());
            while (cursor.moveToNext()) {
                ContactUser user = new ContactUser();
                user.userId = cursor.getString(0);
                user.phoneNumber = cursor.getString(1);
                user.contactName = cursor.getString(2);
                Logger.error("Contact", "contactName:" + user.contactName);
                user.elnolinName = cursor.getString(3);
                user.photoUri = cursor.getString(4);
                final String liked = cursor.getString(5);
                // An empty or null value counts as not liked; Boolean.valueOf is true only for
                // "true", ignoring case.
                user.liked = TextUtils.isEmpty(liked) ? false : Boolean.valueOf(liked);
                // The displayed contact name is taken from the device contact with an exactly
                // equal phone number, and the first match wins.
                if (mPhoneListUsers != null) {
                    for (InviteUser phoneUser : mPhoneListUsers) {
                        if (phoneUser.phoneNumber.equals(user.phoneNumber)) {
                            user.contactName = phoneUser.contactName;
                            break;
                        }
                    }
                }
                // Blocked users are left out of finishList, so their numbers do not match below
                // and stay among the invite rows.
                if (BlockDbHelper.getInstance(getContext()).isBlockOrBlocked(user.userId, UtilsFactory.accountUtils().getUid())) {
                    Logger.error("Contact", "ContactUser is block:" + user.userId);
                    continue;
                }

                finishList.add(user);
            }
            // The invite list is rebuilt from the full phone list, replacing what onPostExecute
            // appended.
            mListUsers.clear();
            // keep only phone contacts that are not registered yet
            for (InviteUser inviteUser : mPhoneListUsers) {
                boolean finished = false;
                // This is a linear scan per phone contact, so the cost grows with phone contacts
                // times registered rows.
                for (ContactUser user : finishList) {
                    if (inviteUser.phoneNumber.equals(user.phoneNumber)) {
                        finished = true;
                        Logger.error("Contact", "ContactUser number exsit:" + user.phoneNumber);
                        break;
                    }
                }
                if (!finished) {
                    mListUsers.add(inviteUser);
                }
            }
            for (ContactUser user : finishList) {
                boolean finished = false;
                // The user's own account is kept out of the registered section. Its number was
                // still in finishList, so it has already been removed from the invite rows above.
                if (user.userId.equals(UtilsFactory.accountUtils().getUid())) {
                    finished = true;
                    Logger.error("Contact", "ContactUser number is myself");
                }
                if (finished) continue;
                if (BlockDbHelper.getInstance(getContext()).isBlockOrBlocked(user.userId, UtilsFactory.accountUtils().getUid()))
                    continue;
                Logger.error("Contact", "ContactUser hasRegisterList :" + user.userId);
                hasRegisterList.add(user);
            }
            // The new list is swapped in whole before notifying, so the adapter never reads a
            // half-built list.
            this.mHasRegisterUser = hasRegisterList;
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {

    }
}
