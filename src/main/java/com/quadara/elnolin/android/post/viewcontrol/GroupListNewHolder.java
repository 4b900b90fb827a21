/*
 * Shows a horizontal strip of suggested groups in the post list, each with an avatar, a name and a
 * join button, parsed from a post's JSON content. setBean fills mData. setSelect then supplies the
 * followed and full group id lists that decide each button's state, and it does nothing until
 * mData holds at least one group. The inner adapter reads mData, select and mGroupList from the
 * outer holder. Join taps go to the IListener given at construction, and the header button opens
 * nearby groups when the context is a MainScreenActivity.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.group.MiniGroupInfoBean;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButton2View;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupListNewHolder extends BasePostHolder implements View.OnClickListener {

	private List<MiniGroupInfoBean> mData;
	private MyAdater mAdater;
	/**
	 * Group ids passed to setSelect as follow. Together with mGroupList they decide each row's
	 * button in onBindViewHolder.
	 */
	private List<String> select;
	private Context context;
	private IListener mListener;
	private List<String> mGroupList;

	public GroupListNewHolder(View itemView, Context context, IListener listener) {
		super(itemView);

		this.context = context;
		mListener = listener;
		itemView.findViewById(R.id.btn_fun_group).setOnClickListener(this);

		RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_group);
		LinearLayoutManager manager = new LinearLayoutManager(context);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(manager);
		mAdater = new MyAdater();
		recyclerView.setAdapter(mAdater);
	}

	@Override
	public void setBean(PostBean bean) {
		// mData is replaced only when parsing yields at least one group. A null bean, empty
		// content, non-array JSON or a fully filtered list leaves the previous groups in place.
		if (bean != null) {
			String groups = bean.getContent();
			if (!TextUtils.isEmpty(groups)) {
				List<MiniGroupInfoBean> datas = jsonToGroup(groups);
				if (datas != null && datas.size() > 0) {
					this.mData = datas;
					if (mAdater != null) {
						mAdater.notifyDataSetChanged();
					}
				}
			}
		}

	}

	public void setSelect(List<String> follow, List<String> all) {
		// Lists given before any groups are loaded are dropped, not kept for later.
		if (mData != null && mData.size() > 0) {
			this.select = follow;
			this.mGroupList = all;
			if (mAdater != null) {
				mAdater.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds one MiniGroupInfoBean per array element from its name, group_id, group_uid and
	 * imageurl strings. Groups already present in MyGroupCache for the current uid are skipped.
	 * Returns null when the text is not a JSON array. If an element fails because a key is missing
	 * or it is not an object, the exception ends the loop and the groups read before it are
	 * returned.
	 */
	private List<MiniGroupInfoBean> jsonToGroup(String jsonStr) {
		List<MiniGroupInfoBean> jsonBeans = null;
		try {
			JSONArray array = new JSONArray(jsonStr);
			jsonBeans = new ArrayList<>();
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonBean = array.getJSONObject(i);
				MiniGroupInfoBean data = new MiniGroupInfoBean();
				data.setName(jsonBean.getString("name"));
				data.setGroup_id(jsonBean.getString("group_id"));
				data.setGroup_uid(jsonBean.getString("group_uid"));
				data.setImageurl(jsonBean.getString("imageurl"));
				//为空才显示 防止显示已经申请过的
				if (MyGroupCache.getCache(context, UtilsFactory.accountUtils().getUid()).get(data.getGroup_id()) == null) {
					jsonBeans.add(data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBeans;
	}


	/**
	 * The post-change callbacks required by BasePostHolder do nothing in this holder.
	 */
	@Override
	public void onCommentChange(long postID, boolean hasComment, int commentCount) {

	}

	@Override
	public void onSaveChange(long postID, int saveCount) {

	}

	@Override
	public void onLikeChange(long postID, boolean hasLiked, int likeCount) {

	}

	@Override
	public void onPostSelect(long postID, PostBean bean) {

	}

	@Override
	public void onStateChange(long postID, int state) {

	}

	@Override
	public void onFlagChange(long postID, int flag) {

	}

	@Override
	public void onDistanceChange(long postId, double distance) {

	}

	@Override
	public void onClick(View v) {
		// Only a MainScreenActivity context handles the tap. With any other context nothing
		// happens and no analytics event is sent.
		if (context instanceof MainScreenActivity) {
			((MainScreenActivity) context).toNearbyGroup();
			UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_timeline_more_group);

		}
	}


	private class MyAdater extends RecyclerView.Adapter<GroupHolder> {


		@Override
		public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new GroupHolder(LayoutInflater.from(context).inflate(R.layout.item_group_list, parent, false));
		}

		@Override
		public void onBindViewHolder(GroupHolder holder, int position) {
			// Button state follows membership. An id in select and in mGroupList gives join
			// (true). An id in select only gives requested (false). An id not in select gives join
			// (true). For example, select {a} with an empty mGroupList shows group a as requested
			// and every other group as join.
			holder.setData(mData.get(position));

			if (select != null && select.contains(mData.get(position).getGroup_id())) {
				if (mGroupList != null && mGroupList.contains(mData.get(position).getGroup_id())) {
					holder.updateJoin(true);
				} else {
					holder.updateJoin(false);
				}
			} else {
				holder.updateJoin(true);
			}
		}


		@Override
		public int getItemCount() {
			// Zero rows until setBean has stored groups.
			return mData != null ? mData.size() : 0;
		}
	}

	/**
	 * Receives the tapped row's GroupHolder. Its public bean field carries the group.
	 */
	public interface IListener {
		void onItemClick(GroupHolder holder);
	}

	public class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private CustomImageView avatar;
		private CustomTextView name;
		private CustomButton2View action;
		/**
		 * The group bound to this row, read by the avatar click and by IListener implementations.
		 */
		public MiniGroupInfoBean bean;
		private boolean isJoin;
		private StateListDrawable mBlueDra;
		private StateListDrawable mGreyDra;

		public GroupHolder(View itemView) {
			super(itemView);
			avatar = (CustomImageView) itemView.findViewById(R.id.image_group_avatar);
			name = (CustomTextView) itemView.findViewById(R.id.txt_name);
			action = (CustomButton2View) itemView.findViewById(R.id.btn_join);
			// The pressed state is added before the empty state set because StateListDrawable uses
			// the first matching entry, and an empty set matches every state.
			mBlueDra = new StateListDrawable();
			mBlueDra.addState(new int[]{android.R.attr.state_pressed}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.blue_dark));
			mBlueDra.addState(new int[]{}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.group_default_bg));
			mGreyDra = new StateListDrawable();
			mGreyDra.addState(new int[]{android.R.attr.state_pressed}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.text_grey_dark));
			mGreyDra.addState(new int[]{}, DrawableColorUtil.getHalfCircleDrawable(context, R.color.grey_d7));
			action.setBackground(mBlueDra);
			action.setOnClickListener(this);
			avatar.setOnClickListener(this);
		}

		public void setData(MiniGroupInfoBean bean) {
			this.bean = bean;
			if (bean != null) {
				if (!TextUtils.isEmpty(bean.getImageurl()))
					ImageCreater.getImageBuilder(context, 0).displayCircleImage(avatar, bean.getImageurl());
				name.setText(bean.getName());
			}
		}


		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.btn_join:
					// isJoin comes from updateJoin. Only the join state reports to the listener;
					// the requested state just shows a toast.
					if (isJoin) {
						if (mListener != null) {
							mListener.onItemClick(this);
						}
					} else {
						UtilsFactory.tools().showToast(R.string.toast_group_requested);
					}
					break;
				case R.id.image_group_avatar:
					// The avatar opens the group info screen only once a bean has been bound.
					if (bean != null)
						GroupInfoActivity.startGroupInfoScreen(context, bean.getGroup_id());
					break;
				default:

					break;
			}
		}

		/**
		 * true shows the blue join button and false the grey requested one. The value is kept for
		 * the join button's click.
		 */
		public void updateJoin(boolean joined) {
			isJoin = joined;
			if (joined) {
				action.setBackground(mBlueDra);
				action.setText(context.getString(R.string.join_group));
			} else {
				action.setBackground(mGreyDra);
				action.setText(context.getString(R.string.group_requested));
			}
		}
	}
}
