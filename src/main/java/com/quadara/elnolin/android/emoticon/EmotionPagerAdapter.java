/*
 * Builds one pager page per row of a cursor, and each page is a grid RecyclerView filled by an
 * EmoticonAdapter cached per emoticon type. Item taps and this class's button clicks are all
 * forwarded to one callback. The first cursor column gives a page's type, and type 0 gets six
 * columns while every other type gets five. changeAdapter pushes new data into an adapter already
 * built for a type. destroy releases the cursor, every cached adapter and the callback, and after
 * that selections and clicks are ignored.
 */
package com.quadara.elnolin.android.emoticon;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.quadara.elnolin.android.R;

import java.util.HashMap;
import java.util.Map;

public class EmotionPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private EmotionPagerAdapterCallback mCallback;

	public interface EmotionPagerAdapterCallback {
		void onSelect(int type, String symbol, String path);

		void openInputMethod();

		void delete();

		void addString(String str);
	}

	private Cursor cursor;
	private Context context;
	/**
	 * Keyed by emoticon type, so pages of the same type share one adapter; entries are created
	 * lazily in instantiateItem and removed only by destroy.
	 */
	private HashMap<Integer, EmoticonAdapter> mEmoticonAdapters;
	private EmoticonFragment fragment;

	public EmotionPagerAdapter(Context context, Cursor cursor, EmoticonFragment fragment, EmotionPagerAdapterCallback callback) {
		mCallback = callback;
		this.context = context;
		// changeCursor only stores the cursor and notifies, so calling it before the adapter map
		// exists does not touch the map.
		changeCursor(cursor);
		mEmoticonAdapters = new HashMap<>();
		this.fragment = fragment;
	}

	public void destroy() {
		changeCursor(null);
		for (Map.Entry<Integer, EmoticonAdapter> e : mEmoticonAdapters.entrySet()) {
			e.getValue().destroy();
		}
		mEmoticonAdapters.clear();
		mCallback = null;
	}

	/**
	 * Reaches only adapters already built by instantiateItem; for a type with no page yet the
	 * cursor is ignored.
	 */
	public void changeAdapter(int type, Cursor cursor) {
		EmoticonAdapter adapter = mEmoticonAdapters.get(type);
		if (adapter != null) {
			adapter.changeCursor(cursor);
		}
	}

	public void changeCursor(Cursor cursor) {
		this.cursor = cursor;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// getCount is 0 for a null cursor, so the pager asks for positions only while a cursor is
		// set; a row that cannot be reached yields null and no view is added.
		if (cursor.moveToPosition(position)) {
			int type = cursor.getInt(0);

			View view = LayoutInflater.from(context).inflate(R.layout.adapter_emoticon_group, container, false);
			RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_emotion);
		if (type == 0) {
			recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
		} else {
			recyclerView.setLayoutManager(new GridLayoutManager(context, 5));

		}
			EmoticonAdapter emoticonAdapter = mEmoticonAdapters.get(type);
			if (emoticonAdapter == null) {
				emoticonAdapter = new EmoticonAdapter(context, false, fragment, new EmoticonAdapter.EmoticonAdapterCallback() {
					@Override
					public void onClick(int type, String symbol, String path) {
						if (mCallback != null) {
							mCallback.onSelect(type, symbol, path);
						}
					}

				});
				mEmoticonAdapters.put(type, emoticonAdapter);
			}
			// load runs on every instantiation, including when the adapter comes from the cache.
			emoticonAdapter.load(type);
			recyclerView.setAdapter(emoticonAdapter);
			container.addView(view);
			return view;
		}
		return null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_delete:
				if (mCallback != null) {
					mCallback.delete();
				}
				break;

				case R.id.btn_input_1:
				if (mCallback != null) {
					mCallback.addString(context.getString(R.string.input_1));
				}
				break;
				case R.id.btn_input_2:
					if (mCallback != null) {
						mCallback.addString(context.getString(R.string.input_2));
					}
					break;
			case R.id.btn_input_space:
				if (mCallback != null) {
					mCallback.addString("  ");
				}
				break;
			case R.id.btn_open_input_method:
				if (mCallback != null) {
					mCallback.openInputMethod();
				}
				break;
		}
	}


	/**
	 * Returning POSITION_NONE makes each notifyDataSetChanged from changeCursor discard and
	 * rebuild every page instead of keeping existing views.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
