/*
 * Shows the help screen: the string array R.array.faq_list is copied into a list and handed to a
 * FaqAdapter, which draws one row per entry in a vertical RecyclerView.
 */
package com.quadara.elnolin.android.faq;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FaqActivity extends BaseCoordinatorLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fag);
        setTitle(R.string.help);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_faq);
        // The list's own size does not depend on its contents, so RecyclerView can skip relayout
        // of itself when the data changes.
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        FaqAdapter mAdapter = new FaqAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Each string's index in this array is the position that a tapped row later passes to the
        // detail screen.
        String[] data = getResources().getStringArray(R.array.faq_list);
        List<String> content = new ArrayList<>();
        // Arrays.asList gives a fixed-size view, so the entries are copied into a resizable
        // ArrayList.
        content.addAll(Arrays.asList(data));
        mAdapter.setData(content);
    }
}
