/*
 * Generic ListView adapter that inflates one data-binding layout per row and hands the binding,
 * data item and position to a subclass to fill in. The binding is stored as the root view's tag,
 * so recycled rows skip inflation. A row tap is routed to itemCliK, which does nothing unless it
 * is overridden.
 */
package com.ixsatro.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单的通用Adapter
 */
public abstract class CommonAdapter<T extends ViewDataBinding,D> extends BaseAdapter{

    private List<D> datas;
    private Context context;
    private int res;
    public CommonAdapter(Context context ,int res ,List<D> datas){
        this.context = context;
        this.datas=  datas;
        this.res = res;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public D getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view ;
        T binding ;
        if(convertView == null){
            binding = DataBindingUtil.inflate(LayoutInflater.from(context),res,parent,false);
            view = binding.getRoot();
            view.setTag(binding);
        }else{
            view = convertView;
            binding = (T) view.getTag();
        }
        // A new listener is set on every call so that it captures the current position, since a
        // recycled view may have shown a different row before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCliK(datas.get(position),position);
            }
        });
        getItem(binding,datas.get(position),position);
        return view;
    }
    /**
     * Subclass hook called on every bind with the cached binding, the data item and its position.
     */
    protected abstract void getItem(T view ,D data,int position);
    public void itemCliK(D data,int position) {
    }

    /**
     * Adopts the given list as it is and redraws all rows.
     */
    public void updata(List<D> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
