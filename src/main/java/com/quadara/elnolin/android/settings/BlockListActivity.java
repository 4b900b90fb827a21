/*
 * Lists the current user's block records in a RecyclerView backed by BlockAdapter. It asks the
 * server to refresh the block list, then loads rows from the local block table joined with people
 * data through a CursorLoader. It shows an empty view when nothing matches, and on leaving it
 * deletes block type 2 rows.
 */
package com.quadara.elnolin.android.settings;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.database.table.TableBlock;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.server.ServerSyncData;

public class BlockListActivity extends BaseCoordinatorLayoutActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Identifies the single loader this activity starts.
     */
    private static final int ID_LOAD_BLOCK = 1;
    private BlockAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user id, the screen closes before any layout is set or any query is
        // made.
        if (TextUtils.isEmpty(getMyUserId())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_block);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.blocked_user);
        mEmptyView = findViewById(R.id.empty_container);
        RecyclerView mList = (RecyclerView) findViewById(R.id.recycler_block);
        mList.setHasFixedSize(true);
        mList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mAdapter = new BlockAdapter(this);
        mList.setAdapter(mAdapter);
        // The sync is only requested here; the list itself comes from the local table through the
        // loader below.
        ServerSyncData.getInstance(this).refreshBlockList();
        getLoaderManager().initLoader(ID_LOAD_BLOCK, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The selection keeps rows whose my_uid is the current user and whose block value is 1 or
        // 2. The column order here is the one BlockAdapter reads by index.
        return new CursorLoader(this, TableBlock.CONTENT_URI, new String[]{
                TableBlock.getQueryColumn("uid"),
                TablePeople.getQueryColumn("name"),
                TablePeople.getQueryColumn("profile_img_url"),
                TableBlock.getQueryColumn("name"),
                TableBlock.getQueryColumn("avatar"),
                TableBlock.getQueryColumn("block"),
                TablePeople.getQueryColumn("distance")}, TableBlock.getQueryColumn("my_uid") + " = ?  and " + TableBlock.getQueryColumn("block") + " in (1,2) ",
                new String[]{getMyUserIdNotNull()}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.changeCursor(cursor);
        // Shows the empty view for a zero-row result and hides it again once rows appear.
        if (cursor.getCount() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    protected void onDestroy() {
        // Type 2 rows are listed while the screen is open, without an unblock button, and removed
        // from the local table when it is destroyed. The filter applies to every my_uid, not only
        // the current user.
        getContentResolver().delete(TableBlock.CONTENT_URI, "block = 2", null);
        super.onDestroy();

    }
}
