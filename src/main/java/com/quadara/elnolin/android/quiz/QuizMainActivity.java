/*
 * Shows the quiz home screen: a banner pager of recommended quizzes above three tabbed quiz lists.
 * A CursorLoader reads recommended rows from the quiz table, newest first. onLoadFinished copies
 * up to six of them into QuizBean objects, and notifyTopic hands that list to both the banner
 * adapter and the title and play-count labels. The tab strip and the category pager are kept in
 * step both ways: selecting a tab moves the pager, and swiping the pager selects and restyles the
 * tab. A GetQuizListRequest runs at start, and its callbacks here only hide the loading view.
 */
package com.quadara.elnolin.android.quiz;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.base.BaseTabActivity;
import com.quadara.elnolin.android.bean.QuizBean;
import com.quadara.elnolin.android.database.table.TableQuiz;
import com.quadara.elnolin.android.request.GetQuizListRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;

public class QuizMainActivity extends BaseTabActivity implements ViewPager.OnPageChangeListener,
  LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, BaseRequest.Callback {

  /**
   * Built once by getTabs and reused; each tab's tag is its custom view, so focusTab and
   * unFocusTab can restyle it later.
   */
  private TabLayout.Tab[] mTabs;

  private ViewPager mBannerViewpager;
  private ImageView mGoLast, mGoNext;
  private TopicAdapter mTopicAdapter;
  private ViewPager mCategoryViewpager;
  /**
   * Recommended quizzes for the banner, at most six; the label updates, page-selection handling
   * and the quiz click all read it.
   */
  private ArrayList<QuizBean> mList;
  private TextView mTopicsCategory;
  private TextView mTopicsTitle;
  private TextView mTopicsCounts;
  private QuizAllFragment mQuizAllFragment;
  private QuizPopularFragment mQuizPopularFragment;
  private QuizNewFragment mQuizNewFragment;
  private MyQuizAdapter mMyQuizAdapter;
  private View mEmptyWarning;
  private RelativeLayout mTopicContainer, mTopicQuiz;
  private View mLoading;
  private View mLine1, mLine2;
  private GetQuizListRequest mGetQuizListRequest;

  /**
   * Inflates the three custom tab views on the first call only and caches them in mTabs, so later
   * calls return the same Tab objects. The All tab starts with the bold title colour and the other
   * two with the light one, matching the focused and unfocused styles; each view is also set as
   * its tab's tag.
   */
  @Override public TabLayout.Tab[] getTabs(TabLayout tabLayout) {
    if (mTabs == null) {
      View allView = LayoutInflater.from(this).inflate(R.layout.layout_newtab, tabLayout, false);
      ((TextView) allView.findViewById(R.id.tab_title)).setText(R.string.all);
      allView.findViewById(R.id.tab_line).setVisibility(View.GONE);
      allView.findViewById(R.id.tab_title)
        .setBackgroundColor(ContextCompat.getColor(this, R.color.white));
      ((TextView) allView.findViewById(R.id.tab_title)).setTextColor(
        ContextCompat.getColor(this, R.color.titlebold));

      View popularView =
        LayoutInflater.from(this).inflate(R.layout.layout_newtab, tabLayout, false);
      ((TextView) popularView.findViewById(R.id.tab_title)).setText(R.string.popular);
      popularView.findViewById(R.id.tab_title)
        .setBackgroundColor(ContextCompat.getColor(this, R.color.white));
      ((TextView) popularView.findViewById(R.id.tab_title)).setTextColor(
        ContextCompat.getColor(this, R.color.title_light));

      View newView = LayoutInflater.from(this).inflate(R.layout.layout_newtab, tabLayout, false);
      ((TextView) newView.findViewById(R.id.tab_title)).setText(R.string.new_quiz);
      newView.findViewById(R.id.tab_title)
        .setBackgroundColor(ContextCompat.getColor(this, R.color.white));
      ((TextView) newView.findViewById(R.id.tab_title)).setTextColor(
        ContextCompat.getColor(this, R.color.title_light));

      mTabs = new TabLayout.Tab[] {
        tabLayout.newTab().setCustomView(allView).setTag(allView),
        tabLayout.newTab().setCustomView(popularView).setTag(popularView),
        tabLayout.newTab().setCustomView(newView).setTag(newView) };
    }
    return mTabs;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_quiz);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
    setTitle(R.string.fun_quizzes);
    initView();
    initViewpager();
    // Runs after initView and initViewpager because the loader and request callbacks touch the
    // views and the banner adapter set up there.
    initData();
  }

  private void initData() {
    // Loader id -10 is the one onLoadFinished checks for; results for any other id are ignored
    // there.
    getLoaderManager().initLoader(-10, null, this);
    mGetQuizListRequest = new GetQuizListRequest();
    // Registering this activity routes the request's onSuccess and onFail back here, where each
    // hides the loading view.
    mGetQuizListRequest.register(this);
    mGetQuizListRequest.run();
  }

  private void initViewpager() {
    mBannerViewpager.addOnPageChangeListener(this);
    // Five is the most pages TopicAdapter ever reports, so from page 0 every banner page is
    // created and stays attached as a child of the pager.
    mBannerViewpager.setOffscreenPageLimit(5);
    mTopicAdapter = new TopicAdapter();
    mBannerViewpager.setAdapter(mTopicAdapter);

    mMyQuizAdapter = new MyQuizAdapter(getSupportFragmentManager());
    mCategoryViewpager.setAdapter(mMyQuizAdapter);
    // Three keeps all three category fragments alive as the user swipes between them.
    mCategoryViewpager.setOffscreenPageLimit(3);
    mCategoryViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels) {

      }

      // Syncs the tab strip when the user swipes. The position check stops a loop: a tab tap calls
      // changeToIndex, the pager then reports the page that is already the selected tab, and
      // nothing more is done.
      @Override public void onPageSelected(int position) {
        int currentTab = mTabLayout.getSelectedTabPosition();
        if (currentTab != position) {
          TabLayout.Tab tab = mTabLayout.getTabAt(currentTab);
          if (tab != null) {
            if (tab.getTag() != null) unFocusTab((View) tab.getTag());
          }
          TabLayout.Tab targetTab = mTabLayout.getTabAt(position);
          if (targetTab != null) {
            if (targetTab.getTag() != null) focusTab((View) targetTab.getTag());
            // select() also fires onTabSelected, which calls focusTab again and sets the pager to
            // the page it is already on.
            targetTab.select();
          }
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    mCategoryViewpager.setCurrentItem(0, true);
  }

  private void initView() {
    mTopicContainer = (RelativeLayout) findViewById(R.id.topic);
    mTopicQuiz = (RelativeLayout) findViewById(R.id.topic_quiz);
    mBannerViewpager = (ViewPager) findViewById(R.id.banner_viewpager);
    mCategoryViewpager = (ViewPager) findViewById(R.id.category_viewpager);
    mGoLast = (ImageView) findViewById(R.id.viewpager_left);
    mGoNext = (ImageView) findViewById(R.id.viewpager_right);
    mTopicsCategory = (TextView) findViewById(R.id.topics_category);
    mTopicsTitle = (TextView) findViewById(R.id.topics_title);
    mTopicsCounts = (TextView) findViewById(R.id.topics_counts);
    mEmptyWarning = findViewById(R.id.empty_container);
    mLoading = findViewById(R.id.loading_container);
    mLine1 = findViewById(R.id.line1);
    mLine2 = findViewById(R.id.line2);
    mGoLast.setOnClickListener(this);
    mGoNext.setOnClickListener(this);
    mTopicQuiz.setOnClickListener(this);
    // Both arrows start hidden; setView shows the right arrow once at least two recommended
    // quizzes are loaded.
    mGoLast.setVisibility(View.GONE);
    mGoNext.setVisibility(View.GONE);
  }

  /**
   * Restyles the tapped tab, moves the category pager to its page, and sends one analytics event
   * per position; any position past 2 is reported as the New tab.
   */
  @Override public void onTabSelected(TabLayout.Tab tab) {
    if (tab.getTag() != null) focusTab((View) tab.getTag());
    changeToIndex(tab.getPosition());
    switch (tab.getPosition()) {
      case 0:
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_quiz_all);
        break;
      case 1:
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_quiz_popular);
        break;
      case 2:
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_quiz_new);
        break;
      default:
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_quiz_new);
        break;
    }
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {
    if (tab.getTag() != null) unFocusTab((View) tab.getTag());
  }

  @Override public void onTabReselected(TabLayout.Tab tab) {

  }

  /**
   * Focused and unfocused tabs share the white background and differ only in title colour.
   */
  private void focusTab(View view) {
    view.findViewById(R.id.tab_title)
      .setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    ((TextView) view.findViewById(R.id.tab_title)).setTextColor(
      ContextCompat.getColor(this, R.color.titlebold));
  }

  private void unFocusTab(View view) {
    view.findViewById(R.id.tab_title)
      .setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    ((TextView) view.findViewById(R.id.tab_title)).setTextColor(
      ContextCompat.getColor(this, R.color.title_light));
  }

  private void changeToIndex(int index) {
    mCategoryViewpager.setCurrentItem(index, true);
  }

  /**
   * Each fragment is created once and held in the activity's fields, so asking for the same
   * position again returns the same instance. Positions 0 and 1 map to All and Popular; every
   * other position gets the New fragment.
   */
  class MyQuizAdapter extends FragmentPagerAdapter {

    public MyQuizAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      if (position == 0) {
        if (mQuizAllFragment == null) {
          mQuizAllFragment = new QuizAllFragment();
        }
        return mQuizAllFragment;
      } else if (position == 1) {
        if (mQuizPopularFragment == null) {
          mQuizPopularFragment = new QuizPopularFragment();
        }
        return mQuizPopularFragment;
      } else {
        if (mQuizNewFragment == null) {
          mQuizNewFragment = new QuizNewFragment();
        }
        return mQuizNewFragment;
      }
    }

    @Override public int getCount() {
      return 3;
    }
  }

  /**
   * Banner adapter over the QuizBean list from notifyTopic; addData stores the same list object
   * the activity keeps in its own mList.
   */
  class TopicAdapter extends PagerAdapter {
    private ArrayList<QuizBean> mList;

    @Override public int getCount() {
      if (mList == null) return 0;
      // Caps the banner at five pages; for example, a list of six quizzes gives five pages, and
      // the sixth is never shown in the banner.
      return mList.size() <= 5 ? mList.size() : 5;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override public Object instantiateItem(ViewGroup container, final int position) {
      View view = LayoutInflater.from(container.getContext())
        .inflate(R.layout.adapter_quiz_topic, container, false);
      ImageView imageView = (ImageView) view.findViewById(R.id.topic_image);
      QuizBean quizBean = mList.get(position);
      if (quizBean != null) {
        ImageCreater.getImageBuilder(getApplication(), ImageCreater.SIZE_NORMAL)
          .displayImage(imageView, quizBean.getImageUrl());
      }
      view.findViewById(R.id.topic_image).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Re-reads the list at tap time instead of using the bean captured when the page was
          // built, and opens the detail screen only for a quiz with a positive id.
          if (mList != null && position < mList.size()) {
            QuizBean quizBean = mList.get(position);
            if (quizBean != null && quizBean.getId() > 0) {
              Intent intent = new Intent();
              intent.setClass(getApplicationContext(), QuizDetailActivity.class);
              intent.putExtra("quiz_id", quizBean.getId());
              startActivity(intent);
            }
          }
        }
      });
      container.addView(view);
      return view;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override public int getItemPosition(Object object) {
      // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild all
      // pages, so the list passed to addData replaces what was shown.
      return POSITION_NONE;
    }

    public void addData(ArrayList<QuizBean> mList) {
      this.mList = mList;
      notifyDataSetChanged();
    }
  }

  @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Ignores id and always queries recommended quizzes (recommond = 1), newest created first.
    return new CursorLoader(this, TableQuiz.CONTENT_URI, null, "recommond = 1 ", null,
      "created_timestamp DESC");
  }

  @Override public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
    // Only the banner loader started in initData is handled here.
    if (loader.getId() == -10) {
      // A null or empty result hides the banner, tabs and category pager and shows the empty
      // warning instead.
      if (data == null || data.getCount() == 0) {
        mTopicContainer.setVisibility(View.GONE);
        mTopicQuiz.setVisibility(View.GONE);
        mTabLayout.setVisibility(View.GONE);
        mEmptyWarning.setVisibility(View.VISIBLE);
        mCategoryViewpager.setVisibility(View.GONE);
        mLine1.setVisibility(View.GONE);
      } else {
        mTopicContainer.setVisibility(View.VISIBLE);
        mTopicQuiz.setVisibility(View.VISIBLE);
        mTabLayout.setVisibility(View.VISIBLE);
        mCategoryViewpager.setVisibility(View.VISIBLE);
        mLine1.setVisibility(View.VISIBLE);
        mEmptyWarning.setVisibility(View.GONE);
        new Thread(new Runnable() {
          @Override public void run() {
            final ArrayList<QuizBean> quizBeans = new ArrayList<>();
            // Reading begins at the first row. Rows stop at 6, and the seventh row
            // ends the loop.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
              if (quizBeans.size() < 6) {
                QuizBean quizBean = new QuizBean();
                long id = data.getLong(data.getColumnIndex("id"));
                String title = data.getString(data.getColumnIndex("title"));
                String img = data.getString(data.getColumnIndex("img_url"));
                int times = data.getInt(data.getColumnIndex("playedtimes"));
                quizBean.setId(id);
                quizBean.setTitle(title);
                quizBean.setImageUrl(img);
                quizBean.setPlayedTimes(times);
                quizBeans.add(quizBean);
              } else {
                break;
              }
            }
            // notifyTopic changes views and adapter state, so it is posted through runOnUiThread.
            runOnUiThread(new Runnable() {
              @Override public void run() {
                notifyTopic(quizBeans);
              }
            });
          }
        }).run();
      }
    }
  }

  private void notifyTopic(ArrayList<QuizBean> quizBeans) {
    // Stored before setView because setView reads the play count from mList rather than from its
    // argument.
    mList = quizBeans;
    setView(quizBeans);
    mTopicAdapter.addData(quizBeans);
  }

  private void setView(ArrayList<QuizBean> list) {
    // The list is never empty here because onLoadFinished builds it only from a cursor with at
    // least one row, so the first quiz's title and play count can fill the labels.
    mBannerViewpager.setCurrentItem(0);
    if (list != null && list.get(0) != null) {
      mTopicsTitle.setText(list.get(0).getTitle());
      mTopicsCounts.setText(getString(R.string.quiz_play_times, mList.get(0).getPlayedTimes() + ""));
    }
    // The right arrow appears only when there is a second quiz to move to; the left arrow's
    // visibility is left unchanged.
    if (list != null && list.size() > 1) {
      mGoNext.setVisibility(View.VISIBLE);
    } else {
      mGoNext.setVisibility(View.GONE);
    }
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  /**
   * Updates the labels for the banner page now shown and sets the arrows from the pager's child
   * count. With three pages, position 0 hides the left arrow and shows the right, position 1 shows
   * both, and position 2 shows the left and hides the right.
   */
  @Override public void onPageSelected(int position) {
    if (mList != null && mList.get(position) != null) {
      mTopicsTitle.setText(mList.get(position).getTitle());
      mTopicsCounts.setText(getString(R.string.quiz_play_times,
        mList.get(position).getPlayedTimes() + ""));
    }

    // Used as the page count; with the offscreen limit of five every banner page is attached, so
    // the two match.
    int itemCount = mBannerViewpager.getChildCount();
    if (position == 0) mGoLast.setVisibility(View.GONE);
    if (position > 0 && position < itemCount) mGoLast.setVisibility(View.VISIBLE);
    if (position == itemCount - 1) mGoNext.setVisibility(View.GONE);
    if (position >= 0 && position < itemCount - 1) mGoNext.setVisibility(View.VISIBLE);
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  @Override public void onLoaderReset(Loader<Cursor> loader) {

  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.topic_quiz:
        // Opens the quiz whose banner page is currently shown, if the list has an entry at that
        // index.
        int currentIndex = mBannerViewpager.getCurrentItem();
        if (mList != null && currentIndex < mList.size()) {
          QuizBean quizBean = mList.get(currentIndex);
          if (quizBean != null) {
            Intent intent = new Intent();
            intent.setClass(this, QuizDetailActivity.class);
            intent.putExtra("quiz_id", quizBean.getId());
            startActivity(intent);
          }
        }
        break;
      case R.id.viewpager_left:
        // The arrows step one page at a time and stop at the first and last attached page; with no
        // pages they do nothing.
        int itemCount = mBannerViewpager.getChildCount();
        if (itemCount == 0) return;
        int currentItemLast = mBannerViewpager.getCurrentItem();
        if (currentItemLast == 0) {
          return;
        }
        mBannerViewpager.setCurrentItem(currentItemLast - 1);
        break;
      case R.id.viewpager_right:
        int itemCount2 = mBannerViewpager.getChildCount();
        if (itemCount2 == 0) return;
        int currentItemNext = mBannerViewpager.getCurrentItem();
        if (currentItemNext == itemCount2 - 1) {
          return;
        }
        mBannerViewpager.setCurrentItem(currentItemNext + 1);
        break;
      default:
        break;
    }
  }

  /**
   * Both request outcomes only hide the loading view; the banner content comes from the loader.
   */
  @Override public void onSuccess() {
    mLoading.setVisibility(View.GONE);
  }

  @Override public void onFail() {
    mLoading.setVisibility(View.GONE);
  }
}
