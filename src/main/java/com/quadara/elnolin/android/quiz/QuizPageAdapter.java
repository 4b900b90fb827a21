/*
 * Pages up to five quiz rows from a cursor, one view per row, with the image sized to the width
 * and height given at construction. setData swaps in a new cursor, strips the pager's existing
 * views and calls notifyDataSetChanged. Because getItemPosition always answers POSITION_NONE,
 * every page is then rebuilt from the new cursor. Tapping a page passes that row's id to the
 * OnItemClickListener until destroy clears it.
 */
package com.quadara.elnolin.android.quiz;

import android.content.Context;
import android.database.Cursor;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.tools.ImageCreater;

public class QuizPageAdapter extends PagerAdapter {
  public interface OnItemClickListener {
    void onItemClick(Long quizId);
  }

  private Context mContext;
  private int mImgWidth;
  private int mImgHeight;
  private Cursor mCursor;
  private OnItemClickListener mOnItemClickListener;

  public QuizPageAdapter(Context context, int imgWidth, int imgHeight, OnItemClickListener listener) {
    super();
    mContext = context;
    mImgWidth = imgWidth;
    mImgHeight = imgHeight;
    mOnItemClickListener = listener;
  }

  /**
   * No cursor means no pages; otherwise the row count is capped at five, so twelve rows give five
   * pages.
   */
  @Override public int getCount() {
    if (mCursor == null) {
      return 0;
    }
    return mCursor.getCount() <= 5 ? mCursor.getCount() : 5;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    final View view = LayoutInflater.from(container.getContext())
        .inflate(R.layout.adapter_recommend_qiuzview, container, false);
    TextView titleTv = (TextView) view.findViewById(R.id.quiz_recommend_name);
    ImageView imageView = (ImageView) view.findViewById(R.id.quiz_recommend_image);
    imageView.getLayoutParams().height = mImgHeight;
    imageView.getLayoutParams().width = mImgWidth;
    view.findViewById(R.id.quiz_recommend_relative).getLayoutParams().height = mImgHeight;
    TextView countTv = (TextView) view.findViewById(R.id.quiz_recommend_time);
    // The cursor is moved for each page, so rows are read by page index; if the move fails, the
    // page stays blank, with no tag or click handler.
    if (position != mCursor.getCount() && mCursor.moveToPosition(position)) {
      final Long quizId = mCursor.getLong(mCursor.getColumnIndex("id"));
      view.setTag(quizId);
      int playedTime = mCursor.getInt(mCursor.getColumnIndex("playedtimes"));
      // The play count goes to the quiz_play_times string as an int format argument.
      countTv.setText(mContext.getString(R.string.quiz_play_times, playedTime));
      titleTv.setText(mCursor.getString(mCursor.getColumnIndex("title")));
      // A null or empty image URL gets a grey background and no bitmap instead of an image load.
      if (!TextUtils.isEmpty(mCursor.getString(mCursor.getColumnIndex("img_url")))) {
        ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_NORMAL)
            .displayImage(imageView, mCursor.getString(mCursor.getColumnIndex("img_url")));
        imageView.setBackgroundColor(
            ContextCompat.getColor(mContext, R.color.full_transparent));
      } else {
        imageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grey_bg));
        imageView.setImageBitmap(null);
      }
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(quizId);
          }
        }
      });
    }
    container.addView(view);
    return view;
  }

  public void destroy(){
    // After this, page taps are ignored because the click handler checks for a null listener.
    mOnItemClickListener = null;
  }

  public void setData(ViewPager viewPager, Cursor newCursor) {
    mCursor = newCursor;
    // Removing the old views first keeps pages built from the previous cursor from staying in the
    // pager.
    viewPager.removeAllViews();
    notifyDataSetChanged();
  }
}
