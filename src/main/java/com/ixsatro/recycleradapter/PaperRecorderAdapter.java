/*
 * Lists PaperRecorder entries in item_paper_recorder rows. Each row shows a relative time, the
 * change_money amount as an integer string and a status label taken from the status code. Rows
 * pass clicks through the base listener. getDateString follows the same steps as in
 * MoneyExchangeRecorderAdapter, except that it zero-pads the minute count before trimming it and
 * leaves out the year for dates in the current year.
 */
package com.ixsatro.recycleradapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsatro.R;
import com.ixsatro.holder.PaperRecorderHolder;
import com.ixsatro.model.PaperRecorder;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class PaperRecorderAdapter extends BaseRecyclerAdapter<PaperRecorder, PaperRecorderHolder> {

    public PaperRecorderAdapter(List<PaperRecorder> datas) {
        super(datas);
    }

    @Override
    public void onBindViewHolder(PaperRecorderHolder holder, int position) {
        setOnclick(holder.itemView, position);
        PaperRecorder recorder = mDatas.get(position);
        holder.timeTv.setText(getDateString(StringUtils.toLong(recorder.add_time)));
        holder.nameTv.setText(StringUtils.splitDecimalToInt(recorder.change_money));
        // Status 1 and 2 hide the watch view and 4 shows it; any other status clears the label and
        // hides the watch view.
        if ("1".equals(recorder.status)) {
            holder.statuTv.setText("处理中");
            holder.watchTv.setVisibility(View.GONE);
        }else if ("2".equals(recorder.status)){
            holder.statuTv.setText("支付成功");
            holder.watchTv.setVisibility(View.GONE);
        }else if ("4".equals(recorder.status)){
            holder.statuTv.setText("支付失败");
            holder.watchTv.setVisibility(View.VISIBLE);
        }else {
            holder.statuTv.setText("");
            holder.watchTv.setVisibility(View.GONE);
        }
    }

    public static String getDateString(long millSeconds) {

        // 容错处理
        if (millSeconds <= Integer.MAX_VALUE) {
            // Values up to Integer.MAX_VALUE are treated as seconds and scaled to milliseconds;
            // larger values are already milliseconds.
            millSeconds = millSeconds * 1000;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A future timestamp gives a negative difference and lands in the first branch.
        long timeDif = (currentTimeMillis - millSeconds);

        String dateString = null;
        // 判断时间差
        if (timeDif < 60 * 1000) {// 60秒
            dateString = "刚刚";
        } else if (timeDif < 60 * 60 * 1000) {// 60分
            // %02d pads to two digits and the next step strips one leading zero; for example, 5
            // minutes gives "05分钟前" and then "5分钟前", while 10 to 59 keep both digits.
            dateString = String.format("%02d分钟前", timeDif / (60 * 1000));
            if (dateString.startsWith("0"))
                dateString = dateString.substring(1);
        } else if (StringUtils.isToday(millSeconds, currentTimeMillis)) {// 1天
            dateString = new SimpleDateFormat("今天HH:mm").format(millSeconds);
        } else if (StringUtils.isThisYear(millSeconds, currentTimeMillis)) {// 当年同年
            // A same-year date that is not today shows month and day without the year, then the
            // time.
            dateString = new SimpleDateFormat("MM月dd日").format(millSeconds)
                    + " " + new SimpleDateFormat("HH:mm").format(millSeconds);
        } else {
            // Only earlier years include the year.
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
                R.layout.item_paper_recorder, parent, false);
        return new PaperRecorderHolder(convertView);
    }
}
