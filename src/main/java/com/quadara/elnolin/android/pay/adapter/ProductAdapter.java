/*
 * Shows top-up products as a vertical list of rows, each with a product name and its price.
 * updateData replaces the whole list at once. Each row's holder keeps the product it last showed,
 * so tapping the price posts a PayRequestEvent.EVENT_CLICK_PRODUCT carrying that product for the
 * pay screen to handle.
 */
package com.quadara.elnolin.android.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.elnolin.commons.http.wallet.TopUp;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.pay.event.PayRequestEvent;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyHolder> {


    private Context mContext;
    private List<TopUp.Product> mData;

    public ProductAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Copies the items into the adapter's own list, so a caller that later clears its list leaves
     * the rows unchanged until the next call; the full refresh then redraws every row.
     */
    public void updateData(List<TopUp.Product> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.live_item_topup_coin, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        myHolder.setData(mData.get(i));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.tvCoins)
        TextView tvCoins;
        @BindView(R.id.tvRP)
        TextView tvRP;

        private TopUp.Product mProduct;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener reads mProduct when the tap happens, so a recycled holder posts the
            // product it is currently bound to, not the one it was created for.
            tvRP.setOnClickListener(v -> PayRequestEvent.Build().post(PayRequestEvent.EVENT_CLICK_PRODUCT, mProduct));

        }

        public void setData(TopUp.Product product) {
            mProduct = product;
            if (mProduct != null) {
                tvCoins.setText(product.getName());
                // The price gets a fixed prefix, so a price of 15000 shows as "Rp.15000"; a null
                // product leaves the previous texts in place.
                tvRP.setText("Rp." + product.getPrice());
            }
        }
    }
}
