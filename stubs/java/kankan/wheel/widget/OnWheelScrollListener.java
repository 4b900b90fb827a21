/*
 * Small working replacement for the android-wheel library (kankan.wheel), which is not served:
 * the listener told when a WheelView starts and stops scrolling.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	/**
	 * Called when the user starts dragging the wheel or an animated scroll begins.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Called when the wheel has come to rest on an item; getCurrentItem() then gives that item.
	 */
	void onScrollingFinished(WheelView wheel);
}
