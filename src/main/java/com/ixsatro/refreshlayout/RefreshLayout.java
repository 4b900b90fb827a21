/*
 * Frame that lets the user drag its content child down to refresh or up to load more.
 * onInterceptTouchEvent takes over a vertical move only when the move is larger than CLICK_DIS and
 * the child can no longer scroll that way. onTouchEvent then moves the content with View.layout
 * and feeds the header's progress. The listener is called 500 ms after a refresh or load starts,
 * and the caller must end that state with endRefresh or endLoading; with no listener, the layout
 * ends it itself. onLayout does nothing while any drag or busy flag is set, so the manual offsets
 * are kept.
 */
package com.ixsatro.refreshlayout;

import android.content.Context;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.ixsatro.R;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.UnitFormatter;

@SuppressWarnings("NullableProblems")
public class RefreshLayout extends FrameLayout {

	private RefreshListener mrefreshListener;
	private boolean canRefresh;
	private boolean canLoad;
	private PullToRefreshView refreshView;
	
	private LoadMoreView loadView;
	/**
	 * The content being dragged: the child at index 1, picked in onLayout. It stays null until a
	 * layout pass finds more than one child.
	 */
	private View mChild;
	private boolean isRefrehDraged;
	/**
	 * Set by openRefresh for a refresh started from code. While it is set, onLayout pushes the
	 * content down by the header height.
	 */
	private boolean isOpenRefresh;
	private boolean isLoadingDraged;
	private boolean isLoading;
	/**
	 * Reset to the current y when a drag is taken over, so the content offset is measured from
	 * that point and not from the first touch.
	 */
	private int downY;
	private int moveY;
	private int height;
	private int width;
	private int refreshHeight;
	private int loadHeight;
	/**
	 * In onInterceptTouchEvent this is the raw finger distance. In onTouchEvent it is halved and
	 * capped. Posted runnables read it when they run, not when they are posted.
	 */
	private int dy;
	private boolean isRefreshing;
	private int dp;
	/**
	 * Moves of 10dp or less are not treated as drags, so taps and small moves still reach the
	 * child.
	 */
	private static final int CLICK_DIS = UnitFormatter.dp2px(10);
	
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		LogUtils.e("refresh",""+isRefreshing+isLoading);
		// While a refresh or load is running, no new drag is taken over and events go through the
		// default handling.
		if(isRefreshing || isLoading) return super.onInterceptTouchEvent(ev);
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = (int) ev.getY();
			dy = moveY - downY;
			LogUtils.e("refresh",moveY + "::" + downY + ":"+CLICK_DIS +",dy=" + dy + ",canRefresh=" + canRefresh + 
					",canLoad=" + canLoad + ",isRefrehDraged=" + isRefrehDraged);
			// A positive dy means the finger moved down. Direction -1 asks whether the content can
			// still scroll toward its top; if it can, the child keeps the gesture.
			if (dy > CLICK_DIS && !canChildScrollUp(mChild,-1)) {
				if(!canRefresh){
					return false;
				}
				// Only the first qualifying move takes over the drag and resets downY. For
				// example, with CLICK_DIS = 20px, down at 200 and a move to 225 give dy = 25, so
				// the drag is taken and the header starts from 0 at 225.
				if (!isRefrehDraged) {
					isRefrehDraged = true;
					downY = (int) ev.getY();
					return true;
				}
			} else if (dy < -CLICK_DIS && !canChildScrollUp(mChild,1)) { 
				if(!canLoad){
					return false;
				}
				// An upward drag is taken over on every qualifying move; there is no check for a
				// drag already in progress.
				isLoadingDraged = true;
				downY = (int) ev.getY();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) event.getY();
			break;

