/*
 * Shows a report dialog with a different set of reasons for a user, a group, or a post, selected
 * from fragment arguments. Clicking a reason turns it into a localized text. When hide info has
 * been supplied, that text is sent as a post report. The post is then either removed and the host
 * activity finished (detail mode), or the hide callback is invoked. The setters for hide info,
 * callback and detail mode must be called before a reason is clicked for them to take effect.
 */
package com.quadara.elnolin.android.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.post.viewcontrol.PostListNewAdapter;
import com.quadara.elnolin.android.postv2.manager.PostManager;
import com.quadara.elnolin.android.request.PostDeleteRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ReportDialogFragment extends DialogFragment implements View.OnClickListener{
    /**
     * Argument keys read in onCreateView; the fragment must be given an arguments Bundle, or
     * getArguments() returns null there.
     */
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_IS_PERSON = "is_person";
    public static final String EXTRA_IS_GROUP = "is_group";

    /**
     * When null, clicking a reason only dismisses the dialog and nothing is reported.
     */
    private PostListNewAdapter.HideInfo mInfo;
    private CallBack mCallback;
    /**
     * Chooses between deleting the post and finishing the activity, or notifying mCallback, after
     * a report.
     */
    private boolean mIsDetail;
    private String mReportID;
    private boolean mIsUser;
    private boolean mIsGroup;

    public void setHideInfo(PostListNewAdapter.HideInfo info) {
        mInfo = info;
    }

    public void setHideCallback(CallBack callback) {
        mCallback = callback;
    }

    public void isInDetail(boolean detail) {
        mIsDetail = detail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Requested before the content view is inflated, as window features must be.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_report, container);
        // Minimum width is the display width minus 24dp on each side. For example, on a 1080px
        // display at 3x density, 24dp is 72px, giving 1080 - 144 = 936px.
        v.setMinimumWidth(UtilsFactory.tools().getDisplaySize().x - (getResources().getDimensionPixelSize(R.dimen.padding_24dp) * 2));

        // Click handling is registered on all ten reason buttons. Which of them become visible
        // depends on the arguments read below.
        v.findViewById(R.id.btn_report_photo).setOnClickListener(this);
        v.findViewById(R.id.btn_report_chat).setOnClickListener(this);
        v.findViewById(R.id.btn_report_explicit).setOnClickListener(this);

        v.findViewById(R.id.btn_report_post_boring).setOnClickListener(this);
        v.findViewById(R.id.btn_report_post_spam).setOnClickListener(this);
        v.findViewById(R.id.btn_report_post_explicit).setOnClickListener(this);
        v.findViewById(R.id.btn_report_post_offensive).setOnClickListener(this);

        v.findViewById(R.id.btn_report_group_activities).setOnClickListener(this);
        v.findViewById(R.id.btn_report_group_chat).setOnClickListener(this);
        v.findViewById(R.id.btn_report_group_content).setOnClickListener(this);

        mReportID = getArguments().getString(EXTRA_UID);
        mIsUser = getArguments().getBoolean(EXTRA_IS_PERSON, false);
        mIsGroup = getArguments().getBoolean(EXTRA_IS_GROUP, false);
        // EXTRA_IS_PERSON takes precedence over EXTRA_IS_GROUP; if neither is set, the post
        // reasons and title are used.
        if (mIsUser) {
            v.findViewById(R.id.btn_report_photo).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btn_report_chat).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btn_report_explicit).setVisibility(View.VISIBLE);
            TextView textView = (TextView) v.findViewById(R.id.report_title);
            textView.setText(R.string.report_user_hint);
        } else if (mIsGroup){
            v.findViewById(R.id.btn_report_group_activities).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btn_report_group_chat).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btn_report_group_content).setVisibility(View.VISIBLE);
            TextView textView = (TextView) v.findViewById(R.id.report_title);
            textView.setText(R.string.report_group_hint);
        } else {
            v.findViewById(R.id.btn_report_post_spam).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btn_report_post_explicit).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btn_report_post_offensive).setVisibility(View.VISIBLE);
            TextView textView = (TextView) v.findViewById(R.id.report_title);
            textView.setText(R.string.report_post_hint);
        }

        return v;
    }

    @Override
    public void onClick(View view) {

        // Stays empty if the clicked view's id matches none of the cases.
        String text = "";
        switch (view.getId()) {
            case R.id.btn_report_photo :
                text = getString(R.string.report_an_user_result1);
                break;
            case R.id.btn_report_chat :
                text = getString(R.string.report_an_user_result2);
                break;
            case R.id.btn_report_explicit :
                text = getString(R.string.report_an_user_result3);
                break;

            case R.id.btn_report_post_boring :
                text = getString(R.string.report_an_issue_result1);
                break;
            case R.id.btn_report_post_spam :
                text = getString(R.string.report_an_issue_result2);
                break;
            case R.id.btn_report_post_explicit :
                text = getString(R.string.report_an_issue_result3);
                break;
            case R.id.btn_report_post_offensive :
                text = getString(R.string.report_an_issue_result4);
                break;

            case R.id.btn_report_group_activities :
                text = getString(R.string.report_an_group_result1);
                break;
            case R.id.btn_report_group_chat :
                text = getString(R.string.report_an_group_result2);
                break;
            case R.id.btn_report_group_content :
                text = getString(R.string.report_an_group_result3);
                break;
        }

        // The report always uses mInfo.post_id, whichever reason group was shown.
        if (mInfo != null) {
            PostManager.getInstance().reportPost(mInfo.post_id, text);

            if (mIsDetail) {
                // In detail mode, a delete request built from the post id and database id is run,
                // then the host activity is finished.
                Post.DeleteReq req = new Post.DeleteReq();
                req.setPid(mInfo.post_id);
                PostDeleteRequest removeRequest = new PostDeleteRequest();
                removeRequest.setRequest(0, mInfo.db_id, req, true);
                removeRequest.run();
                getActivity().finish();
            }
            else if (mCallback != null) {
                mCallback.onClickHide();
            }
        }
        // Allows dismissal even after the host has saved its state, which can be the case once
        // finish() has been called above.
        dismissAllowingStateLoss();
    }

    /**
     * Implemented by the caller to react once a reported post should be hidden.
     */
    public interface CallBack {
        void onClickHide();
    }
}
