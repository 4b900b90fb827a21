/*
 * Static helpers that create a new dialog fragment on each call and show it on the activity's
 * support FragmentManager. Most helpers return the fragment so the caller keeps a handle, for
 * example to call setState on a confirm dialog. The shorter showConfirmDialog overloads pass 0 for
 * the title icon and title text, which ConformDialogFragment treats as nothing to show.
 */
package com.quadara.elnolin.android.dialog;

import androidx.fragment.app.FragmentActivity;

public class DialogTools {

    /**
     * Passes the message text straight through. Unlike the resource-ID variant below, there is no
     * null check, so activity must not be null.
     */
    public static OldMessageDialogFragment showMessageDialog(FragmentActivity activity,
            CharSequence msg, int cocfirmResId, int titleResIcon, OldMessageDialogFragment.IListener listener,
            int titleRes) {
        OldMessageDialogFragment fragment = new OldMessageDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), msg, cocfirmResId,
                titleResIcon, listener, titleRes);
        return fragment;
    }

    public static MessageDialogFragment showMessageDialog(FragmentActivity activity, int contentResId,
            int confirmResId, int titleResIcon, MessageDialogFragment.IListener listener,
            int title) {
		MessageDialogFragment fragment = new MessageDialogFragment();
        // With a null activity the fragment is still returned, but it is never shown.
        if (null != activity) {
			fragment.show(activity.getSupportFragmentManager(),
                    contentResId, confirmResId, titleResIcon, listener, title);
        }
		return fragment;
	}

    /**
     * Creates the given subclass by reflection, so the subclass needs an accessible no-arg
     * constructor. Any exception while creating or showing it returns null instead of propagating.
     * The cast to T is unchecked.
     */
    public static <T extends MessageDialogFragment> T showMessageDialog(FragmentActivity activity,
            int contentResId, int confirmResId, int titleResIcon, MessageDialogFragment.IListener listener,
            int title, Class<T> dialogClass) {
        try {
            MessageDialogFragment fragment = dialogClass.newInstance();
            fragment.show(activity.getSupportFragmentManager(), contentResId, confirmResId,
                    titleResIcon, listener, title);
            return (T) fragment;
        } catch (Exception ignore) {
            return null;
		}
	}

    public static void showRateDialog(FragmentActivity activity) {
		RateConformDialog fragment = new RateConformDialog();
        // Shown with a null tag, so it cannot be looked up later by tag.
        fragment.show(activity.getSupportFragmentManager(), null);
    }

    public static ConformDialogFragment showConfirmDialog(FragmentActivity activity, int contentResId,
            int confirmResId, int titleResIcon, ConformDialogFragment.IListener listener) {
        return showConfirmDialog(activity, contentResId, confirmResId, titleResIcon, listener, 0);
	}

    public static ConformDialogFragment showConfirmDialog(FragmentActivity activity, int msg,
            int cocfirmResId, ConformDialogFragment.IListener listener) {
        return showConfirmDialog(activity, msg, cocfirmResId, 0, listener, 0);
	}

    public static ConformDialogFragment showConfirmDialog(FragmentActivity activity, int contentResId,
            int confirmResId, int titleResIcon, ConformDialogFragment.IListener listener,
            int titleRes) {
		ConformDialogFragment fragment = new ConformDialogFragment();
        // The argument order differs here: fragment.show takes the listener before the title icon.
        fragment.show(activity.getSupportFragmentManager(),
                contentResId, confirmResId, listener, titleResIcon, titleRes);
        return fragment;
    }

    /**
     * Forwards the title, the item array and the listener unchanged to ChooseDialogFragment; the
     * overloads below pass further arrays along the same way.
     */
    public static void showChooseDialog(FragmentActivity activity, int titleResId, int[] idItems,
            ChooseDialogFragment.IListener listener) {
        ChooseDialogFragment chooseDialogFragment = new ChooseDialogFragment();
        chooseDialogFragment.show(activity.getSupportFragmentManager(), titleResId, idItems, listener);
    }

    public static void showChooseDialog(FragmentActivity activity, int titleResId, int[] idItems,
            int[] descriptions, ChooseDialogFragment.IListener listener) {
        ChooseDialogFragment chooseDialogFragment = new ChooseDialogFragment();
        chooseDialogFragment.show(activity.getSupportFragmentManager(), titleResId, idItems,
                descriptions, listener);
    }

    public static void showChooseDialog(FragmentActivity activity, int titleResId, int[] idItems,
            int[] descriptionItems, int[] valueItems, ChooseDialogFragment.IListener listener) {
        ChooseDialogFragment chooseDialogFragment = new ChooseDialogFragment();
        chooseDialogFragment.show(activity.getSupportFragmentManager(), titleResId, idItems,
                descriptionItems, valueItems, listener);
    }
}
