/*
 * Keeps an in-memory list that is loaded lazily through readFromDb and changed through add,
 * addAll, remove and clear. Each mutation updates mList first, then posts listener callbacks
 * through postUiThread and the subclass's persistence hook (onAdd, onRemove, onClear) through
 * postThread. Every mutator calls getList first, so the list is loaded before it is changed.
 * Listeners join through registCallback and are dropped by destory.
 */
package com.quadara.elnolin.android.framwork.post;

import android.content.Context;
import android.util.Log;

import com.quadara.elnolin.android.cache.IListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseListPresenter<T> extends BasePresenter {
	protected CopyOnWriteArrayList<T> mList;
	/**
	 * mListLockObject guards the lazy load in getList, and mLockObject serialises the mutators, so
	 * a mutator can call getList while holding its own lock.
	 */
	protected Object mListLockObject = new Object();
	private Object mLockObject = new Object();
	protected Context mApplicationContext;
	protected List<IListCallback<T>> mCallbacks;

	public BaseListPresenter(Context context) {
		super();
		// Only the application context is kept, so a long-lived instance does not hold on to the
		// caller's Context.
		mApplicationContext = context.getApplicationContext();
		mCallbacks = new ArrayList<IListCallback<T>>();
	}

	final public void init() {
		getList();
	}

	public List<T> getList() {
		synchronized (mListLockObject) {
			if (mList == null) {
				// mList is set to an empty list before readFromDb runs, so a getList reentered on
				// the same thread from readFromDb sees a non-null list instead of loading again.
				mList = new CopyOnWriteArrayList<T>();
				CopyOnWriteArrayList<T> data = new CopyOnWriteArrayList<T>();
				List<T> result = readFromDb();
				if (result != null) {
					data.addAll(result);
				}
				mList = data;
			}
			// Callers get a copy, so changing the returned list does not change mList.
			List<T> result = new ArrayList<T>();
			if (mList.size() != 0) {
				result.addAll(mList);
			}
			return result;
		}
	}

	protected abstract List<T> readFromDb();

	public abstract T get(final String uid);

	public void itemChange(final T bean) {
		postUiThread(new Runnable() {
			@Override
			public void run() {
				if (mCallbacks != null && mCallbacks.size() > 0) {
					for (IListCallback<T> callback : mCallbacks) {
						callback.onItemChange(bean);
					}
				}
			}
		});
	}

	public void registCallback(IListCallback<T> callback) {
		if (callback != null) {
			mCallbacks.add(callback);
		}
	}

	public void unregistCallback(IListCallback<T> callback) {
		if (callback != null) {
			mCallbacks.remove(callback);
		}
	}

	public int getCount() {
		getList();
		if (mList != null) {
			return mList.size();
		} else {
			return 0;
		}
	}

	public void addAll(final List<T> t, final boolean ret) {
		if (t == null || t.size() < 0) {
			return;
		}
		synchronized (mLockObject) {
			getList();
			// With ret true the whole batch goes in at index 0 in its own order: mList [x] with t
			// [a, b] becomes [a, b, x], while ret false gives [x, a, b]. No duplicate check is
			// made here.
			mList.addAll(ret ? 0 : mList.size(), t);
			postUiThread(new Runnable() {

				@Override
				public void run() {
					Log.e("tubing", "run: mCallbacks.size()" + mCallbacks.size());
					for (IListCallback<T> callback : mCallbacks) {
						Log.e("tubing", "run: ");
						callback.add(t, ret);
					}
				}
			});
			postThread(new Runnable() {

				@Override
				public void run() {
					for(T tt : t){
						onAdd(tt);
					}
				}
			});
		}
	}

	public synchronized void add(final T t, final boolean ret) {
		synchronized (mLockObject) {
			getList();
			// An item already present is moved, not duplicated: with [a, b, c], add(b, true)
			// removes b, notifies remove(b), then inserts it to give [b, a, c] and notifies add(b,
			// true). onRemove is not called for the move.
			if (mList.contains(t)) {
				mList.remove(t);
				postUiThread(new Runnable() {
					@Override
					public void run() {
						for (IListCallback<T> callback : mCallbacks) {
							callback.remove(t);
						}
					}
				});
			}
			mList.add(ret ? 0 : mList.size(), t);
			postUiThread(new Runnable() {
				@Override
				public void run() {
					for (IListCallback<T> callback : mCallbacks) {
						callback.add(t, ret);
					}
				}
			});
			postThread(new Runnable() {

				@Override
				public void run() {
					onAdd(t);
				}
			});
		}
	}

	public synchronized void remove(final T t) {
		synchronized (mLockObject) {
			getList();
			// Listeners and onRemove are reached only when the item was actually in the list.
			if (mList != null && mList.remove(t)) {
				postUiThread(new Runnable() {
					@Override
					public void run() {
						for (IListCallback<T> callback : mCallbacks) {
							callback.remove(t);
						}
					}
				});
				postThread(new Runnable() {

					@Override
					public void run() {
						onRemove(t);
					}
				});
			}
		}
	}

	public void clear() {
		synchronized (mLockObject) {
			getList();
			if (mList != null) {
				mList.clear();
				postUiThread(new Runnable() {

					@Override
					public void run() {
						if (mCallbacks != null) {
							for (IListCallback<T> cat : mCallbacks) {
								cat.clear();
							}
						}
					}
				});
				postThread(new Runnable() {

					@Override
					public void run() {
						onClear();
					}
				});

			}
		}
	}

	protected void destory() {
		Log.e("tubing", "destory: ");
		if (mCallbacks != null) {
			mCallbacks.clear();
		}
	}

	protected abstract void onAdd(T t);

	protected abstract void onClear();

	protected abstract void onRemove(T t);
}
