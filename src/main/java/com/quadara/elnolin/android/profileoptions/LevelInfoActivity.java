/*
 * Shows a pager of 50 level badges with each level's required score, coin reward, description and
 * lock state for a given user. startLevelPage passes uid and score, and onCreate restores them.
 * The views are bound and set up only when a uid is present and the score is not negative.
 * initMyselfUI turns the score into the current level, fills the adapter and jumps to that page.
 * Each page change then calls setMyLevelInfo with the page number plus one, while onClick drives
 * the arrow buttons and the two help panels. For another user's uid only the title differs.
 */
package com.quadara.elnolin.android.profileoptions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

public class LevelInfoActivity extends BaseActivity implements View.OnClickListener
			,ViewPager.OnPageChangeListener	{
	private TextView mTitle;
	private TextView mLevelCoins;
	private TextView mLevelIntroduce;
	private ProgressBar mProgress;
	private ViewPager mViewPager;
	private ImageView mGoRight;
	private ImageView mGoLeft;
	private ImageView mLock;
	private LinearLayout mUpgradeContainer,mLevelContainer;
	private TextView mHowToUpgrade;
	private TextView mWhatIsLevel;
	private TextView mUpgrade_introduce;

	private boolean mIsMyself = false;
	private int mScore;
	private String uid;
	/**
	 * Level derived from mScore in initMyselfUI; it is compared with each shown level to decide
	 * the lock icon and whether the progress bar shows.
	 */
	private int mCurrentLevel;
	/**
	 * Fifty badge resources indexed by page, so page p shows level p+1.
	 */
	private int[] mIconList;
	
	public static void startLevelPage(Context context, String uid, int score){
		Intent intent = new Intent();
		intent.putExtra("uid", uid);
		intent.putExtra("score", score);
		intent.setClass(context, LevelInfoActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levelinfo);
		if(savedInstanceState != null){
			uid = savedInstanceState.getString("uid",null);
			mScore = savedInstanceState.getInt("score", 0);
		}else{
			mScore = getIntent().getIntExtra("score", 0);
			uid = getIntent().getStringExtra("uid");
		}
		// If the uid is missing or the score is negative, no views are bound and the layout stays
		// as inflated.
		if(uid != null&&mScore >=0){
			if(uid.equals(getMyUserIdNotNull())){
				mIsMyself = true;
			}
			mIconList = new int[]{R.mipmap.level_1_nbig,
								R.mipmap.level_2_nbig,
								R.mipmap.level_3_nbig,
								R.mipmap.level_4_nbig,
								R.mipmap.level_5_nbig,
								R.mipmap.level_6_nbig,
								R.mipmap.level_7_nbig,
								R.mipmap.level_8_nbig,
								R.mipmap.level_9_nbig,
								R.mipmap.level_10_nbig,
								R.mipmap.level_11_nbig,
								R.mipmap.level_12_nbig,
								R.mipmap.level_13_nbig,
								R.mipmap.level_14_nbig,
								R.mipmap.level_15_nbig,
								R.mipmap.level_16_nbig,
								R.mipmap.level_17_nbig,
								R.mipmap.level_18_nbig,
								R.mipmap.level_19_nbig,
								R.mipmap.level_20_nbig,
								R.mipmap.level_21_nbig,
								R.mipmap.level_22_nbig,
								R.mipmap.level_23_nbig,
								R.mipmap.level_24_nbig,
								R.mipmap.level_25_nbig,
								R.mipmap.level_26_nbig,
								R.mipmap.level_27_nbig,
								R.mipmap.level_28_nbig,
								R.mipmap.level_29_nbig,
								R.mipmap.level_30_nbig,
								R.mipmap.level_31_nbig,
								R.mipmap.level_32_nbig,
								R.mipmap.level_33_nbig,
								R.mipmap.level_34_nbig,
								R.mipmap.level_35_nbig,
								R.mipmap.level_36_nbig,
								R.mipmap.level_37_nbig,
								R.mipmap.level_38_nbig,
								R.mipmap.level_39_nbig,
								R.mipmap.level_40_nbig,
								R.mipmap.level_41_nbig,
								R.mipmap.level_42_nbig,
								R.mipmap.level_43_nbig,
								R.mipmap.level_44_nbig,
								R.mipmap.level_45_nbig,
								R.mipmap.level_46_nbig,
								R.mipmap.level_47_nbig,
								R.mipmap.level_48_nbig,
								R.mipmap.level_49_nbig,
								R.mipmap.level_50_nbig};
			findViewById(R.id.levelinfo_back).setOnClickListener(this);
			mTitle = (TextView) findViewById(R.id.levelinfo_title);
			mViewPager = (ViewPager) findViewById(R.id.levelinfo_level_icon);
			mLevelCoins = (TextView) findViewById(R.id.levelinfo_level_coins);
			mLevelIntroduce = (TextView) findViewById(R.id.levelinfo_level_introduce);
			mProgress = (ProgressBar) findViewById(R.id.seekbar_level_info);
			
			mGoLeft = (ImageView) findViewById(R.id.go_left);
			mGoRight = (ImageView) findViewById(R.id.go_right);
			mLock = (ImageView) findViewById(R.id.level_lock);
			mLevelContainer = (LinearLayout) findViewById(R.id.container_level);
			mUpgradeContainer = (LinearLayout) findViewById(R.id.container_upgrade);
			mWhatIsLevel = (TextView) findViewById(R.id.what_is_level);
			mHowToUpgrade = (TextView) findViewById(R.id.how_to_upgrade);
			// Both help panels start hidden; onClick keeps at most one of them open at a time.
			mLevelContainer.setVisibility(View.GONE);
			mUpgradeContainer.setVisibility(View.GONE);
			mGoLeft.setOnClickListener(this);
			mGoRight.setOnClickListener(this);
			mWhatIsLevel.setOnClickListener(this);
			mHowToUpgrade.setOnClickListener(this);
			mUpgrade_introduce = (TextView) findViewById(R.id.upgrade_introduce);
			// initMyselfUI runs for every user; initOthersUI then only replaces the title.
			initMyselfUI();
			if(!mIsMyself){
				initOthersUI();
			}
		}
	}
	private void initMyselfUI(){
		mTitle.setText(getResources().getString(R.string.my_level));
		mCurrentLevel = LevelBenefitUtils.praseScore(mScore);
		mGoLeft.setVisibility(View.GONE);
		mGoRight.setVisibility(View.VISIBLE);
		// Page 0 is filled in directly, because setCurrentItem(0) on the first page does not
		// change the page and so fires no onPageSelected.
		setMyLevelInfo(1);
		// The listener is attached before the jump below, so moving to the current level's page
		// updates the info and the arrows.
		mViewPager.addOnPageChangeListener(this);
		MyAdapter adapter = new MyAdapter();
		mViewPager.setAdapter(adapter);
		// Levels outside 1..50 go to the nearest end: 0 or less opens the first page and above 50
		// opens the last. For example, level 12 opens page 11.
		if(mCurrentLevel > 0 && mCurrentLevel <= 50){
			mViewPager.setCurrentItem(mCurrentLevel-1);
		}else{
			if(mCurrentLevel <= 0){
				mViewPager.setCurrentItem(0);
			}else{
				mViewPager.setCurrentItem(mIconList.length-1);
			}
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), 
				R.mipmap.score_point);
		ImageSpan imageSpan = new ImageSpan(this, bitmap);
		// The span covers all four characters of the placeholder, so the score icon replaces that
		// text between the two intro strings.
		SpannableString spannableString = new SpannableString("icon");
		spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mUpgrade_introduce.setText(getResources().getString(R.string.upgrade_introduce1));
		mUpgrade_introduce.append(spannableString);
		mUpgrade_introduce.append(getResources().getString(R.string.upgrade_introduce2));
	}
	
	private void setMyLevelInfo(int level){
		// These defaults stay in use where no branch overrides them. 3 coins apply from level 4
		// up, and a score of 70 applies to levels outside 1..50.
		int level_coins = 3;
		int level_score = 70;
		mLevelIntroduce.setVisibility(View.VISIBLE);
		switch (level) {
		case 1:
			level_score = 70;
			mLevelIntroduce.setText(getString(R.string.level_content_1));
			level_coins = 1;
			break;
		case 2:
			level_score = 300;
			mLevelIntroduce.setText(getString(R.string.level_content_2));
			level_coins = 2;
			break;
		case 3:
			level_score = 900;
			mLevelIntroduce.setText(getString(R.string.level_content_3));
			level_coins = 2;
			break;
		case 4:
			level_score = 2340;
			mLevelIntroduce.setText(getString(R.string.level_content_4));
			break;
		default:
			// Levels 5 to 10 use (level-2)^3*160, so level 5 needs 27*160 = 4320 and level 10
			// needs 512*160 = 81920. Levels 11 to 50 use (level-5)^4*120, so level 11 needs
			// 1296*120 = 155520 and level 50 needs 4100625*120 = 492075000, which still fits in an
			// int.
			if(level>=5&&level<=10){
				level_score = (int)Math.pow(level-2, 3)*160;
			}else if(level > 10&& level <= 50){
				level_score = (int)Math.pow(level-5, 4)*120;
			}
			// Only levels 1 to 4 have a description; higher levels keep the row's space but hide
			// it.
			mLevelIntroduce.setVisibility(View.INVISIBLE);
			break;
		}
		mProgress.setMax(level_score);
		// The bar measures the user's total score against the shown level's threshold, not the
		// distance from the previous level.
		mProgress.setProgress(mScore);
		mLevelCoins.setText(getString(R.string.level_coins, level_coins));
		// A level counts as unlocked once the user's current level has reached it; locked levels
		// hide the progress bar.
		if(mCurrentLevel >= level){
			mProgress.setVisibility(View.VISIBLE);
			mLock.setImageResource(R.mipmap.lock_open);
		}else{
			mProgress.setVisibility(View.GONE);
			mLock.setImageResource(R.mipmap.lock_closed);
		}
	}
	
	/**
	 * Each page is a newly inflated badge view that also serves as the page key, so
	 * isViewFromObject compares by identity and destroyItem removes that same view.
	 */
	class MyAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return mIconList.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view=getLayoutInflater().inflate(R.layout.level_icon,null);
			ImageView imageView = (ImageView)view.findViewById(R.id.level_icon);
			imageView.setImageResource(mIconList[position]);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		// Page p maps to level p+1. Both arrows are shown and then the one past an end is hidden,
		// so page 0 has no left arrow and page 49 has no right arrow.
		if(position >= 0 &&position < mIconList.length){
			setMyLevelInfo(position+1);
			mGoLeft.setVisibility(View.VISIBLE);
			mGoRight.setVisibility(View.VISIBLE);
			if(position == 0){
				mGoLeft.setVisibility(View.GONE);
			}
			if(position == mIconList.length - 1){
				mGoRight.setVisibility(View.GONE);
			}
		}
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	private void initOthersUI(){
		mTitle.setText(getResources().getString(R.string.other_level));
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the same keys the intent uses, so onCreate reads either source the same way.
		outState.putString("uid", uid);
		outState.putInt("score", mScore);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.levelinfo_back:
			finish();
			break;
		case R.id.go_left:
			int current = mViewPager.getCurrentItem();
			// These bounds checks keep arrow taps within pages 0..49.
			if(current<=0){
				return;
			}
			mViewPager.setCurrentItem(current - 1);
			break;
		case R.id.go_right:
			current = mViewPager.getCurrentItem();
			if(current>=mIconList.length-1){
				return;
			}
			mViewPager.setCurrentItem(current+1);
			break;
		// The two help panels exclude each other: opening one closes the other, and tapping the
		// button of the open panel closes it.
		case R.id.what_is_level:
			if(mLevelContainer.getVisibility() == View.GONE){
				mLevelContainer.setVisibility(View.VISIBLE);
				mUpgradeContainer.setVisibility(View.GONE);
			}else{
				mLevelContainer.setVisibility(View.GONE);
			}
			break;
		case R.id.how_to_upgrade:
			if(mUpgradeContainer.getVisibility() == View.GONE){
				mLevelContainer.setVisibility(View.GONE);
				mUpgradeContainer.setVisibility(View.VISIBLE);
			}else{
				mUpgradeContainer.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		
	}
	
	
}
