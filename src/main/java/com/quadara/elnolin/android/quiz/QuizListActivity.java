/*
 * Shows quizzes from the local quiz table as a two-column grid under a collapsing app bar that
 * holds a pager of recommended quizzes with dot indicators. onCreate sizes the views from the
 * display width and wires the listeners. It then starts two cursor loaders and a network request.
 * onLoadFinished sends the recommended cursor to the pager and the full cursor to the grid
 * adapter, while onOffsetChanged fades the pager header as the bar collapses. Tapping a quiz with
 * a positive id opens QuizDetailActivity with a "quiz_id" extra, and onDestroy detaches the
 * request, listeners, adapters and loaders.
 */
package com.quadara.elnolin.android.quiz;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.table.TableQuiz;
import com.quadara.elnolin.android.request.GetQuizListRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

import java.util.ArrayList;
import java.util.List;

public class QuizListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		AppBarLayout.OnOffsetChangedListener {

	private RecyclerView mRecyclerView;

	/**
	 * Header views; their heights are set in onCreate from mAppbarHeight and mImageHeight.
	 */
	private AppBarLayout mAppBarLayout;
	private ViewPager mRecommendQuizListLayout;
	private RelativeLayout mRecommendHeadLine;
	private LinearLayout mRecommendIndicate;

	/**
	 * Collapse thresholds in pixels, set in onCreate to 7/8 and 1/8 of mAppbarHeight.
	 */
	private int mMaxHeight;
	private int mMinHeight;
	private int mAppbarHeight;
	private int mToolHeight;
	private int mImageHeight;

	private List<View> mIndicateView;
	private QuizPageAdapter mRecommendQuizAdapter;
	private View mLoadingView;
	private boolean mIsLoading = false;
	private QuizListAdapter mAdapter = null;
	private GetQuizListRequest mGetQuizListRequest;

	/**
	 * Dot backgrounds: normal for unselected indicators, select for the current page; mOldView is
	 * the dot now highlighted.
	 */
	private Drawable normalDrawable;
	private Drawable selectDrawable;
	private View mOldView;

