package com.quadara.elnolin.android.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.quadara.elnolin.android.utils.Logger;

public class DataProvider extends ContentProvider {

    /**
     * Authority of every URI this provider serves; it is the host of CONTENT_URI and the first
     * argument of each addURI below, so a path only matches when the URI carries this exact
     * authority.
     */
    private static final String AUTHORITY = "quadara.elnolin.contentprovider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * NO_MATCH (-1) is what match returns for any URI not registered below; both switches send
     * that value to their default branch, which throws.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, "matches_list",                   TableUriCode.TABLE_MATCHES_LIST);
        URI_MATCHER.addURI(AUTHORITY, "yogrters",                       TableUriCode.TABLE_YOGRTERS);
        URI_MATCHER.addURI(AUTHORITY, "people",                         TableUriCode.TABLE_PEOPLE);
        URI_MATCHER.addURI(AUTHORITY, "completed_badges",               TableUriCode.TABLE_BADGES);
        URI_MATCHER.addURI(AUTHORITY, "photos",                         TableUriCode.TABLE_PHOTOS);
        URI_MATCHER.addURI(AUTHORITY, "challenges_history_list",        TableUriCode.TABLE_CHALLENGE_HISTORY_LIST);
        URI_MATCHER.addURI(AUTHORITY, "chat",                           TableUriCode.TABLE_CHAT);
        URI_MATCHER.addURI(AUTHORITY, "emoticon",                       TableUriCode.TABLE_EMOTICON);
        URI_MATCHER.addURI(AUTHORITY, "html_game",                      TableUriCode.TABLE_HTML_GAME_LIST);
        URI_MATCHER.addURI(AUTHORITY, "draft",                          TableUriCode.TABLE_CHAT_DRAFT);
        URI_MATCHER.addURI(AUTHORITY, "game",                           TableUriCode.TABLE_GAME);
        URI_MATCHER.addURI(AUTHORITY, "my5secrets_questions",           TableUriCode.TABLE_MY5SECRETS_QUESTIONS);
        URI_MATCHER.addURI(AUTHORITY, "my5secrets_fb_friends_result",   TableUriCode.TABLE_MY5SECRETS_FB_FRIENDS_RESULT);
        URI_MATCHER.addURI(AUTHORITY, "haveyouever_questions",          TableUriCode.TABLE_HAVEYOUEVER_QUESTIONS);
        URI_MATCHER.addURI(AUTHORITY, "quiz",                           TableUriCode.TABLE_QUIZ);
        URI_MATCHER.addURI(AUTHORITY, "quiz_played",                    TableUriCode.TABLE_QUIZ_PLAYED);
        URI_MATCHER.addURI(AUTHORITY, "sticker_down",                   TableUriCode.TABLE_STICKER_DOWN);
        URI_MATCHER.addURI(AUTHORITY, "emoticon_type",                  TableUriCode.TABLE_EMOTICON_TYPE);
        URI_MATCHER.addURI(AUTHORITY, "follow_history",                 TableUriCode.TABLE_FOLLOW_HISTORY);
        URI_MATCHER.addURI(AUTHORITY, "post_nearby_post",               TableUriCode.TABLE_NEARBY);
        URI_MATCHER.addURI(AUTHORITY, "post_follower_name",             TableUriCode.TABLE_FOLLOWER);
        URI_MATCHER.addURI(AUTHORITY, "post_user_table",                TableUriCode.TABLE_PROFILE);
        URI_MATCHER.addURI(AUTHORITY, "table_post_cool",                TableUriCode.TABLE_COOL);
        URI_MATCHER.addURI(AUTHORITY, "table_post_comment",             TableUriCode.TABLE_COMMENT);
        URI_MATCHER.addURI(AUTHORITY, "table_notifycation_list",        TableUriCode.TABLE_NOTIFICATION);
        URI_MATCHER.addURI(AUTHORITY, "table_follow_task",              TableUriCode.TABLE_FOLLOW_TASK);
        URI_MATCHER.addURI(AUTHORITY, "table_post_cool_user",           TableUriCode.TABLE_POST_COOL_USER);
        URI_MATCHER.addURI(AUTHORITY, "block_users",                    TableUriCode.TABLE_BLOCK);
        //search table
        URI_MATCHER.addURI(AUTHORITY, "post_search_table",              TableUriCode.TABLE_SEARCH_POST);
        URI_MATCHER.addURI(AUTHORITY, "search_users", 				TableUriCode.TABLE_SEARCH_USER);
        URI_MATCHER.addURI(AUTHORITY, "search_history", 				TableUriCode.TABLE_SEARCH_HISTORY);

        URI_MATCHER.addURI(AUTHORITY, "message_list", TableUriCode.TABLE_MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, "elnolin_group", TableUriCode.TABLE_GROUPS);
        URI_MATCHER.addURI(AUTHORITY, "search_group", TableUriCode.TABLE_GROUPS_SEARCH);
        URI_MATCHER.addURI(AUTHORITY, "group_members", TableUriCode.TABLE_GROUPS_MEMBERS);
        URI_MATCHER.addURI(AUTHORITY, "group_chat", TableUriCode.TABLE_GROUP_CHAT);
        URI_MATCHER.addURI(AUTHORITY, "nearby_group", TableUriCode.TABLE_GROUP_NEARBY);
        URI_MATCHER.addURI(AUTHORITY, "post_save_table",       TableUriCode.TABLE_SAVE_POST);
        URI_MATCHER.addURI(AUTHORITY, "elnolin_background", TableUriCode.TABLE_BACKGROUND_IMAGE);
        URI_MATCHER.addURI(AUTHORITY, "visitor", TableUriCode.TABLE_VISITOR);
        URI_MATCHER.addURI(AUTHORITY, "elnolin_fans", TableUriCode.TABLE_FANS);
        URI_MATCHER.addURI(AUTHORITY,  "table_charm_comment", TableUriCode.TABLE_CHARM_COMMENT);
        URI_MATCHER.addURI(AUTHORITY,  "elnolin_my_group", TableUriCode.TABLE_MY_GROUP);
        URI_MATCHER.addURI(AUTHORITY,  "elnolin_charm", TableUriCode.TABLE_CHARM);
        URI_MATCHER.addURI(AUTHORITY,  "gift", TableUriCode.TABLE_GIFT);
        URI_MATCHER.addURI(AUTHORITY,  "gift_shop", TableUriCode.TABLE_GIFT_SHOP);
        URI_MATCHER.addURI(AUTHORITY,  "gift_list", TableUriCode.TABLE_GIFT_LIST);
        URI_MATCHER.addURI(AUTHORITY,  "group_setting", TableUriCode.TABLE_GROUP_SETTING);
        URI_MATCHER.addURI(AUTHORITY,  "post_top_table", TableUriCode.TABLE_TOP_POST);
        URI_MATCHER.addURI(AUTHORITY,  "elnolin_contracts", TableUriCode.TABLE_CONTACT);
        URI_MATCHER.addURI(AUTHORITY,  "profile_setting", TableUriCode.TABLE_SETTING);
        URI_MATCHER.addURI(AUTHORITY,  "upload_video", TableUriCode.TABLE_UPLOAD_VIDEO);
        URI_MATCHER.addURI(AUTHORITY,  "group_category", TableUriCode.TABLE_GROUP_CATEGORY);
        URI_MATCHER.addURI(AUTHORITY,  "game_list", TableUriCode.TABLE_GAME_LIST);
        URI_MATCHER.addURI(AUTHORITY,  "game_current_list", TableUriCode.TABLE_GAME_CURRENT);
        URI_MATCHER.addURI(AUTHORITY,  "game_history_list", TableUriCode.TABLE_GAME_HISTORY);
        URI_MATCHER.addURI(AUTHORITY,  "push_table", TableUriCode.TABLE_PUSH);
        URI_MATCHER.addURI(AUTHORITY,  "recharge", TableUriCode.TABLE_RECHARGE);
        URI_MATCHER.addURI(AUTHORITY,  "elnolin_post_topic", TableUriCode.TABLE_TOPIC_POST);
        URI_MATCHER.addURI(AUTHORITY,  "elnolin_topic", TableUriCode.TABLE_TOPIC);
        URI_MATCHER.addURI(AUTHORITY,  "google_recharge", TableUriCode.TABLE_GOOGLE_RECHARGE);
        URI_MATCHER.addURI(AUTHORITY,  "miniUser", TableUriCode.TABLE_MINI_USER);
    }

    /**
     * Set once in onCreate and used by every later read and write; each call asks it for a
     * readable or writable database instead of keeping one in a field.
     */
    private DBHelper mDatabaseHelper = null;

    /**
     * An instance field, so getClass() gives the runtime class; for this class the tag is
     * "DataProvider".
     */
    private final String TAG = getClass().getSimpleName();
    
    @Override
    public boolean onCreate() {
    	Logger.error(TAG, "database onCreate");
        // Built from the provider's context; the platform calls onCreate before the other provider
        // methods, so the helper exists by the time insert, query, update or delete runs.
        mDatabaseHelper = new DBHelper(getContext());
        // Opening the database here makes dropNoUse and then deleteMultipleData run on the same
        // handle once per provider start, before the first query or write is served.
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        mDatabaseHelper.dropNoUse(db);
        mDatabaseHelper.deleteMultipleData(db);
        // Success is reported once both helper calls return; an exception from either would leave
        // onCreate instead.
        return true;
    }

    /**
     * synchronized on the provider instance, like query and delete, so these three never run at
     * the same time on one provider object.
     */
    @Override
    public synchronized Uri insert(final Uri uri, final ContentValues values) {
        try {
            // getTableName runs inside the try, so an unregistered URI's
            // UnsupportedOperationException is caught, logged and turned into a null result rather
            // than reaching the caller.
            final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // Writes go to the bare table name, never a join, so inserting through TABLE_COMMENT
            // fills only table_post_comment. SQLiteDatabase.insert reports a row it could not add,
            // such as one breaking a constraint, as -1 rather than throwing.
            final long rowId = db.insert(getTableName(uri), null, values);
            // The >= 0 test separates real row ids from that -1.
            if(rowId >= 0) {
                return CONTENT_URI.buildUpon().appendPath(String.valueOf(rowId)).build();
            }
            else {
                // Reached for a -1 from insert; the caller gets the same null here as for the
                // exceptions caught below, so the two cannot be told apart from the result.
                return null;
            }
        }
        catch(Exception e) {
            // Any other exception, including a failure to open the database, ends the same way:
            // logged with the URI, then null.
            Logger.error(TAG, "insert failed for " + uri + ": " + e);
            return null;
        }
    }
    
    /**
     * Picks the table expression for a read. Several codes read through a left join, so each row
     * carries the matching people, elnolin_group or gift columns. Those columns are null when no
     * joined row matches.
     */
    private Cursor getQueryCursor(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        // Only the FROM expression differs between cases; projection, selection, arguments and
        // sort order are passed through unchanged at the end.
        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        
        // Nine codes read through a join here (six on people, two on elnolin_group, one on gift);
        // every other code reads the same bare table that getTableName gives for writes.
        switch(URI_MATCHER.match(uri)) {
            case TableUriCode.TABLE_MATCHES_LIST:
                qb.setTables("matches_list");
                break;
            case TableUriCode.TABLE_YOGRTERS:
                qb.setTables("yogrters");
                break;
            case TableUriCode.TABLE_PEOPLE:
                qb.setTables("people");
                break;
            case TableUriCode.TABLE_BADGES:
                qb.setTables("completed_badges");
                break;
            case TableUriCode.TABLE_PHOTOS:
                qb.setTables("photos");
                break;
            case TableUriCode.TABLE_CHALLENGE_HISTORY_LIST:
                qb.setTables("challenges_history_list");
                break;
            case TableUriCode.TABLE_CHAT:
            	qb.setTables("chat");
            	break;
            case TableUriCode.TABLE_EMOTICON:
            	qb.setTables("emoticon");
            	break;
            case TableUriCode.TABLE_HTML_GAME_LIST:
            	qb.setTables("html_game");
            	break;
            case TableUriCode.TABLE_CHAT_DRAFT:
            	qb.setTables("draft");
            	break;
            case TableUriCode.TABLE_GAME:
                qb.setTables("game");
                break;
            case TableUriCode.TABLE_MY5SECRETS_QUESTIONS:
                qb.setTables("my5secrets_questions");
                break;
            case TableUriCode.TABLE_MY5SECRETS_FB_FRIENDS_RESULT:
                qb.setTables("my5secrets_fb_friends_result");
                break;                
            case TableUriCode.TABLE_HAVEYOUEVER_QUESTIONS:
                qb.setTables("haveyouever_questions");
                break;
            case TableUriCode.TABLE_QUIZ:
                qb.setTables("quiz");
                break;
                
            case TableUriCode.TABLE_QUIZ_PLAYED:
                qb.setTables("quiz_played");
                break;
            case TableUriCode.TABLE_STICKER_DOWN:
            	qb.setTables("sticker_down");
            	break;
            case TableUriCode.TABLE_EMOTICON_TYPE:
            	qb.setTables("emoticon_type");
            	break;
            case TableUriCode.TABLE_FOLLOW_HISTORY:
            	qb.setTables("follow_history");
            	break;
            case TableUriCode.TABLE_NEARBY:
            	qb.setTables("post_nearby_post");
            	break;
            case TableUriCode.TABLE_FOLLOWER:
            	qb.setTables("post_follower_name");
            	break;
            case TableUriCode.TABLE_PROFILE:
            	qb.setTables("post_user_table");
            	break;
            case TableUriCode.TABLE_COOL:
            	qb.setTables("table_post_cool");
            	break;
            case TableUriCode.TABLE_COMMENT:
            	// Reads become "table_post_comment left join people on (table_post_comment.uid =
            	// people.uid)", so each comment row carries the people columns for its uid, or
            	// nulls when that uid has no people row.
            	qb.setTables(getLeftJoinPeople("table_post_comment", "uid"));
            	break;
            case TableUriCode.TABLE_NOTIFICATION:
            	qb.setTables("table_notifycation_list");
            	break;
            case TableUriCode.TABLE_FOLLOW_TASK:
            	qb.setTables("table_follow_task");
            	break;
            case TableUriCode.TABLE_POST_COOL_USER:
                qb.setTables("table_post_cool_user");            	
            	break;
            case TableUriCode.TABLE_BLOCK:
            	qb.setTables(getLeftJoinPeople("block_users", "uid"));
            	break;
            //search table
            case TableUriCode.TABLE_SEARCH_POST:
            	qb.setTables("post_search_table");
            	break;
            case TableUriCode.TABLE_SEARCH_USER:
            	qb.setTables(getLeftJoinPeople("search_users", "uid"));
            	break;
            case TableUriCode.TABLE_SEARCH_HISTORY:
            	qb.setTables("search_history");
            	break;
            case TableUriCode.TABLE_MESSAGES:
                qb.setTables("message_list");
                break;
            case TableUriCode.TABLE_GROUPS:
                qb.setTables("elnolin_group");
                break;
            case TableUriCode.TABLE_GROUPS_SEARCH:
                // Both sides have an id column here, so callers must qualify it as search_group.id
                // or elnolin_group.id.
                qb.setTables(getLeftJoinGroup("search_group", "id"));
                break;
            case TableUriCode.TABLE_GROUPS_MEMBERS:
                qb.setTables("group_members");
                break;
            case TableUriCode.TABLE_GROUP_CHAT:
                qb.setTables("group_chat");
                break;
            case TableUriCode.TABLE_GROUP_NEARBY:
                qb.setTables("nearby_group");
                break;
            case TableUriCode.TABLE_SAVE_POST:
                qb.setTables("post_save_table");
                break;
            case TableUriCode.TABLE_BACKGROUND_IMAGE:
            	qb.setTables("elnolin_background");
            	break;
            case TableUriCode.TABLE_VISITOR:
            	qb.setTables("visitor");
            	break;
            case TableUriCode.TABLE_FANS:
            	qb.setTables(getLeftJoinPeople("elnolin_fans", "uid"));
            	break;
            case TableUriCode.TABLE_CHARM_COMMENT:
            	qb.setTables(getLeftJoinPeople("table_charm_comment", "uid"));
            	break;
            case TableUriCode.TABLE_MY_GROUP:
                // The join key is again compared with elnolin_group.id, so the id qualification
                // needed for search_group applies here too.
                qb.setTables(getLeftJoinGroup("elnolin_my_group", "id"));
                break;
            case TableUriCode.TABLE_CHARM:
                qb.setTables("elnolin_charm");
                break;
            case TableUriCode.TABLE_GIFT:
                qb.setTables("gift");
                break;
            case TableUriCode.TABLE_GIFT_SHOP:
            	// Gives "gift_shop left join gift on (gift_shop.gift_id = gift.id)"; gift_shop
            	// rows whose gift_id has no gift row keep null gift columns.
            	qb.setTables(getLeftJoinGift("gift_shop","gift_id"));
            	break;
            case TableUriCode.TABLE_GIFT_LIST:
                qb.setTables("gift_list");
                break;
            case TableUriCode.TABLE_GROUP_SETTING:
                qb.setTables("group_setting");
                break;
            case TableUriCode.TABLE_TOP_POST:
                qb.setTables("post_top_table");
                break;
            case TableUriCode.TABLE_CONTACT:
                // elnolin_contracts rows gain people columns the same way, keyed on
                // elnolin_contracts.uid.
                qb.setTables(getLeftJoinPeople("elnolin_contracts", "uid"));
                break;
            case TableUriCode.TABLE_SETTING:
                qb.setTables("profile_setting");
                break;
            case TableUriCode.TABLE_UPLOAD_VIDEO:
            	qb.setTables("upload_video");
            	break;
            case TableUriCode.TABLE_GROUP_CATEGORY:
            	qb.setTables("group_category");
            	break;
            case TableUriCode.TABLE_GAME_LIST:
            	qb.setTables("game_list");
            	break;
            case TableUriCode.TABLE_GAME_CURRENT:
            	qb.setTables("game_current_list");
            	break;
            case TableUriCode.TABLE_GAME_HISTORY:
            	qb.setTables("game_history_list");
            	break;
            case TableUriCode.TABLE_PUSH:
            	qb.setTables("push_table");
            	break;
            case TableUriCode.TABLE_RECHARGE:
                qb.setTables("recharge");
                break;
            case TableUriCode.TABLE_TOPIC_POST:
                qb.setTables("elnolin_post_topic");
                break;
            case TableUriCode.TABLE_TOPIC:
                qb.setTables("elnolin_topic");
                break;
            case TableUriCode.TABLE_GOOGLE_RECHARGE:
                qb.setTables("google_recharge");
                break;
            case TableUriCode.TABLE_MINI_USER:
                qb.setTables("miniUser");
                break;
            default:
                // Unlike the write methods, nothing on the read path catches this, so query throws
                // for an unregistered URI.
                throw new UnsupportedOperationException("URI: " + uri + " not supported.");
        }
        // groupBy and having are null, so rows come back ungrouped; a null projection selects
        // every column of the FROM expression, joined columns included. Under a left join, a
        // left-hand row appears once per matching row on the other side, and once with nulls when
        // none match.
        return qb.query(mDatabaseHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        // Any exception from getQueryCursor, UnsupportedOperationException included, passes
        // straight to the caller.
        final Cursor cursor = getQueryCursor(uri, projection, selection, selectionArgs, sortOrder);
        // Registers the request URI on the cursor through the helper's mContext resolver, so a
        // notifyChange on that same URI reaches the cursor's content observers.
        cursor.setNotificationUri(mDatabaseHelper.mContext.getContentResolver(), uri);
        return cursor;
    }

    @Override
    public synchronized int delete(final Uri uri, final String selection, final String[] selectionArgs) {
    	try {
    		// As in insert, getTableName sits inside the try, so an unregistered URI logs and
    		// returns 0; a 0 result can mean either no matching rows or a failure.
    		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // A null selection removes every row of the bare table; rows of a joined table such as
            // people are never deleted through the joined code.
            return db.delete(getTableName(uri), selection, selectionArgs);
		} catch (Exception e) {
			Logger.error(TAG, "delete failed for " + uri + ": " + e);
			return 0;
		}
        
    }
    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
    	try {
            // Same failure handling as delete: any exception, including an unknown URI, is logged
            // and reported as 0 rows changed.
            final SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // A null selection updates every row; values name columns of the bare table only, so
            // people columns seen through TABLE_COMMENT reads cannot be set through that code.
            return db.update(getTableName(uri), values, selection, selectionArgs);
		} catch (Exception e) {
			Logger.error(TAG, "update failed for " + uri + ": " + e);
			return 0;
		}
    }

    @Override
    public String getType(final Uri uri) {
        // Returns the empty string for every URI, matched or not, without consulting URI_MATCHER,
        // so no URI throws here.
        return "";
    }
    /**
     * Builds a FROM expression that keeps every row of table1 and attaches the people row whose
     * uid equals table1's field. ("block_users", "uid") gives "block_users left join people on
     * (block_users.uid = people.uid)". With field uid both sides have a uid column, so a selection
     * or sort on it must be written block_users.uid or people.uid to avoid SQLite's ambiguous
     * column error.
     */
    public String getLeftJoinPeople(String table1, String field){
    	return table1 + " left join people on ("+table1+"."+field+" = people.uid)";
    }
    /**
     * Same shape against elnolin_group.id, e.g. ("elnolin_my_group", "id") gives "elnolin_my_group left
     * join elnolin_group on (elnolin_my_group.id = elnolin_group.id)".
     */
    public String getLeftJoinGroup(String table1, String field){
    	return table1 + " left join elnolin_group on ("+table1+"."+field+" = elnolin_group.id)";
    }
    /**
     * Joins on gift.id, so field names table1's column holding a gift id, as gift_id does for
     * gift_shop in getQueryCursor.
     */
    public String getLeftJoinGift(String table1, String field){
    	return table1 + " left join gift on ("+table1+"."+field+" = gift.id)";
    }
    /**
     * Joins on post_user_table.post_id: for table t and field f it gives "t left join
     * post_user_table on (t.f = post_user_table.post_id)".
     */
    public String getLeftJoinPost(String table1, String field){
    	return table1 + " left join post_user_table on ("+table1+"."+field+" = post_user_table.post_id)";
    }
    /**
     * Maps a URI to the one table that insert, update and delete write; it never returns a join,
     * so the result is exactly the registered path string. It throws UnsupportedOperationException
     * for NO_MATCH; the three write methods catch that, any other caller must handle it.
     */
    public String getTableName(final Uri uri) {
        // Each case appends exactly one name, so the builder ends holding just that name.
        StringBuilder sb = new StringBuilder();
        switch(URI_MATCHER.match(uri)) {
            case TableUriCode.TABLE_MATCHES_LIST:
                sb.append("matches_list");
                break;
            case TableUriCode.TABLE_YOGRTERS:
                sb.append("yogrters");
                break;
            case TableUriCode.TABLE_PEOPLE:
                sb.append("people");
                break;
            case TableUriCode.TABLE_BADGES:
                sb.append("completed_badges");
                break;
            case TableUriCode.TABLE_PHOTOS:
                sb.append("photos");
                break;
            case TableUriCode.TABLE_CHALLENGE_HISTORY_LIST:
                sb.append("challenges_history_list");
                break;
            case TableUriCode.TABLE_CHAT:
            	sb.append("chat");
            	break;
            case TableUriCode.TABLE_EMOTICON:
            	sb.append("emoticon");
            	break;
            case TableUriCode.TABLE_HTML_GAME_LIST:
            	sb.append("html_game");
            	break;
            case TableUriCode.TABLE_CHAT_DRAFT:
            	sb.append("draft");
            	break;
            case TableUriCode.TABLE_GAME:
                sb.append("game");
                break;
            case TableUriCode.TABLE_MY5SECRETS_QUESTIONS:
                sb.append("my5secrets_questions");
                break;
            case TableUriCode.TABLE_MY5SECRETS_FB_FRIENDS_RESULT:
                sb.append("my5secrets_fb_friends_result");
                break;                
            case TableUriCode.TABLE_HAVEYOUEVER_QUESTIONS:
                sb.append("haveyouever_questions");
                break;
            case TableUriCode.TABLE_QUIZ:
                sb.append("quiz");
                break;
                
            case TableUriCode.TABLE_QUIZ_PLAYED:
                sb.append("quiz_played");
                break;
            case TableUriCode.TABLE_STICKER_DOWN:
            	sb.append("sticker_down");
            	break;
            case TableUriCode.TABLE_EMOTICON_TYPE:
            	sb.append("emoticon_type");
            	break;
            case TableUriCode.TABLE_FOLLOW_HISTORY:
            	sb.append("follow_history");
            	break;
            case TableUriCode.TABLE_NEARBY:
            	sb.append("post_nearby_post");
            	break;
            case TableUriCode.TABLE_FOLLOWER:
            	sb.append("post_follower_name");
            	break;
            case TableUriCode.TABLE_PROFILE:
            	sb.append("post_user_table");
            	break;
            case TableUriCode.TABLE_COOL:
            	sb.append("table_post_cool");
            	break;
            case TableUriCode.TABLE_COMMENT:
            	sb.append("table_post_comment");
            	break;
            case TableUriCode.TABLE_NOTIFICATION:
            	sb.append("table_notifycation_list");
            	break;
            case TableUriCode.TABLE_FOLLOW_TASK:
            	sb.append("table_follow_task");
            	break;
            case TableUriCode.TABLE_POST_COOL_USER:
            	sb.append("table_post_cool_user");
            	break;
            case TableUriCode.TABLE_BLOCK:
            	sb.append("block_users");
            	break;
            //search table
            case TableUriCode.TABLE_SEARCH_POST:
            	sb.append("post_search_table");
            	break;
            case TableUriCode.TABLE_SEARCH_USER:
            	sb.append("search_users");
            	break;
            case TableUriCode.TABLE_SEARCH_HISTORY:
            	sb.append("search_history");
            	break;
            case TableUriCode.TABLE_MESSAGES:
                sb.append("message_list");
                break;
            case TableUriCode.TABLE_GROUPS:
                sb.append("elnolin_group");
                break;
            case TableUriCode.TABLE_GROUPS_SEARCH:
                sb.append("search_group");
                break;
            case TableUriCode.TABLE_GROUPS_MEMBERS:
                sb.append("group_members");
                break;
            case TableUriCode.TABLE_GROUP_CHAT:
                sb.append("group_chat");
                break;
            case TableUriCode.TABLE_GROUP_NEARBY:
                sb.append("nearby_group");
                break;
            case TableUriCode.TABLE_SAVE_POST:
                sb.append("post_save_table");
                break;
            case TableUriCode.TABLE_BACKGROUND_IMAGE:
            	sb.append("elnolin_background");
            	break;
            case TableUriCode.TABLE_VISITOR:
            	sb.append("visitor");
            	break;
            case TableUriCode.TABLE_FANS:
            	sb.append("elnolin_fans");
            	break;
            case TableUriCode.TABLE_CHARM_COMMENT:
            	sb.append("table_charm_comment");
            	break;
            case TableUriCode.TABLE_MY_GROUP:
                sb.append("elnolin_my_group");
                break;
            case TableUriCode.TABLE_CHARM:
                sb.append("elnolin_charm");
                break;
            case TableUriCode.TABLE_GIFT:
                sb.append("gift");
                break;
            case TableUriCode.TABLE_GIFT_SHOP:
                sb.append("gift_shop");
                break;
            case TableUriCode.TABLE_GIFT_LIST:
                sb.append("gift_list");
                break;
            case TableUriCode.TABLE_GROUP_SETTING:
                sb.append("group_setting");
                break;
            case TableUriCode.TABLE_TOP_POST:
                sb.append("post_top_table");
                break;
            case TableUriCode.TABLE_CONTACT:
                sb.append("elnolin_contracts");
                break;
            case TableUriCode.TABLE_SETTING:
                sb.append("profile_setting");
                break;
            case TableUriCode.TABLE_UPLOAD_VIDEO:
                sb.append("upload_video");
                break;
            case TableUriCode.TABLE_GROUP_CATEGORY:
            	sb.append("group_category");
            	break;
            case TableUriCode.TABLE_GAME_LIST:
            	sb.append("game_list");
            	break;
            case TableUriCode.TABLE_GAME_CURRENT:
            	sb.append("game_current_list");
            	break;
            case TableUriCode.TABLE_GAME_HISTORY:
            	sb.append("game_history_list");
            	break;
            case TableUriCode.TABLE_PUSH:
            	sb.append("push_table");
            	break;
            case TableUriCode.TABLE_RECHARGE:
                sb.append("recharge");
                break;
            case TableUriCode.TABLE_TOPIC_POST:
                sb.append("elnolin_post_topic");
                break;
            case TableUriCode.TABLE_TOPIC:
                sb.append("elnolin_topic");
                break;
            case TableUriCode.TABLE_GOOGLE_RECHARGE:
                sb.append("google_recharge");
                break;
            case TableUriCode.TABLE_MINI_USER:
                sb.append("miniUser");
                break;
            default:
                throw new UnsupportedOperationException("URI: " + uri + " not supported.");
        }
        return sb.toString();
    }

}
