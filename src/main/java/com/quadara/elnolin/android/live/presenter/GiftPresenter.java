/*
 * A process-wide cache that maps gift ids, as strings, to Gift objects. It is filled lazily from
 * the gift list JSON that SpUtils stores. On a miss, getGift parses the whole stored list again
 * and adds every gift. An id absent from that list therefore causes a fresh parse on each lookup.
 */
package com.quadara.elnolin.android.live.presenter;

import android.text.TextUtils;

import co.elnolin.commons.http.Gift;

import com.quadara.elnolin.android.gift.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class GiftPresenter {
    private static GiftPresenter mInstance = new GiftPresenter();

    HashMap<String, Gift> mData;

    private GiftPresenter() {
        mData = new HashMap<>();
    }

    public static GiftPresenter getInstance() {
        return mInstance;
    }

    public Gift getGift(String id) {
        // A null or empty id returns null without reading storage.
        if (TextUtils.isEmpty(id)) return null;

        if (!mData.containsKey(id)) {
            String data = SpUtils.getGiftList();
            Gson gson = new Gson();
            // A null result is possible when nothing is stored, and it is skipped below.
            List<Gift> gifts = gson.fromJson(data, new TypeToken<List<Gift>>() {
            }.getType());
            if (gifts != null && gifts.size() > 0) {
                for (int i = 0; i < gifts.size(); i++) {
                    Gift gift = gifts.get(i);
                    if (gift != null) {
                        // Ids are stored in string form, for example id 12 under "12", so callers
                        // must look them up with that string. A later parse overwrites entries
                        // with the same id, and entries are never removed.
                        mData.put(gift.getId() + "", gift);
                    }
                }
            }
        }
        if (mData.containsKey(id)) {
            return mData.get(id);
        }
        return null;
    }

}
