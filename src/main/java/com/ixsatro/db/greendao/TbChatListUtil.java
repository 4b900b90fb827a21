/*
 * Static helpers that read, write and delete chat records through the DAO from DbHelper, so
 * DbHelper.initDb must have run first. Queries filter by the owner's id and usually the other
 * party's id and a message type, either matching or excluding that type, and some keep only unread
 * rows. Conversation queries sort by Id ascending, while owner-wide lists sort by Id or Time
 * descending. Deletes run as bulk SQL statements built from the same conditions.
 */
package com.ixsatro.db.greendao;

import com.ixsatro.TbChatList;
import com.ixsatro.TbChatListDao;

import java.util.ArrayList;
import java.util.List;

public class TbChatListUtil {
        // 插入一条数据
        public static void insertData(TbChatList tbChatList) {
            DbHelper.getTbChatListDao().insert(tbChatList);
        }
        // 查询所有数据
        public static List<TbChatList> queryData() {
            List<TbChatList> list = new ArrayList<TbChatList>();
            // The empty list built above is replaced by the query result; queryBuilder().list()
            // with no condition returns every row.
            list = DbHelper.getTbChatListDao().queryBuilder().list();
            return list;
        }
        //根据我的id，跟对方id查询记录
        public static List<TbChatList> queryData(String myId,String myYourId) {
            List<TbChatList> list = new ArrayList<TbChatList>();
            // Successive where calls on a greenDAO QueryBuilder are combined with AND, so only
            // rows matching both ids are returned, lowest Id first.
            list = DbHelper.getTbChatListDao().queryBuilder()
            		.where(TbChatListDao.Properties.Myid.eq(myId))
            		.where(TbChatListDao.Properties.Yourid.eq(myYourId))
            		.orderAsc(TbChatListDao.Properties.Id).list();
            return list;
        }
        public static List<TbChatList> queryData(String myId,String myYourId,int msg_type) {
            List<TbChatList> list = new ArrayList<TbChatList>();
            list = DbHelper.getTbChatListDao().queryBuilder()
            		.where(TbChatListDao.Properties.Myid.eq(myId))
            		.where(TbChatListDao.Properties.Yourid.eq(myYourId))
            		.where(TbChatListDao.Properties.Msg_type.eq(msg_type))
            		.orderAsc(TbChatListDao.Properties.Id).list();
            return list;
        }
        public static List<TbChatList> queryDataNoPass(String myId,String myYourId,int msg_type) {
            List<TbChatList> list = new ArrayList<TbChatList>();
            // Keeps rows for this pair whose type differs from msg_type and whose Unread equals 1;
            // for msg_type 3, a row of type 3 is dropped even if unread.
            list = DbHelper.getTbChatListDao().queryBuilder()
            		.where(TbChatListDao.Properties.Myid.eq(myId))
            		.where(TbChatListDao.Properties.Yourid.eq(myYourId))
            		.where(TbChatListDao.Properties.Msg_type.notEq(msg_type))
            		.where(TbChatListDao.Properties.Unread.eq(1))
            		.orderAsc(TbChatListDao.Properties.Id).list();
            return list;
        }
        public static List<TbChatList> queryDataNoType(String myId,String myYourId,int msg_type) {
            List<TbChatList> list = new ArrayList<TbChatList>();
            list = DbHelper.getTbChatListDao().queryBuilder()
            		.where(TbChatListDao.Properties.Myid.eq(myId))
            		.where(TbChatListDao.Properties.Yourid.eq(myYourId))
            		.where(TbChatListDao.Properties.Msg_type.notEq(msg_type))
            		.orderAsc(TbChatListDao.Properties.Id).list();
            return list;
        }
        public static List<TbChatList> queryDataNoPass(String myId,int msg_type) {
            List<TbChatList> list = new ArrayList<TbChatList>();
            // Unlike the pair queries, this one spans every partner of myId, excludes one type and
            // returns the newest Time first.
            list = DbHelper.getTbChatListDao().queryBuilder()
            		.where(TbChatListDao.Properties.Myid.eq(myId))
            		.where(TbChatListDao.Properties.Msg_type.notEq(msg_type))
            		.orderDesc(TbChatListDao.Properties.Time).list();
            return list;
        }
        //根据我的id查询记录
        public static List<TbChatList> queryData(String myId) {
            List<TbChatList> list = new ArrayList<TbChatList>();
            list = DbHelper.getTbChatListDao().queryBuilder()
            		.where(TbChatListDao.Properties.Myid.eq(myId))
            		.orderDesc(TbChatListDao.Properties.Id).list();
            return list;
        }
        //根据我的id，查询所有未读的记录
        public static List<TbChatList> queryUnreadData(String myId) {
            List<TbChatList> list = new ArrayList<TbChatList>();
            // Unread is compared to 1, so rows holding any other value are left out here.
            list = DbHelper.getTbChatListDao().queryBuilder()
            		.where(TbChatListDao.Properties.Myid.eq(myId))
            		.where(TbChatListDao.Properties.Unread.eq(1))
            		.orderDesc(TbChatListDao.Properties.Id).list();
            return list;
        }
        //根据我的id，跟type查询
        public static List<TbChatList> queryData(String myId, int msg_type) {
            List<TbChatList> list = new ArrayList<TbChatList>();
            list = DbHelper.getTbChatListDao().queryBuilder()
            		.where(TbChatListDao.Properties.Myid.eq(myId))
            		.where(TbChatListDao.Properties.Msg_type.eq(msg_type))
            		.orderDesc(TbChatListDao.Properties.Time).list();
            return list;
        }
        // 删除全部数据
        public static void deleteData() {
            DbHelper.getTbChatListDao().deleteAll();
        }
        // 删除某个人的信息
        public static void deleteData(String myId,String myYourId) {
            // executeDeleteWithoutDetachingEntities deletes in SQL without removing entities from
            // the session's identity scope, so objects already loaded for these rows can still
            // come back from that cache.
            DbHelper.getTbChatListDao().queryBuilder().where(TbChatListDao.Properties.Myid.eq(myId),TbChatListDao.Properties.Yourid.eq(myYourId)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        // 删除type
        public static void deleteData(String myId,int msg_type) {
            // Removes rows of that type for every partner of myId.
            DbHelper.getTbChatListDao().queryBuilder().where(TbChatListDao.Properties.Myid.eq(myId),TbChatListDao.Properties.Msg_type.eq(msg_type)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        // 根据我的id、对方id跟type删除
        public static void deleteData(String myId,String myYourId,int msg_type) {
            DbHelper.getTbChatListDao().queryBuilder().where(TbChatListDao.Properties.Myid.eq(myId),TbChatListDao.Properties.Yourid.eq(myYourId),TbChatListDao.Properties.Msg_type.eq(msg_type)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        public static void deleteDataNotPass(String myId,String myYourId,int msg_type) {
            // The inverse of the three-argument deleteData: keeps this pair's rows of msg_type and
            // removes all others.
            DbHelper.getTbChatListDao().queryBuilder().where(TbChatListDao.Properties.Myid.eq(myId),TbChatListDao.Properties.Yourid.eq(myYourId),TbChatListDao.Properties.Msg_type.notEq(msg_type)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        // 删除某条信息
        public static boolean deleteData(String myId,String myYourId,Long id){
        	// Any exception from building or running the delete yields false; true means the
        	// statement ran, even if no row matched the id.
        	try {
        		DbHelper.getTbChatListDao().queryBuilder().where(TbChatListDao.Properties.Myid.eq(myId),TbChatListDao.Properties.Yourid.eq(myYourId),TbChatListDao.Properties.Id.eq(id)).buildDelete()
        		.executeDeleteWithoutDetachingEntities();
        		return true;
			} catch (Exception e) {
				return false;
			}
        }
        // 插入或替换一条数据
        public static void updateData(TbChatList tbChatList) {
            // insertOrReplace overwrites an existing row with the same primary key and otherwise
            // inserts, so it serves for both new and edited records.
            DbHelper.getTbChatListDao().insertOrReplace(tbChatList);
        }
        // 删除一条数据
        public static void delete(TbChatList tbChatList) {
            // Deletes the row by the entity's key and, as a DAO delete, also drops it from the
            // identity scope, unlike the bulk deletes above.
            DbHelper.getTbChatListDao().delete(tbChatList);
        }
}
