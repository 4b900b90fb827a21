/*
 * Inflates a user profile header, wires its buttons and a three-tab navigation bar to this view as
 * the click listener, and forwards each click to a HeaderCallBack set by the host. The host calls
 * isMySelf to switch between the own-profile and other-profile looks, and setData to fill the
 * name, signature and up count from a User. A click on the follow label opens the verified-anchor
 * screen directly instead of going through the callback.
 */
package com.ixsatro.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.User;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.ui.VerifiedAnchorActivity;

public class UserHeaderView extends LinearLayout implements View.OnClickListener{
	
	private CircleImageView mIvUserIcon;
	private TextView mTvUserName, mTvUpNum, mTvEnterLiving, mTvFollowed,mBtnLeftTop,
	        mTvFirstAttr, mTvSecondAttr;
	private TextViewStretch mTvSignature;
	private ImageButton mBtnEdit, mBtnSetting;
	private User mUser;
	private HeaderCallBack mCallBack;
	private boolean isSelf;
	private SyncNavigationBar mNavigationBar;
	private LinearLayout mLlNavigation;
	/**
	 * Tab label string resources; their order sets the tab positions 0, 1 and 2 reported to
	 * btnNavigationClick and must line up with ids.
	 */
	private int[] resources = new int[] { R.string.video, R.string.album,R.string.info };
	/**
	 * View ids given to the three tabs; onClick compares a clicked view's id with these to find
	 * the tab index.
	 */
	private final int[] ids = new int[] { R.id.navigation_bar_1, R.id.navigation_bar_2, R.id.navigation_bar_3
	};
	private int resId = R.drawable.selector_user_navigation_bar;
	private int colorId = R.drawable.navigation_bar_text_color;
	public UserHeaderView(Context context,AttributeSet attrs){
		super(context,attrs);
		initView(context);
	}
	
	public UserHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
	public UserHeaderView(Context context){
		super(context);
		initView(context);
	}
	
	/**
	 * Host hooks for header clicks; each call is skipped while no callback is set.
	 */
	public interface HeaderCallBack{
		void btnSettingClick();
		void btnLeftTopClick();
		void btnNavigationClick(int position);
		void btnEditClick();
	}
	/**
	 * Runs from every constructor before any other method, since all view fields are looked up
	 * here and would stay null otherwise.
	 */
	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.user_center_header, this);
		mLlNavigation = (LinearLayout) findViewById(R.id.ll_info_navigation);
		mBtnLeftTop = (TextView) findViewById(R.id.ibtn_left_top);
		mBtnEdit = (ImageButton) findViewById(R.id.ibtn_edit);
		mBtnSetting = (ImageButton) findViewById(R.id.ibtn_setting);
		mIvUserIcon = (CircleImageView) findViewById(R.id.iv_user_icon);
		mTvUserName = (TextView) findViewById(R.id.tv_anchor_name);
		mTvUpNum = (TextView) findViewById(R.id.tv_up_num);
		mTvSignature = (TextViewStretch) findViewById(R.id.tv_anchor_signature);
		mTvSignature.setTextGravity(true);
		mTvFollowed = (TextView) findViewById(R.id.tv_follow);
		mTvFollowed.setOnClickListener(this);
		mTvEnterLiving = (TextView) findViewById(R.id.tv_enter_room);
		mTvSecondAttr= (TextView) findViewById(R.id.tv_anchor_last_attr);
		mNavigationBar = new SyncNavigationBar(context, resId,
				colorId, resources, ids);
		mNavigationBar.setOnClickListener(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The bar's own view goes into the layout's navigation container at full width.
		mLlNavigation.addView(mNavigationBar.getNavigationBar(), params);
		mBtnLeftTop.setOnClickListener(this);
		mBtnEdit.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);
		// Marks the first tab as checked at startup.
		mNavigationBar.check(ids[0]);
	}
	
	/**
	 * True gives the own-profile look: a purse button with a 5 dp icon gap, edit and settings
	 * shown, and the follow and enter labels relabelled. False gives another user's look: settings
	 * shows a more-menu icon and edit is hidden. Labels set by a true call are not reset by a
	 * later false call.
	 */
	public void isMySelf(boolean flag){
		isSelf = flag;
		if(isSelf){
			mBtnLeftTop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_purse, 0, 0, 0);
			mBtnLeftTop.setCompoundDrawablePadding(AndroidUtils.dip2px(getContext(),5.0f));
			mBtnLeftTop.setText(R.string.user_purse);
			mBtnEdit.setVisibility(VISIBLE);
			mBtnSetting.setVisibility(VISIBLE);
			mTvFollowed.setText("认证");
			mTvEnterLiving.setText("联盟频道");
		}else{
			mBtnSetting.setImageResource(R.drawable.icon_menu_more);
			mBtnEdit.setVisibility(GONE);
			mBtnSetting.setVisibility(VISIBLE);
		}
	}
	
	public void setCallBack(HeaderCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	/**
	 * Stores the user and fills the text fields, so the user must be non-null. The default head
	 * drawable is set only when the head image URL is empty or null.
	 */
	public void setData(User user){
		mUser = user;
		mTvUserName.setText(mUser.getNick());
		mTvSignature.setText(mUser.getSignature());
		mTvUpNum.setText(mUser.getUp_count());
		if(TextUtils.isEmpty(mUser.getHead_image_url())){
			mIvUserIcon.setImageResource(R.drawable.ic_head);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == mBtnLeftTop){//我的金币
			if(mCallBack != null){
				mCallBack.btnLeftTopClick();
			}
		}else if(v == mBtnEdit){
			if(mCallBack != null){
				mCallBack.btnEditClick();
			}
		}else if(v == mBtnSetting){
			if(mCallBack != null){
				mCallBack.btnSettingClick();
			}
		}else{
			// Tab clicks are told apart by view id. The first two ids map to positions 0 and 1,
			// the follow label is handled before the fallback, and any other view falls through to
			// position 2.
			if(ids[0] == v.getId()){
				if(mCallBack != null){
					mCallBack.btnNavigationClick(0);
				}
			}else if(ids[1] == v.getId()){
				if(mCallBack != null){
					mCallBack.btnNavigationClick(1);
				}
			}else if(v == mTvFollowed){//认证主播
			    VerifiedAnchorActivity.actives(getContext());
			}else{
				if(mCallBack!= null){
					mCallBack.btnNavigationClick(2);
				}
			}
		}
		
	}

}