	/**
	 * Fades the header across the band between the thresholds, where verticalOffset is zero or
	 * negative as the bar collapses. Below mMinHeight the header is hidden, and above mMaxHeight
	 * it is fully opaque. With mAppbarHeight 800, the thresholds are 700 and 100. An offset of
	 * -400 leaves 400 visible, giving nowOffset 300, offsetAll 600 and alpha 0.5.
	 */
	@Override
	public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {

		if (mAppbarHeight + verticalOffset < mMinHeight) {
			mRecommendHeadLine.setVisibility(View.GONE);
		} else if (mAppbarHeight + verticalOffset < mMaxHeight) {
			float nowOffset = -(verticalOffset + mAppbarHeight - mMaxHeight);
			float offsetAll = mMaxHeight - mMinHeight;
			float resultAlpha = 1.0f - nowOffset / offsetAll;
			mRecommendHeadLine.setAlpha(resultAlpha);
			mRecommendHeadLine.setVisibility(View.VISIBLE);
		} else {
			mRecommendHeadLine.setAlpha(1.0f);
			mRecommendHeadLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}

		setTitle(R.string.quiz);

		mToolHeight = mToolbar.getLayoutParams().height;
		// Half the display width minus three margins is one column's card width. With a 1080 px
		// display and 8 px margins, this is 540 - 24 = 516, and the 16:9 image height below is
		// 516*9/16 = 290 after integer division.
		int contentWidth = UtilsFactory.tools().getDisplaySize().x / 2 - this.getResources().getDimensionPixelSize(R.dimen.margin_ss) * 3;
		mImageHeight = contentWidth * 9 / 16;
		// The bar is tall enough for the image, a fixed 70dp band and the toolbar.
		mAppbarHeight = mImageHeight + this.getResources().getDimensionPixelSize(R.dimen.padding_70dp) + mToolHeight;
		normalDrawable = DrawableColorUtil.getCircleColorDrawable(this, R.color.black_25);
		selectDrawable = DrawableColorUtil.getCircleColorDrawable(this, R.color.yellow);

		mMinHeight = mAppbarHeight / 8;
		mMaxHeight = mAppbarHeight * 7 / 8;

		mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
		mAppBarLayout.getLayoutParams().height = mAppbarHeight;
		mLoadingView = findViewById(R.id.loading);
		mLoadingView.setVisibility(View.GONE);
		mRecyclerView = (RecyclerView) findViewById(R.id.quiz_recycler);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Grid clicks also require mIsLoading to be false; ids of zero or less are ignored.
		mAdapter = new QuizListAdapter(this, mImageHeight, new QuizListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Long id) {
				if (id > 0 && !mIsLoading) {
					Intent intent = new Intent();
					intent.setClass(QuizListActivity.this, QuizDetailActivity.class);
					intent.putExtra("quiz_id", id);
					startActivity(intent);
				}
			}
		});
		mRecyclerView.setAdapter(mAdapter);

		mRecommendQuizListLayout = (ViewPager) findViewById(R.id.layout_recommend_quiz);
		mRecommendHeadLine = (RelativeLayout) findViewById(R.id.recommend_quiz_head);
		mRecommendHeadLine.getLayoutParams().height = mAppbarHeight;
		mRecommendQuizListLayout.getLayoutParams().height = mImageHeight;
		final View container = findViewById(R.id.recommend_quiz_layout_container);
		mRecommendQuizListLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Redraws the container on every scroll step so it repaints while pages move.
				container.postInvalidate();
			}

			@Override
			public void onPageSelected(int position) {
				// Only positions that have a dot move the highlight; other positions leave the
				// current dot selected.
				if (position < mIndicateView.size()) {
					View newView = mIndicateView.get(position);
					if (mOldView != null) {
						mOldView.setBackground(normalDrawable);
					}
					mOldView = newView;
					if (mOldView != null) {
						mOldView.setBackground(selectDrawable);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Keeps up to five pages on each side of the current one built.
		mRecommendQuizListLayout.setOffscreenPageLimit(5);
		mRecommendQuizListLayout.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_12dp));
		mRecommendQuizAdapter = new QuizPageAdapter(this, contentWidth, mImageHeight, new QuizPageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Long id) {
				if (id > 0) {
					Intent intent = new Intent();
					intent.setClass(QuizListActivity.this, QuizDetailActivity.class);
					intent.putExtra("quiz_id", id);
					startActivity(intent);
				}
			}
		});
		mRecommendQuizListLayout.setAdapter(mRecommendQuizAdapter);
		mRecommendIndicate = (LinearLayout) findViewById(R.id.indicate_recommend);
		// Shifts the app bar vertically by its height minus the toolbar height.
		mAppBarLayout.offsetTopAndBottom(mAppbarHeight - mToolHeight);
		mAppBarLayout.addOnOffsetChangedListener(this);

		// loader -2 loads the recommended quizzes, -1 the full list
		getLoaderManager().initLoader(-2, null, this);
		getLoaderManager().initLoader(-1, null, this);
		// The request's callbacks only release the request and hide the loading view; grid rows
		// come from the loaders.
		doGetQuiz();

		// Stays visible until the request finishes or the full-list loader returns rows.
		mLoadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds one indicator dot per recommended page and selects the first. count must be at
	 * least 1 because index 0 is read; onLoadFinished passes 1 to 5.
	 */
	public void initRecommendView(int count) {
		mIndicateView = new ArrayList<View>();
		mRecommendIndicate.removeAllViews();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_indicate, null);
			mIndicateView.add(view.findViewById(R.id.indicate_view));
			mRecommendIndicate.addView(view);
		}
		for (View view : mIndicateView) {
			view.setBackground(normalDrawable);
		}
		mRecommendQuizListLayout.setCurrentItem(0);
		mOldView = mIndicateView.get(0);
		mIndicateView.get(0).setBackground(selectDrawable);
	}

	/**
	 * Keeps the request in a field so onDestroy can unregister it if it is still pending; each
	 * callback clears that field.
	 */
	public void doGetQuiz() {
		mGetQuizListRequest = new GetQuizListRequest();
		mGetQuizListRequest.register(new BaseRequest.Callback() {
			@Override
			public void onSuccess() {
				mGetQuizListRequest.unregister(null);
				mGetQuizListRequest = null;
				mLoadingView.setVisibility(View.GONE);

			}

			@Override
			public void onFail() {
				mGetQuizListRequest.unregister(null);
				mGetQuizListRequest = null;
				mLoadingView.setVisibility(View.GONE);
			}
		});
		mGetQuizListRequest.run();
	}

	/**
	 * Detaches the pending request, the pager and offset listeners, the grid adapter and both
	 * loaders so nothing calls back into a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		if (mGetQuizListRequest != null) {
			mGetQuizListRequest.unregister(null);
		}
		if (mRecommendQuizAdapter != null) {
			mRecommendQuizAdapter.destroy();
		}
		if (mRecommendQuizListLayout != null) {
			mRecommendQuizListLayout.clearOnPageChangeListeners();
		}
		if (mAppBarLayout != null) {
			mAppBarLayout.removeOnOffsetChangedListener(this);
		}
		mRecyclerView.setAdapter(null);
		getLoaderManager().destroyLoader(-2);
		getLoaderManager().destroyLoader(-1);
		super.onDestroy();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Any id other than -2 gets the unfiltered list; both are sorted newest first by
		// created_timestamp.
		if (id == -2) {
			return new CursorLoader(this, TableQuiz.CONTENT_URI, null, "recommond = 1 ", null, "created_timestamp DESC");
		}
		return new CursorLoader(this, TableQuiz.CONTENT_URI, null, null, null, "created_timestamp DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader.getId() == -2) {
			// With no recommended rows the app bar height drops to 0, and a later non-empty result
			// restores it.
			if (data.getCount() <= 0) {
				if (mAppBarLayout != null) {
					mAppBarLayout.getLayoutParams().height = 0;
				}
			} else {
				if (mAppBarLayout != null) {
					mAppBarLayout.getLayoutParams().height = mAppbarHeight;
				}
				mRecommendQuizAdapter.setData(mRecommendQuizListLayout, data);
				// The dot count is capped at five.
				initRecommendView(data.getCount() > 5 ? 5 : data.getCount());
			}
		} else {
			mAdapter.changeCursor(data);
			// An empty full list shows the empty view but leaves the loading view as it is, so the
			// request callbacks still control it.
			if (data.getCount() <= 0) {
				findViewById(R.id.empty_container).setVisibility(View.VISIBLE);
			} else {
				mLoadingView.setVisibility(View.GONE);
				findViewById(R.id.empty_container).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Clears the grid adapter and sets it to null.
		if (mAdapter != null) {
			mAdapter.destroy();
			mAdapter = null;
		}
	}
}
