/*
 * Shows a live room for one room id: a video surface, a chat list and a chat input. The id comes
 * from the saved state or the launching intent, and the activity closes at once without one. Two
 * shared presenters, fetched as singletons, supply the video surface and send chat. EventBus
 * delivers room and chat events on the main thread, and each handler filters them to this room. A
 * join event swaps in the video view, while text and system chat messages become list rows; on
 * destroy the activity leaves the room and the chat channel and unregisters from EventBus.
 */
package com.quadara.elnolin.android.live.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.live.adapter.LiveChatAdapter;
import com.quadara.elnolin.android.live.bean.LiveChatBean;
import com.quadara.elnolin.android.live.event.EventType;
import com.quadara.elnolin.android.live.event.LiveChatEvent;
import com.quadara.elnolin.android.live.event.LiveEvent;
import com.quadara.elnolin.android.live.presenter.LiveChatPresenter;
import com.quadara.elnolin.android.live.presenter.LivePresenter;
import com.quadara.elnolin.android.live.utils.LiveMessage;
import com.quadara.elnolin.android.live.utils.MessageType;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveHostActivity extends BaseActivity {
    /**
     * Key for the room id, used both in the launching intent's extras and in the saved instance
     * state.
     */
    public static final String BUNDLE_ROOM_ID = "bundle_room_id";

    @BindView(R.id.layout_surface)
    RelativeLayout mSurfaceLayout;
    @BindView(R.id.layout_content)
    RelativeLayout mContentLayout;
    @BindView(R.id.recycler_chat)
    RecyclerView mRecyclerChat;
    @BindView(R.id.btn_zoom)
    ImageView btnZoom;
    @BindView(R.id.layout_action)
    LinearLayout layoutAction;
    @BindView(R.id.edit_chat)
    CustomEditText editChat;
    @BindView(R.id.btn_send)
    ImageView btnSend;
    @BindView(R.id.layout_send)
    LinearLayout layoutSend;
    @BindView(R.id.layout_emply)
    RelativeLayout layoutEmply;

    private LivePresenter mPresenter;
    private LiveChatPresenter mChatPresenter;
    private LiveChatAdapter mAdapter;
    private String mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity takes the id it stored in onSaveInstanceState, while a fresh launch
        // takes it from the intent.
        if (savedInstanceState != null) {
            mRoomId = savedInstanceState.getString(BUNDLE_ROOM_ID);
        } else {
            mRoomId = getIntent().getStringExtra(BUNDLE_ROOM_ID);
        }
        // With a null or empty id nothing below runs, so this instance gets no layout, bound
        // views, subscription or presenters.
        if (TextUtils.isEmpty(mRoomId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_live_host);
        ButterKnife.bind(this);
        initView();
        // Subscribes both onEvent handlers, which run on the main thread as their annotations
        // request.
        EventBus.getDefault().register(this);
        mPresenter = LivePresenter.getInstance();
        mChatPresenter = LiveChatPresenter.getInstance();
    }

    private void initView() {
        // A vertical list, so chat rows appended at the end appear at the bottom, where the chat
        // handler scrolls after each message.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerChat.setLayoutManager(manager);
        mAdapter = new LiveChatAdapter();
        mRecyclerChat.setAdapter(mAdapter);

        editChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Send action reuses the send button's path. Returning true
                // consumes it, while other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onViewClicked(btnSend);
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the room id so onCreate can restore it after the activity is recreated.
        outState.putString(BUNDLE_ROOM_ID, mRoomId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenters are not set when onCreate finished early without a room id
        if (mPresenter != null) {
            mPresenter.leaveRoom();
        }
        if (mChatPresenter != null) {
            mChatPresenter.leaveChannel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveEvent event) {
        // Events for any other room are ignored.
        if (!event.getRoomId().equals(mRoomId)) {
            return;
        }
        /**
         * 本地视频操作
         */
        if (event.getType() == EventType.TYPE_JOIN) {
            // On join, any previous view is cleared so that only the view the presenter returns
            // for getMyLid() fills the surface layout.
            mSurfaceLayout.removeAllViews();
            mSurfaceLayout.addView(mPresenter.getSurfaceView(getMyLid()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveChatEvent event) {
        // Null or empty room ids and ids of other rooms are ignored, and only message-type chat
        // events go further.
        if (TextUtils.isEmpty(event.getRoomId()) || !event.getRoomId().equals(mRoomId)) {
            return;
        }
        if (event.getType() == LiveChatPresenter.TYPE_MEESAGE) {
            LiveMessage message = (LiveMessage) event.getData();
            switch (message.getType()) {
                // Join messages add no row.
                case MessageType.TYPE_JOIN:
                    break;
                case MessageType.TYPE_TEXT:
                    // A text message becomes a user row of type 1 carrying the sender's id, name
                    // and level, with its text read from the message data under "key_text".
                    LiveChatBean chatBean = new LiveChatBean();
                    chatBean.setUid(message.getLid());
                    chatBean.setName(message.getName());
                    chatBean.setLevel(message.getLevel());
                    chatBean.setType(1);
                    chatBean.setContent((String) message.getMsgData().get("key_text"));
                    mAdapter.addChat(chatBean);
                    // Scrolls to the new last row: with 5 rows after the add, the list scrolls to
                    // index 4.
                    mRecyclerChat.scrollToPosition(mAdapter.getItemCount() - 1);
                    break;
                case MessageType.TYPE_SYSTEM:
                    // A system message becomes a type 2 row that holds only the text and has no
                    // sender fields.
                    LiveChatBean chatBean2 = new LiveChatBean();
                    chatBean2.setType(2);
                    chatBean2.setContent((String) message.getMsgData().get("key_text"));
                    mAdapter.addChat(chatBean2);
                    mRecyclerChat.scrollToPosition(mAdapter.getItemCount() - 1);
                    break;
            }
        }
    }

    @OnClick({R.id.btn_zoom, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                String chat = editChat.getText().toString();
                // Empty input is not sent and shows a toast instead. Non-empty input is sent to
                // the chat channel, the field is cleared and the soft keyboard is hidden.
                // Whitespace-only text counts as non-empty.
                if (!TextUtils.isEmpty(chat)) {
                    mChatPresenter.sendChannelMessage(chat);
                    editChat.setText("");
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editChat.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    UtilsFactory.tools().showToast("Can't send empty message");
                }
                break;
        }
    }
}
