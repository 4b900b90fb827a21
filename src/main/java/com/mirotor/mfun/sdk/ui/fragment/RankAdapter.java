/*
 * Binds Rank entries from the given list to the mfun_item_rank layout, with getters of the Lombok
 * holder feeding the text views. The place is computed from the list index, not stored in Rank, so
 * it always runs 1, 2, 3 and has no ties or gaps.
 */
package com.mirotor.mfun.sdk.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotor.mfun.sdk.R;

import java.util.List;

import lombok.Data;

/**
 * The mining rank list: place (from 1), name and coins, in the order given.
 */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.MyHolder> {

    private final Context mContext;
    private final List<Rank> mData;

    public RankAdapter(Context context, List<Rank> data) {
        mContext = context;
        mData = data;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView txtRank;
        TextView txtName;
        TextView txtCoins;

        MyHolder(View view) {
            super(view);
            txtRank = view.findViewById(R.id.txt_rank);
            txtName = view.findViewById(R.id.txt_name);
            txtCoins = view.findViewById(R.id.txt_coins);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.mfun_item_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Rank rank = mData.get(position);
        // Index 0 shows 1, index 9 shows 10.
        holder.txtRank.setText(String.valueOf(position + 1));
        holder.txtName.setText(rank.getName());
        // Coins is shown exactly as stored, with no formatting here.
        holder.txtCoins.setText(rank.getCoins());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Lombok generates getters, setters, equals, hashCode and toString for the two fields.
     */
    @Data
    public static class Rank {
        String name;
        /** Already formatted, e.g. "12.50". */
        String coins;
    }
}
