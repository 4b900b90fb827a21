/*
 * Singleton presenter that keeps the list of attached invite views. addView and removeView wrap
 * the view in a DataResult and post it to a main-looper Handler. As a result the list is changed
 * only on the main thread, in the order the calls were made. The Handler handles only the add and
 * remove message types.
 */
package com.quadara.elnolin.android.point.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadara.elnolin.android.point.DataResult;
import com.quadara.elnolin.android.point.controller.PointInviteController;

import java.util.ArrayList;
import java.util.List;

public class PointInvitePresenter implements PointInviteController.Presenter{
    private final int TYPE_ADD_VIEW = 0;
    private final int TYPE_REMOVE_VIEW = 1;
    private static PointInvitePresenter mInstall;
    private Handler mHandler;
    private List<PointInviteController.IView> mViews;

    private PointInvitePresenter() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case TYPE_ADD_VIEW:
                        PointInviteController.IView iview = (PointInviteController.IView) ((DataResult) msg.obj).getData();
                        mViews.add(iview);
                        break;
                    case TYPE_REMOVE_VIEW:
                        iview = (PointInviteController.IView) ((DataResult) msg.obj).getData();
                        // Removing a view that was never added is ignored; a view added twice
                        // stays in the list once after one removal, since remove drops only the
                        // first match.
                        if (mViews.contains(iview)) {
                            mViews.remove(iview);
                        }
                }
            }
        };
        mViews = new ArrayList<>();

    }

    /**
     * Lazily creates the single instance on the first call; later calls return the same object.
     */
    public static PointInvitePresenter getInstall(){
        if (mInstall == null) {
            synchronized (PointPresenter.class) {
                if (mInstall == null) {
                    mInstall = new PointInvitePresenter();
                }
            }
        }
        return mInstall;
    }

    @Override
    public void addView(PointInviteController.IView iView) {
        if(iView != null){
            sendHanlder(TYPE_ADD_VIEW,true,iView);
        }
    }

    @Override
    public void removeView(PointInviteController.IView iView) {
        if(iView != null){
            sendHanlder(TYPE_REMOVE_VIEW,true,iView);

        }
    }

    /**
     * Packs the view into a DataResult as msg.obj, with the action as msg.what; sendMessage queues
     * it, so the list change happens after this call returns.
     */
    private void sendHanlder(int type,boolean result,Object data){
        DataResult result1 = new DataResult();
        result1.setResult(result);
        result1.setData(data);
        Message message = new Message();
        message.what = type;
        message.obj = result1;
        mHandler.sendMessage(message);
    }
}
