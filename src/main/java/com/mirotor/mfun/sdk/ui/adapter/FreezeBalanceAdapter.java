/*
 * Shows frozen-balance entries in a RecyclerView, one row per entry, with a start date, an end
 * date and a coin amount. The constructor copies the given entries into the adapter's own list, so
 * later additions or removals in the caller's list are not seen. Binding reads the entry at the
 * row's position and formats its second-based times and its coin value.
 */
package com.mirotor.mfun.sdk.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirotor.mfun.sdk.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lombok.Data;

public class FreezeBalanceAdapter extends RecyclerView.Adapter<FreezeBalanceAdapter.MyHolder> {

  private List<Bean> mData = new ArrayList<>();
  private SimpleDateFormat dateFormat;
  private DecimalFormat decimalFormat;

  public class MyHolder extends RecyclerView.ViewHolder {
    TextView txtStartTime;
    TextView txtEndTime;
    TextView txtCoins;

    public MyHolder(View view) {
      super(view);
      txtStartTime = (TextView) view.findViewById(R.id.txt_start);
      txtEndTime = (TextView) view.findViewById(R.id.txt_finish);
      txtCoins = (TextView) view.findViewById(R.id.txt_balance);
    }
  }

  public FreezeBalanceAdapter(List<Bean> list) {
    // A null or empty list leaves mData empty, so getItemCount returns zero rather than failing.
    if (list != null && list.size() > 0)
      mData.addAll(list);

    // The number format gets US symbols; the default locale of the whole process is left alone.
    decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    // English month abbreviations are used whatever the device locale is.
    dateFormat = new SimpleDateFormat("dd.MMM yyyy", Locale.ENGLISH);
  }

  @Override
  public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MyHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.mfun_item_freeze_balance, parent, false)
    );
  }

  @Override
  public void onBindViewHolder(MyHolder holder, int position) {
    Bean bean = mData.get(position);
    // Times are held in seconds, and the formatter takes milliseconds: 1,600,000,000 becomes
    // 1,600,000,000,000, and the long literal keeps the product from overflowing int.
    holder.txtStartTime
        .setText(dateFormat.format(bean.getStartTime() * 1000L));
    holder.txtEndTime
        .setText(dateFormat.format(bean.getEndTime() * 1000L));
    // Always two decimals: 7 shows as "7.00" and 3.5 as "3.50".
    holder.txtCoins
        .setText(decimalFormat.format(bean.getCoins()));
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }


  /**
   * Lombok generates the getters that onBindViewHolder calls.
   */
  @Data
  public static class Bean {
    long startTime;
    long endTime;
    double coins;
  }
}
