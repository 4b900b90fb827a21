package com.quadara.elnolin.android.request;

import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;

import java.util.List;

public class GetQuizListRequest extends BaseRequest {


    /**
     * This is a non-static inner class, so instances need an enclosing GetQuizListRequest.
     */
    public class Request {
        long lastQuizTimestamp;
        long lastPlayCountsTimestamp;
    }

    public class Response {

        public class Quiz {
            public long id;
            public String title;
            public String imageUrl;
            public int recommend;
            public long updatedTimestamp;
        }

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

        // Only the quiz timestamp is read from storage, so lastPlayCountsTimestamp stays 0.
        request.lastQuizTimestamp = SharedPref.getLastTimestampSyncQuizNew(mAppContext);
    }
}
