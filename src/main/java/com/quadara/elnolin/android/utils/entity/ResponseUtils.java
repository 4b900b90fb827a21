/*
 * Turns server status codes into feedback for the user. For a failure, responseCode first looks up
 * a localised message through mappingCode. It then either takes a special action for a few codes
 * (the PushDialogActivity screen, an update prompt, match-limit or ban dialogs) or shows the
 * message as a toast when asked. UI work is posted to the handler from UtilsFactory and acts on
 * whichever activity is on top when it runs. errorMessage feeds the HTTP statuses of failed
 * Retrofit calls into the same path.
 */
package com.quadara.elnolin.android.utils.entity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import co.elnolin.commons.enums.ExceptionStatus;
import co.elnolin.commons.http.StatusResponse;
import retrofit.RetrofitError;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.Base;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.push.PushDialogActivity;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class ResponseUtils extends Base {

  public ResponseUtils(Context context) {
    super(context);
  }

  /**
   * Returns true only for a non-null response with code 0. Any other code goes to the int overload
   * with toasts on, and a null response returns false with no message.
   */
  public <T> boolean responseCode(StatusResponse response, String token) {
    if (response != null) {
      int code = response.getCode();
      if (code == 0) {
        return true;
      } else {
        return responseCode(code, true, token);
      }
    }
    return false;
  }

  /**
   * Returns true only for code 0, and every failure returns false, so the feedback happens as a
   * side effect. token is the token the failed request was sent with and matters only in the
   * unauthorized case.
   */
  public <T> boolean responseCode(int code, boolean toast, String token) {
    if (code == 0) {
      return true;
    }
    // Code 47 returns false before any lookup, so it brings no message, analytics event or toast.
    if (code == 47) {
      return false;
    }
    // The message is looked up before the special cases. mappingCode's side effect, an analytics
    // event for an internal server error, therefore happens even when toast is false.
    String text = mappingCode(code);
    // If a non-empty token is stored now and it differs from the one the request carried, the
    // failure is ignored. Otherwise, when a uid is stored, PushDialogActivity is opened over the
    // top activity, and REORDER_TO_FRONT brings an existing instance forward instead of starting
    // another. No toast is shown in either case.
    if (code == ExceptionStatus.UNAUTHORIZED.getCode()) {
      String nowToken = UtilsFactory.accountUtils().getToken();
      if (!TextUtils.isEmpty(nowToken) && !nowToken.equals(token)) {
        return false;
      }
      if (!TextUtils.isEmpty(UtilsFactory.accountUtils().getUid())) {
        UtilsFactory.getHandler().post(new Runnable() {
          @Override public void run() {
            // The top activity is looked up when the runnable runs, not when the error arrives.
            // With no activity on top, nothing opens.
            Activity mActivity = ActivityManager.getInstance().getTopActivity();
            if (mActivity != null) {
              Logger.error("Retrofit", "mActivity is not null:");
              Intent in = new Intent();
              in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
              in.setClass(mActivity, PushDialogActivity.class);
              mActivity.startActivity(in);
            }
          }
        });
      }
      return false;
    }
    // For an update demand, show an OK-only dialog. Any button press opens the app's store
    // listing, but only a positive press dismisses the dialog here.
    if (code == ExceptionStatus.UPDATE_APPLICATION.getCode()) {
      UtilsFactory.getHandler().post(new Runnable() {
        public void run() {
          FragmentActivity fragmentActivity = ActivityManager.getInstance().getTopFragmentActivity();
          // The dialog needs a FragmentActivity on top, so without one the prompt is skipped.
          if (fragmentActivity == null) {
            return;
          }
          DialogTools.showMessageDialog(fragmentActivity, R.string.update, 0, R.string.ok,
              new MessageDialogFragment.IListener() {
                public void onClick(DialogFragment insetFragment,
                    boolean isPositive) {
                  if (isPositive) {
                    insetFragment.dismissAllowingStateLoss();
                  }
                  Activity mActivity = ActivityManager.getInstance()
                      .getTopActivity();
                  if (mActivity != null) {
                    final String appPackageName = mActivity.getPackageName();
                    // The market: URI needs an installed store app. When no app handles it, the
                    // same listing opens as a web page.
                    try {
                      mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse("market://details?id="
                              + appPackageName)));
                    } catch (ActivityNotFoundException e) {
                      mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse("https://play.google.com/store/apps/details?id="
                              + appPackageName)));
                    }
                  }
                }
              }, 0);
        }
      });
      return false;
    }
    // For the peer match limit, show a dialog with cancel and contact buttons. Cancel does nothing
    // here, while contact dismisses the dialog and opens an email draft to the support address.
    if (code == ExceptionStatus.PEER_MATCH_NUM_LIMIT.getCode()) {
      UtilsFactory.getHandler().post(new Runnable() {
        public void run() {
          Activity mActivity = ActivityManager.getInstance().getTopActivity();
          // DialogTools takes a FragmentActivity, so a plain Activity on top gets no dialog.
          if (mActivity != null && mActivity instanceof FragmentActivity) {
            DialogTools
                .showMessageDialog((FragmentActivity) mActivity, R.string.matches_full_other_content,
                    R.string.cancel, R.string.contact_us,
                    new MessageDialogFragment.IListener() {
                      @Override public void onClick(DialogFragment dialogFragment, boolean isPositive) {
                        if (!isPositive) {
                          return;
                        }
                        dialogFragment.dismissAllowingStateLoss();
                        Activity activity = ActivityManager.getInstance().getTopActivity();
                        if (activity != null) {

                          // Subject, title and body all come from string resources of the activity
                          // on top at the time of the press.
                          Intent intent = new Intent(Intent.ACTION_SENDTO);
                          intent.setData(Uri.parse("mailto:" + activity.getString(R.string.contact_us_email))); // only email apps should handle this
                          intent.putExtra(Intent.EXTRA_TITLE,
                              activity.getString(R.string.email_title));
                          intent.putExtra(Intent.EXTRA_SUBJECT,
                              activity.getString(R.string.email_title));
                          intent.putExtra(Intent.EXTRA_TEXT,
                              activity.getString(R.string.email_content));
                          try {
                            // Without a mail app the failure is only logged, and the dialog stays
                            // dismissed.
                            activity.startActivity(intent);
                          } catch (ActivityNotFoundException e) {
                            Logger.error("ResponseUtils", "no mail client: " + e.getMessage());
                          }
                        }
                      }
                    }, R.mipmap.icon_block);
          }
        }
      });
      return false;
    }
    // For a banned user, show an OK-only dialog with the block icon instead of a toast.
    if (code == ExceptionStatus.USER_BANNED.getCode()) {
      UtilsFactory.getHandler().post(new Runnable() {
        public void run() {
          Activity mActivity = ActivityManager.getInstance().getTopActivity();
          if (mActivity != null && mActivity instanceof FragmentActivity) {
            DialogTools
                .showMessageDialog((FragmentActivity) mActivity, R.string.banned_user_warning,
                    0, R.string.ok,
                    new MessageDialogFragment.IListener() {
                      @Override public void onClick(DialogFragment dialogFragment, boolean isPositive) {
                        if (isPositive) {
                          dialogFragment.dismissAllowingStateLoss();
                        }
                      }
                    }, R.mipmap.icon_block);
          }
        }
      });
      return false;
    }

    // Every other failure code reaches this point. The toast shows the mapped text, or the generic
    // something_wrong text for a code mappingCode does not list.
    if (toast) {
      UtilsFactory.tools().showToast(text);
    }
    return false;
  }

  /**
   * Reports a failed Retrofit 1 call. It is logged, and an HTTP error status goes through
   * responseCode as the code, with the token now stored.
   */
  public void errorMessage(RetrofitError error) {
    if (error == null) {
      return;
    }
    Logger.error("ResponseUtils", "request failed: " + error.getMessage());
    // A failure with no HTTP response, such as a connection error, is only logged. The stored
    // token is passed as the request token, so an unauthorized status is never ignored as coming
    // from a replaced token and goes on to the uid check.
    if (error.getResponse() != null) {
      responseCode(error.getResponse().getStatus(), true, UtilsFactory.accountUtils().getToken());
    }
  }

  /**
   * Maps a failure code to a localised message through a chain of equality checks. The first match
   * wins, and an unlisted code falls through to the generic something_wrong text. Some codes share
   * one text: UNSUPPORTED_ACTION reuses the Facebook forgot-password message and
   * ALREADY_REGISTERED the account-in-use message.
   */
  public String mappingCode(int code) {
    if (code == ExceptionStatus.BIRTH_DATE_LIMIT_REACHED.getCode()) {
      return mApplicationContext.getString(R.string.birth_date_limit);
    }
    if (code == ExceptionStatus.BIRTH_DATE_REQUIRED.getCode()) {
      return mApplicationContext.getString(R.string.birth_date_required);
    }
    if (code == ExceptionStatus.CHALLENGE_NOT_FOUND.getCode()) {
      return mApplicationContext.getString(R.string.challenge_not_found);
    }
    if (code == ExceptionStatus.EMAIL_ALREADY_IN_USED.getCode()) {
      return mApplicationContext.getString(R.string.acc_already_in_used);
    }
    if (code == ExceptionStatus.EMAIL_FORMAT_INVALID.getCode()) {
      return mApplicationContext.getString(R.string.email_format_invalid);
    }

    if (code == ExceptionStatus.ACCOUNT_OR_PASSWORD_INVALID.getCode()) {
      return mApplicationContext.getString(R.string.email_or_password_invalid);
    }
    if (code == ExceptionStatus.EMAIL_REQUIRED.getCode()) {
      return mApplicationContext.getString(R.string.email_required);
    }
    if (code == ExceptionStatus.EMAIL_USED_IN_FACEBOOK.getCode()) {
      return mApplicationContext.getString(R.string.forgot_password_facebook);
    }
    if (code == ExceptionStatus.GENDER_REQUIRED.getCode()) {
      return mApplicationContext.getString(R.string.gender_required);
    }
    if (code == ExceptionStatus.HISTORY_PROFILE_MISMATCH.getCode()) {
      return mApplicationContext.getString(R.string.history_profile_mismatch);
    }
    if (code == ExceptionStatus.MATCH7_INVALID_PROVIDED_ANSWERS.getCode()) {
      return mApplicationContext.getString(R.string.match7_invalid_provided_answer);
    }
    if (code == ExceptionStatus.MATCH7_QUESTION_ANSWER_MISMATCH.getCode()) {
      return mApplicationContext.getString(R.string.match7_question_answer_mismatch);
    }
    if (code == ExceptionStatus.MATCH7_QUESTION_TYPE_MISMATCH.getCode()) {
      return mApplicationContext.getString(R.string.match7_question_type_mismatch);
    }
    if (code == ExceptionStatus.MEDIA_DELETE_OPERATION_FAILED.getCode()) {
      return mApplicationContext.getString(R.string.media_delete_operation_failed);
    }
    if (code == ExceptionStatus.MEDIA_GET_OPERATION_FAILED.getCode()) {
      return mApplicationContext.getString(R.string.media_get_operation_failed);
    }
    if (code == ExceptionStatus.MEDIA_NOT_FOUND.getCode()) {
      return mApplicationContext.getString(R.string.media_not_found);
    }
    if (code == ExceptionStatus.MEDIA_PUT_OPERATION_FAILED.getCode()) {
      return mApplicationContext.getString(R.string.media_put_operation_failed);
    }
    if (code == ExceptionStatus.MEDIA_UNSUPPORTED.getCode()) {
      return mApplicationContext.getString(R.string.media_unsupported);
    }
    if (code == ExceptionStatus.NAME_REQUIRED.getCode()) {
      return mApplicationContext.getString(R.string.name_required);
    }
    if (code == ExceptionStatus.PASSWORD_CURRENT_INVALID.getCode()) {
      return mApplicationContext.getString(R.string.password_current_invalid);
    }
    if (code == ExceptionStatus.PASSWORD_REQUIRED.getCode()) {
      return mApplicationContext.getString(R.string.password_required);
    }
    if (code == ExceptionStatus.PUSH_ID_NOT_FOUND.getCode()) {
      return mApplicationContext.getString(R.string.push_id_not_found);
    }
    if (code == ExceptionStatus.REPORT_USER_INVALID.getCode()) {
      return mApplicationContext.getString(R.string.report_user_invalid);
    }
    if (code == ExceptionStatus.SOCIAL_UID_REQUIRED.getCode()) {
      return mApplicationContext.getString(R.string.social_uid_required);
    }
    if (code == ExceptionStatus.USER_NOT_FOUND.getCode()) {
      return mApplicationContext.getString(R.string.user_not_found);
    }
    if (code == ExceptionStatus.USER_TYPE_REQUIRED.getCode()) {
      return mApplicationContext.getString(R.string.user_type_required);
    }

    if (code == ExceptionStatus.INTERNAL_SERVER_ERROR.getCode()) {
      // Besides returning the generic text, this case sends an analytics event each time it is
      // mapped, whether or not a toast follows.
      UtilsFactory.analyticsUtils().sendAnalytics(R.string.internal_server_error);
      return mApplicationContext.getString(R.string.something_wrong);
    }
    // The texts for UNAUTHORIZED, UPDATE_APPLICATION and USER_BANNED are returned to direct
    // callers, but responseCode never toasts them, because it handles those codes before its toast
    // step.
    if (code == ExceptionStatus.UNAUTHORIZED.getCode()) {
      return mApplicationContext.getString(R.string.unauthorized_request);
    }
    if (code == ExceptionStatus.PROFILE_IMAGE_REQUIRED.getCode()) {
      return mApplicationContext.getString(R.string.please_select_picture);
    }
    if (code == ExceptionStatus.UPDATE_APPLICATION.getCode()) {
      return mApplicationContext.getString(R.string.please_update_apps);
    }

    if (code == ExceptionStatus.USER_BANNED.getCode()) {
      return mApplicationContext.getString(R.string.user_banned);
    }

    if (code == ExceptionStatus.OPPONENT_VERSION_TOO_LOW.getCode()) {
      return mApplicationContext.getString(R.string.opponent_version_too_low);
    }

    if (code == ExceptionStatus.UNSUPPORTED_ACTION.getCode()) {
      return mApplicationContext.getString(R.string.forgot_password_facebook);
    }

    if (code == ExceptionStatus.ALREADY_REGISTERED.getCode()) {
      return mApplicationContext.getString(R.string.acc_already_in_used);
    }

    if (code == ExceptionStatus.ELNOLIN_ID_ALREADY_EXIST.getCode()) {
      return mApplicationContext.getString(R.string.elnolin_nid_already_used);
    }

    if (code == ExceptionStatus.ELNOLIN_ID_INVALID.getCode()) {
      return mApplicationContext.getString(R.string.elnolin_nid_invalid);
    }

    if (code == ExceptionStatus.MATCH_NUM_LIMIT.getCode()) {
      return mApplicationContext.getString(R.string.matches_full_hint_content);
    }
    if (code == ExceptionStatus.MEMBER_LIMITATION.getCode()) {
      return mApplicationContext.getString(R.string.group_member_limit);
    }

    if (code == ExceptionStatus.WITHOUT_PERMISSION.getCode()) {
      return mApplicationContext.getString(R.string.without_permission);
    }

    if (code == ExceptionStatus.GROUP_DISMISSED.getCode()) {
      return mApplicationContext.getString(R.string.group_has_dismiss);
    }

    if (code == ExceptionStatus.REQUEST_ALREADY_HANDLED.getCode()) {
      return mApplicationContext.getString(R.string.other_has_handler);
    }

    if (code == ExceptionStatus.ADMIN_LIMITATION.getCode()) {
      return mApplicationContext.getString(R.string.admin_is_max);
    }

    if (code == ExceptionStatus.GROUP_LIMITATION.getCode()) {
      return mApplicationContext.getString(R.string.dialog_group_member_max);
    }

    if (code == ExceptionStatus.MEMBER_LIMITATION.getCode()) {
      return mApplicationContext.getString(R.string.dialog_group_number_max);
    }

    if (code == ExceptionStatus.NO_SUCH_ITEM.getCode()) {
      return mApplicationContext.getString(R.string.no_such_item);
    }

    if (code == ExceptionStatus.CHANGE_NID_LIMIT.getCode()) {
      return mApplicationContext.getString(R.string.nid_limit_error);
    }
    return mApplicationContext.getString(R.string.something_wrong);
  }
}
