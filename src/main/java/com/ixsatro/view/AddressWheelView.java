/*
 * Builds a two-wheel province and city picker by inflating a shared three-wheel layout and hiding
 * the third wheel. initData must run before setDefaultArea or any scrolling. It loads the province
 * list from AddressUtils, fills the province wheel and, through updateCity, fills the city wheel
 * for the first province. When either wheel stops, scrollListener records the picked item, refills
 * the cities after a province change and reports both IDs and names to the
 * WhellViewScrollListener. The cancel and confirm labels both ask the DlgWheel host to close.
 */
package com.ixsatro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.City;
import com.ixsatro.model.Province;
import com.ixsatro.tools.AddressUtils;
import com.ixsatro.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AddressWheelView extends LinearLayout implements
		View.OnClickListener {
	private WheelView mProvinceWhellView, mCityWhellView;
	private ArrayWheelAdapter<Province> mProvinceAdapter;
	private ArrayWheelAdapter<City> mCityAdapter;

	private Context mContext;

	/**
	 * Last picked province and city. province stays null until the province wheel is scrolled, and
	 * city is reset by every updateCity call.
	 */
	private Province province = null;
	private City city = null;

	private AddressUtils addressUtils;
	private List<Province> provinceList;// 所有省

	/**
	 * Set only by setDefaultArea. The scroll listener falls back to it while province is still
	 * null.
	 */
	private Province currentProvince;// 当前选中的省份

	private int provinceIndex;
	private int cityIndex;

	private WhellViewScrollListener mScrollListener;

	/**
	 * When true, city adapters get black text instead of white. setUserData sets it before the
	 * adapters are built.
	 */
	private boolean isUserData;

	private TextView txv_cancel, txv_choose, txv_sure;
	private DlgWheel dlgWheel;

	/**
	 * createView runs before mContext is assigned, so it uses getContext() directly.
	 */
	public AddressWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		createView();
		mContext = getContext();
	}

	/**
	 * Stores the DlgWheel that onClick closes for both cancel and confirm.
	 */
	public AddressWheelView(Context context, DlgWheel dlgWheel, boolean flag) {
		this(context, null);
		this.dlgWheel = dlgWheel;
	}

	public void setScrollListener(WhellViewScrollListener l) {
		mScrollListener = l;
	}

	private void createView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.wheel_date_picker, this, true);

		mProvinceWhellView = (WheelView) findViewById(R.id.wheelview1);// 省
		mProvinceWhellView.setWheelForeground(R.drawable.ic_wheelview);
		mProvinceWhellView.setDrawShadows(false);
		mProvinceWhellView.setCyclic(false);
		mProvinceWhellView.addScrollingListener(scrollListener);

		mCityWhellView = (WheelView) findViewById(R.id.wheelview2);// 市

		mCityWhellView.setDrawShadows(false);
		mCityWhellView.setWheelForeground(R.drawable.ic_wheelview);
		mCityWhellView.setCyclic(false);
		mCityWhellView.addScrollingListener(scrollListener);

		WheelView view3 = (WheelView) findViewById(R.id.wheelview3);
		view3.setVisibility(View.GONE);
		txv_cancel = (TextView) findViewById(R.id.txv_cancel);
		txv_choose = (TextView) findViewById(R.id.txv_choose);
		txv_sure = (TextView) findViewById(R.id.txv_sure);
		txv_choose.setText("选择所在地");
		txv_choose.setOnClickListener(this);
		txv_cancel.setOnClickListener(this);
		txv_sure.setOnClickListener(this);
		// Seven rows in the default look; setUserData later drops this to five.
		mProvinceWhellView.setVisibleItems(7);
		mCityWhellView.setVisibleItems(7);
	}
	/**
	 * Rebuilds the province adapter from a new AddressUtils and selects index 0, so any earlier
	 * selection is lost.
	 */
	public void initData() {
		addressUtils = new AddressUtils();
		provinceList = addressUtils.getProvinceList();

		Province[] provinceArrays = provinceList.toArray(new Province[provinceList.size()]);
		mProvinceAdapter = new ArrayWheelAdapter<Province>(mContext, provinceArrays);
		mProvinceAdapter.setTextColor(getContext().getResources().getColor(R.color.white));
		mProvinceWhellView.setViewAdapter(mProvinceAdapter);
		mProvinceWhellView.setCurrentItem(0);
		updateCity(0);
	}

	/**
	 * Returns early if either id converts to 0 through StringUtils.toInt. Otherwise each loop
	 * counts up to and including the match, so a match at the third province leaves provinceIndex
	 * 3 and selects item 2. If nothing matches, the count ends at the list size and the last item
	 * is selected.
	 */
	public void setDefaultArea(String defaultProvinceId,
			String defaultCityId) {
		if (StringUtils.toInt(defaultProvinceId) == 0 || StringUtils.toInt(defaultCityId) == 0) {
			return;
		}
		provinceIndex = 0;
		for (Province province : provinceList) {
			provinceIndex++;
			if (defaultProvinceId.equals(province.getProvinceID())) {
				break;
			}
		}
		int selectedProvince = provinceIndex - 1;
		mProvinceWhellView.setCurrentItem(selectedProvince);
		currentProvince = provinceList.get(selectedProvince);
		// Cities come from the province object itself here, not from AddressUtils.getCityList as
		// in updateCity.
		ArrayList<City> defalutCityList = currentProvince.getCity();
		cityIndex = 0;
		for (City city : defalutCityList) {
			cityIndex++;
			if (defaultCityId.equals(city.getCityID())) {
				break;
			}
		}
		int selectedCity = cityIndex - 1;
		City[] cityArrays = defalutCityList.toArray(new City[defalutCityList.size()]);

		mCityAdapter = new ArrayWheelAdapter<City>(mContext, cityArrays);
		mCityAdapter.setTextColor(isUserData ? getContext().getResources()
				.getColor(R.color.black) : getContext().getResources()
				.getColor(R.color.white));
		mCityWhellView.setViewAdapter(mCityAdapter);
		mCityWhellView.setCurrentItem(selectedCity);
	}

	/**
	 * isUserData is set first so the city adapter that initData builds uses black text.
	 * setDefaultArea must follow initData because it reads provinceList. The restyling afterwards
	 * applies a white background, a different wheel foreground, black text and five visible rows.
	 */
	public void setUserData(String defaultProvinceId, String defaultCityId) {
		isUserData = true;
		this.setBackgroundColor(Color.WHITE);
		initData();
		setDefaultArea(defaultProvinceId, defaultCityId);
		findViewById(R.id.wheelview3).setVisibility(GONE);
		mProvinceWhellView.setWheelForeground(R.drawable.wheel_val2);
		mCityWhellView.setWheelForeground(R.drawable.wheel_val2);
		mProvinceAdapter.setTextColor(getContext().getResources().getColor(
				R.color.black));
		mCityAdapter.setTextColor(getContext().getResources().getColor(
				R.color.black));
		mProvinceWhellView.setVisibleItems(5);
		mCityWhellView.setVisibleItems(5);
	}

	/**
	 * Field initializers run after super() and before the constructor body, so this listener
	 * already exists when createView registers it on both wheels.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// A province change calls updateCity, which resets city to the new province's first
			// entry. That entry is the city reported below.
			if (wheel == mProvinceWhellView) {
				int pCurrent = mProvinceWhellView.getCurrentItem();
				province = mProvinceAdapter.getItem(pCurrent);
				updateCity(pCurrent);
			} else if (wheel == mCityWhellView) {
				int cCurrent = mCityWhellView.getCurrentItem();
				city = mCityAdapter.getItem(cCurrent);
			}
			if (province == null)
				province = currentProvince;
			if (province != null) {
				String provinceID = province.getProvinceID();
				String provinceName = province.getName();
				// Reports empty strings rather than null when no city is set.
				String cityID = city == null ? "" : city.getCityID();
				String cityName = city == null ? "" : city.getName();
				if (mScrollListener != null) {
					mScrollListener.onScrollResult(provinceID, provinceName, cityID,
							cityName);
				}
			}
		}
	};

	/**
	 * current is the province position passed to AddressUtils.getCityList. A fresh adapter is
	 * built each time, and both the wheel and the city field are reset to item 0.
	 */
	private void updateCity(int current) {
		List<City> cityList = addressUtils.getCityList(current);
		City[] cityArrays = cityList.toArray(new City[cityList.size()]);
		mCityAdapter = new ArrayWheelAdapter<City>(mContext, cityArrays);
		mCityAdapter.setTextColor(isUserData ? getContext().getResources()
				.getColor(R.color.black) : getContext().getResources()
				.getColor(R.color.white));
		mCityWhellView.setViewAdapter(mCityAdapter);
		mCityWhellView.setCurrentItem(0);
		city = mCityAdapter.getItem(0);
	}

	public interface WhellViewScrollListener {
		void onScrollResult(String provinceId, String provinceName,
							String cityId, String cityName);
	}

	@Override
	public void onClick(View v) {
		// txv_choose is also registered for clicks but matches neither branch, so tapping it does
		// nothing.
		if (v == txv_cancel || v == txv_sure) {
			dlgWheel.close();
		}
	}

	public interface DlgWheel {
		public void close();
	}
}
