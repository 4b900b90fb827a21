/*
 * Shows AuthType entries in item_select_auth_type rows with one label each. It keeps its own list,
 * set through setAuthTypes, instead of the base class list. Rows pass clicks with their position
 * through the base listener.
 */
package com.ixsatro.recycleradapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.AuthType;

import java.util.ArrayList;
import java.util.List;

public class SelectAuthTypeAdapter extends BaseRecyclerAdapter<AuthType, RecyclerView.ViewHolder> {

    /**
     * Starts empty so that counting works before setAuthTypes is called; setAuthTypes must not
     * receive null, because getItemCount calls size on this list.
     */
    private List<AuthType> mAuthTypes = new ArrayList<>();

    public void setAuthTypes(List<AuthType> authTypes) {
        this.mAuthTypes = authTypes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder typeViewHolder = (MyViewHolder) holder;
        // Shows type_name, falling back to name only when type_name is null; an empty type_name is
        // still shown as it is.
        typeViewHolder.tv.setText(mAuthTypes.get(position).getType_name() == null ? mAuthTypes.get(position).getName()
        :mAuthTypes.get(position).getType_name());
        setOnclick(typeViewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mAuthTypes.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_auth_type, parent, false));
    }

    /**
     * Inner holder that finds the label view by id once, when it is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.txv_auth_type);
        }
    }
}
