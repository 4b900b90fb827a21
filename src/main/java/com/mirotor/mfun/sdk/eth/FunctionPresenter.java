package com.mirotor.mfun.sdk.eth;

import android.os.Handler;
import android.os.Looper;

import com.mirotor.mfun.sdk.DataUtils;
import com.mirotor.mfun.sdk.request.ServerManager;
import com.quadara.mfun.proto.notice.NoticeOuterClass;
import com.quadara.mfun.proto.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide presenter for the invited-friends list and the notices. Requests run on one worker
 * thread; results reach the registered views on the main thread.
 */
public class FunctionPresenter {

    /** Notice list for the notice screen: every notice. */
    private static final int NOTICE_LIST = 0;
    /** Notices for the main screen card: those newer than the last notice time seen. */
    private static final int NOTICE_MAIN = 1;

    private static final FunctionPresenter mFunctionPresenter = new FunctionPresenter();
    private final List<FunctionContract.IView> mIViewList = new ArrayList<>();
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private FunctionPresenter() {
    }

    public static FunctionPresenter getInstance() {
        return mFunctionPresenter;
    }

    public void addIView(FunctionContract.IView iView) {
        mIViewList.add(iView);
    }

    public void removeIView(FunctionContract.IView iView) {
        mIViewList.remove(iView);
    }

    public void requestInviteList(final int offset, final int limit) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                User.FriendsResp resp = null;
                try {
                    resp = ServerManager.getFriendsListRequest(offset, limit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean success = resp != null && resp.getCode() == 0;
                final List<User.InvitationFriend> list = success ? resp.getFriendsList() : null;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (FunctionContract.IView view : new ArrayList<>(mIViewList)) {
                            view.onInviteListResponse(success, list);
                        }
                    }
                });
            }
        });
    }

    /**
     * type 0 asks for every notice (onNotifyListResponse). type 1 asks for the notices after the
     * time stored as last_main_notice_time (onNotifyMainResponse); it is skipped when the card was
     * closed after the newest notice time.
     */
    public void requestNoticeList(final int type) {
        if (type == NOTICE_MAIN && DataUtils.getInt("main_notice_close_time", 0) >= DataUtils.getInt("main_notice_time", 0)) {
            return;
        }
        final int lastNoticeTs = type == NOTICE_MAIN ? DataUtils.getInt("last_main_notice_time", 0) : 0;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                NoticeOuterClass.NoticeResp resp = null;
                try {
                    resp = ServerManager.getNoticesListRequest(lastNoticeTs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean success = resp != null && resp.getCode() == 0;
                final List<NoticeOuterClass.Notice> list = success ? resp.getNoticesList() : null;
                final String message = resp == null ? null : resp.getReason();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (FunctionContract.IView view : new ArrayList<>(mIViewList)) {
                            if (type == NOTICE_LIST) {
                                view.onNotifyListResponse(success, list, message);
                            } else {
                                view.onNotifyMainResponse(success, list, message);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * The main screen card was closed: it stays closed until a newer notice time arrives.
     */
    public void closeMainNotice() {
        DataUtils.putInt("main_notice_close_time", DataUtils.getInt("main_notice_time", 0));
    }
}
