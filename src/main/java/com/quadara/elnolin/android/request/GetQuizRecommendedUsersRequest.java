/*
 * Asks the server for recommended users for a quiz and hands the returned list to an optional
 * listener. The listener is called before success, so it sees the data first, and it is skipped
 * when none was set. A rejected body or a RetrofitError calls failure without touching the
 * listener.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.DataResponse;
import com.quadara.elnolin.commons.http.entity.quiz.RecommendedYogrters;

import java.util.List;

import retrofit.RetrofitError;

public class GetQuizRecommendedUsersRequest extends BaseRequest{

    private RecommendedYogrters.Request request;
    private OnGetRecommendPeople mOnGetPeople;

    public void setCallback(OnGetRecommendPeople getPeople) {
        mOnGetPeople = getPeople;
    }

    public void setRequest(RecommendedYogrters.Request request) {
        this.request = request;
    }

    @Override
    protected void doRequest() {
        mService.getNewQuizRecommendedUsers(request, new retrofit.Callback<DataResponse<Response>>() {
            @Override
            public void success(DataResponse<Response> responseDataResponse, retrofit.client.Response response) {
                if(dataResponse(responseDataResponse)){
                    // Passed on as received, so the listener gets null if the reply has no list.
                    List<Response.People> recommendedYogrters = responseDataResponse.getData().recommendedYogrters;
                    // setCallback is optional; without it the list is discarded and only success
                    // is reported.
                    if(mOnGetPeople != null){
                        mOnGetPeople.onGetPeople(recommendedYogrters);
                    }
                    GetQuizRecommendedUsersRequest.this.success();
                }else{
                    GetQuizRecommendedUsersRequest.this.failure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                GetQuizRecommendedUsersRequest.this.failure();
            }
        });
    }

    public class Response{
        public List<People> recommendedYogrters;
        /**
         * One recommended user: liked and likedYou describe likes in each direction, and distance,
         * gender and birthday come as the server sends them.
         */
        public class People{
            public long uid;
            public boolean liked;
            public boolean likedYou;
            public String name;
            public String profileImageURL;
            public double distance;
            public Gender gender;
            public String birthday;
        }
    }

    /**
     * Implemented by callers that want the people list; it runs on whatever thread Retrofit
     * delivers success on.
     */
    public interface OnGetRecommendPeople{
        void onGetPeople(List<Response.People> people);
    }
}
