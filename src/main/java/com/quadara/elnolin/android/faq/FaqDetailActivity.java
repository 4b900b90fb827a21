/*
 * Shows one FAQ page. The title and page index come from the launching intent, or from saved state
 * after the activity is recreated. The index is passed to FaqCreator on a background executor, and
 * the resulting Faq list is posted back to the UI thread into a FaqDetailAdapter.
 * onSaveInstanceState stores the same two values, so a recreated screen reloads the same page.
 */
package com.quadara.elnolin.android.faq;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.bean.Faq;
import com.quadara.elnolin.android.bean.FaqCreator;
import com.quadara.elnolin.android.utils.ExecutorCreator;

import java.util.List;

public class FaqDetailActivity extends BaseCoordinatorLayoutActivity {
    private String title;
    private int position;
    private FaqDetailAdapter mAdapter;
    private List<Faq> mFags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fagdetail);
        // Saved state takes priority over the intent; a missing "position" falls back to 0.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            position = savedInstanceState.getInt("position", 0);
        } else {
            title = getIntent().getStringExtra("title");
            position = getIntent().getIntExtra("position", 0);
        }
        setTitle(title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_faq_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new FaqDetailAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Building the list runs off the main thread. The adapter is given the result only inside
        // runOnUiThread, because RecyclerView adapters must be changed on the main thread.
        ExecutorCreator.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mFags = FaqCreator.getFaqList(getApplicationContext(), position);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setData(mFags);
                    }
                });
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match the ones read in onCreate, so a recreated activity restores the same title
        // and page.
        outState.putString("title", title);
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }
}
