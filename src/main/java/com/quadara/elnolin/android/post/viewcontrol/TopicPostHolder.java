/*
 * List card that promotes one topic. setBean parses the post content as a JSON array of topics,
 * picks one at random and shows its image and name. The click handler passes that topic to the
 * topic list or the new-post screen, or opens sharing. The post-change callbacks are empty, so
 * changes to likes, comments, saves or state do not affect this card.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.request.PostBaseRequest;
import com.quadara.elnolin.android.topic.TopicPostListActivity;
import com.quadara.elnolin.android.utils.ShareTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicPostHolder extends BasePostHolder implements View.OnClickListener {
	private final TextView mTextCreatePost;
	private Context context;
	private final TextView mTextShare;
	private final ImageView mBg;
	private final TextView mTopicName;
	/**
	 * Topic chosen by the last setBean. It stays null until a bean with at least one parsed topic
	 * is bound, and until then the click intents carry no topic name.
	 */
	private PostBaseRequest.PostTopic mPostTopic;

	public TopicPostHolder(View view, Context context) {
		super(view);
		this.context = context;
		view.findViewById(R.id.item_topic_post).setOnClickListener(this);
		mTextShare = (TextView) view.findViewById(R.id.text_topic_share);
		mTextCreatePost = (TextView) view.findViewById(R.id.text_creat_post);
		mBg = (ImageView) view.findViewById(R.id.bg_iamge);
		mTopicName = (TextView) view.findViewById(R.id.text_topic_name);

		//topic post高度为宽高比9:5
		int screenwidth = context.getResources().getDisplayMetrics().widthPixels;
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Example: a 1080-pixel-wide screen gives a height of 1080 * 5 / 9 = 600 pixels.
		layoutParams.height = screenwidth * 5 / 9;
		view.setLayoutParams(layoutParams);


		mTextShare.setOnClickListener(this);
		mTextCreatePost.setOnClickListener(this);
	}

	@Override
	public void onPostSelect(long postId, PostBean postBean) {

	}

	@Override
	public void onDistanceChange(long postId, double distance) {

	}

	@Override
	public void onFlagChange(long postId, int flagCnt) {

	}

	@Override
	public void onCommentChange(long postId, boolean increase, int selfCnt) {

	}

	@Override
	public void onLikeChange(long postId, boolean increase, int selfDefine) {

	}

	@Override
	public void onStateChange(long postId, int state) {

	}

	@Override
	public void onSaveChange(long postId, int selfDefine) {

	}

	@Override
	public void setBean(PostBean bean) {
		if (bean != null) {
			String s = bean.getContent();
			if (!TextUtils.isEmpty(s)) {
				List<PostBaseRequest.PostTopic> postTopics = jsonToTopicPost(s);
				if (postTopics != null && postTopics.size() > 0) {
					// A new pick is made on every bind, so rebinding the same bean can show a
					// different topic. Empty or unparsable content leaves the previous topic,
					// image and name in place.
					Random random = new Random();
					mPostTopic = postTopics.get(random.nextInt(postTopics.size()));
					Glide.with(context).load(mPostTopic.getImageUrl()).into(mBg);
					mTopicName.setText(mPostTopic.getTopic());
				}
			}
		}
	}

	/**
	 * Each element needs "topic", "imageUrl" and a numeric "expire"; a missing key throws. Returns
	 * null if the string is not a JSON array. Otherwise it returns the topics read before the
	 * first bad element, which may be an empty list. The expire value is stored but not checked
	 * here.
	 */
	private List<PostBaseRequest.PostTopic> jsonToTopicPost(String s) {
		List<PostBaseRequest.PostTopic> postTopics = null;
		try {
			JSONArray jsonArray = new JSONArray(s);
			postTopics = new ArrayList<>();
			for (int i = 0, len = jsonArray.length(); i < len; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				PostBaseRequest.PostTopic topic = new PostBaseRequest.PostTopic();
				String topicName = jsonObject.getString("topic");
				String imageUrl = jsonObject.getString("imageUrl");
				long expire = jsonObject.getLong("expire");
				topic.setTopic(topicName);
				topic.setImageUrl(imageUrl);
				topic.setExpire(expire);
				postTopics.add(topic);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postTopics;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// go to topic list
		if (id == R.id.item_topic_post) {
			Intent intent = new Intent(v.getContext(), TopicPostListActivity.class);
			if (mPostTopic != null) {
				intent.putExtra("topic_name", mPostTopic.getTopic());
			}
			v.getContext().startActivity(intent);

		// go to create post
		} else if (id == R.id.text_creat_post) {
			UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_topic_search_time);
			Intent intent1 = new Intent(v.getContext(), PostSendActivity.class);
			if (mPostTopic != null) {
				intent1.putExtra("topic_name", mPostTopic.getTopic());

			}
			v.getContext().startActivity(intent1);

		// go to share app
		} else if (id == R.id.text_topic_share) {
			UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_Share_btn_times);
			ShareTools.shareTo(v.getContext());
		}
	}
}
