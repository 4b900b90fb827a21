package com.quadara.elnolin.android.theme;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.ImageBean;
import com.quadara.elnolin.android.tools.ImageCreater;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of backgrounds for the theme pickers. The entry with id 0 and an empty url is
 * the "no background" entry and is drawn in the picker's default colour. One entry is selected at
 * a time; a tap selects it and reports it to the listener.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {
    private Context mContext;
    @ColorRes
    private int mDefaultColor;
    private OnItemClickListener mListener;
    private List<ImageBean> mContent;
    /**
     * Index of the selected entry. It starts at the first entry, the default one.
     */
    private int mSelectIndex;
    /**
     * True when the last setSelect found an entry with the asked id.
     */
    private boolean mHasAuto;

    public ThemeAdapter(Context context, @ColorRes int defaultColor, OnItemClickListener listener) {
        mContext = context;
        mDefaultColor = defaultColor;
        mListener = listener;
        mContent = new ArrayList<>();
    }

    /**
     * Replaces the entries. The selected id is kept when the new list still holds it; otherwise the
     * first entry becomes the selected one.
     */
    public void setData(List<ImageBean> data) {
        ImageBean select = getSelectBean();
        mContent = new ArrayList<>();
        if (data != null) {
            mContent.addAll(data);
        }
        mSelectIndex = 0;
        if (select != null) {
            int index = indexOf(select.id);
            if (index >= 0) {
                mSelectIndex = index;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the entry with this id. When no entry has it, the selection stays as it was and
     * isHasAuto() returns false.
     */
    public void setSelect(int id) {
        int index = indexOf(id);
        mHasAuto = index >= 0;
        if (mHasAuto) {
            mSelectIndex = index;
            notifyDataSetChanged();
        }
    }

    public boolean isHasAuto() {
        return mHasAuto;
    }

    /**
     * Null only while the adapter holds no entries.
     */
    public ImageBean getSelectBean() {
        if (mContent == null || mContent.isEmpty()) {
            return null;
        }
        if (mSelectIndex < 0 || mSelectIndex >= mContent.size()) {
            mSelectIndex = 0;
        }
        return mContent.get(mSelectIndex);
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    private int indexOf(int id) {
        for (int i = 0; i < mContent.size(); i++) {
            if (mContent.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_theme, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageBean bean = mContent.get(position);
        if (bean.id > 0 && !TextUtils.isEmpty(bean.imgUrl)) {
            //网络背景缩略图
            holder.image.setBackgroundColor(0);
            ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayImage(holder.image, bean.imgUrl);
        } else {
            //默认背景颜色
            holder.image.setImageBitmap(null);
            holder.image.setBackgroundColor(ContextCompat.getColor(mContext, mDefaultColor));
        }
        holder.select.setVisibility(position == mSelectIndex ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mContent == null ? 0 : mContent.size();
    }

    /**
     * Drops the context and the listener; taps after this are ignored.
     */
    public void destroy() {
        mListener = null;
        mContext = null;
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image;
        private View select;

        public Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_theme);
            select = itemView.findViewById(R.id.img_theme_select);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mContext == null || position == RecyclerView.NO_POSITION || position >= mContent.size()) {
                return;
            }
            mSelectIndex = position;
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemClick(mContent.get(position));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ImageBean selectBean);
    }
}
