/*
 * Shows the notification list filtered to the current owner and to charm-type entries, with the
 * standard empty-state text and icon, and returns false from showOpp.
 */
package com.quadara.elnolin.android.notification;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.table.TableNotifycation;

public class NotificationGifAndCommentFragment extends NotificationFragment {
    @Override
    public String getLoaderSelection() {
        // The single ? must be bound to the owner uid by whatever runs this selection, and the
        // charm clause from TableNotifycation is joined to it with and.
        return "owner_uid = ? "
                + " and " + TableNotifycation.getCharmSelect(getContext());
    }

    @Override
    public int getEmptyContent() {
        return R.string.notification_empty;
    }

    @Override
    public int getEmptyIcon() {
        return R.mipmap.no_notification;
    }

    @Override
    public boolean showOpp() {
        return false;
    }
}
