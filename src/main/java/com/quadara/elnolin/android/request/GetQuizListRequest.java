/*
 * Syncs the quiz list step by step through the callback-style v1 service. It sends the last quiz
 * timestamp from SharedPref, writes new and changed quizzes, play counts and deletions through
 * QuizDBHelper, then saves both timestamps from the reply for the next call. Nothing is stored
 * when the reply fails the check.
 */
package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.QuizDBHelper;
import com.quadara.elnolin.android.db.SharedPref;

import co.elnolin.commons.http.DataResponse;

import java.util.List;

public class GetQuizListRequest extends BaseRequest {


    public class Request {
        long lastQuizTimestamp;
        long lastPlayCountsTimestamp;
    }

    public class Response {

        /**
         * Passed whole to insertOrUpdateItem, so these field names are what the helper reads.
         */
        public class Quiz {
            public long id;
            public String title;
            public String imageUrl;
            public int recommend;
            public long updatedTimestamp;
        }

        /**
         * One quiz id and its play count, written with insertOrUpdatePlayedTimes.
         */
        class PlayCount {
            long quizId;
            int count;
        }

        List<Quiz> newQuizes;
        List<PlayCount> playCounts;
        List<Long> deletedQuizIds;
        long lastQuizTimestamp;
        long lastPlayCountsTimestamp;
    }

    @Override
    protected void doRequest() {
        Request request = new Request();

        // Only lastQuizTimestamp is filled in; lastPlayCountsTimestamp is left at its default of
        // 0.
        request.lastQuizTimestamp = SharedPref.getLastTimestampSyncQuizNew(mAppContext);
        mService.getQuizList(request, new retrofit.Callback<DataResponse<Response>>() {
            @Override
            public void success(DataResponse<Response> body, retrofit.client.Response response) {
                if (dataResponse(body)) {
                    // New and changed quizzes, play counts and removed quizzes go into TableQuiz,
                    // whose loaders fill the quiz screens; then both timestamps are kept.
                    Response data = body.getData();
                    QuizDBHelper helper = QuizDBHelper.getInstance(mAppContext);
                    // Each list may be null and is then skipped. The order matters: inserts run
                    // before deletes, so a quiz id that appears in both newQuizes and
                    // deletedQuizIds ends up deleted.
                    if (data.newQuizes != null) {
                        for (Response.Quiz quiz : data.newQuizes) {
                            helper.insertOrUpdateItem(quiz);
                        }
                    }
                    if (data.playCounts != null) {
                        for (Response.PlayCount playCount : data.playCounts) {
                            helper.insertOrUpdatePlayedTimes(playCount.quizId, playCount.count);
                        }
                    }
                    if (data.deletedQuizIds != null) {
                        for (Long quizId : data.deletedQuizIds) {
                            helper.deleteQuizById(quizId);
                        }
                    }
                    // Timestamps are saved only after all database writes on a good reply; after a
                    // failure, the next call sends the old timestamp and asks for the same changes
                    // again.
                    SharedPref.setLastTimestampSyncQuizNew(mAppContext, data.lastQuizTimestamp);
                    SharedPref.setLastTimestampSyncQuizPlayTimestampNew(mAppContext, data.lastPlayCountsTimestamp);
                    GetQuizListRequest.this.success();
                } else {
                    GetQuizListRequest.this.failure();
                }
            }

            @Override
            public void failure(retrofit.RetrofitError error) {
                // Network and conversion errors also leave the stored timestamps unchanged.
                GetQuizListRequest.this.failure();
            }
        });
    }
}
