/*
 * Carries one request: its endpoint type, the parameter map sent with it, the result class and the
 * callback. The constructor registers this object with the callback and copies its method name, so
 * the callback must be ready first. refreshData and loadMoreData rewrite the page entry and hand
 * this object to MyRequest.postRequest.
 */
package com.ixsatro.http;

import com.ixsatro.http.rs.Result;
import com.ixsatro.pmodel.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class RequstInfo<D extends Result> {

	private static final String OFFSETNAME = "offset";

	private static final String LIMITNAME = "limit";

	public String[] mParamsNames;

	public ResultCallback<D> mCallback;

	public Class<D> clazz;

	private final MyRequest mRequest;
	
	private String mMethodName;
	public final Map<String, String> mMap;

	/**
	 * Page number, stored under the "limit" key; it starts at 0 and rises by one on each
	 * loadMoreData.
	 */
	public int mPageIndex;

	public int mPageOffset;

	/**
	 * False until refreshData runs, so loadMoreData before any refresh sends nothing.
	 */
	public boolean hasMoreData;

	public int mPageMaxIndex = -2;
	
	private int mSynchroniz=2;
	
	public String type;

	public RequstInfo(MyRequest request, String type, String[] paramsNames, Class<D> clazz,
			BaseModel.RCallback<D> callback) {
		this.type = type;
		mParamsNames = paramsNames;
		mCallback = callback;
		mRequest = request;
		this.clazz = clazz;
		callback.setRequestInfo(this);
		mMethodName = callback.getmMethodName();
		mMap = new HashMap<>();

	}
	
	public String getmMethodName() {
		return mMethodName;
	}

	public RequstInfo(MyRequest request, String type, String[] paramsNames, Class<D> clazz,
			BaseModel.RCallback<D> callback, int pageOffset) {
		this(request, type, paramsNames, clazz, callback);
		mPageOffset = pageOffset;
		mMap.put(LIMITNAME, mPageIndex + "");
		mMap.put(OFFSETNAME, mPageOffset + "");
	}

	/**
	 * Pairs values with mParamsNames by position: names {"uid","page"} with ("7", 3) put uid="7"
	 * and page="3". Other types, null included, are skipped, and values must not outnumber names.
	 */
	public void setParamsValue(Object... paramsValues) {
		for (int i = 0; i < paramsValues.length; i++) {
			Object v = paramsValues[i];
			if (v instanceof String) {
				String value = (String) v;
				mMap.put(mParamsNames[i], value);
			} else if (v instanceof Integer) {
				int value = (Integer) v;
				mMap.put(mParamsNames[i], value + "");
			}
		}
	}

	public void refreshData() {
		mPageIndex = 0;
		hasMoreData = true;
		mMap.put(LIMITNAME, mPageIndex + "");
		mRequest.postRequest(this);
	}

	public void loadMoreData() {
		if (hasMoreData) {
			mPageIndex += 1;
			mMap.put(LIMITNAME, mPageIndex + "");
			mRequest.postRequest(this);
		}

	}
	
	/**
	 * 设置数据请求同步所属LIST
	 * @param synchroniz
	 */
	public void setSynchroniz(int synchroniz) {
		mSynchroniz = synchroniz;
	}
	
	/**
	 * 获取同步LIST标签
	 */
	public int getSynchroniz() {
		return mSynchroniz;
	}
	
	public void setmPageMaxIndex(int maxIndex){
		mPageMaxIndex=maxIndex;
	}
}
