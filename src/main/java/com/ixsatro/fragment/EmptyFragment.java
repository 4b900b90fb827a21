/*
 * Shows an empty page whose cancel-full-screen button sends the user back to the other page of the
 * hosting activity. The button checks the activity's type: two recorder-style hosts have their
 * ViewPager jumped to page 0 without animation, the vertical pager host has changePage called, and
 * any other host gets no effect.
 */
package com.ixsatro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sytavia.yogrtkuplay.activity.ElnolinVerticalPagerLiveActivityV4;
import cn.sytavia.yogrtkuplay.activity.huajiaolive.BeautyFaceuLive2Activity;
import cn.sytavia.yogrtkuplay.activity.huajiaolive.RecorderActivity;

import com.ixsatro.R;

public class EmptyFragment extends BaseFragment {
    private ImageView ivCancelFull;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_fragment_empty, null);
        ivCancelFull = (ImageView) rootView.findViewById(R.id.ivCancelFull);
        ivCancelFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked in order, so only the first matching activity type acts; getActivity
                // returning null matches none of them.
                if(getActivity() instanceof BeautyFaceuLive2Activity){
                    ((BeautyFaceuLive2Activity)getActivity()).mViewPager.setCurrentItem(0,false);
                }else if(getActivity() instanceof RecorderActivity){
                    ((RecorderActivity)getActivity()).mViewPager.setCurrentItem(0,false);
                }else if(getActivity() instanceof ElnolinVerticalPagerLiveActivityV4){
                    ((ElnolinVerticalPagerLiveActivityV4)getActivity()).changePage();
                }
            }
        });
        return rootView;
    }
    /***
     * 功能描述：懒加载
     *
     * @return 无
     */
    @Override
    protected void lazyload() {

    }
}
