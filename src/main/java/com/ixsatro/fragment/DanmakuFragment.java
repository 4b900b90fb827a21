/*
 * Hosts a BarrageView and feeds it danmaku items received by broadcast. The receiver is registered
 * with the activity when the view is created and unregistered in onDestroy. A broadcast with the
 * ACTION_DANMAKU action and a flag extra equal to SEND carries a serializable BarrageBean, which
 * is passed straight to the view to display.
 */
package com.ixsatro.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsatro.R;
import com.ixsatro.model.BarrageBean;
import com.ixsatro.view.BarrageView;

public class DanmakuFragment extends BaseFragment {

    public static int width;
    public static int height;
    private Receiver receiver = new Receiver();
    public static final String ACTION_DANMAKU = "com.lashoumala.fragment.DANMAKUFRAGMENT";
    public static final int SEND = 1;

    private BarrageView barrageView;

    public DanmakuFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_danmaku,container,false);
        barrageView = (BarrageView) v.findViewById(R.id.containerView);
        registerAction();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    private void registerAction() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DANMAKU);
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    protected void lazyload() {

    }

    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null&&intent.getAction().equals(ACTION_DANMAKU)){
                // A missing flag reads as 0, which is not SEND, so such broadcasts are ignored.
                int flag = intent.getIntExtra("flag",0);
                if(flag == SEND){
                    // The bean is read from the barrageBean extra and handed to generateItem
                    // without any null check here.
                    BarrageBean barrageBean = (BarrageBean) intent.getSerializableExtra("barrageBean");
                    barrageView.generateItem(barrageBean);
                }
            }
        }
    }
}
