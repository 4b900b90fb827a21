/*
 * Keeps the ten most recently used challenge details in memory, keyed by challenge id, through one
 * lazily created process-wide instance. The double-checked lock on a volatile field fills in the
 * LruCache before the instance is published, so no thread sees an instance without its cache.
 */
package com.quadara.elnolin.android.cache;

import android.util.LruCache;

public class ChallengeLruCache {

    private static final int MAX_SIZE = 10;
    private static volatile ChallengeLruCache mInstance = null;
    private LruCache<Long, ChallengeDetailCache> mLruCache;

    public static ChallengeLruCache getInstance() {
        if (mInstance == null) {
            synchronized (ChallengeLruCache.class) {
                if (mInstance == null) {
                    ChallengeLruCache instance = new ChallengeLruCache();
                    instance.mLruCache = new LruCache<Long, ChallengeDetailCache>(MAX_SIZE);
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    public ChallengeDetailCache get(Long id) {
        return mLruCache.get(id);
    }

    public void put(Long id, ChallengeDetailCache cache) {
        mLruCache.put(id, cache);
    }
}
