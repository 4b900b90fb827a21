/*
 * Builds the discovery screen, a grid of round shortcut tiles that open PostFollowActivity, the
 * event and game pages of HtmlGameActivity, and QuizMainActivity, with each click also sending an
 * analytics hit. Before the layout is returned, two stored timestamps are compared, and the host
 * activity is told when a newer event exists. The view setup sizes, colours, icons and labels the
 * four visible tiles, then shows each tile's tag view when SysSetting reports that item as
 * available. Clicking the game or quiz tile hides its tag and calls the matching SysSetting
 * setter. A fifth shopping tile has a click handler but is hidden.
 */
package com.quadara.elnolin.android.mainscreen;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.elnolin.commons.enums.Gender;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLazyFragment;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.game.HtmlGameActivity;
import com.quadara.elnolin.android.post.PostFollowActivity;
import com.quadara.elnolin.android.quiz.QuizMainActivity;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.SysSetting;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;

public class DiscoveryFragment extends BaseLazyFragment {


	/**
	 * Tag views for the event, game and quiz tiles. They are only assigned in onViewCreated, so
	 * the game and quiz click handlers rely on that method having run first.
	 */
	private View mGameTag;
	private View mEventTag;
	private View mQuizTag;

	@Override
	public int getLayout() {
		// Side effect before the layout is returned: the stored time of the newest event is
		// compared with the time the user last clicked events, and each defaults to 0 when unset.
		// Example: a new time of 1500 and a click time of 1200 gives 1200 < 1500, so the activity
		// is notified. With no click time stored, any positive event time triggers it.
		String lastUpdate = SharedPref.read("new_event_time", getActivity());
		String ClickTime = SharedPref.read("click_event_time", getActivity());
		long time = 0;
		long clickTime = 0;
		if (!TextUtils.isEmpty(lastUpdate)) {
			time = NumberUtils.getLong(lastUpdate);
		}
		if (!TextUtils.isEmpty(ClickTime)) {
			clickTime = NumberUtils.getLong(ClickTime);
		}
		if (clickTime < time) {
			// When no callback is found the result is null and no notice is sent. No path here
			// ever sends false.
			DiscoveryFragmentCallback callback = getActivityCallback(DiscoveryFragmentCallback.class);
			if (callback != null) {
				callback.notifyNewEvent(true);
			}
		}
		return R.layout.layout_discover;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		final View follow = view.findViewById(R.id.linear_follow);
		final View event = view.findViewById(R.id.linear_event);
		final View game = view.findViewById(R.id.linear_game);
		final View quiz = view.findViewById(R.id.linear_quiz);
		final View ecommerce = view.findViewById(R.id.linear_ecommerce);

		// The shopping tile is hidden up front, so its click handler below is set but cannot be
		// reached while the tile stays gone. It is also left out of the sizing and styling steps
		// further down.
		ecommerce.setVisibility(View.GONE);

		follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_discover_following_post);
				Intent intent = new Intent();
				intent.setClass(getActivity(), PostFollowActivity.class);
				startActivity(intent);
			}
		});
		event.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HtmlGameActivity.startEvent(getActivity(), DiscoveryFragment.this.getMyUserId(), null);
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_event_click);
			}
		});
		game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the tag at once and records the click through SysSetting before launching
				// the game page, whose address comes from UtilsFactory.
				mGameTag.setVisibility(View.GONE);
				SysSetting.setGameAvailable(getActivity());
				Intent intent = new Intent(getActivity(), HtmlGameActivity.class);
				intent.setData(UtilsFactory.build().getGameUri());
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_playgame_click);
				startActivity(intent);
			}
		});

		quiz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mQuizTag.setVisibility(View.GONE);
				SysSetting.setQuizAvailable(getActivity());
				Intent intent = new Intent();
				intent.setClass(getActivity(), QuizMainActivity.class);
				startActivity(intent);
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_quiz_click);
			}
		});

		ecommerce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HtmlGameActivity.class);
				Uri uri = Uri.parse("https://www.shop.example");
				String gender = UtilsFactory.accountUtils().getProfileGender();
				String birthday = UtilsFactory.accountUtils().getProfileBirthday();
				// The shop address is built from the profile. An empty gender falls back to
				// Gender.UNKNOWN, the age is derived from the stored birthday, and the user id
				// comes from the non-null variant of the id getter.
				uri = Uri.withAppendedPath(uri, "?gender=" + (TextUtils.isEmpty(gender) ? Gender.UNKNOWN.toString() : gender)
						+ "&age=" + UtilsFactory.timestampUtils().birthdateToAge(birthday)
						+ "&uid=" + DiscoveryFragment.this.getMyUserIdNotNull());
				intent.setData(uri);
				intent.putExtra("hide_title", false);
				intent.putExtra("warning_text", getString(R.string.loading_info));
				startActivity(intent);
				UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_shopping_btn_click);
			}
		});

		// Tile side is one fifth of the display width, applied as both width and height so the
		// circle background stays round. On a 1080-pixel-wide screen each tile is 216 pixels
		// square.
		int i = UtilsFactory.tools().getDisplaySize().x/5;

		//调整view大小
		follow.findViewById(R.id.cardview_bg).getLayoutParams().height = i;
		follow.findViewById(R.id.cardview_bg).getLayoutParams().width = i;
		event.findViewById(R.id.cardview_bg).getLayoutParams().height = i;
		event.findViewById(R.id.cardview_bg).getLayoutParams().width = i;
		game.findViewById(R.id.cardview_bg).getLayoutParams().height = i;
		game.findViewById(R.id.cardview_bg).getLayoutParams().width = i;
		quiz.findViewById(R.id.cardview_bg).getLayoutParams().height = i;
		quiz.findViewById(R.id.cardview_bg).getLayoutParams().width = i;
		//修改颜色值
		follow.findViewById(R.id.cardview_bg).setBackground(DrawableColorUtil.getCircleColorDrawable(view.getContext(), R.color.discover_bg1));
		event.findViewById(R.id.cardview_bg).setBackground(DrawableColorUtil.getCircleColorDrawable(view.getContext(), R.color.discover_bg2));
		game.findViewById(R.id.cardview_bg).setBackground(DrawableColorUtil.getCircleColorDrawable(view.getContext(), R.color.discover_bg3));
		quiz.findViewById(R.id.cardview_bg).setBackground(DrawableColorUtil.getCircleColorDrawable(view.getContext(), R.color.discover_bg4));
		//设置图标
		((ImageView)follow.findViewById(R.id.cardview)).setImageResource(R.mipmap.disc_following);
		((ImageView)event.findViewById(R.id.cardview)).setImageResource(R.mipmap.disc_events);
		((ImageView)game.findViewById(R.id.cardview)).setImageResource(R.mipmap.disc_game);
		((ImageView)quiz.findViewById(R.id.cardview)).setImageResource(R.mipmap.disc_quiz);
		//设置文字
		((TextView)follow.findViewById(R.id.item_name)).setText(R.string.discover_follow);
		((TextView)event.findViewById(R.id.item_name)).setText(R.string.discover_event);
		((TextView)game.findViewById(R.id.item_name)).setText(R.string.discover_game);
		((TextView)quiz.findViewById(R.id.item_name)).setText(R.string.discover_quiz);

		mEventTag = event.findViewById(R.id.item_tag);
		mGameTag = game.findViewById(R.id.item_tag);
		mQuizTag = quiz.findViewById(R.id.item_tag);

		// Tags are only ever switched to visible here. The event tag has no click handler that
		// hides it again, unlike the game and quiz tags.
		if (SysSetting.getIsEventAvailable(getActivity())) {
			mEventTag.setVisibility(View.VISIBLE);
		}

		if (SysSetting.getIsGameAvailable(getActivity())) {
			mGameTag.setVisibility(View.VISIBLE);
		}

		if (SysSetting.getIsQuizAvailable(getActivity())) {
			mQuizTag.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empty hooks required by BaseLazyFragment. All setup happens in onViewCreated instead.
	 */
	@Override
	protected void init(View contentView) {

	}


	/**
	 * Looked up from the host activity by getLayout, which only ever passes true.
	 */
	public interface DiscoveryFragmentCallback {
		void notifyNewEvent(boolean bool);
	}

	@Override
	protected void onInvisible() {

	}

	@Override
	protected void onVisible() {

	}
}
