/*
 * Lists ExchangeRecordInfo entries in item_money_exchange_recorder rows. Each row shows a relative
 * time, the coupon amount as an integer string and a fixed status label, with the watch view
 * hidden. Rows pass clicks through the base class listener. getDateString turns a timestamp into a
 * label that gets coarser with age: just now, minutes ago, today with the time, and then a full
 * date with the time.
 */
package com.ixsatro.recycleradapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsatro.R;
import com.ixsatro.holder.PaperRecorderHolder;
import com.ixsatro.model.ExchangeRecordInfo;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class MoneyExchangeRecorderAdapter extends BaseRecyclerAdapter<ExchangeRecordInfo, PaperRecorderHolder> {

    public MoneyExchangeRecorderAdapter(List<ExchangeRecordInfo> datas) {
        super(datas);
    }

    @Override
    public void onBindViewHolder(PaperRecorderHolder holder, int position) {
        setOnclick(holder.itemView, position);
        ExchangeRecordInfo recorder = mDatas.get(position);
        holder.timeTv.setText(getDateString(StringUtils.toLong(recorder.getAdd_time())));
        holder.nameTv.setText(StringUtils.splitDecimalToInt(recorder.getCoupon()));
        // The same status text is shown for every record; no status field is read.
        holder.statuTv.setText("完成");
        holder.watchTv.setVisibility(View.GONE);
    }

    /**
     * Accepts either seconds or milliseconds and returns a label relative to the current clock.
     */
    public static String getDateString(long millSeconds) {

        // 容错处理
        if (millSeconds <= Integer.MAX_VALUE) {
            // Values up to Integer.MAX_VALUE (2147483647) are treated as seconds; for example,
            // 1700000000 becomes 1700000000000, while a millisecond value is already above the
            // limit and is left as it is.
            millSeconds = millSeconds * 1000;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A future timestamp gives a negative difference, which falls into the first branch.
        long timeDif = (currentTimeMillis - millSeconds);

        String dateString = null;
        // 判断时间差
        if (timeDif < 60 * 1000) {// 60秒
            dateString = "刚刚";
        } else if (timeDif < 60 * 60 * 1000) {// 60分
            // Whole minutes only; for example, a difference of 150000 ms gives 2.
            dateString = (timeDif / (60 * 1000)) + "分钟前";
            if (dateString.startsWith("0"))
                dateString = dateString.substring(1);
        } else if (StringUtils.isToday(millSeconds, currentTimeMillis)) {// 1天
            // A new formatter is built on each call, using the default locale and time zone, so no
            // instance is shared between calls.
            dateString = new SimpleDateFormat("今天HH:mm").format(millSeconds);
        } else if (StringUtils.isThisYear(millSeconds, currentTimeMillis)) {// 当年同年
            // A same-year date that is not today prints the full date, then the time.
            dateString = new SimpleDateFormat("yyyy-MM-dd").format(millSeconds)
                    + " " + new SimpleDateFormat("HH:mm").format(millSeconds);
        } else {
            // Timestamps from earlier years go to DateUtil with a full date-and-time pattern.
            dateString = DateUtil.formatDate(millSeconds, "yyyy-MM-dd HH:mm");
        }

        return dateString;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mDatas == null) ? 0 : mDatas.size();
    }

    @Override
    public PaperRecorderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_money_exchange_recorder, parent, false);
        return new PaperRecorderHolder(convertView);
    }
}
