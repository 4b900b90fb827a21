/*
 * Binds notices from the given list to the mfun_item_notify layout and formats each timestamp with
 * DateUtils.getNowDate. Each bind fills the three text views and sets a fresh click listener. The
 * list is only read, and its size is the item count.
 */
package com.mirotor.mfun.sdk.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.common.DateUtils;
import com.mirotor.mfun.sdk.ui.activity.WebActivity;
import com.quadara.mfun.proto.notice.NoticeOuterClass;

import java.util.List;

/**
 * The notice list: title, text and date. A notice with a link opens it in a web page, as the main
 * screen's notice card does. The list is kept, not copied.
 */
public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.MyHolder> {

    /**
     * Read on every bind, so changes to it show only after the owner notifies the adapter.
     */
    private final List<NoticeOuterClass.Notice> mData;

    public NotifyAdapter(List<NoticeOuterClass.Notice> data) {
        mData = data;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        TextView txtContent;
        TextView txtTime;

        MyHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            txtContent = view.findViewById(R.id.txt_content);
            txtTime = view.findViewById(R.id.txt_time);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mfun_item_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        final NoticeOuterClass.Notice notice = mData.get(position);
        holder.txtTitle.setText(notice.getTitle());
        holder.txtContent.setText(notice.getContent());
        holder.txtTime.setText(DateUtils.getNowDate(notice.getTs()));
        // The listener closes over this bind's notice, so a recycled holder opens the link of the
        // row it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                // A tap does nothing for a row without a link, and nothing when the view's context
                // is not an Activity, as startWeb takes one.
                if (!TextUtils.isEmpty(notice.getLink()) && context instanceof Activity) {
                    WebActivity.startWeb((Activity) context, notice.getLink());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
