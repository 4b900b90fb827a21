/*
 * Small working replacement for the android-wheel library (kankan.wheel), which is not served:
 * the base of the text adapters a WheelView draws from (item count, item text, text colour and
 * the observers told when the items change).
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class AbstractWheelTextAdapter {

	/** Text colour used until setTextColor is called. */
	public static final int DEFAULT_TEXT_COLOR = 0xFF101010;

	/** Text size in sp. */
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;

	private int textColor = DEFAULT_TEXT_COLOR;

	private final DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Number of items on the wheel. */
	public abstract int getItemsCount();

	/** Text shown for the item at index. */
	protected abstract CharSequence getItemText(int index);

	public CharSequence getText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		return getItemText(index);
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		notifyDataChangedEvent();
	}

	public int getTextSize() {
		return DEFAULT_TEXT_SIZE;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/** Tells the wheels that the items are no longer valid (e.g. their count changed). */
	public void notifyDataInvalidatedEvent() {
		observable.notifyInvalidated();
	}

	/** Tells the wheels to redraw the items. */
	protected void notifyDataChangedEvent() {
		observable.notifyChanged();
	}
}
