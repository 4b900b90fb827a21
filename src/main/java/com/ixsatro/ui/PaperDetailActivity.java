/*
 * Shows the detail of one paper order record. actives starts the screen with an "id" extra, and
 * onCreate reads that id and binds the views in initView. It then asks mRequest.exchangeRecord for
 * the record and, on success, fills the views in initData; on failure it only shows a toast.
 * getDateString turns a stored timestamp string into relative text such as "刚刚" or "5分钟前".
 * initView must run before the request, because the callback writes into the fields that initView
 * binds.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.R;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.PaperDetailResult;
import com.ixsatro.model.PaperDetail;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PaperDetailActivity extends BaseActivity {
    /**
     * Bound once in initView and written only by initData; statusTv and statusTv1 always receive
     * the same status label.
     */
    private TextView idTv,accountTv,moneyTv,numTv,payTimeTv,phoneTv,receiverTv,statusTv,statusTv1,ticketTv,timeTv,titleTv;

    /**
     * The "id" key used here must match the one read in onCreate.
     */
    public static void actives(Context context,String id) {
        Intent intent = new Intent(context, PaperDetailActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the screen was started without the extra, this is null and is passed to the request
        // as is.
        String id = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_paper_order_detail);
        initView();
        mRequest.exchangeRecord(id, new ResultCallback<PaperDetailResult>() {
            @Override
            public void onCallback(PaperDetailResult result) {
                // On failure the views keep whatever text the layout gives them.
                if(result.isSuccess()){
                    PaperDetail paperDetail = result.getResult_data();
                    initData(paperDetail);
                }else{
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }

            }

        });

    }

    private void initView() {
        setBarTitle("订单详情");
        setBackClick();
        TextView tv_right_title= (TextView) findViewById(R.id.tv_right_title);
        tv_right_title.setVisibility(View.GONE);
        idTv= (TextView) findViewById(R.id.paper_order_tv_id);
        accountTv= (TextView) findViewById(R.id.paper_order_tv_account);
        moneyTv= (TextView) findViewById(R.id.paper_order_tv_money);
        numTv= (TextView) findViewById(R.id.paper_order_tv_num);
        payTimeTv= (TextView) findViewById(R.id.paper_order_tv_pay_time);
        phoneTv= (TextView) findViewById(R.id.paper_order_tv_phone);
        receiverTv= (TextView) findViewById(R.id.paper_order_tv_receiver);
        statusTv= (TextView) findViewById(R.id.paper_order_tv_status);
        statusTv1= (TextView) findViewById(R.id.paper_order_tv_status_1);
        timeTv= (TextView) findViewById(R.id.paper_order_tv_time);
        titleTv= (TextView) findViewById(R.id.paper_order_tv_title);
        ticketTv= (TextView) findViewById(R.id.paper_order_tv_ticket);
    }

    private void initData(PaperDetail paperDetail) {
        idTv.setText(paperDetail.order_no);
        accountTv.setText(paperDetail.card_number);
        // The same change_money value appears three times; for example "10" shows as "+10元" here,
        // "10元" in numTv and inside the title text.
        moneyTv.setText("+"+paperDetail.change_money+"元");
        numTv.setText(paperDetail.change_money+"元");
        titleTv.setText("申请领取"+paperDetail.change_money+"元红包");
        // Both times arrive as strings and are turned into numbers by StringUtils.toLong; a value
        // of 0 gives empty text through getDateString.
        payTimeTv.setText(getDateString(StringUtils.toLong(paperDetail.update_time)));
        timeTv.setText(getDateString(StringUtils.toLong(paperDetail.add_time)));
        // Only status codes "1", "2" and "4" have labels; any other value, including null, leaves
        // both status views unchanged.
        if("1".equals(paperDetail.status)){
            statusTv.setText("处理中");
            statusTv1.setText("处理中");
        }else if("2".equals(paperDetail.status)){
            statusTv.setText("支付成功");
            statusTv1.setText("支付成功");
        }else if("4".equals(paperDetail.status)){
            statusTv.setText("支付失败");
            statusTv1.setText("支付失败");
        }

        phoneTv.setText(paperDetail.mobile);
        ticketTv.setText(paperDetail.yb);
        receiverTv.setText(paperDetail.card_holder);
    }
    /**
     * Accepts seconds or milliseconds and returns "" for 0; for example, 1000 is taken as seconds
     * and becomes 1000000 ms before the difference from now is measured.
     */
    public static String getDateString(long time) {
        if (time == 0)
            return "";
        // Millisecond timestamps are far above Integer.MAX_VALUE, so only second values are scaled
        // here.
        if (time <= Integer.MAX_VALUE) {
            time = time * 1000L;
        }
        long currentTime = System.currentTimeMillis();
        // 时间差
        long date = currentTime - time;
        final long ONE_MINUTE = 60 * 1000;
        final long ONE_HOUR = 60 * ONE_MINUTE;
        if (date < ONE_MINUTE) {
            return "刚刚";
        } else if (date < ONE_HOUR) {
            // The elapsed milliseconds are formatted as a UTC time, so the minute field equals
            // whole elapsed minutes; for example, 5 min 30 s gives "05分钟前", and the leading zero
            // is then cut to "5分钟前".
            DateFormat format = new SimpleDateFormat("mm分钟前");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateResult = format.format(date);
            if (dateResult.startsWith("0"))
                dateResult = dateResult.substring(1);
            return dateResult;
        } else if (StringUtils.isToday(time, currentTime)) {
            DateFormat format = new SimpleDateFormat("今天HH:mm");
            String dateResult = format.format(time);
            return dateResult;
        } else if (StringUtils.isThisYear(time, currentTime)) {
            DateFormat format = new SimpleDateFormat("MM月dd日");
            String dateResult = format.format(time);
            // The time is appended with no separator, for example "03月05日14:20".
            dateResult += new SimpleDateFormat("HH:mm").format(time);
            return dateResult;
        }
        // Anything outside the current year gets the full year-month-day form.
        return DateUtil.formatDate(time, "yyyy-MM-dd HH:mm");
    }
}
