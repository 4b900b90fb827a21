/*
 * Reads and writes quiz rows through a ContentResolver on TableQuiz.CONTENT_URI, keyed by the "id"
 * column. A single shared instance is created lazily by getInstance. Rows come from two sources, a
 * list entry or a full quiz detail, and both pass through the inherited insertOrUpdateItem with
 * the id as key. Play counts are kept in the "playedtimes" column and raised by plusPlaytimes.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.BaseDbHelper;
import com.quadara.elnolin.android.database.table.TableQuiz;
import com.quadara.elnolin.android.request.GetQuizListRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Detail;

/**
 * Quiz database
 */

public class QuizDBHelper extends BaseDbHelper {
    private final String TAG = getClass().getSimpleName();
    private static QuizDBHelper mInstance;
    public static QuizDBHelper getInstance(Context context) {
        // Created on the first call and reused afterwards, so the Context passed on later calls is
        // ignored.
        if (null == mInstance){
            mInstance = new QuizDBHelper(context);
        }
        return mInstance;
    }
    public QuizDBHelper(Context context) {
        super(context);
    }

    @Override
    public Uri getURL() {
        return TableQuiz.CONTENT_URI;
    }

    @Override
    public String getKeyColumn() {
        return "id";
    }

    @Override
    protected boolean isExistId(String id) {
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(id), null);
        // A null cursor counts as not existing.
        boolean result = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    @Override
    protected boolean isNotExistId(String id) {
        Cursor cursor = resolver.query(getURL(), null, getColumnSelect(), getSelect(id), null);
        // A null cursor gives false here too, so this is not always the opposite of isExistId.
        boolean result = cursor != null && cursor.getCount() <= 0;
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public int deleteAll(boolean isNotify) {
        int deleted = resolver.delete(getURL(), null, null);
        // Observers are notified only when at least one row was removed and the caller asked for
        // it.
        if (deleted > 0 && isNotify) {
            resolver.notifyChange(getURL(), null);
        }
        return deleted;
    }

    /**
     * Only updates an existing row: the result is the number of rows changed, 0 when no row has
     * this id. No change notification is sent.
     */
    public int insertOrUpdatePlayedTimes(long quizId, int newTimes) {
        ContentValues values = new ContentValues();
        values.put("id", quizId);
        values.put("playedtimes", newTimes);
        return resolver.update(getURL(),values,getColumnSelect(),getSelect(String.valueOf(quizId)));
    }

    public int deleteQuizById(long quizId) {
       // Deletes by id without notifying observers.
       return resolver.delete(getURL(),getColumnSelect(),getSelect(String.valueOf(quizId)));
    }

    public void insertOrUpdateItem(GetQuizListRequest.Response.Quiz quiz) {
        ContentValues value = new ContentValues();
        value.put("id", quiz.id);
        value.put("title", quiz.title);
        value.put("img_url", quiz.imageUrl);
        // The list entry's updatedTimestamp is stored as created_timestamp.
        value.put("created_timestamp", quiz.updatedTimestamp);
        value.put("recommond", quiz.recommend);
        insertOrUpdateItem(value, quiz.id + "");
    }

    public void plusPlaytimes(long quizId) {
        Cursor c = resolver.query(getURL(), null, getColumnSelect(), getSelect(String.valueOf(quizId)), null);
        int playedTimes = 0;
        if (c != null ) {
            if (c.moveToFirst()) {
                // Stays 0 when the cursor is null or no row matches.
                playedTimes = c.getInt(c.getColumnIndex("playedtimes"));
            }
            c.close();
        }
        // For example a stored count of 4 is written back as 5. If no row exists, the update
        // changes nothing, but observers are still notified.
        ++playedTimes;
        ContentValues value = new ContentValues();
        value.put("playedtimes", playedTimes);
        resolver.update(getURL(), value, getColumnSelect(), getSelect(String.valueOf(quizId)));
        resolver.notifyChange(getURL(), null);
    }

    public void insertOrUpdateItem(Detail.Quiz quiz, Flag status) {
        ContentValues value = new ContentValues();
        value.put("id", quiz.getId());
        value.put("title", quiz.getTitle());
        value.put("hint", quiz.getHint());
        value.put("img_url", quiz.getImageUrl());
        value.put("created_timestamp", quiz.getUpdatedTimestamp());
        value.put("updated_timestamp", quiz.getUpdatedTimestamp());
        // The flag is stored as the enum name, "SHOW" or "DELETED".
        value.put("flag", status.toString());
        // The question list is stored as one JSON string.
        value.put("question_data", UtilsFactory.elnolinMapsUtils().toJson(quiz.getQuestions()));
        value.put("share_img_url", quiz.getShareIamgeUrl());
        value.put("creator_name", quiz.getCreatorName());
        value.put("creator_group", quiz.getCreatorGroup());
        // img_url and img_source both hold getImageUrl, and both timestamp columns hold
        // getUpdatedTimestamp.
        value.put("img_source", quiz.getImageUrl());
        insertOrUpdateItem(value, quiz.getId() + "");
    }

    public enum Flag {SHOW,DELETED}

}
