/*
 * Small working replacement for the android-wheel library (kankan.wheel), which is not served:
 * a vertical picker that draws the items of its adapter, scrolls them by dragging and flinging,
 * comes to rest with one item in the centre (the current item) and tells its scroll listeners
 * when scrolling starts and finishes.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Draws each item as a line of text taken from the adapter's getText, whereas the library's wheel
 * lays out the views its adapter supplies. It takes a text adapter class rather than the library's
 * adapter interface, and it has no changing or click listeners, so a change of item is reported
 * only through the scroll listeners.
 */
public class WheelView extends View {

	/** Shadow colours, from the centre outwards. */
	private static final int[] SHADOWS_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };

	private static final int DEF_VISIBLE_ITEMS = 5;

	/** Duration of the snap to an item, ms. */
	private static final int SCROLLING_DURATION = 400;

	private AbstractWheelTextAdapter viewAdapter;

	private int currentItem = 0;

	private int visibleItems = DEF_VISIBLE_ITEMS;

	private boolean isCyclic = false;

	private boolean drawShadows = true;

	private Drawable centerDrawable;

	private GradientDrawable topShadow;

	private GradientDrawable bottomShadow;

	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** Height of one item, px; 0 until the text size is known. */
	private int itemHeight = 0;

	/** How far the items are drawn below their rest position, px (-itemHeight..itemHeight). */
	private int scrollingOffset = 0;

	private boolean isScrollingPerformed = false;

	private boolean isJustifying = false;

	private final Scroller scroller;

	private int lastScrollY;

	private float lastTouchY;

	private VelocityTracker velocityTracker;

	private final int minFlingVelocity;

	private final int maxFlingVelocity;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidate();
		}

		@Override
		public void onInvalidated() {
			// The count may have changed: keep the current item inside the items.
			int count = getItemsCount();
			if (count > 0 && currentItem >= count) {
				currentItem = count - 1;
			}
			scrollingOffset = 0;
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		dataObserver.onInvalidated();
		requestLayout();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
		invalidate();
	}

	/**
	 * Drawable drawn over the centre item (the selection frame).
	 */
	public void setWheelForeground(int resource) {
		centerDrawable = getContext().getResources().getDrawable(resource);
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Selects the item at index. Animated, the wheel scrolls there and the scroll listeners are
	 * told about it; otherwise it jumps there silently. Outside the items, a cyclic wheel wraps
	 * the index and a plain one ignores it.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		if (index == currentItem && scrollingOffset == 0) {
			return;
		}
		if (animated && itemHeight > 0) {
			int itemsToScroll = index - currentItem;
			if (isCyclic) {
				int scroll = (count + Math.min(index, currentItem)) - Math.max(index, currentItem);
				if (scroll < Math.abs(itemsToScroll)) {
					itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
				}
			}
			scroll(itemsToScroll, SCROLLING_DURATION);
		} else {
			// A jump without animation changes currentItem without any callback, whereas the
			// library notifies its changing listeners of the new item.
			scroller.forceFinished(true);
			scrollingOffset = 0;
			currentItem = index;
			invalidate();
		}
	}

	/**
	 * Scrolls the wheel by itemsToScroll items (negative: towards the first item).
	 */
	public void scroll(int itemsToScroll, int time) {
		int distance = itemsToScroll * itemHeight + scrollingOffset;
		scroller.forceFinished(true);
		lastScrollY = 0;
		isJustifying = true;
		scroller.startScroll(0, 0, 0, -distance, time);
		startScrolling();
		scrollHandler.sendEmptyMessage(0);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		isJustifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	/**
	 * Moves the items by delta px (positive: downwards, towards the first item), changing the
	 * current item each time a whole item has passed the centre.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		scrollingOffset += delta;
		int items = scrollingOffset / itemHeight;
		int pos = currentItem - items;
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			items = currentItem;
			pos = 0;
		} else if (pos >= count) {
			items = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			currentItem = pos;
		}
		scrollingOffset = offset - items * itemHeight;
		if (!isCyclic) {
			// No scrolling past the first and the last item.
			if (currentItem == 0 && scrollingOffset > 0) {
				scrollingOffset = 0;
			} else if (currentItem == count - 1 && scrollingOffset < 0) {
				scrollingOffset = 0;
			}
		}
		invalidate();
	}

	/**
	 * Brings the nearest item to the centre; the scroll finishes when it is there.
	 */
	private void justify() {
		int offset = scrollingOffset;
		int count = getItemsCount();
		if (Math.abs(offset) > itemHeight / 2) {
			boolean canMove = isCyclic
					|| (offset > 0 ? currentItem > 0 : currentItem < count - 1);
			if (canMove) {
				offset = offset > 0 ? offset - itemHeight : offset + itemHeight;
			}
		}
		if (offset != 0) {
			isJustifying = true;
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -offset, SCROLLING_DURATION);
			scrollHandler.sendEmptyMessage(0);
		} else {
			finishScrolling();
		}
	}

	/** Steps the scroller on the main thread, as the library's own scroller does (not in drawing). */
	private final Handler scrollHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			step();
		}
	};

	private void step() {
		scrollHandler.removeMessages(0);
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				afterScroller();
			} else {
				scrollHandler.sendEmptyMessageDelayed(0, 16);
			}
		} else if (isScrollingPerformed && scroller.isFinished()) {
			afterScroller();
		}
	}

	private void afterScroller() {
		if (isJustifying && scrollingOffset == 0) {
			finishScrolling();
		} else {
			justify();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			lastTouchY = event.getY();
			scroller.forceFinished(true);
			isJustifying = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int distanceY = (int) (event.getY() - lastTouchY);
			if (distanceY != 0) {
				startScrolling();
				doScroll(distanceY);
				lastTouchY += distanceY;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int velocityY = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (Math.abs(velocityY) > minFlingVelocity && itemHeight > 0) {
				startScrolling();
				isJustifying = false;
				lastScrollY = 0;
				int max = isCyclic ? Integer.MAX_VALUE / 2 : getItemsCount() * itemHeight;
				scroller.fling(0, 0, 0, velocityY, 0, 0, -max, max);
				scrollHandler.sendEmptyMessage(0);
			} else if (isScrollingPerformed) {
				justify();
			} else {
				// A tap: scroll to the item that was tapped.
				int items = (int) Math.floor((event.getY() - getHeight() / 2f + itemHeight / 2f) / itemHeight);
				// The library reports a tapped item to its click listeners and does not move the
				// wheel; this stub instead scrolls that item to the centre.
				if (items != 0 && itemHeight > 0) {
					int count = getItemsCount();
					int target = currentItem + items;
					if (isCyclic || (target >= 0 && target < count)) {
						scroll(items, SCROLLING_DURATION);
					}
				}
			}
			break;
		}
		return true;
	}

	private void updateTextPaint() {
		int sizeSp = viewAdapter != null ? viewAdapter.getTextSize() : AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE;
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
				getResources().getDisplayMetrics()));
		if (viewAdapter != null) {
			textPaint.setColor(viewAdapter.getTextColor());
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textHeight = Math.max(fm.descent - fm.ascent, textPaint.getTextSize());
		// The item height here is twice the text height, whereas the library takes it from the
		// height of its laid-out item views.
		itemHeight = (int) Math.ceil(textHeight * 2f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		updateTextPaint();
		int width = 0;
		int count = getItemsCount();
		for (int i = 0; i < count; i++) {
			CharSequence text = viewAdapter.getText(i);
			if (text != null) {
				width = Math.max(width, (int) Math.ceil(textPaint.measureText(text, 0, text.length())));
			}
		}
		width += getPaddingLeft() + getPaddingRight() + itemHeight;
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateTextPaint();
		int count = getItemsCount();
		int width = getWidth();
		int centerY = getHeight() / 2;
		if (count > 0 && itemHeight > 0) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			float baseline = -(fm.ascent + fm.descent) / 2f;
			int half = visibleItems / 2 + 1;
			for (int i = -half; i <= half; i++) {
				int index = currentItem + i;
				if (isCyclic) {
					index = ((index % count) + count) % count;
				} else if (index < 0 || index >= count) {
					continue;
				}
				CharSequence text = viewAdapter.getText(index);
				if (text == null) {
					continue;
				}
				float y = centerY + i * itemHeight + scrollingOffset;
				canvas.drawText(text, 0, text.length(), width / 2f, y + baseline, textPaint);
			}
		}
		if (centerDrawable != null && itemHeight > 0) {
			centerDrawable.setBounds(0, centerY - itemHeight / 2, width, centerY + itemHeight / 2);
			centerDrawable.draw(canvas);
		}
		if (drawShadows && itemHeight > 0) {
			if (topShadow == null) {
				topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
				bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
			}
			int shadowHeight = (int) (1.5 * itemHeight);
			topShadow.setBounds(0, 0, width, shadowHeight);
			topShadow.draw(canvas);
			bottomShadow.setBounds(0, getHeight() - shadowHeight, width, getHeight());
			bottomShadow.draw(canvas);
		}
	}
}
