/*
 * Pulls sticker updates page by page, starting from the last saved timestamp, saves each sticker's
 * type and emoticon rows, and moves the stored timestamp forward. While the server reports more
 * pages, doRequest calls itself with the newer timestamp. On the last page it notifies observers
 * of both emoticon tables and raises success once.
 */
package com.quadara.elnolin.android.request.v2;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.chat.Sticker;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.EmoticonDBHelper;
import com.quadara.elnolin.android.database.helper.EmoticonTypeDbHelper;
import com.quadara.elnolin.android.database.table.TableEmoticon;
import com.quadara.elnolin.android.database.table.TableEmoticonType;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class GetStickerListRequest extends BaseRequest {

    /**
     * Read once, when the request object is built, for the signed-in uid; later pages overwrite it
     * in memory.
     */
    private long timestamp = SharedPref.getLastUpdateStickerTimestamp(mAppContext, UtilsFactory.accountUtils().getUid());

    @Override
    protected void doRequest() {
        try {
            // The page size is 10, and timestamp tells the server where to continue.
            Response<DataResponse<Sticker.ListRsp>> response = mServiceV2.getStickerList(10, timestamp).execute();
            if (response.code() == 200) {
                mResponse = response.body();
                if (dataResponse(mResponse)) {
                    List<Sticker> chatList = response.body().getData().getList();
                    // newTime ends as the largest sticker timestamp on this page, or the current
                    // timestamp if the page is empty.
                    long newTime = timestamp;
                    // Both database writes happen before the timestamp check, so every sticker is
                    // saved even if its timestamp is not newer. Example: a timestamp of 100 and
                    // page stamps of 120 and 110 give a newTime of 120.
                    for (Sticker sticker : chatList) {
                        EmoticonTypeDbHelper.getInstance(mAppContext).saveEmoticonType(sticker);
                        EmoticonDBHelper.getInstance(mAppContext).saveEmotion(sticker);
                        if (sticker.getTimestamp() > newTime) {
                            newTime = sticker.getTimestamp();
                        }

                    }
                    if (response.body().getData().isHasMore()) {
                        // fetch the next page starting from the newest sticker seen
                        timestamp = newTime;
                        // Saving before the next page means a failure on a later page still leaves
                        // this page's progress stored.
                        SharedPref.setLastUpdateStickerTimestamp(mAppContext, timestamp);
                        // Each further page adds a stack frame, and a failure on any page raises
                        // failure for the whole run.
                        doRequest();
                    } else {
                        // Observers of both tables are told once, after all pages are stored.
                        mAppContext.getContentResolver().notifyChange(TableEmoticon.CONTENT_URI, null);
                        mAppContext.getContentResolver().notifyChange(TableEmoticonType.CONTENT_URI, null);
                        SharedPref.setLastUpdateStickerTimestamp(mAppContext, newTime);
                        success();

                    }
                } else {
                    failure();
                }
            } else {
                failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            failure();
        }
    }
}
