/*
 * Shows the greeting list: chat messages that are neither sent by this user nor group messages. On
 * first visibility it loads the visitor list from MessageListCache once, sets the activity title
 * to the item count and registers itself for cache updates. Later add, remove and change callbacks
 * keep the adapter and the empty-state view in step.
 */
package com.quadara.elnolin.android.matches;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.MessageListCache;

import java.util.ArrayList;
import java.util.List;

public class VisitorsMessageFragment extends MessageFragment {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((ImageView)mEmptyLinear.findViewById(R.id.img_empty_icon)).setImageResource(R.mipmap.ic_empty_greetings);
		((TextView)mEmptyLinear.findViewById(R.id.text_empty_chat)).setText(R.string.no_greeting_yet);
	}

	/**
	 * Runs only once per fragment instance because hasShowFirst guards it, so later visits neither
	 * reload the list nor register the callback again.
	 */
	@Override
	protected void onVisible() {
		if (!hasShowFirst){

			List<MessageBean> list = MessageListCache.getInstance(getContext().getApplicationContext(), getMyUserId()).getVistorList();
			mAdapter.setData(list);
			if (list == null || list.size() <= 0){
				mEmptyLinear.setVisibility(View.VISIBLE);
			}
			// A null list counts as zero, so with 3 messages the title is "3 " followed by the
			// greetings string.
			getActivity().setTitle((list == null ? 0 : list.size())+" "+getResources().getString(R.string.nearby_greetings));
			// The callback is registered only after the initial data is in the adapter, so cache
			// events land on an already filled list.
			MessageListCache.getInstance(getContext().getApplicationContext(), getMyUserId()).registCallback(this);
			hasShowFirst = true;
		}

	}

	/**
	 * Drops sent and group messages; with nothing left, neither the adapter nor the empty view is
	 * touched.
	 */
	@Override
	public void add(List<MessageBean> bean, boolean isTop) {
		List<MessageBean> list = new ArrayList<>();
		for (MessageBean messageBean : bean){
			if (!messageBean.isHasSend() && !messageBean.isGroup())
				list.add(messageBean);
		}
		if (list.size() > 0) {
			mEmptyLinear.setVisibility(View.GONE);
			mAdapter.add(list, isTop);
		}
	}

	@Override
	public void add(MessageBean bean, boolean isTop) {
		if (!bean.isHasSend() && !bean.isGroup()) {
			mEmptyLinear.setVisibility(View.GONE);
			mAdapter.add(bean, isTop);
		}
	}

	@Override
	public void remove(MessageBean messageBean) {
		mAdapter.remove(messageBean);
		if (mAdapter.getItemCount() == 0) {
			mEmptyLinear.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void clear() {
		mAdapter.clear();
		mEmptyLinear.setVisibility(View.VISIBLE);
	}

	/**
	 * A message that has become sent or group no longer belongs here, so it is removed rather than
	 * updated.
	 */
	@Override
	public void onItemChange(MessageBean bean) {
		if (bean.isHasSend() || bean.isGroup()){
			remove(bean);
		}else {
			mAdapter.onItemChange(bean);
		}
	}
}
