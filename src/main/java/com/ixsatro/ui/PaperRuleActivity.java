/*
 * Static rules screen: onCreate inflates the layout, sets the bar title and back handling, and
 * hides the right-hand title view, with no data loaded.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixsatro.R;

public class PaperRuleActivity extends BaseActivity {

    public static void actives(Context context) {
        Intent intent = new Intent(context, PaperRuleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_rule);
        setBarTitle("领取规则");
        setBackClick();
        TextView tv_right_title= (TextView) findViewById(R.id.tv_right_title);
        tv_right_title.setVisibility(View.GONE);
    }
}
