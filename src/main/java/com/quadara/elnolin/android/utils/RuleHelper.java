/*
 * Gates follow actions. Each check either returns true to let the caller go on, or returns false
 * and posts an explanatory dialog to the shared handler. checkLikeEnable refuses a re-follow until
 * DELAY has passed since the stored unlike time for the uid, and shows how long is left.
 * checkIsBlock refuses when a block exists in either direction between the uid and the signed-in
 * account. Both dialogs go to whichever FragmentActivity ActivityManager reports on top when the
 * posted task runs, and are skipped if there is none.
 */
package com.quadara.elnolin.android.utils;

import android.content.Context;
import android.text.SpannableString;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.BlockDbHelper;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.dialog.OldMessageDialogFragment;
import com.quadara.elnolin.android.manager.ActivityManager;

public class RuleHelper {
	/**
	 * Cool-down in milliseconds: 600000 (ten minutes) in APP_PROD_RELEASE_MODE and 60000 (one
	 * minute) in any other mode. It is fixed once, when the class loads.
	 */
	public final static long DELAY = UtilsFactory
			.build().getAppMode() == AppMode.APP_PROD_RELEASE_MODE ? (10 * 60 * 1000)
			: (1 * 60 * 1000);
	public static boolean checkLikeEnable(Context context,String uid) {
		final long unlike =  PeopleDBHelper.getInstance(context).getUnlikeTime(uid);
		// True while fewer than DELAY ms have passed since the unlike. An unlike time at or before
		// now minus DELAY falls through to return true.
		if (unlike > UtilsFactory.timestampUtils().getTime() - DELAY) {
			// The dialog is posted rather than shown inline, so the method can return false at
			// once. The remaining time is measured when the task runs, not at the moment of the
			// check.
			UtilsFactory.getHandler().post(new Runnable() {
				@Override
				public void run() {
					FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
					if (activity == null) return;


					if (activity!= null){
						// Milliseconds left in the window, shown as a single unit. With DELAY
						// 600000 and an unlike 200000 ms ago, duration is 400000 and hours is 0.
						// Minutes is then 400000/60000 = 6, so the text says six minutes. Under
						// one minute it falls back to seconds, so 45000 gives 45.
						long duration = DELAY - (UtilsFactory.timestampUtils().getTime() - unlike);
						long hours = duration / (60 * 60 * 1000);
						String time = "";
						if (hours > 0){
							time = activity.getString(R.string.hours, hours+"");
						}else{
							long min = (duration / (60 * 1000) % 60);
							if (min > 0){
								time = activity.getString(R.string.minute, min+"");
							}else {
								long second = duration / 1000 % 60;
								time = activity.getString(R.string.second, second+"");
							}
						}
						// Fills the unfollow_content template with the time text, then hands the
						// full message, the time substring and a 1.2f factor to the span helper.
						SpannableString span = UtilsFactory.spannableUtils().genSpannableBigFont( activity.getString(R.string.unfollow_content,time),time,1.2f);

						UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_refollow_show_count);
						DialogTools.showMessageDialog(activity,
								span, 0,
								R.string.ok,
								new OldMessageDialogFragment.IListener() {
									@Override
									public void onClick(DialogFragment dialog, boolean confirm) {
										if (confirm) {
											dialog.dismissAllowingStateLoss();
										}
									}
								},
								R.mipmap.ic_dialog_time);
					}
				}
			});
			return false;
		}
		return true;
	}

	public static boolean checkIsBlock(Context context,String uid){
		// uid+"" turns a null uid into the string "null" rather than throwing. The lookup pairs it
		// with the signed-in account's uid.
		boolean isBlock = BlockDbHelper.getInstance(context).isBlockOrBlocked(uid+"",(UtilsFactory.accountUtils().getUid()));
		if (isBlock){
			UtilsFactory.getHandler().post(new Runnable() {
				@Override
				public void run() {
					FragmentActivity activity = ActivityManager.getInstance().getTopFragmentActivity();
					if (activity == null) return;
					// Unlike the re-follow dialog, this one takes a plain string resource and
					// passes 0 for the icon.
					DialogTools.showMessageDialog(activity,
							R.string.follow_with_block, 0,
							R.string.ok,
							new MessageDialogFragment.IListener() {
								@Override
								public void onClick(DialogFragment dialog, boolean confirm) {
									if (confirm) {
										dialog.dismissAllowingStateLoss();
									}
								}
							},0);
				}
			});

			return false;
		}
		return true;
	}

}
