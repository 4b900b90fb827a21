/*
 * Shows a list of withdrawal history records in a RecyclerView, one row per record, with status
 * labels and a redeem button. setData swaps in a new list and redraws every row, and each
 * OrderHolder fills its views from one record. Review and release status codes map to label
 * strings, and a rejected code (2) in either one makes the redeem section visible. The holder
 * keeps the record it last bound, so tapping redeem opens WidthDrawOrderActivity with that
 * record's details as extras and then finishes the hosting BaseActivity.
 */
package com.quadara.elnolin.android.withdraw;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.wallet.Withdraw;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {
    /**
     * Held by reference and null until setData is first called; getItemCount treats null as an
     * empty list.
     */
    private List<Withdraw.HistoryItem> mData;

    /**
     * Replaces the whole list with no diffing, so notifyDataSetChanged makes every visible row
     * rebind.
     */
    public void setData(List<Withdraw.HistoryItem> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_withdraw_history, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        // A null entry is skipped, so setData is not called for that position.
        Withdraw.HistoryItem bean = mData.get(position);
        if (bean != null) {
            holder.setData(bean);
        }
    }

    @Override
    public int getItemCount() {
        if (mData != null)
            return mData.size();
        else return 0;
    }

    /**
     * Handles clicks on its own redeem button and reads the record stored by the last setData
     * call.
     */
    public class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomTextView mTxtDate, mTxtAmount, mTxtName, mTxtAccount, mTxtVerification, mTxtNPWP, mTxtReason, mTxtPaymentStatus;
        private CustomButton2View mBtnApply;
        /**
         * Record from the most recent bind; onClick reads it, and it stays null until the first
         * bind.
         */
        private Withdraw.HistoryItem bean;
        private View mLayoutRedeem;
        private SimpleDateFormat mSpd;

        public OrderHolder(View itemView) {
            super(itemView);
            mTxtDate = itemView.findViewById(R.id.txt_date);
            mTxtAmount = itemView.findViewById(R.id.txt_amount);
            mTxtName = itemView.findViewById(R.id.txt_name);
            mTxtAccount = itemView.findViewById(R.id.txt_account);
            mTxtVerification = itemView.findViewById(R.id.txt_verification);
            mTxtNPWP = itemView.findViewById(R.id.txt_npwp);
            mTxtPaymentStatus = itemView.findViewById(R.id.txt_payment_status);
            mTxtReason = itemView.findViewById(R.id.txt_reason);
            mBtnApply = itemView.findViewById(R.id.btn_redeem);
            mLayoutRedeem = itemView.findViewById(R.id.layout_redeem);
            // A StateListDrawable uses the first state set that matches, in the order added:
            // pressed first, then disabled (the negative attribute means "not enabled"), then the
            // empty set as the catch-all default; adding the empty set first would hide the other
            // two.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                    DrawableColorUtil.getRoundColorDrawable(itemView.getContext(), R.color.primary_dark, R.dimen.padding_200dp));
            stateListDrawable.addState(new int[]{-android.R.attr.state_enabled},
                    DrawableColorUtil.getRoundColorDrawable(itemView.getContext(), R.color.grey_d7, R.dimen.padding_200dp));
            stateListDrawable.addState(new int[]{},
                    DrawableColorUtil.getRoundColorDrawable(itemView.getContext(), R.color.primary, R.dimen.padding_200dp));
            mBtnApply.setBackground(stateListDrawable);
            mBtnApply.setOnClickListener(this);
            // One formatter per holder, built once and reused on every bind.
            mSpd = new SimpleDateFormat("hh:mm dd-MM-yyyy");
        }

        public void setData(Withdraw.HistoryItem bean) {
            this.bean = bean;
            // cts is treated as seconds; the 1000L literal forces long arithmetic, so 1700000000
            // becomes 1700000000000 ms without int overflow.
            mTxtDate.setText(mSpd.format(bean.getCts() * 1000L));
            mTxtAmount.setText("Rp." + UtilsFactory.tools().toWithDrawCandy(bean.getAmountFinal()));
            mTxtName.setText(bean.getCardCompany());
            mTxtAccount.setText(bean.getCardNo());
            // Rows are recycled, so the redeem section is hidden first; only a rejected review or
            // release status turns it back on.
            if (mLayoutRedeem.getVisibility() == View.VISIBLE)
                mLayoutRedeem.setVisibility(View.GONE);
            // Codes 0 to 3 are handled; any other value leaves the text from the previous bind of
            // this holder.
            switch (bean.getReviewStatus()) {
                case 0:
                    mTxtVerification.setText("-");
                    break;
                case 1:
                    mTxtVerification.setText(R.string.history_processing);
                    break;
                case 2:
                    mTxtVerification.setText(R.string.history_rejected);
                    mLayoutRedeem.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mTxtVerification.setText(R.string.history_passed);
                    break;
            }
            // payment status is only shown once the review has passed
            if (bean.getReviewStatus() == 3) {
                // Example: review 3 with release 2 shows "passed" and "rejected", and the redeem
                // section becomes visible.
                switch (bean.getReleaseStatus()) {
                    case 0:
                        mTxtPaymentStatus.setText("-");
                        break;
                    case 1:
                        mTxtPaymentStatus.setText(R.string.history_processing);
                        break;
                    case 2:
                        mTxtPaymentStatus.setText(R.string.history_rejected);
                        mLayoutRedeem.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mTxtPaymentStatus.setText(R.string.history_passed);
                        break;
                }
            } else {
                // Any review status other than 3 shows a dash here, whatever the release code is.
                mTxtPaymentStatus.setText("-");
            }
            // Both branches set the colour as well as the text, so a recycled red row does not
            // carry its colour over to a row with no description.
            if (!TextUtils.isEmpty(bean.getDescription())) {
                mTxtReason.setTextColor(ContextCompat.getColor(mTxtReason.getContext(), R.color.red));
                mTxtReason.setText(bean.getDescription());
            } else {
                mTxtReason.setTextColor(ContextCompat.getColor(mTxtReason.getContext(),R.color.text_dark));
                mTxtReason.setText("-");
            }
            if (!TextUtils.isEmpty(bean.getNpwp()))
                mTxtNPWP.setText(bean.getNpwp());
            else
                mTxtNPWP.setText("-");
        }

        @Override
        public void onClick(View view) {
            // Only the redeem button registers this listener, so the switch handles that one id.
            switch (view.getId()) {
                case R.id.btn_redeem:
                    if (bean != null) {
                        Intent intent = new Intent(view.getContext(), WidthDrawOrderActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("id", bean.getId());
                        // Concatenating with the empty string sends candy as its String.valueOf
                        // text rather than as a number.
                        intent.putExtra("choose_candy", bean.getCandy() + "");
                        intent.putExtra("release_status", bean.getReleaseStatus());
                        intent.putExtra("review_status", bean.getReviewStatus());
                        intent.putExtra("bank_company", bean.getCardCompany());
                        intent.putExtra("bank_no", bean.getCardNo());
                        intent.putExtra("bank_name", bean.getCardName());
                        intent.putExtra("bank_phone", bean.getCardPhone());
                        intent.putExtra("npwp", bean.getNpwp());
                        // The npwp_card extra is left out entirely when it is null or empty, while
                        // npwp is always put.
                        if (!TextUtils.isEmpty(bean.getNpwpCard())) {
                            intent.putExtra("npwp_card", bean.getNpwpCard());
                        }
                        intent.putExtra("bank_branck", bean.getCardBranch());
                        view.getContext().startActivity(intent);
                        // The current screen is closed only when the context is a BaseActivity;
                        // otherwise it stays on the back stack.
                        if (view.getContext() instanceof BaseActivity)
                            ((BaseActivity) view.getContext()).finish();
                    }
                    break;
            }
        }
    }
}
