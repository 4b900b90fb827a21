/*
 * Hosts the nearby-group list. The base activity shows the fragment from getFragment under the
 * header layout from getHeadLayout. onCreate sets the title and turns the header's clickable text
 * into a create-group button.
 */
package com.quadara.elnolin.android.groupnearby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragmentActivity;
import com.quadara.elnolin.android.groupcreate.GroupLandingActivity;

public class NearbyGroupListActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final int MaxGroupCount = 3;
    public static final int MaxAdminGroupCount = 1;
    private TextView createView;

    @Override
    protected Fragment getFragment() {
        // A new fragment instance is returned on each call.
        return new NearbyGroupListFragment();
    }

    @Override
    public int getHeadLayout() {
        return R.layout.layout_text;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.group_nearby);
        createView = (TextView) findViewById(R.id.click_content);
        createView.setText(R.string.group_create);
        findViewById(R.id.click_content).setOnClickListener(this);
    }

    /**
     * Opens the group creation landing screen directly. Unlike the fragment's create button, it
     * does not check canCreateGroup first.
     */
    @Override
    public void onClick(View v) {
        Intent it = new Intent(this, GroupLandingActivity.class);
        startActivity(it);
    }
}
