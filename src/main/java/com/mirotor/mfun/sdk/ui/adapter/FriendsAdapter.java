/*
 * Lists invited friends below a single title row, so position 0 is always the title and every
 * later position p shows list entry p - 1. That is why getItemCount adds one and onBindViewHolder
 * subtracts one. Both row kinds share one holder class, but only item rows get their texts filled.
 * Each item shows the friend's name, the token reward prefixed with '+', and the creation time as
 * formatted by DateUtils.
 */
package com.mirotor.mfun.sdk.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadara.mfun.proto.user.User;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.common.DateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.MyHolder> {

  private static final int TYPE_TITLE = 0;
  private static final int TYPE_ITEM = 1;

  /**
   * The caller's list is kept by reference, not copied; a null list makes getItemCount throw.
   */
  private List<User.InvitationFriend> mData;
  private final DecimalFormat decimalFormat;

  public class MyHolder extends RecyclerView.ViewHolder {
    private TextView txtName;
    private TextView txtTime;
    private TextView txtCoins;

    public MyHolder(View view) {
      super(view);
      txtName = (TextView) view.findViewById(R.id.txt_name);
      txtTime = (TextView) view.findViewById(R.id.txt_time);
      txtCoins = (TextView) view.findViewById(R.id.txt_coins);
    }
  }

  public FriendsAdapter(List<User.InvitationFriend> mData) {
    // The number format gets US symbols, so it uses '.' as its decimal separator; the default
    // locale of the whole process is left alone.
    decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    this.mData = mData;
  }

  @Override
  public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The view type from getItemViewType picks the layout: the title layout for position 0 and the
    // item layout otherwise.
    if (viewType == TYPE_TITLE) {
      return new MyHolder(
          LayoutInflater.from(parent.getContext()).inflate(R.layout.mfun_item_invite_title, parent, false)
      );
    }
    return new MyHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.mfun_item_invite, parent, false)
    );
  }

  @Override
  public void onBindViewHolder(MyHolder holder, int position) {
    // The title row has nothing to bind.
    if (getItemViewType(position) == TYPE_ITEM) {
      // Shifted by one for the title row: position 3 shows list entry 2.
      User.InvitationFriend bean = mData.get(position - 1);
      // The name arrives as bytes, and new String(byte[]) decodes them with the platform's default
      // charset.
      holder.txtName.setText(new String(bean.getName().toByteArray()));
      // A token value of 5 shows as "+5.00".
      holder.txtCoins.setText(String.format("+%s", decimalFormat.format(bean.getToken())));
      holder.txtTime.setText(DateUtils.getNowDate(bean.getCreated()));
    }
  }

  @Override
  public int getItemCount() {
    // one extra row for the title
    return mData.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // Only the first position is the title.
    if (position == 0)
      return TYPE_TITLE;
    return TYPE_ITEM;
  }


}
