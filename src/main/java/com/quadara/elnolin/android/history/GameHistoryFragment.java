/*
 * Empty fragment whose behavior comes entirely from BaseFragment.
 */
package com.quadara.elnolin.android.history;

import com.quadara.elnolin.android.base.BaseFragment;

public class GameHistoryFragment extends BaseFragment {
}
