/*
 * Downloads sticker data in pages of 10, starting from the last timestamp saved in SharedPref.
 * Each page saves every sticker's type and emoticon rows. While the server reports more pages, the
 * same callback requests the next page; on the last page both content URIs are notified, the
 * server timestamp is saved and success is called.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.EmoticonDBHelper;
import com.quadara.elnolin.android.database.helper.EmoticonTypeDbHelper;
import com.quadara.elnolin.android.database.table.TableEmoticon;
import com.quadara.elnolin.android.database.table.TableEmoticonType;
import com.quadara.elnolin.android.db.SharedPref;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.StickerList;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetStickerListRequest extends BaseRequest {
    @Override
    protected void doRequest() {

        //实现分页逻辑
        final StickerList.Request request = new StickerList.Request();
        long lastTime = SharedPref.getLastUpdateStickerTimestamp(mAppContext);
        request.setLimit(10);
        request.setOffset(lastTime);
        mService.getStickerList(request, new retrofit.Callback<DataResponse<StickerList.Response>>() {
            @Override
            public void success(DataResponse<StickerList.Response> responseDataResponse, Response response) {
                if(dataResponse(responseDataResponse)){
                    List<StickerList.Sticker> stickers = responseDataResponse.getData().getStkcerList();
                    long maxTimestamp = 0;
                    // Example: stickers with timestamps 300 and 500 leave maxTimestamp at 500.
                    for(StickerList.Sticker sticker : stickers){
                        EmoticonTypeDbHelper.getInstance(mAppContext).saveEmoticonType(sticker);
                        EmoticonDBHelper.getInstance(mAppContext).saveEmotion(sticker);
                        //找出本次返回的表情礼物中的最大时间，记录住，用于判断从服务器获取表情时，上次更新时间的判断
                        if(sticker.getTimestamp() > maxTimestamp){
                            maxTimestamp = sticker.getTimestamp();
                        }
                    }
                    if(responseDataResponse.getData().hasMore()){
                        // The next page starts at the server's timestamp, while the saved progress
                        // is the newest sticker seen; e.g. server 600 and max 500 send offset 600
                        // and save 500.
                        request.setOffset(responseDataResponse.getData().getTimestamp());
                        SharedPref.setLastUpdateStickerTimestamp(mAppContext, maxTimestamp);
                        // Passing this reuses the same callback, so pages keep being requested
                        // until hasMore is false or a call fails.
                        mService.getStickerList(request, this);
                    }else{
                        // Observers are notified only once, after the last page, not after each
                        // page.
                        mAppContext.getContentResolver().notifyChange(TableEmoticon.CONTENT_URI, null);
                        mAppContext.getContentResolver().notifyChange(TableEmoticonType.CONTENT_URI, null);
                        SharedPref.setLastUpdateStickerTimestamp(mAppContext, responseDataResponse.getData().getTimestamp());
                        GetStickerListRequest.this.success();
                    }
                }else{
                    // A failure on any page stops the loop; timestamps saved by earlier pages
                    // stay, so the next run starts from them.
                    GetStickerListRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GetStickerListRequest.this.failure();
            }
        });
    }
}
