/*
 * Builds a page whose view nests a subclass's main layout and a hidden error label inside a
 * RefreshLayout, and sends that layout's refresh and load-more gestures to the presenter's model.
 * The constructor inflates the shell, asks the subclass for its main layout and flags, and creates
 * the presenter last. Both subclass hooks therefore run before the subclass's own field
 * initializers. The presenter ends each load through loadSuccess, loadFail or stopRefreshOrLoad.
 */
package com.ixsatro.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.pmodel.BaseModel;
import com.ixsatro.presenter.BasePresenter;
import com.ixsatro.refreshlayout.RefreshLayout;

public abstract class BasePage implements RefreshLayout.RefreshListener {

	/**
	 * 允许刷新
	 */
	public static final int ENABLEREFRESH = (1 << 0x1C);
	/**
	 * 允许加载更多数据
	 */
	public static final int ENABLELOAD = (1 << 0X1D);

	protected final Context mContext;
	protected final View view;
	private final RefreshLayout refreshLayout;

	protected final View errorView;
	protected final View mainLayout;

	public abstract View getMainLayout(Context mContext);

	private Class<? extends BaseModel> aClass;
	private BasePresenter mPresenter;
	private int pageIndex;

	public BasePage(Context mContext) {
		this.mContext = mContext;
		view = View.inflate(mContext, R.layout.layout_base_page, null);
		refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshlayout);
		FrameLayout contentLayout = (FrameLayout) view.findViewById(R.id.fl_content);
		errorView = getErrorView(mContext);
		// A subclass override may assign fields that have no initializer; a field with an
		// initializer would be reset after this constructor returns.
		mainLayout = getMainLayout(mContext);
		contentLayout.addView(mainLayout);
		contentLayout.addView(errorView);
		errorView.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
		setRefreshOrLoad(getRefreshOrLoad());
		refreshLayout.setOnRefreshListener(this);
		initData();
	}

	public abstract BasePresenter initPresenter();

	/**
	 * 由子类去主使
	 */
	private void initData() {
		mPresenter = initPresenter();
	}

	private View getErrorView(Context context) {
		TextView textView = new TextView(context);
		textView.setText("error");
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return textView;
	}

	protected abstract int getRefreshOrLoad();

	@Override
	public void onRefresh() {
		// Re-applied on each pull-to-refresh, undoing the refresh-only state that
		// BasePresenter.noMoreData leaves.
		setRefreshOrLoad(getRefreshOrLoad());
		mPresenter.getModel().refreshData();
	}

	public void refresh() {
		refreshLayout.openRefresh();
	}

	@Override
	public void onloading() {
		mPresenter.getModel().loadData();
	}

	private View getLoadingView(Context mContext) {
		View loadingView = View.inflate(mContext, R.layout.layout_waiting, null);
		((TextView) loadingView.findViewById(R.id.tv_tip)).setText("正在刷新数据中...");
		setRefreshOrLoad(ENABLEREFRESH | ENABLELOAD);
		return loadingView;
	}

	public void stopRefreshOrLoad() {
		refreshLayout.endRefresh();
		refreshLayout.endLoading();
	}

	public void loadSuccess(){
		stopRefreshOrLoad();
		errorView.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
	}

	public void loadFail(){
		// Ends both indicators and leaves the visible views as they are.
		stopRefreshOrLoad();
	}

	/**
	 * 得到页面的view
	 */
	public View getView() {
		return view;
	}

	/**
	 * @param refreshOrLoad
	 *            支持刷新和加载更多
	 */
	public void setRefreshOrLoad(int refreshOrLoad) {
		// Each switch is on only when its bit is set: with ENABLEREFRESH alone (1 << 28), the load
		// test yields 0, so load-more turns off.
		refreshLayout.setRefreshEnable(BasePage.ENABLEREFRESH == (refreshOrLoad & BasePage.ENABLEREFRESH));
		refreshLayout.setLoadingEnable(BasePage.ENABLELOAD == (refreshOrLoad & BasePage.ENABLELOAD));
	}

	public Context getmContext() {
		return mContext;
	}


	/**
	 * @param index
	 *            第index个RequstInfo
	 * @param vals
	 */
	public void setParam(int index, Object... vals) {
		// Forwards to the model's request descriptor at index, which must exist in its list or the
		// lookup throws.
		mPresenter.getModel().setrequestParams(index, vals);
	}

}
