/*
 * Connects a product row holder to its two text views. The constructor looks up tvCoins and tvRP
 * in the row view by id and stores them on the holder, and unbind clears them again. A missing or
 * wrongly typed view makes the lookup throw, and a second unbind throws too.
 */
package com.quadara.elnolin.android.pay.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;

public class ProductAdapter$MyHolder_ViewBinding implements Unbinder {
  private ProductAdapter.MyHolder target;

  public ProductAdapter$MyHolder_ViewBinding(ProductAdapter.MyHolder target, View source) {
    this.target = target;

    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tvCoins, "field 'tvCoins'", TextView.class);
    target.tvRP = Utils.findRequiredViewAsType(source, R.id.tvRP, "field 'tvRP'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductAdapter.MyHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoins = null;
    target.tvRP = null;
  }
}
