/*
 * Caches values of type T by key in three layers: an in-memory LRU, a database read and write
 * supplied by subclasses, and a network request from createRequest. A lookup checks memory first,
 * then reads the database on a background thread, stores the result in memory and notifies that
 * key's OnChange callbacks on the UI thread. A database miss yields a newInstance placeholder and
 * may start a request. put compares against the current value, updates memory, notifies, then
 * saves in a separate background task. Keys with a request in flight are tracked through ListEvent
 * posts that onEvent receives on the main thread.
 */
package com.quadara.elnolin.android.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.event.ListEvent;
import com.quadara.elnolin.android.framwork.post.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseCache<T> extends BasePresenter{
    /**
     * Capacity is counted in entries, since LruCache's default sizeOf is 1, so the 201st distinct
     * key evicts the least recently used one.
     */
    protected LruCache<String, T> mMaps=new LruCache<>(200);
    protected HashMap<String, List<OnChange<T>>> mCallbacks=new HashMap<>();
    protected List<String> mRequestString=new ArrayList<>();
    /**
     * Serializes the memory check, database read and memory fill in getFromDBCache, so concurrent
     * misses for one key read the database once and later callers hit memory.
     */
    protected Object readFromDbObject = new Object();

    public BaseCache(){
        // Every registered instance receives every ListEvent, so mRequestString also holds keys
        // posted by other caches.
        EventBus.getDefault().register(this);
    }


    protected abstract T readFromDb(String key);


    protected abstract void saveToDb(T value);

    protected abstract T newInstance(String key);

    protected abstract boolean compare(T old,T current);

    protected abstract BaseRequest createRequest(String key);


    public void registerCallback(String key, OnChange<T> callback) {
        List<OnChange<T>> list=mCallbacks.get(key);
        if (list == null){
            list = new ArrayList<>();
            mCallbacks.put(key, list);
        }
        if(!list.contains(callback)){
            list.add(callback);
        }
    }

    public void removeCallback(String key, OnChange<T> callback) {
        List<OnChange<T>> list=mCallbacks.get(key);
        if(list != null){
            list.remove(callback);
        }
    }


    /**
     * A hit returns the stored value; a miss returns a fresh, unstored placeholder and later
     * delivers the database value through OnChange. An empty or null key returns newInstance
     * without any lookup.
     */
    public T getInMainThread(final String key, final boolean shouldRequest) {

        if(TextUtils.isEmpty(key)){
            return newInstance(key);
        }

        if(mMaps!=null){
            T ret=mMaps.get(key);
            if(ret!=null){
                return ret;
            }
        }

        postThread(new Runnable() {
            @Override
            public void run() {
                synchronized (readFromDbObject) {
                    getFromDBCache(key, shouldRequest);
                }
            }
        });


        return newInstance(key);
    }

    /**
     * Blocking, so it belongs off the main thread. Callbacks are notified even when the value came
     * from the database. A miss stores the placeholder in memory, so later lookups return it
     * without touching the database again until put replaces it.
     */
    public T getFromDBCache(final String key, boolean shouldRequest) {

        if (TextUtils.isEmpty(key)) {
            return newInstance(key);
        }

        synchronized (readFromDbObject) {


            if (mMaps != null) {
                T ret = mMaps.get(key);
                if (ret != null) {
                    return ret;
                }
            }


            T value = readFromDb(key);

            if (value == null) {
                requestData(key, shouldRequest);

                value = newInstance(key);

            }

            mMaps.put(key, value);
            final T tempValue = value;

            postUiThread(new Runnable() {
                @Override
                public void run() {
                    List<OnChange<T>> list = mCallbacks.get(key);
                    if (list != null) {
                        for (OnChange<T> change : list) {
                            change.onChange(key, tempValue);
                        }
                    }
                }
            });

            return value;

        }


    }

    /**
     * Skipped when requesting is off or the key is already listed; the key is announced with
     * TYPE_ADD and withdrawn with TYPE_REMOVE on both success and failure.
     */
    private void requestData(final String key, boolean should){
        if(!should){
            return;
        }

        if(mRequestString.contains(key)){
            return;
        }

        ListEvent.Build().post(ListEvent.TYPE_ADD, key);
        BaseRequest request = createRequest(key);
        if(request != null) {
            request.register(new BaseRequest.Callback() {
                @Override
                public void onSuccess() {
                    ListEvent.Build().post(ListEvent.TYPE_REMOVE, key);

                }

                @Override
                public void onFail() {
                    ListEvent.Build().post(ListEvent.TYPE_REMOVE, key);
                }
            });
            request.run();
        }

    }

    public void put(final String key, final T value) {
        postThread(new Runnable() {
            @Override
            public void run() {

                // Passes false so a comparison never starts a network request; this call may
                // itself notify callbacks with the old value first when it loads that value from
                // the database.
                T old=getFromDBCache(key, false);

                // When compare reports no change, memory, callbacks and the database are all left
                // untouched.
                if(old!=null && compare(old, value)){
                    //没有change 不需要重新更新
                    return;
                }

                getMaps().put(key,value);

                postUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mCallbacks != null) {

                            List<OnChange<T>> list = mCallbacks.get(key);
                            if (list != null) {
                                for (OnChange<T> change : list) {
                                    change.onChange(key, value);
                                }
                            }


                        }
                    }
                });


                postThread(new Runnable() {
                    @Override
                    public void run() {
                        saveToDb(value);
                    }
                });

            }
        });

    }


    public LruCache<String, T> getMaps() {
        return mMaps;
    }

    /**
     * TYPE_ADDS and TYPE_REMOVES expect a List of strings as data, while TYPE_ADD and TYPE_REMOVE
     * use the data's toString.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ListEvent event){
        switch (event.getType()){
            case ListEvent.TYPE_ADD:
                mRequestString.add(event.getData().toString());
                break;
            case ListEvent.TYPE_ADDS:
                mRequestString.addAll((List<String>)event.getData());
                break;
            case ListEvent.TYPE_REMOVE:
                mRequestString.remove(event.getData().toString());
                break;
            case ListEvent.TYPE_REMOVES:
                mRequestString.removeAll((List<String>)event.getData());
                break;
        }
    }

    /**
     * onChange is called from both getFromDBCache and put; onAciton is not called in this class.
     */
    public interface OnChange<T> {
        void onChange(String key, T value);
        void onAciton(String key, int action, Object data);
    }
}
