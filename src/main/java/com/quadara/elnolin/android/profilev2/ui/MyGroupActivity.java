package com.quadara.elnolin.android.profilev2.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;

import java.util.List;

/**
 * Groups that one user belongs to, opened from the group count of ProfileMainActivity. The ids
 * come from MyGroupCache for that uid, which refreshes them from the server when it is built, and
 * the names from GroupCache. A tap opens the group's info screen.
 */
public class MyGroupActivity extends BaseCoordinatorLayoutActivity implements IListCallback<String>,
        View.OnClickListener {
    private static final String BUNDLE_UID = "bundle_uid";

    private String mUid;
    private LinearLayout mLayoutGroupContent;
    private View mGroupDefault;

    /**
     * The uid must be non-empty, or the activity finishes straight away.
     */
    public static void startScreen(Context context, String uid) {
        Intent intent = new Intent(context, MyGroupActivity.class);
        intent.putExtra(BUNDLE_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mUid = savedInstanceState.getString(BUNDLE_UID);
        } else {
            mUid = getIntent().getStringExtra(BUNDLE_UID);
        }
        if (TextUtils.isEmpty(mUid)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_my_group);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.profile_groups);
        mLayoutGroupContent = (LinearLayout) findViewById(R.id.layout_group_content);
        mGroupDefault = findViewById(R.id.text_empty_group);
        // Registered before the list is read, so a refresh that lands in between is not missed.
        MyGroupCache.getCache(this, mUid).registCallback(this);
        refreshGroupInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(BUNDLE_UID, mUid);
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the rows from the current id list. Each row's tag holds the group id that onClick
     * passes to GroupInfoActivity. Ids whose group is not cached yet get no row.
     */
    private void refreshGroupInfo() {
        List<String> groupIDs = MyGroupCache.getCache(this, mUid).getList();
        mLayoutGroupContent.removeAllViews();
        GroupCache cache = GroupCache.getInstance(this);
        for (String gid : groupIDs) {
            GroupFullBean bean = cache.getFromDBCache(gid, false);
            if (bean == null) {
                continue;
            }
            View group = getLayoutInflater().inflate(R.layout.item_group_info, mLayoutGroupContent, false);
            TextView txtView = (TextView) group.findViewById(R.id.txt_group_name);
            txtView.setText(bean.getName());
            group.findViewById(R.id.item_group_info).setTag(bean.getGroup_id());
            group.findViewById(R.id.item_group_info).setOnClickListener(this);
            mLayoutGroupContent.addView(group);
        }
        mGroupDefault.setVisibility(mLayoutGroupContent.getChildCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_group_info) {
            GroupInfoActivity.startGroupInfoScreen(this, (String) v.getTag());
        }
    }

    @Override
    public void onItemChange(String item) {
        refreshGroupInfo();
    }

    @Override
    public void onItemMove(String item, int position) {
        refreshGroupInfo();
    }

    @Override
    public void onLoading(boolean isLoadMore) {
    }

    @Override
    public void remove(String item) {
        refreshGroupInfo();
    }

    @Override
    public void add(List<String> infos, boolean isLoadMore) {
        refreshGroupInfo();
    }

    @Override
    public void add(String info, boolean isLoadMore) {
        refreshGroupInfo();
    }

    @Override
    public void clear() {
        refreshGroupInfo();
    }

    @Override
    protected void onDestroy() {
        if (!TextUtils.isEmpty(mUid)) {
            MyGroupCache.getCache(this, mUid).unregistCallback(this);
        }
        super.onDestroy();
    }
}
