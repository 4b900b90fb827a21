package com.ixsatro.loopviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import java.util.List;

/**
 * Advances a ViewPager by one page every loopTime milliseconds. It relies on ViewPagerAdapter's
 * near-endless page count, so advancing never runs out of pages (a single view is one page, which
 * stays).
 */
public class LoopViewPagerPresenterImpl implements LoopViewPagerPresenter, View.OnTouchListener, ViewPager.OnPageChangeListener{
	
	private Context mContext;
	private List<CheckBox> indicators;
	private ViewPagerAdapter adapter;
	private ViewPager mPager;
	/**
	 * Default delay of two seconds between advances.
	 */
	private long loopTime = 2000;
	private boolean isStart = false;
	
	/**
	 * Field initializers build the Handler on the calling thread, which must have a Looper, as the
	 * main thread does.
	 */
	public LoopViewPagerPresenterImpl(Context context){
	}
	
	/**
	 * Must be called before setData or startLoop, because both use mPager directly.
	 */
	public void setViewPager(ViewPager mPager){
		this.mPager = mPager;
	}

	public void setIndicator(List<CheckBox> indicators){
	}
	
	@Override
	public void setLoopTime(long loopTime) {
		// Applies from the next scheduled tick; a tick already queued keeps its old delay.
		this.loopTime = loopTime;
	}
	
	@Override
	public void setData(List<View> list) {
		// Only the first call creates the adapter and positions the pager; later calls just hand
		// over the new list.
		if(adapter == null){
			adapter = new ViewPagerAdapter(list);
			mPager.setAdapter(adapter);
			// Starting deep in the range lets the user swipe backwards too. With 5 views this is
			// item 500, and 500 % 5 = 0 shows the first view.
			mPager.setCurrentItem(list.size()*100);
			mPager.setOnPageChangeListener(this);
		}else{
			adapter.notifyData(list);
		}
	}

	@Override
	public void startLoop() {
		// The guard stops the touch listener from being attached twice; the delayed tick below is
		// still posted on every call, replacing any tick already pending.
		if(!isStart){
			isStart = true;
			mPager.setOnTouchListener(this);
		}
		handler.removeCallbacks(runnable);
		handler.removeMessages(0);
		handler.postDelayed(runnable, loopTime);
	}

	@Override
	public void stopLoop() {
		// Cancels ticks and reschedule messages still waiting in the queue.
		handler.removeCallbacks(runnable);
		handler.removeMessages(0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		event.getAction();
		// Returning false leaves the touch to the pager, so manual swiping keeps working.
		return false;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		
	}
	
	// Each tick advances the pager and schedules the next tick
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 0 is the only message TimeRunnable sends, and it queues the next tick.
			if(msg.what == 0){
				handler.postDelayed(runnable, loopTime);
			}
		}
	};
	
	private TimeRunnable runnable = new TimeRunnable();
	
	class TimeRunnable implements Runnable{
		@Override
		public void run() {
			// One past the current item is always a valid page, because the adapter reports
			// Integer.MAX_VALUE pages (for a single view one, and the pager keeps it).
			mPager.setCurrentItem(mPager.getCurrentItem()+1);
			handler.sendEmptyMessage(0);
		}
		
	}
}
