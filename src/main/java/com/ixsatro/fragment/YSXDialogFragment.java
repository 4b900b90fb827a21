/*
 * Shows a confirm/cancel dialog with an optional checkbox, set up through the nested Builder and
 * shown either as this DialogFragment or as a plain Dialog from createDialog. Builder.create calls
 * newInstance, which fills every empty text and null listener with a default before attaching the
 * builder. createDialog inflates the layout, applies the builder, and wires each button to call
 * its listener and then dismiss. The show overrides catch and log exceptions from the framework's
 * show.
 */
package com.ixsatro.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.LogUtils;

public class YSXDialogFragment extends DialogFragment {

    /**
     * Read by createDialog without a null check; it is set by newInstance or setBuilder.
     */
    private Builder builder;

    /**
     * builder lives only in a field, so it must be set before the system creates the dialog; it is
     * not restored from savedInstanceState. A fragment the system restores (rotation, process
     * restore) has none, so it shows nothing and goes, and its caller may show a new one.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            setShowsDialog(false);
            dismiss();
            return null;
        }
        return createDialog(builder.mContext, null, true);
    }

    /**
     * isDialogFragment chooses what the buttons close: the fragment through dismiss(), or the
     * returned Dialog directly. A non-null clickView is passed to the confirm listener in place of
     * the pressed button. A builder given only through setBuilder skips newInstance's defaults, so
     * its null listeners or texts are used as they are.
     */
    public Dialog createDialog(final Context context, final View clickView, final boolean isDialogFragment) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.luyou_dialog, null, false);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        TextView contentTv = (TextView) view.findViewById(R.id.content);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancel);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm);
        titleTv.setText(builder.title);
        contentTv.setText(builder.content);
        checkBox.setText(builder.checkBoxStr);
        confirmTv.setText(builder.confirmStr);
        // With cancel hidden, confirm loses its layout weight and gets a fixed 120 dp width,
        // centred in its LinearLayout row.
        if (!builder.isShowCancel) {
            cancelTv.setVisibility(View.GONE);
            LinearLayout.LayoutParams textLp = (LinearLayout.LayoutParams) confirmTv.getLayoutParams();
            textLp.weight = 0;
            textLp.gravity = Gravity.CENTER;
            textLp.width = AndroidUtils.dip2px(context, 120);
            confirmTv.setLayoutParams(textLp);
        } else {
            cancelTv.setVisibility(View.VISIBLE);
        }
        cancelTv.setText(builder.cancelStr);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dismiss, so it still sees the dialog open.
                builder.cancelListener.onClick(v);
                if (isDialogFragment) {
                    dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.confirmListener.onClick(clickView == null ? v : clickView);
                if (isDialogFragment) {
                    dismiss();
                } else {
                    dialog.dismiss();
                }
            }
        });
        // The listener is attached even when the checkbox is hidden.
        checkBox.setOnCheckedChangeListener(builder.checkboxListener);
        if (builder.isShowCheckbox) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        // 280 dp wide, as tall as its content, and centred vertically.
        window.setLayout(
                AndroidUtils.dip2px(context, 280),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        // Sets the Dialog's own flag; newInstance also sets the fragment's.
        dialog.setCancelable(builder.cancelable);
        return dialog;
    }

    /**
     * Exceptions from the framework's show, such as a commit after the activity saved its state,
     * are logged and the dialog is simply not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        int id = 0;
        try {
            id = super.show(transaction, tag);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return id;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Fills defaults on the given builder in place, so the caller's builder is changed too.
     * TextUtils.isEmpty treats null and "" alike; texts come from string resources and default
     * listeners only log. mContext must be non-null for the resource lookups.
     */
    public static YSXDialogFragment newInstance(Builder builder) {
        if (TextUtils.isEmpty(builder.title)) {
            builder.title = builder.mContext.getResources().getString(R.string.dialog_title);
        }
        if (TextUtils.isEmpty(builder.content)) {
            builder.content = builder.mContext.getResources().getString(R.string.dialog_content);
        }
        if (TextUtils.isEmpty(builder.confirmStr)) {
            builder.confirmStr = builder.mContext.getResources().getString(R.string.dialog_confirm);
        }
        if (TextUtils.isEmpty(builder.cancelStr)) {
            builder.cancelStr = builder.mContext.getResources().getString(R.string.dialog_cancel);
        }
        if (builder.confirmListener == null) {
            builder.confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("confirmListener is empty");
                }
            };
        }
        if (builder.cancelListener == null) {
            builder.cancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.e("cancelListener is empty");
                }
            };
        }
        if(TextUtils.isEmpty(builder.checkBoxStr)){
            builder.checkBoxStr = builder.mContext.getResources().getString(R.string.dialog_checkbox_str);
        }
        if(builder.checkboxListener == null){
            builder.checkboxListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtils.e("checkboxListener is empty");
                }
            };
        }
        YSXDialogFragment instance = new YSXDialogFragment();
        instance.setBuilder(builder);
        // Sets the fragment's cancelable flag to match the builder.
        instance.setCancelable(builder.cancelable);
        return instance;
    }

    /**
     * Fluent settings. isShowCancel and cancelable start true and isShowCheckbox false, so a bare
     * builder shows cancel, hides the checkbox and can be cancelled (by back).
     */
    public static class Builder {
        protected Context mContext;
        protected String title;
        protected String content;
        protected View.OnClickListener confirmListener;
        protected View.OnClickListener cancelListener;
        protected boolean cancelable = true;
        protected String confirmStr;
        protected String cancelStr;
        protected String checkBoxStr;
        protected CompoundButton.OnCheckedChangeListener checkboxListener;
        protected boolean isShowCheckbox;
        protected boolean isShowCancel = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setCheckboxListener(CompoundButton.OnCheckedChangeListener checkboxListener) {
            this.checkboxListener = checkboxListener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Applies the defaults through newInstance, so a builder can be created with no setters
         * called.
         */
        public YSXDialogFragment create() {
            return YSXDialogFragment.newInstance(this);
        }

        public Builder setConfirmStr(String confirmStr) {
            this.confirmStr = confirmStr;
            return this;
        }

        public Builder setCancelStr(String cancelStr) {
            this.cancelStr = cancelStr;
            return this;
        }

        public Builder setCheckBoxStr(String checkBoxStr) {
            this.checkBoxStr = checkBoxStr;
            return this;
        }

        /**
         * Only changes visibility; the checkbox listener and text are applied either way.
         */
        public Builder setCheckboxVisible(boolean isShowCheckbox) {
            this.isShowCheckbox = isShowCheckbox;
            return this;
        }

        /**
         * Hiding cancel also resizes confirm in createDialog.
         */
        public Builder setCancelVisible(boolean isShowCancel) {
            this.isShowCancel = isShowCancel;
            return this;
        }
    }
}
