/*
 * Shows the sticker store list and marks the packs the signed-in user has already downloaded.
 * Loader -1 reads the user's download rows, and loader 900 reads emoticon types whose state is not
 * 0, newest first. Both loaders start together, so the download cursor reaches the adapter either
 * when it is created or later through changeStickerCursor. A sticker list request starts in
 * onCreate and is unregistered in onDestroy. The menu opens StickerMyActivity, and the static
 * isNotify flag lets that screen ask this one to refresh on its next start.
 */
package com.quadara.elnolin.android.emoticon.store;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.database.helper.StickerDownDbHelper;
import com.quadara.elnolin.android.database.table.TableEmoticonType;
import com.quadara.elnolin.android.database.table.TableStickerDown;
import com.quadara.elnolin.android.request.v2.GetStickerListRequest;

public class StickerStoreActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {
	private StickerStoreAdapter mAdapter;
	private StickerStoreActivity mStickerStoreActivity;
	public String uid;
	private RecyclerView mRecyclerView;
	private View mLoadingView;
	private GetStickerListRequest mGetStickerListRequest;

	private Cursor mStickerDownloadCursor;
	/**
	 * Set by StickerMyActivity when it is destroyed. It is cleared in onStart only when an adapter
	 * exists to refresh; otherwise it stays set.
	 */
	public static boolean isNotify;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStickerStoreActivity = this;
		setContentView(R.layout.activity_sticker_home);

		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Without a user id nothing below runs: no list, no loaders and no request.
		if (TextUtils.isEmpty(getMyUserId())) return;
		findViewById(R.id.txt_my_sticker).setVisibility(View.GONE);
		uid = getMyUserIdNotNull();
		mRecyclerView = (RecyclerView) findViewById(R.id.sticker_home_recycler);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mStickerStoreActivity,
				LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		getLoaderManager().initLoader(-1, null, this);
		getLoaderManager().initLoader(900, null, this);
		setTitle(R.string.sticker_shop);
		mLoadingView = findViewById(R.id.loading);
		mLoadingView.setVisibility(View.GONE);
		mGetStickerListRequest = new GetStickerListRequest();
		mGetStickerListRequest.run();

	}




	@Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == -1) {
			return new CursorLoader(mStickerStoreActivity, TableStickerDown.CONTENT_URI, null,
					"uid = ? "
					, new String[]{uid}, "timestamp");
		} else {
			return new CursorLoader(mStickerStoreActivity, TableEmoticonType.CONTENT_URI, null,
					"state <> 0", null,
					"timestamp DESC");
		}
	}

	@Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader.getId() == -1) {
			// If the type loader has not finished yet, no adapter exists; the stored cursor is
			// handed over when the adapter is created.
			mStickerDownloadCursor = data;
			if (mAdapter != null) {
				mAdapter.changeStickerCursor(mStickerDownloadCursor);
			}
		} else {
			if (mAdapter == null) {
				mAdapter = new StickerStoreAdapter(this, data, new StickerStoreAdapter
						.StickerStoreAdapterDownloadCallback() {
					// Downloaded packs get a disabled "downloaded" icon on item rows and on the
					// head row, where the load text is also hidden.
					@Override public void onHasDownload(RecyclerView.ViewHolder holder) {
						if (holder instanceof StickerStoreAdapter.ItemViewHolder) {
							StickerStoreAdapter.ItemViewHolder holder1 = (StickerStoreAdapter
									.ItemViewHolder) holder;
							holder1.action.setVisibility(View.VISIBLE);
							holder1.action.setImageResource(R.mipmap.sticker_downloaded);
							holder1.action.setEnabled(false);
						} else if (holder instanceof StickerStoreAdapter.HeadViewHolder) {
							StickerStoreAdapter.HeadViewHolder holder1 = (StickerStoreAdapter
									.HeadViewHolder) holder;
							holder1.mStickerDownload.setVisibility(View.VISIBLE);
							holder1.mStickerDownload.setImageResource(R.mipmap.sticker_downloaded);
							holder1.mStickerDownload.setEnabled(false);
							holder1.mStickerLoadText.setVisibility(View.GONE);
						}

					}
				}, null);
				mAdapter.changeStickerCursor(mStickerDownloadCursor);
			} else {
				mAdapter.changeCursor(data);
				data.getCount();
			}

			// The adapter is attached only once it reports more than 3 items, so a smaller result
			// leaves the list empty until a later load grows it. For example, 3 items keep it
			// detached, while 4 attach it and hide the loading view.
			if (mRecyclerView.getAdapter() == null && mAdapter.getItemCount() > 3) {
				mLoadingView.setVisibility(View.GONE);
				mRecyclerView.setAdapter(mAdapter);
			}
		}
	}

	@Override protected void onStart() {
		super.onStart();
		if (isNotify) {
			if (mAdapter != null) {
				// Rebinding every row picks up download changes made in StickerMyActivity.
				mAdapter.notifyDataSetChanged();
				isNotify = false;
			}

		}

	}

	@Override public void onLoaderReset(Loader<Cursor> loader) {
		if (mAdapter != null) {
			mAdapter.destroy();
		}
	}



	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sticker, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int itm = item.getItemId();
		if (itm == R.id.my_sticker) {
			startActivity(new Intent(this, StickerMyActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override protected void onDestroy() {
		if (mGetStickerListRequest != null) {
			mGetStickerListRequest.unregister(null);
		}
		getLoaderManager().destroyLoader(-1);
		getLoaderManager().destroyLoader(900);
		// Signals a change in the sticker download data through its helper before the activity
		// finishes.
		StickerDownDbHelper.getInstance(this).notifyChange(this);
		super.onDestroy();
	}
}
