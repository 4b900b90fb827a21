/*
 * Shows wallet records in a RecyclerView, one row per bean, with a type label, coin text, a result
 * text and a date. The coin text is taken ready-made from coinStr, and only the timestamp is
 * formatted here, from seconds into a day, English month and year. The adapter reads the caller's
 * list directly, so the list must be non-null and must match what the RecyclerView was last told
 * about.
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
import java.util.List;
import java.util.Locale;

import lombok.Data;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.MyHolder> {

  private List<Bean> mData;
  private SimpleDateFormat dateFormat;
  private DecimalFormat decimalFormat;

  public class MyHolder extends RecyclerView.ViewHolder {
    private TextView txtType;
    private TextView txtTime;
    private TextView txtCoins;
    private TextView txtResult;

    public MyHolder(View view) {
      super(view);
      txtType = (TextView) view.findViewById(R.id.txt_name);
      txtTime = (TextView) view.findViewById(R.id.txt_time);
      txtCoins = (TextView) view.findViewById(R.id.txt_coins);
      txtResult = (TextView) view.findViewById(R.id.txt_result);
    }
  }

  public WalletAdapter(List<Bean> mData) {
    // Kept by reference, not copied; a null list makes getItemCount throw.
    this.mData = mData;
    // US symbols give '.' as the decimal separator without touching the process's default locale.
    decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    dateFormat = new SimpleDateFormat("dd.MMM yyyy", Locale.ENGLISH);
  }

  @Override
  public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MyHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.mfun_item_wallet, parent, false)
    );
  }

  @Override
  public void onBindViewHolder(MyHolder holder, int position) {
    Bean bean = mData.get(position);
    holder.txtType.setText(bean.getType());
    // The coin column shows coinStr exactly as the caller prepared it.
    holder.txtCoins.setText(bean.getCoinStr());
    holder.txtResult.setText(bean.getResult());
    // The timestamp is in seconds; multiplying by 1000L gives the milliseconds the formatter
    // takes, without int overflow.
    holder.txtTime.setText(dateFormat.format(bean.getTimestamp() * 1000L));
  }

  @Override
  public int getItemCount() {
    return mData.size();
  }

  /**
   * Lombok generates the getters and setters that callers and binding use.
   */
  @Data
  public static class Bean {
    private String type;
    private long timestamp;
    private double coins;
    private String result;
    private String coinStr;
  }
}
