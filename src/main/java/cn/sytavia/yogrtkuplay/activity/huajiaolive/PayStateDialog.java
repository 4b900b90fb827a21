/*
 * Shows a non-cancelable dialog that reports a payment result. Callers set the result code with
 * setResultType before the view is created. initView reads the code once, makes the confirm button
 * finish the host activity, and fills in the icon and text; any code other than 2 shows success.
 * showDialog commits a given dialog through this fragment's FragmentManager and allows state loss.
 */
package cn.sytavia.yogrtkuplay.activity.huajiaolive;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;

public class PayStateDialog extends DialogFragment {

    private ImageView mPay_state;
    private View mDialogContainer;
    private TextView mText_pay_result;
    private TextView mConfirm;
    /**
     * Defaults to 0, which initView shows as success.
     */
    private int mResult;
    private final static int Request_RESULT_SUCCESS = 1;
    private final static int Request_RESULT_FAILED = 2;

    /**
     * Must be called before onCreateView; a later call does not redraw the dialog.
     */
    public void setResultType(int state) {
        mResult = state;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the content is attached, so it comes before
        // inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_dialog, container);
        initView(view);
        setCancelable(false);

        return view;
    }


    private void initView(View view) {
        Log.e("jsmith", "initView: ");
        mDialogContainer = view.findViewById(R.id.container);
        mPay_state = (ImageView) view.findViewById(R.id.pay_state);
        mText_pay_result = (TextView) view.findViewById(R.id.text_pay_result);
        mConfirm = (TextView) view.findViewById(R.id.confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // The container stays hidden until one of the show methods fills it in.
        mDialogContainer.setVisibility(View.GONE);
        if (mResult == Request_RESULT_SUCCESS) {
            showDialogSuccess();
        } else if (mResult == Request_RESULT_FAILED) {
            showDialogFail();
        } else {
            showDialogSuccess();
        }
    }

    public void showDialogSuccess() {
        Log.e("jsmith", "showDialogSuccess: ");
        // Before initView runs the views are null, so an early call does nothing.
        if (mPay_state != null) {
            mPay_state.setImageResource(R.drawable.ic_success);
            mDialogContainer.setVisibility(View.VISIBLE);
            mText_pay_result.setText("Pay success");
        }
    }

    public void showDialogFail() {
        Log.e("jsmith", "showDialogFail: ");

        if (mPay_state != null) {
            mPay_state.setImageResource(R.drawable.ic_warning);
            mDialogContainer.setVisibility(View.VISIBLE);
            mText_pay_result.setText("Pay failed");
        }
    }

    /**
     * Uses this fragment's FragmentManager, so the fragment it is called on must already be
     * attached. commitAllowingStateLoss lets the commit go through after state is saved, but the
     * dialog may be lost on restore.
     */
    public void showDialog(PayStateDialog payStateDialog, String pay_result) {
        FragmentManager payResultDialog = getFragmentManager();
        FragmentTransaction fragmentTransaction = payResultDialog.beginTransaction();
        fragmentTransaction.add(payStateDialog, pay_result);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
