/*
 * Shows either recharge methods or price options in one list, depending on which data method was
 * called last. In either mode a tap on a row layout makes it the single selected view and tags it
 * with its data item, which getCurrentSelectViewData returns. A tap on a recharge method also asks
 * the callback to refresh prices. A tap on a price's pay button submits that row's position. On
 * the first binding, before any tap, the first recharge row or the chosen default price row is
 * clicked programmatically.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.model.PayPriceOption;
import com.ixsatro.model.RechargeType;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends BaseAdapter {
    private ArrayList<RechargeType> mRechargeData;
    private List<PayPriceOption> mPriceData;
    private RechargeType mRechargeType;
    private PayPriceOption mPayPriceOption;
    /**
     * True after addRechargeData and false after addPriceData; getCount, getItem and getView all
     * branch on it.
     */
    private boolean isRechargeType;
    private Context mContext;
    private int mPriceDefaultViewPosition = 0;
    //是否是第一个默认选中的充值方式和价格选项
    private boolean isDefaultSelect = true;
    /**
     * A single selection shared by both modes. Its tag holds the RechargeType or PayPriceOption
     * last chosen.
     */
    private View mCurrentSelectView;
    private PaymentCallBack mCallBack;

    public interface PaymentCallBack {
        void refreshPrice(RechargeType type);
        void submitPrice(int position);
    }

    public PaymentAdapter(Context context) {
        mContext = context;
        mPriceData = new ArrayList<>();
        mRechargeData = new ArrayList<>();
    }

    /**
     * Replaces the list and switches mode without notifying, so the caller must trigger the
     * redraw.
     */
    public void addPriceData(List<PayPriceOption> data) {
        mPriceData = data;
        isRechargeType = false;
    }

    public void addRechargeData(ArrayList<RechargeType> data) {
        mRechargeData = data;
        isRechargeType = true;
    }

    public void setCallback(PaymentCallBack callback) {
        mCallBack = callback;
    }

    public void setPriceDefaultSelectedView(int position) {
        mPriceDefaultViewPosition = position;
    }

    /**
     * Returns null before any row has been clicked. Otherwise the caller has to cast the result by
     * the mode it expects.
     */
    public Object getCurrentSelectViewData() {
        if (mCurrentSelectView == null) {
            return null;
        } else {
            return mCurrentSelectView.getTag();
        }
    }


    @Override
    public int getCount() {
        if (isRechargeType) {
            return mRechargeData.size();
        }
        return mPriceData.size();
    }

    @Override
    public Object getItem(int position) {

        if (isRechargeType) {
            return mRechargeData.get(position);
        }

        return mPriceData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_price_option, parent, false);
            vh = new Holder();
            vh.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            vh.text = (TextView) convertView.findViewById(R.id.text);
            vh.img = (ImageView) convertView.findViewById(R.id.icon);
            vh.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
            vh.layout_1 = (LinearLayout) convertView.findViewById(R.id.layout_1);
            vh.img1 = (ImageView) convertView.findViewById(R.id.icon_1);
            vh.text1 = (TextView) convertView.findViewById(R.id.text_1);

            convertView.setTag(vh);
        } else {
            vh = (Holder) convertView.getTag();
        }

        if (isRechargeType) {
            vh.layout.setVisibility(View.GONE);
            vh.layout_1.setVisibility(View.VISIBLE);
            // Reassigned on every bind. The listener receives its own reference through its
            // constructor, so later binds do not change what an earlier row selects.
            mRechargeType = (RechargeType) getItem(position);
            vh.text1.setText(mRechargeType.getPayment_name());
            SytaviaAPPManager.getInstance().displayImage(mRechargeType.getImage(), vh.img1);
            vh.layout_1.setOnClickListener(new onPaymentClickListener(mRechargeType));

            //是否为第一个条目默认被选中
            if (position == 0 && isDefaultSelect) {
                vh.layout.performClick();
            }
        } else {
            vh.layout.setVisibility(View.VISIBLE);
            vh.layout_1.setVisibility(View.GONE);
            mPayPriceOption = (PayPriceOption) getItem(position);
            // One character is stripped from the description before it is shown.
            vh.text.setText(mPayPriceOption.getProduct_desc().replace("币", ""));
            vh.btn_pay.setText("￥ " + mPayPriceOption.getPrice());
            vh.btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        // Passes the row position rather than the item, so the caller resolves it
                        // against the price list it supplied.
                        mCallBack.submitPrice(position);
                    }
                }
            });
            vh.img.setVisibility(View.GONE);

            vh.layout.setOnClickListener(new onPriceClickListener(mPayPriceOption));

            //默认位置的充值价格项默认被选中
            if (position == mPriceDefaultViewPosition && isDefaultSelect) {
                // For example, after setPriceDefaultSelectedView(2) the first binding of row 2
                // clicks it, which clears isDefaultSelect. Later rebinds of row 2 do not select it
                // again.
                vh.layout.performClick();
            }
        }

        return convertView;
    }

    private class onPriceClickListener implements View.OnClickListener {
        private PayPriceOption mPayPriceOption;

        public onPriceClickListener(PayPriceOption priceOption) {
            mPayPriceOption = priceOption;
        }

        @Override
        public void onClick(View v) {

            // Clearing the old view keeps at most one view selected.
            if (mCurrentSelectView != null) {
                mCurrentSelectView.setSelected(false);
            }

            mCurrentSelectView = v;
            // The tag is set on the clicked layout, not on convertView, so the Holder stored on
            // convertView stays intact.
            mCurrentSelectView.setTag(mPayPriceOption);
            mCurrentSelectView.setSelected(true);

            // The first click, whether from the user or from performClick, ends default selection
            // for this adapter in both modes.
            if (isDefaultSelect) {
                isDefaultSelect = false;
            }
        }
    }

    private class onPaymentClickListener implements View.OnClickListener {
        private RechargeType mType;

        public onPaymentClickListener(RechargeType type) {
            mType = type;
        }

        @Override
        public void onClick(View v) {
            if (mCurrentSelectView != null) {
                mCurrentSelectView.setSelected(false);
            }

            mCurrentSelectView = v;
            mCurrentSelectView.setTag(mType);
            mCurrentSelectView.setSelected(true);

            if (isDefaultSelect) {
                isDefaultSelect = false;
            }

            if (mCallBack != null) {
                // Called after the selection is recorded, so the callback can read it through
                // getCurrentSelectViewData while loading prices.
                mCallBack.refreshPrice(mType);
            }
        }
    }

    private final static class Holder {
        LinearLayout layout;
        LinearLayout layout_1;
        TextView text;
        TextView text1;
        ImageView img;
        ImageView img1;
        Button btn_pay;
        LinearLayout llt_line;
        TextView txv_mala_dou_text;
    }

}
