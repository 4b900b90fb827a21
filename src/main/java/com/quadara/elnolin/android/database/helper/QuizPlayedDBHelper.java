/*
 * Stores per-user quiz play results through a ContentResolver on TableQuizPlayed.CONTENT_URI. Each
 * row is keyed by the pair of quiz id ("quiz_id") and user id ("my_uid"), and holds the result as
 * JSON in "played_data". A single shared instance is created lazily by getInstance. The public
 * insertOrUpdateItem overloads serialize either a QuizDetail response or a Detail.PlayedResult and
 * pass it to the inherited three-argument form.
 */
package com.quadara.elnolin.android.database.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.quadara.elnolin.android.database.helper.base.BaseMyDbHelper;
import com.quadara.elnolin.android.database.table.TableQuizPlayed;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.commons.http.entity.quiz.QuizDetail;
import com.quadara.elnolin.commons.http.entity.quiz.v2.Detail;

public class QuizPlayedDBHelper extends BaseMyDbHelper{
    private final String TAG = QuizPlayedDBHelper.class.getSimpleName();
    private static Uri URI = TableQuizPlayed.CONTENT_URI;
    public static QuizPlayedDBHelper getInstance(Context context) {
        // The first call creates the instance, and later Context arguments are ignored.
        if (null == mInstance) {
            mInstance = new QuizPlayedDBHelper(context);
        }
        return mInstance;
    }
    private static QuizPlayedDBHelper mInstance;

    public QuizPlayedDBHelper(Context context) {
        super(context);
    }

    @Override
    protected void insertOrUpdateItem(ContentValues value, String quizId, String myUid, boolean isNotify) {
        boolean changed = false;
        // An existing row for this quiz and user is updated; otherwise a new row is inserted.
        if (isExistId(quizId, myUid)) {
            int result = resolver.update(URI, value, getSelectColumn(), getSelect(quizId, myUid));
            changed = result > 0;
        } else {
            Uri uri = resolver.insert(URI, value);
            // An insert counts as a change only when the resolver returns a Uri.
            changed = uri != null;
        }
        // Observers are notified only when a row actually changed and the caller asked for it.
        if (changed && isNotify) {
            resolver.notifyChange(URI, null);
        }
    }

    @Override
    protected boolean isExistId(String quizId, String myUid) {
        Cursor cursor = resolver.query(URI, null, getSelectColumn(), getSelect(quizId, myUid), null);
        // A null cursor counts as not existing.
        boolean result = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    @Override
    protected boolean isNotExistId(String quizId, String myUid) {
        Cursor cursor = resolver.query(URI, null, getSelectColumn(), getSelect(quizId, myUid), null);
        // A null cursor also gives false here, so this is not always the negation of isExistId.
        boolean result = cursor != null && cursor.getCount() <= 0;
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }
    public void insertOrUpdateItem(long quizId, String myUid, QuizDetail.Response detail) {
        ContentValues values = new ContentValues();
        values.put("my_uid", myUid);
        values.put("quiz_id", quizId);
        values.put("played_data", UtilsFactory.elnolinMapsUtils().toJson(detail));
        // The quiz id is turned into a string key for the selection.
        insertOrUpdateItem(values, quizId+"", myUid);
    }
    public void insertOrUpdateItem(long quizId, String myUid, Detail.PlayedResult playedResult) {
        ContentValues values = new ContentValues();
        values.put("my_uid", myUid);
        values.put("quiz_id", quizId);
        // Both overloads write the same three columns and differ only in the object serialized
        // into played_data.
        values.put("played_data", UtilsFactory.elnolinMapsUtils().toJson(playedResult));
        insertOrUpdateItem(values, quizId+"", myUid);

    }

    @Override
    public String getKeyColumn() {
        return "quiz_id";
    }

    @Override
    public String getMyUidColumn() {
        return "my_uid";
    }
}
