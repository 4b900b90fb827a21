/*
 * Lists the sticker packs the signed-in user has downloaded, using two chained cursor loaders.
 * Loader -1 reads the user's download rows. When it returns rows, loader 900 is built from their
 * sticker ids and reads the matching emoticon types. Those types feed a StickerStoreAdapter with
 * no pager and a single item view type. A header text shows the pack count, and destroying the
 * activity sets StickerStoreActivity.isNotify so the store screen refreshes on its next start.
 */
package com.quadara.elnolin.android.emoticon.store;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.database.table.TableEmoticonType;
import com.quadara.elnolin.android.database.table.TableStickerDown;
import com.quadara.elnolin.android.widget.CustomTextView;

public class StickerMyActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	private StickerStoreAdapter mAdapter;
	private StickerMyActivity mStickerStoreActivity;
	public String uid;
	private RecyclerView mRecyclerView;
	private Cursor mStickerDownloadCursor;
	private CustomTextView mTxtStickerCount;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStickerStoreActivity = this;
		setContentView(R.layout.activity_sticker_home);
		setTitle(R.string.my_sticker_title);
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Without a user id the screen stays blank: no list setup and no loaders.
		if (TextUtils.isEmpty(getMyUserId())) return;
		uid = getMyUserIdNotNull();

		findViewById(R.id.loading).setVisibility(View.GONE);
		mTxtStickerCount = (CustomTextView) findViewById(R.id.txt_my_sticker);
		// The count starts at zero and stays there if the user has no downloads and no adapter
		// exists yet.
		mTxtStickerCount.setText(getString(R.string.sticker_my_title, 0));

		mRecyclerView = (RecyclerView) findViewById(R.id.sticker_home_recycler);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mStickerStoreActivity, LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		getLoaderManager().initLoader(-1, null, this);
	}

	@Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == -1) {
			return new CursorLoader(mStickerStoreActivity, TableStickerDown.CONTENT_URI, null,
					"uid = ? "
					, new String[]{"" + uid}, "timestamp");
		} else {
			// Builds one OR clause per download row, starting at the row where onLoadFinished
			// placed the cursor with moveToFirst. For sticker ids 3 and 7 the selection is
			// "type_id = 3 or type_id = 7". The loop leaves the download cursor past its last row.
			StringBuilder selection = new StringBuilder();
			while (true) {
				int stickerId = mStickerDownloadCursor.getInt(mStickerDownloadCursor.getColumnIndex
						("sticker_id"));
				selection.append("type_id = " + stickerId);
				if (!mStickerDownloadCursor.moveToNext()){
					break;
				}else {
					selection.append(" or ");
				}
			}
			return new CursorLoader(mStickerStoreActivity, TableEmoticonType.CONTENT_URI, null, selection.toString(), null, "timestamp DESC");
		}

	}

	@Override public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (loader.getId() == -1) {
			mStickerDownloadCursor = cursor;
			// Only a non-empty download list starts loader 900. Once an adapter exists,
			// restartLoader is used so the selection is rebuilt from the new ids rather than
			// reusing the old loader.
			if (mStickerDownloadCursor.moveToFirst() && cursor.getCount() > 0) {
				if (mAdapter != null) {
					getLoaderManager().restartLoader(900, null, this);
				} else {
					getLoaderManager().initLoader(900, null, this);
				}
			} else {
				// With no downloads, the empty download cursor itself becomes the adapter's item
				// cursor, which clears the list and shows a count of zero.
				if (mAdapter != null) {
					mAdapter.changeCursor(cursor);
					if (cursor != null) {
						mTxtStickerCount.setText(getString(R.string.sticker_my_title, cursor.getCount()));
					}
				}


			}
		} else {
			if (mAdapter == null) {
				mAdapter = new StickerStoreAdapter(this, cursor, new StickerStoreAdapter
						.StickerStoreAdapterDownloadCallback() {
					@Override public void onHasDownload(RecyclerView.ViewHolder holder) {
						if (holder instanceof StickerStoreAdapter.ItemViewHolder) {
							StickerStoreAdapter.ItemViewHolder holder1 = (StickerStoreAdapter.ItemViewHolder) holder;
							holder1.action.setVisibility(View.VISIBLE);
							// On this screen, downloaded packs show a remove icon on the action
							// button.
							holder1.action.setImageResource(R.mipmap.ic_sticker_remove);
						}
					}
				}, new StickerStoreAdapter.StickerStoreAdapterItemViewTypeCallback() {
					@Override public int getItemViewType(int position) {
						// Every row uses view type 1, so each position is drawn as an item row.
						return 1;
					}
				}) {
					@Override public boolean withPager() {
						return false;
					}
				};
				mAdapter.changeStickerCursor(mStickerDownloadCursor);
				if (mStickerDownloadCursor != null) {
					// On first load the count comes from the download rows; later loads count the
					// emoticon type rows.
					mTxtStickerCount.setText(getString(R.string.sticker_my_title, mStickerDownloadCursor.getCount()));
				}
			} else {
				mAdapter.changeCursor(cursor);
				if (cursor != null) {
					mTxtStickerCount.setText(getString(R.string.sticker_my_title, cursor.getCount()));
				}
			}
			// The adapter is attached once and afterwards only refreshed through changeCursor.
			if (mRecyclerView.getAdapter() == null) {
				mRecyclerView.setAdapter(mAdapter);
			}


		}
	}

	@Override public void onLoaderReset(Loader<Cursor> loader) {
		if (mAdapter != null) {
			mAdapter.destroy();
		}
	}

	@Override protected void onDestroy() {
		// Lets the store screen know its downloaded marks may be stale.
		StickerStoreActivity.isNotify = true;
		getLoaderManager().destroyLoader(-1);
		getLoaderManager().destroyLoader(900);
		super.onDestroy();
	}
}
