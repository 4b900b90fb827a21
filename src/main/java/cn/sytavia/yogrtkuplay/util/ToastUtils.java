/*
 * Shows short or long toasts, skipping the call when there is no context. showAppCtx uses the
 * context held by SytaviaAPPManager instead of one passed in.
 */
package cn.sytavia.yogrtkuplay.util;

import android.content.Context;
import android.widget.Toast;

import com.ixsatro.SytaviaAPPManager;

public class ToastUtils {

    public static void show(String message, Context context) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The int is shown as its decimal text, not looked up as a string resource: 5 shows "5".
     */
    public static void show(int message, Context context) {
        if (context != null) {
            Toast.makeText(context, message + "", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 只能在主线程调用
     *
     * @param message
     * @param context
     */
    public static void showLong(String message, Context context) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }

    }

    public static void showAppCtx(String message) {
        // The manager's context is fetched twice, once for the check and once for the toast.
        if (SytaviaAPPManager.getInstance().getContext() != null) {
            Toast.makeText(SytaviaAPPManager.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }



}
