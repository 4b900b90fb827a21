/*
 * Builds an inflated panel with a tab bar and one or two RecyclerViews stacked in a FrameLayout,
 * listing a group's admins and muted users. An owner role gets admin and mute tabs; any other role
 * gets only the mute tab and a single list. Tab clicks switch which list is visible and set type.
 * Both notifyDateChange and item clicks use type to pick the active list. Subclasses supply the
 * back-button handling and the item-click action.
 */
package com.ixsatro.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ds.xmpp.extend.node.Extend;
import com.ixsatro.R;
import com.ixsatro.holder.MyOnItemClickListener;
import com.ixsatro.recycleradapter.AffiliationAdapter;

import java.util.ArrayList;
import java.util.List;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

/**
 * 用于创建管理员列表，禁言用户列表
 *
 */
public abstract class AffiliationList implements View.OnClickListener,MyOnItemClickListener {

    private final View view;

    private final SyncNavigationTwoBar mNavigationBar;
    /**
     * Parallel to ids: the label resources[i] belongs to the tab ids[i], and the same applies to
     * resources2 with ids2.
     */
    private int[] resources = new int[]{R.string.str_admin_lit, R.string.str_mute_lit};
    private int[] resources2 = new int[]{R.string.str_mute_lit};

    private final int[] ids = new int[]{R.id.navigation_bar_1, R.id.navigation_bar_2};
    private final int[] ids2 = new int[]{R.id.navigation_bar_1};

    /**
     * Index 0 holds the admin list for an owner and the mute list for anyone else, so it is always
     * the first tab's list.
     */
    private List<RecyclerView> lists;

    private final FrameLayout contentFL;

    private int resId = R.drawable.selector_home_navigation_bar_btn_room;

    private int rb_text_color = R.drawable.selector_navigation_tv_color_room;

    private List<Extend> mAdminList;

    private AffiliationAdapter adminAdapter;

    private List<Extend> mMuteList;

    private AffiliationAdapter muteAdapter;


    //是否是管理员
    private boolean isAdmin;
    //当前的类型，对应着管理员(1)与禁言用户(2)
    private int type;

    /**
     * initRecyclerView comes last because it reads isAdmin and mNavigationBar, which are set in
     * the branch above.
     */
    public AffiliationList(Context context, List<Extend> mAdminList, List<Extend> mMuteList, Affiliation role) {
        this.mAdminList = mAdminList;
        this.mMuteList = mMuteList;

        view = LayoutInflater.from(context).inflate(R.layout.affiliation_list, null);

        LinearLayout mNavigationBarLL = (LinearLayout) view.findViewById(R.id.affiliation_ll_nb);
        ImageView mBackIV = (ImageView) view.findViewById(R.id.iv_dlg_back);
        mBackIV.setOnClickListener(this);

        //如果是群主 就列出 管理员与禁言用户 的bar
        if (Affiliation.owner == role) {
            mNavigationBar = new SyncNavigationTwoBar(context, resId, rb_text_color, resources, ids);
            mNavigationBar.setOnClickListener(this);
        } else {//管理员
            isAdmin = true;
            mNavigationBar = new SyncNavigationTwoBar(context, resId, rb_text_color, resources2, ids2);
            mNavigationBar.setOnClickListener(this);
        }
        LinearLayout navigationBar = mNavigationBar.getNavigationBar();
        // -1 is MATCH_PARENT for both width and height.
        navigationBar.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        mNavigationBarLL.addView(navigationBar);

        contentFL = (FrameLayout) view.findViewById(R.id.affiliation_fl_content);

        initRecyclerView(context);
    }

    //初始化RecyclerView
    private void initRecyclerView(Context context) {
        lists = new ArrayList<RecyclerView>();
        //如果是管理员 只显示禁言用户的bar
        if(isAdmin){
            // Non-owners get a single mute list, built with type code 2.
            RecyclerView mRecyclerView = new RecyclerView(context);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            muteAdapter = new AffiliationAdapter(mMuteList,2);
            muteAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(muteAdapter);
            contentFL.addView(mRecyclerView);
            lists.add(mRecyclerView);
        }else {
            // Loops over the owner's two tabs. i 0 builds the admin adapter with code 1 and i 1
            // builds the mute adapter with code 2, matching the values type takes.
            for (int i = 0; i < resources.length; i++) {
                RecyclerView mRecyclerView = new RecyclerView(context);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                if (i == 0) {
                    adminAdapter = new AffiliationAdapter(mAdminList,1);
                    mRecyclerView.setAdapter(adminAdapter);
                    adminAdapter.setOnItemClickListener(this);
                } else {
                    muteAdapter = new AffiliationAdapter(mMuteList,2);
                    muteAdapter.setOnItemClickListener(this);
                    mRecyclerView.setAdapter(muteAdapter);
                }
                contentFL.addView(mRecyclerView);
                lists.add(mRecyclerView);
            }
        }

        // type starts at the first tab's list, so notifyDateChange and item clicks match the
        // shown list before any tab click.
        mNavigationBar.check(ids[0]);
        type = isAdmin ? 2 : 1;
    }

    @Override
    public void onClick(View v) {
        // An owner has a second list to hide here. A non-owner has only one list, which stays
        // visible.
        if (ids[0] == v.getId()) {
            lists.get(0).setVisibility(View.VISIBLE);
            if(isAdmin){
                type = 2;
            }else {
                lists.get(1).setVisibility(View.INVISIBLE);
                type = 1;
            }

        } else if (ids[1] == v.getId()) {
            type = 2;
            lists.get(0).setVisibility(View.INVISIBLE);
            lists.get(1).setVisibility(View.VISIBLE);

        } else if(v.getId() == R.id.iv_dlg_back){
            onBtnClick(v);
            return;
        }

        notifyDateChange();
    }

    public abstract void onBtnClick(View v);

    public View getView() {
        return view;
    }

    @Override
    public void OnItemClick(View view, int position) {
        onItemClick(view,position,type);
    }

    public abstract void onItemClick(final View view,int position,int type);

    /**
     * Only the adapter for the current type gets the new data. After setmAdminList while the mute
     * tab is shown, for example, the admin adapter is refreshed the next time its tab is clicked.
     */
    public void notifyDateChange(){
        if(type == 1){
            adminAdapter.changeData(mAdminList);
        }else if(type == 2){
            muteAdapter.changeData(mMuteList);
        }
    }

    public void setmAdminList(List<Extend> mAdminList) {
        this.mAdminList = mAdminList;
        notifyDateChange();
    }

    public void setmMuteList(List<Extend> mMuteList) {
        this.mMuteList = mMuteList;
        notifyDateChange();
    }
}
