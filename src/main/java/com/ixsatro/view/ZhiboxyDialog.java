/*
 * Shows a centered notice dialog whose content text, built from HTML with a coloured agreement
 * title, opens the agreement page when tapped, while the confirm label closes the dialog. Tapping
 * outside the dialog also closes it.
 */
package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.config.Constants;
import com.ixsatro.ui.ForumActivity;

public class ZhiboxyDialog extends Dialog implements View.OnClickListener{
    
    /**
     * Kept so onClick can start the agreement activity.
     */
    private Context mContext;
    private TextView txv_sure;
    private TextView txv_content;
    
    public ZhiboxyDialog(Context context){
        super(context,R.style.dialog);
        mContext = context;
        createView();
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void createView(){
        this.setContentView(R.layout.dialog_zhiboxy);
        txv_sure = (TextView)this.findViewById(R.id.txv_sure);
        txv_content = (TextView)this.findViewById(R.id.txv_content);
        String zhiboxy = "麻辣直播推荐绿色优质直播噢！含政治暴露、色情等内容的直播将被封禁。直播即代表同意<font color='#ff4256'>《麻辣直播服务与隐私协议》</font>。";
        txv_content.setText(Html.fromHtml(zhiboxy));
        
        txv_sure.setOnClickListener(this);
        txv_content.setOnClickListener(this);
        
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // The agreement opens in ForumActivity, with its URL, built from the configured WAP host,
        // and its title passed as extras; the dialog stays open after this.
        if(v == txv_content){
            Intent intent = new Intent(mContext, ForumActivity.class);
            String url = Constants.WAP_HOST+"/notices/other?n=mlzbfuxy";
            intent.putExtra("url", url);
            intent.putExtra("title", "麻辣直播服务与隐私协议");
            mContext.startActivity(intent);
        }
        else if(v == txv_sure){
            dismiss();
        }
    }
}
