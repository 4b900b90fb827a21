/*
 * Shows the signed-in user's received gifts from a content-provider table through a CursorLoader,
 * while also paging MyGiftListRequest in chunks of LIST_LIMIT. The loader's cursor feeds the
 * adapter and decides whether the empty view shows. The request callback advances offset, uses
 * hasMore to turn the adapter's loading footer on or off, and updates the total-count label.
 * isLoading keeps at most one request started from this screen at a time: it is set before each
 * run and cleared in both callbacks.
 */
package com.quadara.elnolin.android.charm;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.GiftDbHelper;
import com.quadara.elnolin.android.database.table.TableGiftList;
import com.quadara.elnolin.android.request.MyGiftListRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class GiftReceivedListActivity extends BaseCoordinatorLayoutActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Sent as the request limit and also used as the step by which offset advances after each
     * success.
     */
    private final int LIST_LIMIT = 20;
    private String mUid;
    private RecyclerView mRecyclerView;
    private GiftReceivedListAdapter mAdapter;
    private MyGiftListRequest mRequest;
    private MyGiftListRequest.Request mRequestData;
    /**
     * Offset of the next page to request; it only moves on success, so after a failure the same
     * page is asked for again.
     */
    private int offset = 0;
    private View mEmptyView;
    private TextView mGiftReceive;
    /**
     * Zero means no total is known yet, which lets onLoadFinished fill in the local row count
     * until the server reports one.
     */
    private int mGiftCount;

    boolean isLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_receiver_list);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.gift_list_title);

        mUid = UtilsFactory.accountUtils().getUid();

        // Without a uid nothing else is set up: no views are bound, no request runs and no loader
        // starts, so later code must handle null fields.
        if (mUid == null) {
            return;
        }
        findViewById(R.id.txt_content).setVisibility(View.INVISIBLE);
        mGiftReceive = (TextView) findViewById(R.id.click_content);
        mGiftReceive.setTextColor(ContextCompat.getColor(this, R.color.primary));
        mRecyclerView = (RecyclerView) findViewById(R.id.gift_recyclerview);
        mEmptyView = findViewById(R.id.layout_emply);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GiftReceivedListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list settles on its last item
                if (!isLoading && mAdapter.canScroll() && newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    // The flag is set before run so that further idle events do not stack more
                    // requests.
                    isLoading = true;
                    // The same Request object is reused, so only offset changes between pages and
                    // limit stays at LIST_LIMIT.
                    mRequestData.offset = offset;
                    mRequest.run();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Marked as loading before the first request, so an early scroll to the end cannot start a
        // second request while page one is in flight.
        isLoading = true;

        mRequest = new MyGiftListRequest();
        mRequestData = new MyGiftListRequest.Request();
        mRequestData.limit = LIST_LIMIT;
        mRequestData.offset = offset;
        // The callback is registered before run so that the first response is delivered to
        // mCallback.
        mRequest.register(mCallback);
        mRequest.setRequest(mRequestData);
        mRequest.run();

        // Loader id 0 queries the gift table for rows whose my_uid equals mUid; see
        // onCreateLoader.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    private BaseRequest.Callback mCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            MyGiftListRequest.Response response = (MyGiftListRequest.Response) mRequest.getResponse().getData();
            // Offset grows by the full page size whatever the page held: 0, then 20, then 40.
            offset += LIST_LIMIT;
            // When hasMore is false the adapter drops its footer row, and the scroll listener
            // stops requesting pages.
            mAdapter.setCanScroll(response.hasMore);
            // The server total replaces any count taken from the local cursor.
            mGiftCount = response.totalGiftNum;
            if (mGiftReceive != null) {
                mGiftReceive.setText(getString(R.string.my_gift_count, mGiftCount));
            }
            isLoading = false;
        }

        @Override
        public void onFail() {
            // hideLoading removes the footer but leaves canScroll true, so scrolling back to the
            // end retries the same offset.
            isLoading = false;
            mAdapter.hideLoading();
        }
    };

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only rows whose my_uid matches the current user are selected; the projection is null, so
        // all columns are returned and no sort order is applied.
        return new CursorLoader(this, TableGiftList.CONTENT_URI, null, "my_uid = ?  ", new String[]{mUid}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mAdapter != null)
            mAdapter.changeCursor(data);
        // The cursor's row count is used only while the server total is still unknown (zero).
        if (mGiftReceive != null && mGiftCount == 0) {
            mGiftCount = data != null ? data.getCount() : 0;
            mGiftReceive.setText(getString(R.string.my_gift_count, mGiftCount));
        }
        // The empty view depends only on local rows, not on the server total.
        if (data != null && data.getCount() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public int getHeadLayout() {
        return R.layout.layout_text;
    }

    @Override
    protected void onDestroy() {
        if (mRequest != null)
            mRequest.unregister(null);
        if (mRecyclerView != null)
            mRecyclerView.clearOnScrollListeners();
        // Runs on every destroy, including when onCreate returned early for a missing uid.
        GiftDbHelper.getInstance(this).readGift();
        super.onDestroy();
    }
}
