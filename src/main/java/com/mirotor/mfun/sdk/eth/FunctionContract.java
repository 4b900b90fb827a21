package com.mirotor.mfun.sdk.eth;

import com.quadara.mfun.proto.notice.NoticeOuterClass;
import com.quadara.mfun.proto.user.User;

import java.util.List;

/**
 * Contract of FunctionPresenter: the invited-friends list and the notices, on the main thread.
 */
public interface FunctionContract {

    interface IView {

        void onInviteListResponse(boolean success, List<User.InvitationFriend> list);

        /** The notice list (requestNoticeList(0)). */
        void onNotifyListResponse(boolean success, List<NoticeOuterClass.Notice> list, String message);

        /** New notices for the main screen card (requestNoticeList(1)). */
        void onNotifyMainResponse(boolean success, List<NoticeOuterClass.Notice> list, String message);
    }
}
