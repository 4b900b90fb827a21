/*
 * Dialog that lists the people who visited, shown over a host activity. onCreateView builds a
 * vertical list. Its adapter loads rows through a visitor creator and switches to an empty view
 * with a no-visitors message. onResume starts the first load once, and tearing down the view also
 * finishes the host activity and releases the adapter.
 */
package com.quadara.elnolin.android.profile.visitor;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.RefreshListAdapter;
import com.quadara.elnolin.android.holder.VistorPeopleRefreshCreater;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

public class VisitorDialogFragment extends DialogFragment implements View.OnClickListener {
	private SwipeRecyclerView mRecyclerView;
	private RefreshListAdapter mAdapter;
	private LinearLayout mEmptyView;
	private boolean fromAddNew;
	private boolean hasShowFirst;
	
	
	public VisitorDialogFragment() {
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title feature has to be requested before the dialog's content is set, so this call
		// comes first.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		getDialog().getWindow().setBackgroundDrawable(
				DrawableColorUtil.getCircleColorDrawable(getActivity(), R.color.full_transparent));

		View view = inflater.inflate(R.layout.dialog_visitor, container);
		ImageView closeImageView = (ImageView) view.findViewById(R.id.close);
		mRecyclerView = (SwipeRecyclerView) view.findViewById(R.id.recycler_people);
		mEmptyView = (LinearLayout) view.findViewById(R.id.empty_container);
		TextView warningTextView = (TextView) view.findViewById(R.id.warning_content);
		warningTextView.setText(R.string.no_visitor_yet);
		closeImageView.setOnClickListener(this);
		mRecyclerView.getRecyclerView().setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
				RecyclerView.VERTICAL, false);
		mRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
		mAdapter = new RefreshListAdapter(mRecyclerView,
				new VistorPeopleRefreshCreater(mRecyclerView.getContext()), null,
				mEmptyView);
		return view;
	}

	@Override
	public void onResume() {
		// hasShowFirst limits the automatic refresh to the first resume, so it does not run each
		// time the dialog returns to the foreground.
		if (!hasShowFirst) {
			mRecyclerView.setRefreshing(true);
			hasShowFirst = true;
		}
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		// Finishing the host here means that closing the dialog by any route also closes the host
		// activity.
		if(getActivity() != null){
			getActivity().finish();
		}
		if (mAdapter != null) {
			mAdapter.destory();
		}
		super.onDestroyView();
	}
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.close) {
			// Allowing state loss lets a close tap dismiss the dialog even after the activity has
			// saved its state.
			dismissAllowingStateLoss();
			return;
		}
		
	}

}
