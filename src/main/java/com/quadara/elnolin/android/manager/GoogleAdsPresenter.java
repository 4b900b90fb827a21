/*
 * Caches one native ad per ad unit id and loads them one at a time through a first-in, first-out
 * queue. requestAds returns whatever is cached and, when the unit's last successful load is more
 * than a minute old, queues the unit and starts loading the queue head if no load is running. A
 * successful load stores the ad, stamps its time, posts a GoogleAdsEvent and then loads the next
 * queued unit.
 */
package com.quadara.elnolin.android.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.quadara.elnolin.android.manager.event.GoogleAdsEvent;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleAdsPresenter {
    private static GoogleAdsPresenter mInstance = new GoogleAdsPresenter();
    /**
     * Refresh throttle per unit: 60 × 1000 = 60000 ms.
     */
    private final long REQUEST_TIME = 60 * 1000;
    private boolean initLoading;
    private boolean isInit = false;
    private boolean requestLoading;
    private HashMap<String, UnifiedNativeAd> adMap = new HashMap();
    private HashMap<String, Long> lastRequestTimeMap = new HashMap<>();
    private List<String> requestList = new ArrayList<>();

    public static GoogleAdsPresenter getInstance(){
        return mInstance;
    }

    /**
     * Stops MobileAds.initialize from running again while a call is pending or done; isInit is set
     * only in the completion callback.
     */
    public void initSdk(Application application){
        if (!initLoading && !isInit){
            initLoading = true;
            // Initialize the Google Mobile Ads SDK.
            MobileAds.initialize(application, status -> {
                isInit = true;
                initLoading = false;
            });
        }
    }

    /**
     * Returns the cached ad at once, which may be null or older; a fresh ad arrives later through
     * GoogleAdsEvent. Example: a unit never loaded has no timestamp, 0 is used, the difference
     * exceeds 60000 and the unit is queued.
     */
    public UnifiedNativeAd requestAds(String adUnitId){
        if (TextUtils.isEmpty(adUnitId)){
            return null;
        }
        Long lastRequestTime = lastRequestTimeMap.get(adUnitId);
        if (lastRequestTime == null){
            lastRequestTime = 0L;
        }
        if (System.currentTimeMillis() - lastRequestTime > REQUEST_TIME){
            if (!requestList.contains(adUnitId)) {
                requestList.add(adUnitId);
            }

            if (!requestLoading){
                // Loads the queue head, not necessarily adUnitId, so queued units are served in
                // order.
                request(requestList.get(0));
            }
        }

        return adMap.get(adUnitId);
    }

    private void request(String adUnitId){
        requestLoading = true;
        AdLoader adLoader = new AdLoader.Builder(UtilsFactory.getApplication(), adUnitId)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    // OnUnifiedNativeAdLoadedListener implementation.
                    if (unifiedNativeAd != null){
                        adMap.put(adUnitId, unifiedNativeAd);
                        // The time is stamped only on a successful load, so a failed unit stays
                        // eligible on later requestAds calls.
                        lastRequestTimeMap.put(adUnitId, System.currentTimeMillis());
                        GoogleAdsEvent.build(adUnitId).post(0, unifiedNativeAd);
                    }
                    requestLoading = false;
                    if (requestList.contains(adUnitId)){
                        requestList.remove(adUnitId);
                    }
                    // Chains straight into the next queued unit; the chain stops at the first
                    // failure.
                    if (requestList.size() > 0){
                        request(requestList.get(0));
                    }

                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On failure the loading flag is cleared and the unit moves to the tail
                        // of the queue, so the next requestAds() call loads the next queued unit.
                        requestLoading = false;
                        if (requestList.remove(adUnitId)){
                            requestList.add(adUnitId);
                        }
                        Log.i("GoogleAds", "error : " + errorCode);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build())
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