		case MotionEvent.ACTION_UP:
			// dy here is the last halved and capped value from ACTION_MOVE. Because it is capped
			// at refreshHeight, this test passes only for a full pull.
			if (isRefrehDraged && dy>=refreshHeight) {
				isRefrehDraged = false;
				isRefreshing = true;
				// The header spin is posted, and the listener call is delayed 500 ms, so the
				// spinner shows before any work starts.
				post(new Runnable() {
                    @Override
					public void run() {
						refreshView.onRefresh(true);
					}
				});
				postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mrefreshListener != null) {
                            mrefreshListener.onRefresh();
                        }else {
                            endRefresh();
                        }

                    }
				}, 500);
				if (mChild != null) {
					// Keeps the content one header height lower, so the header stays in view
					// during the refresh.
					mChild.layout(0, refreshHeight, width, height+refreshHeight);
				}
			} else if (!isLoading) {
				resetDrag();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = (int) event.getY();
			// Halving the distance gives resistance. With refreshHeight 120, a 300px pull becomes
			// 150, is capped to 120, and the progress is 120*100/120 = 100.
			dy = (moveY - downY) /2;
			if (mChild != null) {
				if(isRefrehDraged && dy > 0){
					if(dy > refreshHeight){
						dy = refreshHeight;
					}
					post(new Runnable() {
						@Override
						public void run() {
							refreshView.setVisibility(VISIBLE);
							refreshView.setProgress(dy*100/refreshHeight);
							// The content is placed dy pixels down, and its height is kept by
							// moving the bottom by the same amount.
							mChild.layout(0, dy, width, height+dy);
						}
					});
				}else if(isLoadingDraged&& dy < 0){
					isLoadingDraged = false;
					isLoading = true;
					loadView.setVisibility(VISIBLE);
					if (mChild != null) {
						// Moves the content up by the footer height to show the loading footer
						// below it.
						mChild.layout(0, -loadHeight, width, height-loadHeight);
					}
					postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mrefreshListener != null) {
								mrefreshListener.onloading();
							}else {
								endLoading();
							}
						}
					}, 500);
					return false;
				}else {
					return false;
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture snaps back only when nothing is running; an active refresh or
			// load keeps its offset.
			if (!isRefreshing && !isLoading) {
				resetDrag();
			}
			break;
		default:
			break;
		}
		return true;
	}

	/** Puts the header back at 0 and the content at the top, ending any drag. */
	private void resetDrag() {
		// setProgress is posted, so the header's rotation and hint text reset a moment later.
		refreshView.setProgress(0);
		isLoadingDraged = false;
		isRefrehDraged = false;
		dy = 0;
		if (mChild != null) {
			mChild.layout(0, 0, width, height);
		}
	}

	/**
	 * The flag is checked only when a drag is about to be taken over, so changing it does not stop
	 * a drag already in progress.
	 */
	public void setRefreshEnable(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setLoadingEnable(boolean canLoad) {
		this.canLoad = canLoad;
	}

	/**
	 * Does nothing unless a refresh is running, whether it came from a drag or from openRefresh.
	 */
	public void endRefresh() {
		if(isRefreshing || isOpenRefresh){
            if (mChild != null) {
                mChild.layout(0, 0, width, height);
            }
            isOpenRefresh = false;
            isRefrehDraged = false;
            isRefreshing = false;
            refreshView.setVisibility(INVISIBLE);
            refreshView.onFinish();
            // Calling onRefresh(false) clears the header's refreshing flag, so the posted
            // setProgress(0) that follows can restore the "pull down to refresh" hint.
            refreshView.onRefresh(false);
            refreshView.setProgress(0);
        }
	}

	/**
	 * isLoading is only set inside a branch where mChild is non-null, so mChild can be laid out
	 * here without a null check.
	 */
	public void endLoading() {
		if(isLoading){
			isLoadingDraged = false;
			mChild.layout(0, 0, width, height);
			isLoading = false;
			loadView.setVisibility(INVISIBLE);
		}
	}

	/**
	 * onRefresh is called after a full pull is released or after openRefresh, and onloading is
	 * called after a load starts. In each case the implementer must later call endRefresh or
	 * endLoading.
	 */
	public interface RefreshListener {
		public void onRefresh();
		public void onloading();
	}

	public void setOnRefreshListener(RefreshListener mrefreshListener) {
		this.mrefreshListener= mrefreshListener;
	}

	public RefreshLayout(Context context) {
		super(context);
		init();
	}

	public RefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Both refreshing and loading are enabled by default.
	 */
	private void init() {
		View contentView = View.inflate(getContext(), R.layout.refresh_layout, this);
		canRefresh = true;
		canLoad =true;
		refreshView = (PullToRefreshView) contentView.findViewById(R.id.refreshView);
		loadView = (LoadMoreView) contentView.findViewById(R.id.loadView);
		// measure(0, 0) passes UNSPECIFIED specs, so each view reports its natural height. The
		// header's height becomes the pull cap and the footer's height becomes the load offset.
		refreshView.measure(0, 0);
		refreshHeight = refreshView.getMeasuredHeight();
		refreshView.setVisibility(INVISIBLE);
		loadView.setVisibility(INVISIBLE);
		loadView.measure(0, 0);
		loadHeight = loadView.getMeasuredHeight();
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Returning early skips FrameLayout's layout, so the offsets set by the manual layout
		// calls are not reset during a drag or while busy.
		if (isRefrehDraged || isRefreshing || isLoading||isLoadingDraged) {
			return;
		}
		if (getChildCount() > 1) {
			mChild = getChildAt(1);
		}
        super.onLayout(changed, left, top, right, bottom);
        // After the normal layout, the push-down for a refresh started by openRefresh is applied
        // again.
        if(isOpenRefresh && mChild != null){
            mChild.layout(0, refreshHeight, width, height+refreshHeight);
        }
     }


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cached for the manual layout calls. Both are 0 until the first size change.
		width = w;
		height = h;
		super.onSizeChanged(w, h, oldw, oldh);
	}

	
	/**
	 * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
	 */
	public int dp2px(int dp){
		float density = getContext().getResources().getDisplayMetrics().density;
		int px = (int) (dp*density + 0.5f);
		return px;
	};
	
	
	/**
	 * Rounds to the nearest dp: 100px at density 3 gives 33.3 + 0.5, which becomes 33.
	 */
	public int px2dp(float px){
		float density = getContext().getResources().getDisplayMetrics().density;
		int dp = (int) (px/density + 0.5f);
		return dp;
	};
	
	/**
	* 子视图是否还能沿指定方向滚动
	* 
	* @param direction
	*            -1检查能否向上滚动，1检查能否向下滚动
	* @param view
	* @return
	*/
	public boolean canChildScrollUp(View view,int direction) {
		int visibility = view.getVisibility();
		boolean can = false;
		// An INVISIBLE view is treated as not scrollable, so it never blocks a pull. GONE views
		// are not covered by this check.
		if (visibility == View.INVISIBLE) {
			return can;
		}


		if (view != null) {
			if (view instanceof AbsListView) {
				AbsListView listView = (AbsListView) view;
				if (direction == -1) {
					// The list can scroll up if the first visible item is not position 0, or if
					// the first child's top is above the top padding.
					if (((listView.getChildCount() > 0) && ((listView.getFirstVisiblePosition() > 0) || (listView.getChildAt(0).getTop() < listView.getPaddingTop())))) {
						can = true;
					}
					return can;
				} else if (direction == 1) {
					// The list can scroll down if the last item is not visible yet, or if the last
					// child's bottom goes past the height plus both paddings.
					if (((listView.getChildCount() > 0) && ((listView.getLastVisiblePosition() < (listView.getCount() - 1)) || (listView.getChildAt(listView.getChildCount() - 1).getBottom() > ((listView.getPaddingTop() + listView.getPaddingBottom()) + listView.getHeight()))))) {
						can = true;
					}
					return can;
				}
			}else
            if (view instanceof RecyclerView){
                RecyclerView recyclerView = (RecyclerView) view;
                // Expects a LinearLayoutManager or a subclass of it; any other layout manager
                // fails this cast.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                LogUtils.e("refresh","count"+layoutManager.getChildCount());
                if (layoutManager.getChildCount() < 0) {
                    return true;
                } else if (layoutManager.getChildCount() == 0) {
                    return false;
                }
                if (direction == 1) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    LogUtils.e("refresh",lastPosition+"::"+recyclerView.getAdapter().getItemCount());
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(lastPosition);
                    View lastView = viewHolder.itemView;
                    LogUtils.e("refresh","bottom::"+lastView.getBottom()+"|||viewBottom::"+(recyclerView.getPaddingTop()+recyclerView.getPaddingBottom()+recyclerView.getHeight()));
                    if ((lastPosition < (recyclerView.getAdapter().getItemCount() - 1)) || (lastView.getBottom() > (recyclerView.getPaddingTop() + recyclerView.getPaddingBottom() + recyclerView.getHeight()))) {
                        can = true;
                    }
                    return can;
                }else
                if(direction == -1) {
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(firstPosition);
                    View firstView = viewHolder.itemView;
                    LogUtils.e("refresh", firstPosition +", "+layoutManager.findFirstVisibleItemPosition()+","+ recyclerView.getAdapter().getItemCount());
                    LogUtils.e("refresh","top::"+firstView.getTop()+"|||viewTop::"+recyclerView.getPaddingTop());
                    // Any first visible position other than 0 counts as scrollable up, whatever
                    // the item offsets are.
                    if  ((firstPosition != 0) || (firstView.getTop() < recyclerView.getPaddingTop())) {
                        can = true;
                    }
                    return can;
                }
            }else if (view instanceof ViewGroup) {
					ViewGroup viewGroup = (ViewGroup) view;
					// A group counts as scrollable if any descendant, checked recursively, can
					// scroll in that direction.
					for (int i = 0; i < viewGroup.getChildCount(); i++) {
						View child = viewGroup.getChildAt(i);
						boolean childScrollUp = canChildScrollUp(child,direction);
						if (childScrollUp) {
							can = true;
							break;
						}
					}
				}
			
			
			// Cases not answered above end here. They fall back to the view's own vertical scroll
			// ability and then to its scrollY offset.
			if (direction == 1) {
				can = can ? true
						: ViewCompat.canScrollVertically(view, direction) ? true
						: (view.getScrollY() < -(view.getBottom()
								- view.getTop()));
			} else if (direction == -1) {
				can = can ? true
						: ViewCompat.canScrollVertically(view, direction) ? true
						: (view.getScrollY() > 0);

			}
		}

		return can;
     }

	/**
	 * Starts a refresh from code, with no drag. It sets isOpenRefresh but not isRefreshing, so the
	 * next layout pass pushes the content down. The listener runs after 1000 ms, or endRefresh
	 * runs if there is no listener.
	 */
	public void openRefresh() {
        isOpenRefresh = true;
        refreshView.setVisibility(VISIBLE);
		post(new Runnable() {
			@Override
			public void run() {
				refreshView.onRefresh(true);
			}
		});
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mrefreshListener != null) {
					mrefreshListener.onRefresh();
				}else {
					endRefresh();
				}
		
				}
			}, 1000);
	}
}
