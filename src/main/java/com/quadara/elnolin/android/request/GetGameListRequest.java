/*
 * Downloads the game list and the play counts through the callback-style v1 service and passes
 * both to GameListManager.saveToDB. The outcome is reported from inside the callback.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.GameCenterBean;
import com.quadara.elnolin.android.game.GameListManager;

import co.elnolin.commons.http.DataResponse;

import java.util.List;

public class GetGameListRequest extends BaseRequest {


    @Override
    protected void doRequest() {
        // The call is asynchronous; doRequest returns at once, and success or failure arrives
        // later through this callback.
        mService.getGameList(new retrofit.Callback<DataResponse<Response>>() {
            @Override
            public void success(DataResponse<Response> body, retrofit.client.Response response) {
                if (dataResponse(body)) {
                    // The stored lists feed the game loaders (GameForYouFragment and the others).
                    GameListManager.getInstance(mAppContext).saveToDB(body.getData().gameList,
                            body.getData().playcountList);
                    // Qualified with the outer class because the callback declares its own success
                    // method with the same name.
                    GetGameListRequest.this.success();
                } else {
                    GetGameListRequest.this.failure();
                }
            }

            @Override
            public void failure(retrofit.RetrofitError error) {
                GetGameListRequest.this.failure();
            }
        });
    }

    /**
     * Both lists are passed to saveToDB as they are, whether null or not.
     */
    public static class Response {
        public List<GameCenterBean> gameList;
        public List<GameCenterBean.PlaycountList> playcountList;
    }
}
