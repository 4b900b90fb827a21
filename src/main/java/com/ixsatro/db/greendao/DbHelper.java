/*
 * Opens the chat database through greenDAO and keeps one DaoSession in a static field; initDb must
 * run before getTbChatListDao, which otherwise dereferences a null session.
 */
package com.ixsatro.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixsatro.DaoMaster;
import com.ixsatro.DaoSession;
import com.ixsatro.TbChatListDao;

public class DbHelper {
    private static DaoSession sDaoSession;
    public static void initDb(Context ctx) {
        THDevOpenHelper helper = new THDevOpenHelper(ctx, "lashoumala_db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        sDaoSession = daoMaster.newSession();
    }
    public static TbChatListDao getTbChatListDao(){
        return sDaoSession.getTbChatListDao();
    }
}
