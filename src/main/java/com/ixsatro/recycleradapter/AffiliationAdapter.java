/*
 * Binds Extend entries, each wrapping an XmppUser and a multi-user chat affiliation, into
 * item_affiliation rows that show avatar, nickname, sex icon and one action button. The type given
 * to the constructor decides how the button's text and enabled state follow the affiliation.
 * Button clicks go through the base class's item-click listener together with the row position.
 */
package com.ixsatro.recycleradapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ds.xmpp.extend.node.Extend;
import com.ds.xmpp.extend.node.XmppUser;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.holder.AffiliationHolder;

import java.util.List;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

public class AffiliationAdapter extends BaseRecyclerAdapter<Extend, AffiliationHolder> {

    /**
     * Button mode: 1 enables the button only for admin entries, and 2 disables it only for outcast
     * entries; any other value leaves the button as inflated, or as a recycled holder last bound
     * it.
     */
    private final int mType;

    public AffiliationAdapter(List<Extend> datas,int type) {
        super(datas);
        this.mType = type;
    }

    @Override
    public void onBindViewHolder(final AffiliationHolder holder, int position) {
        Extend extend = mDatas.get(position);

        XmppUser user = extend.getUser();
        Log.i("onBindViewHolder", "onBindViewHolder: " + user.toString());
        SytaviaAPPManager.getInstance().getCallback().displayImage(holder.headCiv, user.getHeadimg(), 3, 0);
        // A null or empty nick shows a fixed placeholder name instead.
        holder.nameTv.setText(TextUtils.isEmpty(user.getNick()) ? "麻辣星" : user.getNick());
        // Only sex "1" gets the male icon; any other value, including null, gets the female icon.
        if ("1".equals(user.getSex())) {
            holder.sexIv.setImageResource(R.drawable.icon_male);
        } else {
            holder.sexIv.setImageResource(R.drawable.icon_female);
        }

        if (1 == mType ){
            if (Affiliation.admin == extend.getAffiliation()){
                holder.relieveBtn.setText("解除");
                holder.relieveBtn.setEnabled(true);
            }else{
                holder.relieveBtn.setText("已解除");
                holder.relieveBtn.setEnabled(false);
            }
        }else if (mType == 2){
            if (Affiliation.outcast == extend.getAffiliation()){
                holder.relieveBtn.setText("已解禁");
                holder.relieveBtn.setEnabled(false);
            }else{
                holder.relieveBtn.setText("解禁");
                holder.relieveBtn.setEnabled(true);
            }
        }

        // Registers the button, not the whole row, so the listener receives the button view and
        // this position.
        setOnclick(holder.relieveBtn, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public AffiliationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_affiliation, parent, false);
        return new AffiliationHolder(convertView);
    }

    /**
     * Keeps the passed list reference and redraws every row, like refreshData in the base class.
     */
    public void changeData(List<Extend> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

}
