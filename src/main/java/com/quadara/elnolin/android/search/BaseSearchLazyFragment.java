/*
 * Abstract lazy-fragment base for search screens whose nested interface carries loading-missing,
 * notify and timeout callbacks.
 */
package com.quadara.elnolin.android.search;

import com.quadara.elnolin.android.base.BaseLazyFragment;

public abstract class BaseSearchLazyFragment extends BaseLazyFragment
{
	public interface GetEmptyList
	{
		void OnLoadingMissing();

		void OnNotify(int notifyState, boolean notifyAlone);

		void OnShowTimeOut();
	}
}
