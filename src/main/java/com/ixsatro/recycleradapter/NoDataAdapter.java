/*
 * Single-row adapter that shows a placeholder message in item_no_data. A reason code picks the
 * message: no network, no data, or empty text for any other value. setNoDataReason changes the
 * code and redraws the row.
 */
package com.ixsatro.recycleradapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixsatro.R;
import com.ixsatro.holder.NoDataHolder;

public class NoDataAdapter extends BaseRecyclerAdapter<Integer, RecyclerView.ViewHolder> {

    public static final int REASON_NO_NETWORK = 1;
    public static final int REASON_NO_DATA = 0;
    /**
     * Expected to be REASON_NO_NETWORK or REASON_NO_DATA; any other value shows empty text.
     */
    private int mNoDataReason;
    private Context mContext;

    public NoDataAdapter(Context context, int noDataReason) {
        this.mNoDataReason = noDataReason;
    }

    public void setNoDataReason(int mNoDataReason){
        this.mNoDataReason = mNoDataReason;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a NoDataHolder.
        NoDataHolder noDataHolder = (NoDataHolder) holder;

        if (mNoDataReason == REASON_NO_NETWORK) {
            noDataHolder.tvNoData.setText("网络不给力, 再刷新一下吧");
        } else if (mNoDataReason == REASON_NO_DATA) {
            noDataHolder.tvNoData.setText(R.string.default_no_data);
        }else{
            noDataHolder.tvNoData.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.item_no_data, null);
        return new NoDataHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Always one row; the base class list is never set by this adapter.
        return 1;
    }

}
