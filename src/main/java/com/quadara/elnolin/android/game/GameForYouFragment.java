/*
 * Shows a lazily loaded game list: game rows are read from a content provider through a
 * CursorLoader and passed to GameListManager. Lists come back through the notify callback, and
 * MyAdapter renders them as a recycler list. That list has a ViewPager carousel at row 0, a
 * three-icon row at row 1, and ordinary game rows after those. The first onVisible call registers
 * the callback, starts the loader and runs the list request; onDestroy undoes the callback and the
 * loader. Every click ends in openTheGame, which launches an installed app, opens the store page,
 * or starts an H5 game and records the play.
 */
package com.quadara.elnolin.android.game;

import android.app.LoaderManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLazyFragment;
import com.quadara.elnolin.android.bean.GameCenterBean;
import com.quadara.elnolin.android.database.table.TableGameCurrentList;
import com.quadara.elnolin.android.database.table.TableGameListHistory;
import com.quadara.elnolin.android.request.GetGameListRequest;
import com.quadara.elnolin.android.request.IncreaseGameCountRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class GameForYouFragment extends BaseLazyFragment implements
		LoaderManager.LoaderCallbacks<Cursor>,GameListManager.IGameAddLisener {

	protected RecyclerView mRecyclerView;
	protected MyAdapter mAdapter;

	/**
	 * Values returned by setItemViewType and switched on in onCreateViewHolder to choose a layout
	 * and holder class.
	 */
	protected static final int TYPE_NORMAL = 0;
	protected static final int TYPE_VIEWPAGER = 1;
	protected static final int TYPE_POPULAR = 2;
	/**
	 * Loader ids, also passed to GameListManager to tag which query a cursor or list came from.
	 */
	protected static int LOAD_GAMELIST = 101;
	protected static int LOAD_YOGRTGAME = 102;
	protected static int LOAD_MYGAME = 103;

	/**
	 * Values of FragmentType; onBindViewHolder uses them to decide how many header rows come
	 * before the normal rows.
	 */
	protected static final int FORYOU = 1;
	protected static final int YOGRTGAME = 2;
	protected static final int MYGAME = 3;
	
	private View mEmptyView;
	
	/**
	 * Keeps loadData to the first time the fragment becomes visible, so later visibility changes
	 * do not register again or restart the request.
	 */
	private boolean hasShowFirst;
	
	/**
	 * Hook that picks the row offset in onBindViewHolder; this class answers FORYOU, which means
	 * two header rows.
	 */
	protected int FragmentType(){
		return FORYOU;
	}
	@Override
	protected void onVisible() {
		if(!hasShowFirst){
			hasShowFirst = true;
			loadData();
		}
	}

	@Override
	protected void onInvisible() {
	}

	@Override
	public int getLayout() {
		return R.layout.fragment_gamecenter;
	}

	@Override
	protected void init(View root) {
		mRecyclerView = (RecyclerView) root.findViewById(R.id.game_recyclerview);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(mAdapter = new MyAdapter(getContext()));
		mEmptyView = root.findViewById(R.id.empty_container);
	}
	
	/**
	 * Projection for both game-table loaders; the history loader asks only for gid.
	 */
	public String[] selectStr = {"gid", "image", "icon", "description",
			"type", "h5Url", "playCount", "androidScheme", "androidUrl",
			"name", "newFlag", "category", "offset", "status",
			"freeFlag", "topFlag", "popularityFlag"};
	
	/**
	 * The callback is registered before the loader starts, so it is already in place when cursor
	 * results go to GameListManager; the request then runs independently of the loader.
	 */
	protected void loadData() {
		GameListManager.getInstance(getContext()).registerGameCallback(this);
		getActivity().getLoaderManager().initLoader(LOAD_GAMELIST, null, this);
		new GetGameListRequest().run();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// LOAD_GAMELIST returns every current game sorted by play count, highest first;
		// LOAD_YOGRTGAME limits to rows with type = 1; LOAD_MYGAME reads history gids for the
		// current account's uid.
		if (id == LOAD_GAMELIST){
				return new CursorLoader(getContext(), TableGameCurrentList.CONTENT_URI, selectStr, null, null,
						"playCount DESC ");
		} else if (id == LOAD_YOGRTGAME){
			return new CursorLoader(getContext(), TableGameCurrentList.CONTENT_URI, selectStr, "type = 1", null, null);
		} else if (id == LOAD_MYGAME){
			return new CursorLoader(getContext(), TableGameListHistory.CONTENT_URI, new String[]{"gid"},
					"uid = ? ", new String[]{UtilsFactory.accountUtils().getUid()}, null);
		}
		// Any other id gets no loader.
		return null;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The empty placeholder is toggled for every loader id, from this cursor's row count
		// alone, before the cursor is handed on.
		if(cursor == null || cursor.getCount() == 0){
			mEmptyView.setVisibility(View.VISIBLE);
		}else{
			mEmptyView.setVisibility(View.GONE);
		}
		if (loader.getId() == LOAD_GAMELIST){
			GameListManager.getInstance(getContext()).cursorToList(LOAD_GAMELIST, cursor);
		}
		if (loader.getId() == LOAD_YOGRTGAME){
			GameListManager.getInstance(getContext()).cursorToList(LOAD_YOGRTGAME, cursor);
		}
		if (loader.getId() == LOAD_MYGAME){
			GameListManager.getInstance(getContext()).cursorToHistoryList(LOAD_MYGAME, cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
	}
	
	/**
	 * Only the LOAD_GAMELIST result reaches the adapter; addData expects the array as normal list,
	 * carousel list, popular list.
	 */
	@Override
	public void notify(int ID, List[] list) {
		if (ID == LOAD_GAMELIST){
			mAdapter.addData(list);
		}
	}

	/**
	 * Holds the three lists shown by this fragment; row types and the row count come from the
	 * fragment's overridable setItemViewType and setItemCount.
	 */
	class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		List<GameCenterBean> mData = new ArrayList<GameCenterBean>();
		List<GameCenterBean> mDataTop = new ArrayList<GameCenterBean>();
		List<GameCenterBean> mDataPopular = new ArrayList<GameCenterBean>();
		Context mContext;

		public MyAdapter(Context context) {
		}

		@Override
		public int getItemViewType(int position) {
			return setItemViewType(position);
		}


		@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Unknown view types fall through to the normal row layout.
		switch (viewType) {
			case TYPE_VIEWPAGER:
				View vpRoot = getActivity().getLayoutInflater()
						.inflate(R.layout.layout_gamelist_viewpager, parent, false);
				ViewPagerHolder vpHolder = new ViewPagerHolder(vpRoot);
				return vpHolder;
			case TYPE_POPULAR:
				View popRoot = getActivity().getLayoutInflater()
						.inflate(R.layout.layout_gamelist_popular, parent, false);
				PorpularHolder popHolder = new PorpularHolder(popRoot);
				return popHolder;
			case TYPE_NORMAL:
			default:
				View root = getActivity().getLayoutInflater()
						.inflate(R.layout.layout_gamelist_normal, parent, false);
				NormalHolder holder = new NormalHolder(root);
				return holder;
			}
		}

		/**
		 * A null array is ignored and the current lists stay shown. Otherwise the three lists are
		 * cleared and refilled in place before one full refresh, so the holders see the new
		 * contents.
		 */
		public void addData(List[] list) {
			if (list != null) {
				if (mData == null) {
					mData = new ArrayList<GameCenterBean>();
				}
				this.mData.clear();
				this.mDataTop.clear();
				this.mDataPopular.clear();
				this.mData.addAll(list[0]);
				this.mDataTop.addAll(list[1]);
				this.mDataPopular.addAll(list[2]);
				notifyDataSetChanged();
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof ViewPagerHolder) {
				ViewPagerHolder vpHolder = (ViewPagerHolder) holder;
				vpHolder.setData(mDataTop);
			} else if (holder instanceof PorpularHolder){
				PorpularHolder popHolder = (PorpularHolder) holder;
				popHolder.setData(mDataPopular);
			} else if (holder instanceof NormalHolder){
				// Shifts the adapter position past the header rows. For FORYOU, position 2 maps to
				// mData index 0, and position 6 maps to index 4.
				if (FragmentType() ==  FORYOU){
					((NormalHolder) holder).setNormalData(mData, position - 2);
				} else if (FragmentType() == YOGRTGAME){
					((NormalHolder) holder).setNormalData(mData, position - 1);
				} else {
					((NormalHolder) holder).setNormalData(mData, position);
				}
			}
		}

		@Override
		public int getItemCount() {
			return setItemCount(mData);
		}
	}


	/**
	 * Row 0 is the carousel, row 1 the popular row, and every later row a normal game.
	 */
	protected int setItemViewType(int position){
		if (position == 0) {
			return TYPE_VIEWPAGER;
		}
		if (position == 1) {
			return TYPE_POPULAR;
		}
		return TYPE_NORMAL;
	}

	/**
	 * Adds two rows for the headers: 5 games give 7 rows. An empty or null list gives 0 rows, so
	 * the headers are hidden as well.
	 */
	protected int setItemCount(List<GameCenterBean> data){
		return (data != null && data.size() != 0) ? data.size() + 2 : 0;
	}

	/**
	 * Hook applied after a normal row is bound: shows the description, hides the play count and
	 * greys the category text.
	 */
	protected void setNormalItemUI(GameCenterBean bean, TextView gameCategory, TextView gameDiscribe, TextView gamePlayCount){
		gameDiscribe.setVisibility(View.VISIBLE);
		gamePlayCount.setVisibility(View.GONE);
		gameCategory.setTextColor(getContext().getResources().getColor(R.color.grey_89));
	}

	/**
	 * Carousel pages: each page is a cropped ImageView of the game image, and tapping it opens
	 * that game.
	 */
	class MyPagerAdapter extends PagerAdapter {
		List<GameCenterBean> list;
		/**
		 * Number of upcoming getItemPosition calls that must still answer POSITION_NONE.
		 */
		private int mChildCount = 0;

		public MyPagerAdapter(List<GameCenterBean> listIcon){
			list = listIcon;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		/**
		 * Storing the size before notifying makes the pager discard all its current pages and
		 * rebuild them from the new list.
		 */
		public void notifyViewPager(List<GameCenterBean> listIcon){
			list = listIcon;
			if (list != null){
				mChildCount = list.size();
			}
			super.notifyDataSetChanged();
		}

		/**
		 * After a refresh with 3 games, the first three calls return POSITION_NONE so each
		 * existing page is destroyed and recreated. Later calls use the default answer, which
		 * keeps pages.
		 */
		@Override
		public int getItemPosition(Object object) {
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Each page view is also its key object, which is why isViewFromObject compares the two by
		 * identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Reads the list when the tap happens, using the page index captured when the
					// page was built.
					GameCenterBean bean = list.get(position);
					openTheGame(bean);
				}
			});
			ImageCreater.getImageBuilder(getContext(), 0)
					.displayImage(imageView, list.get(position).getImage());
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Normal game row: icon, new badge, category, name and description, plus a click area that
	 * opens the bound game.
	 */
	class NormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		protected final ImageView mGameIcon;
		protected final ImageView mGameNew;
		protected final TextView mGameCategory;
		protected final TextView mGameName;
		protected final TextView mGameDescribe;
		private final View mGameItem;
		private final TextView mPlayCount;

		private GameCenterBean mBean;

		public NormalHolder(View itemView) {
			super(itemView);
			mGameIcon = (ImageView) itemView.findViewById(R.id.game_icon);
			mGameNew = (ImageView) itemView.findViewById(R.id.game_new);
			mGameCategory = (TextView) itemView.findViewById(R.id.game_category);
			mGameName = (TextView) itemView.findViewById(R.id.game_name);
			mGameDescribe = (TextView) itemView.findViewById(R.id.game_introduce);
			mPlayCount = (TextView) itemView.findViewById(R.id.game_playCount);

			mGameItem = itemView.findViewById(R.id.gameitem);
		}

		/**
		 * The position has already been shifted past the headers by onBindViewHolder. A null entry
		 * returns before any view is changed.
		 */
		public void setNormalData(List<GameCenterBean> arrayList, int position) {
			mBean = arrayList.get(position);
			if (mBean == null){
				return;
			}
			ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL)
					.displayRoundedImage(mGameIcon, mBean.getIcon());
			// A newFlag of 0 shows the badge; any other value hides it.
			if (mBean.getNewFlag() == 0.0){
				mGameNew.setVisibility(View.VISIBLE);
			}else {
				mGameNew.setVisibility(View.GONE);
			}
			mGameCategory.setText(mBean.getCategory());
			mGameName.setText(arrayList.get(position).getName());
			mGameDescribe.setText(mBean.getDescription());
			setNormalItemUI(mBean, mGameCategory, mGameDescribe, mPlayCount);
			// The listener is set on every bind, and onClick uses whichever bean was bound last.
			mGameItem.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (mBean != null){
				openTheGame(mBean);
			}
		}
	}

	/**
	 * Fixed row of up to three popular game icons.
	 */
	class PorpularHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private final View mPopularItem1;
		private final ImageView mPopularIcon1;
		private final View mPopularItem2;
		private final ImageView mPopularIcon2;
		private final View mPopularItem3;
		private final ImageView mPopularIcon3;

		private List<GameCenterBean> mList;

		public PorpularHolder(View itemView) {
			super(itemView);
			mPopularItem1 = itemView.findViewById(R.id.icon_container1);
			mPopularIcon1 = (ImageView) itemView.findViewById(R.id.game_popular1);
			mPopularItem2 = itemView.findViewById(R.id.icon_container2);
			mPopularIcon2 = (ImageView) itemView.findViewById(R.id.game_popular2);
			mPopularItem3 = itemView.findViewById(R.id.icon_container3);
			mPopularIcon3 = (ImageView) itemView.findViewById(R.id.game_popular3);
		}

		/**
		 * The holder may be recycled, so all three slots are first made invisible and unclickable;
		 * INVISIBLE keeps their layout space. Then only as many slots as the list has entries are
		 * filled, at most three.
		 */
		public void setData(List<GameCenterBean> list) {
			mPopularItem1.setVisibility(View.INVISIBLE);
			mPopularItem2.setVisibility(View.INVISIBLE);
			mPopularItem3.setVisibility(View.INVISIBLE);

			mPopularItem1.setOnClickListener(null);
			mPopularItem2.setOnClickListener(null);
			mPopularItem3.setOnClickListener(null);

			mList = list;

			if (mList.size() >0){
				mPopularItem1.setVisibility(View.VISIBLE);
				ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL)
						.displayRoundedImage(mPopularIcon1, list.get(0).getIcon());
				mPopularItem1.setOnClickListener(this);
			}
			if (mList.size() >1){
				mPopularItem2.setVisibility(View.VISIBLE);
				ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL)
						.displayRoundedImage(mPopularIcon2, list.get(1).getIcon());
				mPopularItem2.setOnClickListener(this);
			}
			if (mList.size() >2){
				ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL)
						.displayRoundedImage(mPopularIcon3, list.get(2).getIcon());
				mPopularItem3.setVisibility(View.VISIBLE);
				mPopularItem3.setOnClickListener(this);
			}
		}

		/**
		 * Maps each slot id to list index 0, 1 or 2. Listeners exist only on filled slots, so the
		 * index is in range whenever a click arrives.
		 */
		@Override
		public void onClick(View view) {
			GameCenterBean bean = null;
			switch (view.getId()) {
				case R.id.icon_container1:
					bean = mList.get(0);
					openTheGame(bean);
					break;
				case R.id.icon_container2:
					bean = mList.get(1);
					openTheGame(bean);
					break;
				case R.id.icon_container3:
					bean = mList.get(2);
					openTheGame(bean);
					break;
			}
		}
	}

	/**
	 * Carousel header: a ViewPager of game images with left and right arrows, and a detail strip
	 * showing the selected game's icon, category and name.
	 */
	class ViewPagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ViewPager.OnPageChangeListener {
		public List<GameCenterBean> mList = new ArrayList<GameCenterBean>();
		public final ImageView mGameImage;
		public final TextView mGameCategory;
		public final TextView mGameName;
		public final RelativeLayout mCommandItem;
		public final ViewPager mViewPager;
		public final ImageView mGoLast;
		public final ImageView mGoNext;

		private final MyPagerAdapter mMyPagerAdapter;

		public ViewPagerHolder(View itemView) {
			super(itemView);
			mGameImage = (ImageView) itemView.findViewById(R.id.game_image);
			mGameCategory = (TextView) itemView.findViewById(R.id.game_category);
			mGameName = (TextView) itemView.findViewById(R.id.game_name);
			mCommandItem = (RelativeLayout) itemView.findViewById(R.id.game_command_item);

			mViewPager = (ViewPager) itemView.findViewById(R.id.game_vp);
			mGoLast = (ImageView) itemView.findViewById(R.id.viewpager_left);
			mGoNext = (ImageView) itemView.findViewById(R.id.viewpager_right);

			mGoLast.setOnClickListener(this);
			mGoNext.setOnClickListener(this);
			mCommandItem.setOnClickListener(this);
			mViewPager.addOnPageChangeListener(this);
			// The adapter is built once per holder; setData later swaps its list through
			// notifyViewPager rather than creating a new adapter.
			mMyPagerAdapter = new MyPagerAdapter(mList);
			mViewPager.setAdapter(mMyPagerAdapter);
		}

		/**
		 * Null becomes an empty list. Both arrows start hidden, and the detail strip shows game 0.
		 * Only the next arrow is shown, and only when there is more than one game.
		 */
		public void setData(List<GameCenterBean> list) {
			if (list == null){
				mList = new ArrayList<GameCenterBean>();
			}else {
				mList = list;
			}
			mMyPagerAdapter.notifyViewPager(mList);
			mGoNext.setVisibility(View.GONE);
			mGoLast.setVisibility(View.GONE);
			if (mList.size() >0){
				mViewPager.setCurrentItem(0);
				ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL)
						.displayRoundedImage(mGameImage, mList.get(0).getIcon());
				mGameCategory.setText(mList.get(0).getCategory());
				mGameName.setText(mList.get(0).getName());
			}
			if (mList.size() >1){
				mGoNext.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * The detail strip opens the game on the current page. It does this only when the pager
		 * has child views and the list has an entry at that index.
		 */
		@Override
		public void onClick(View view) {
			int currentItem;
			switch (view.getId()) {
			case R.id.game_command_item:
				if (mViewPager.getChildCount() > 0) {
					currentItem = mViewPager.getCurrentItem();
					if(mList != null && mList.size() > 0 && mList.get(currentItem) != null){
						GameCenterBean bean = mList.get(currentItem);
						openTheGame(bean);
					}
				}
				break;
			case R.id.viewpager_left:
				currentItem = mViewPager.getCurrentItem();
				// On the first page the back arrow is hidden and nothing moves.
				if (currentItem == 0) {
					mGoLast.setVisibility(View.GONE);
					return;
				} else {
					mViewPager.setCurrentItem(currentItem - 1);
				}
				break;
			case R.id.viewpager_right:
				currentItem = mViewPager.getCurrentItem();
				// On the last page the next arrow is hidden and nothing moves; otherwise the pager
				// advances one page, and onPageSelected updates the strip.
				if (currentItem == mMyPagerAdapter.getCount() - 1) {
					mGoNext.setVisibility(View.GONE);
					return;
				} else {
					mViewPager.setCurrentItem(currentItem + 1);
				}
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Refreshes the detail strip for the newly selected page and recalculates both arrows.
		 * With 3 pages, page 0 hides back, page 2 hides next, and page 1 shows both.
		 */
		@Override
		public void onPageSelected(int position) {
			ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL)
					.displayRoundedImage(mGameImage, mList.get(position).getIcon());
			mGameCategory.setText(mList.get(position).getCategory());
			mGameName.setText(mList.get(position).getName());
			mGoLast.setVisibility(View.VISIBLE);
			mGoNext.setVisibility(View.VISIBLE);
			if (position == 0){
				mGoLast.setVisibility(View.GONE);
			}
			if (position >= mMyPagerAdapter.getCount() - 1){
				mGoNext.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Type 0 is an installed Android app, named by its androidScheme package. Type 1 is an H5 game
	 * opened in HtmlGameActivity and counted at once. Other types do nothing.
	 */
	private void openTheGame(GameCenterBean bean){
		int type = bean.getType();
		if(type==0){
			String packageName = bean.getAndroidScheme();
			
			
			if(GameExistNative(getContext().getPackageManager(),packageName)){
				openOther(packageName, getContext(), bean);
			}else{
				// Starting a market: link throws when no app can handle it; the Play Store web
				// page is then opened in HtmlActivity.
				try{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="+packageName)));
				}catch(Exception e){
					HtmlActivity.startNativeGame(getContext(),"https://play.google.com/store/apps/details?id="+packageName);
				}
			}	
		} else if (type == 1){
			HtmlGameActivity.startEvent(getContext(), getMyUserIdNotNull(), bean.getH5Url());
			increasePlayCount(bean);
		}
	}
	
	/**
	 * Sends a +1 play request carrying the bean's current total. The gid is then added to the
	 * user's history, unless the history list is null or already contains it.
	 */
	private void increasePlayCount(GameCenterBean bean){
		IncreaseGameCountRequest request = new IncreaseGameCountRequest();
		IncreaseGameCountRequest.Request r = new IncreaseGameCountRequest.Request();
		r.setGid(bean.getGid());
		r.setIncreaseCount(1);
		request.setRequest(r); 	
		
		request.setTotalPlaycount(bean.getPlayCount());
		request.run();
		List<String> historyGameList = GameListManager
				.getInstance(getContext()).getHistoryGameList();
		if (historyGameList != null
				&& historyGameList.contains(bean.getGid()) == false) {
			GameListManager.getInstance(getContext()).insertMyGame(
					UtilsFactory.accountUtils().getUid(),
					String.valueOf(bean.getGid()),true);
		}
	}
	

	
	/**
	 * Returns quietly when the package is not installed. Otherwise it queries the package's
	 * launcher activities, starts the first one explicitly by component, and counts a play only
	 * when that launch happened.
	 */
	public void openOther(String packageName,Context context,GameCenterBean bean){
		PackageInfo pkg = null;
		try {
			pkg = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 不存在
			e.printStackTrace();
			return;
		}
		if (null == pkg) {
			return ;
		}
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pkg.packageName);
		List<ResolveInfo> apps = context.getPackageManager()
				.queryIntentActivities(resolveIntent, 0);
	
		// 存在，直接呼起
		ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
		if (ri != null) {
			String pkName = ri.activityInfo.packageName;
			String className = ri.activityInfo.name;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
	
			ComponentName cn = new ComponentName(pkName, className);
	
			intent.setComponent(cn);
			context.startActivity(intent);
			
			increasePlayCount(bean);
		}
		return ;
	}
	
	/**
	 * Walks every installed package and compares names ignoring case; the result decides between
	 * openOther and the store page.
	 */
	private boolean GameExistNative(PackageManager packageManager, String packageName)
	{
		// 获取所有已安装程序的包信息
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++)
		{
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	/**
	 * Unregisters the callback so the manager stops notifying this fragment. The loader was
	 * started on the activity's LoaderManager, so it is destroyed here explicitly before the
	 * fragment ends.
	 */
	@Override
	public void onDestroy() {
		GameListManager.getInstance(getContext()).unregisterGameCallback(this);
		Loader<Cursor> loader = getActivity().getLoaderManager().getLoader(LOAD_GAMELIST);
		if (loader !=null){
			getActivity().getLoaderManager().destroyLoader(LOAD_GAMELIST);
		}
		super.onDestroy();
	}
}
