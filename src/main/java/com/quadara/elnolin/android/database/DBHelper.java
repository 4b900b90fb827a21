/*
 * Opens the app's SQLite database, builds the full schema on a fresh install and moves older
 * schemas forward to version 100 by running each migration step in order. SQLiteOpenHelper calls
 * onCreate or onUpgrade the first time the database is opened. onCreate hands off to
 * createAllTable. onUpgrade hands off to updateDB, whose switch falls through from the stored
 * version to the last step inside one transaction. The static helpers rename tables, copy rows
 * between tables and add columns with defaults. The per-table classes and createSingleTable hold
 * the CREATE TABLE statements that both paths share.
 */
package com.quadara.elnolin.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import co.elnolin.commons.enums.ChatType;
import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.database.table.TabContracts;
import com.quadara.elnolin.android.database.table.TableBackground;
import com.quadara.elnolin.android.database.table.TableBadges;
import com.quadara.elnolin.android.database.table.TableBlock;
import com.quadara.elnolin.android.database.table.TableCharm;
import com.quadara.elnolin.android.database.table.TableCharmComment;
import com.quadara.elnolin.android.database.table.TableFans;
import com.quadara.elnolin.android.database.table.TableFollowHistory;
import com.quadara.elnolin.android.database.table.TableFollowTask;
import com.quadara.elnolin.android.database.table.TableGame;
import com.quadara.elnolin.android.database.table.TableGameCurrentList;
import com.quadara.elnolin.android.database.table.TableGameHistoryList;
import com.quadara.elnolin.android.database.table.TableGameList;
import com.quadara.elnolin.android.database.table.TableGameListHistory;
import com.quadara.elnolin.android.database.table.TableGift;
import com.quadara.elnolin.android.database.table.TableGiftList;
import com.quadara.elnolin.android.database.table.TableGiftShop;
import com.quadara.elnolin.android.database.table.TableGoogleRecharge;
import com.quadara.elnolin.android.database.table.TableGroup;
import com.quadara.elnolin.android.database.table.TableGroupCategory;
import com.quadara.elnolin.android.database.table.TableGroupChat;
import com.quadara.elnolin.android.database.table.TableGroupMember;
import com.quadara.elnolin.android.database.table.TableGroupNearBy;
import com.quadara.elnolin.android.database.table.TableGroupSearch;
import com.quadara.elnolin.android.database.table.TableGroupSetting;
import com.quadara.elnolin.android.database.table.TableHaveYouEverQuestions;
import com.quadara.elnolin.android.database.table.TableHtmlGame;
import com.quadara.elnolin.android.database.table.TableMatchesList;
import com.quadara.elnolin.android.database.table.TableMessageList;
import com.quadara.elnolin.android.database.table.TableMiniUser;
import com.quadara.elnolin.android.database.table.TableMy5SecretsFBFriendsResult;
import com.quadara.elnolin.android.database.table.TableMy5SecretsQuestions;
import com.quadara.elnolin.android.database.table.TableMyGroup;
import com.quadara.elnolin.android.database.table.TableNotifycation;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.database.table.TablePost;
import com.quadara.elnolin.android.database.table.TablePostComment;
import com.quadara.elnolin.android.database.table.TablePostCool;
import com.quadara.elnolin.android.database.table.TablePostCoolUser;
import com.quadara.elnolin.android.database.table.TablePostTopic;
import com.quadara.elnolin.android.database.table.TablePosts;
import com.quadara.elnolin.android.database.table.TablePush;
import com.quadara.elnolin.android.database.table.TableQuiz;
import com.quadara.elnolin.android.database.table.TableQuizPlayed;
import com.quadara.elnolin.android.database.table.TableRecharge;
import com.quadara.elnolin.android.database.table.TableSearchHistory;
import com.quadara.elnolin.android.database.table.TableSearchUser;
import com.quadara.elnolin.android.database.table.TableSetting;
import com.quadara.elnolin.android.database.table.TableTopic;
import com.quadara.elnolin.android.database.table.TableUploadVideo;
import com.quadara.elnolin.android.database.table.TableVisitor;
import com.quadara.elnolin.android.db.SettingsManager;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.File;

/**
 * Opens elnolin.db at schema version 100. A new install gets the full schema from createAllTable,
 * and older databases are brought forward step by step in updateDB.
 */
public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Taken from the runtime class, so a subclass logs under its own simple name rather than
	 * DBHelper.
	 */
	private final String TAG = getClass().getSimpleName();
	public static final String DATABASE_NAME = "elnolin.db";
	/**
	 * Raising this makes the helper call onUpgrade with the stored version. The new schema change
	 * then needs its own case, placed after case 99 at the end of updateDB, and a matching step in
	 * createAllTable.
	 */
	private static final int DATABASE_VERSION = 100;
	/**
	 * Used during upgrades for the app's files directory and for
	 * SettingsManager.updateFromSharedPref.
	 */
	public Context mContext;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Keeps the application context rather than the caller's, so the helper can outlive an
		// Activity that created it.
		mContext = context.getApplicationContext();
	}

	/**
	 * Moves a table aside so a new table can be created under its old name. For example, "people"
	 * becomes "people_temp" and that name is returned. If the ALTER fails, the trace is printed
	 * and null is returned.
	 */
	public static String renameTable(SQLiteDatabase db, String name) {
		try {
			String temp = name + "_temp";
			String ALTER_TABLE = "ALTER TABLE " + name + " RENAME TO " + temp;
			db.execSQL(ALTER_TABLE);
			return temp;
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies the named columns from deleteName into createName, then drops deleteName. The
	 * comma-separated columns string is used verbatim on both sides, so every listed column must
	 * exist in both tables.
	 */
	public static void updateTable(SQLiteDatabase db, String createName,
			String deleteName, String columns) {
		String INSERT_TABLES = "INSERT INTO " + createName + " (" + columns
				+ ")  SELECT " + columns + " FROM " + deleteName;
		db.execSQL(INSERT_TABLES);
		// The drop comes only after the INSERT succeeds, so the old rows are not lost before they
		// are copied.
		db.execSQL("DROP TABLE IF EXISTS " + deleteName);
	}

	/**
	 * Adds a nullable INTEGER column whose default is written as a quoted literal. For example,
	 * def_value 5 yields "default '5'". SQLite's integer affinity stores that default as the
	 * number 5. Any SQLiteException, such as the column already existing, is printed and the
	 * migration carries on.
	 */
	public static void updateTableWithIntColum(SQLiteDatabase db, String name,
			String colName, int def_value) {
		try {
			String ALTER_TABLES = "ALTER TABLE " + name + " ADD " + colName
					+ " INTEGER NULL  default " + "'"
					+ def_value + "'";
			db.execSQL(ALTER_TABLES);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds exactly the same ALTER statement as updateTableWithIntColum, an INTEGER column with a
	 * quoted int default. SQLite INTEGER columns already hold 64-bit values, so callers passing 0
	 * for insert_time get the same column either way.
	 */
	public static void updateTableWithBigIntColum(SQLiteDatabase db, String name,
			String colName, int def_value) {
		try {
			String ALTER_TABLES = "ALTER TABLE " + name + " ADD " + colName
					+ " INTEGER NULL  default " + "'"
					+ def_value + "'";
			db.execSQL(ALTER_TABLES);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds a nullable TEXT column, quoting def_value as its default, so rows that already exist
	 * read that value. When a step adds a column that a freshly recreated table already has, the
	 * duplicate-column SQLiteException is printed and swallowed, and the next migration step still
	 * runs.
	 */
	public static void updateTableWithColumn(SQLiteDatabase db, String name,
			String colName, String def_value) {
		try {
			String ALTER_TABLES = "ALTER TABLE " + name + " ADD " + colName
					+ " TEXT NULL  default " + "'"
					+ def_value + "'";
			db.execSQL(ALTER_TABLES);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when no database file exists yet, so new installs skip updateDB entirely and
	 * depend on createAllTable alone.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.error(TAG, "db onCreate");
		createAllTable(db);
	}

	/**
	 * Any version change, whether up or down, is routed to updateDB with the stored old version.
	 * The newVersion value is only logged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.error(TAG, "onUpgrade oldVersion=" + oldVersion + " newVersion="
				+ newVersion);
		if (oldVersion != newVersion) {
			updateDB(oldVersion, db);
		}
	}

	// Cases fall through on purpose: every migration step after the old version runs.
	private void updateDB(int oldVersion, SQLiteDatabase db) {
		// All migration steps share this one transaction, which is committed only after the last
		// case has run.
		db.beginTransaction();
		// Each case lacks a break, so entering at the old version runs that step and every later
		// one. For example, oldVersion 97 adds the gift columns to chat and group_chat, then
		// creates the Google recharge table, then the mini-user table. A version below 34 matches
		// no case, and nothing is changed.
		switch (oldVersion) {
		// For version 34, several legacy tables are dropped and rebuilt empty, while people and
		// chat are rebuilt with their rows kept.
		case 34:
			db.execSQL("DROP TABLE IF EXISTS matches_list");
			db.execSQL("DROP TABLE IF EXISTS yogrters");
			db.execSQL("DROP TABLE IF EXISTS photos");
			db.execSQL("DROP TABLE IF EXISTS completed_badges");
			db.execSQL("DROP TABLE IF EXISTS challenges_history_list");
			db.execSQL("DROP TABLE IF EXISTS emoticon");

			// The rename must come before the matching create, because the new table reuses the
			// same name.
			String tempPeople = renameTable(db, "people");
			String tempChat = renameTable(db, "chat");

			// People is recreated through TablePeople here, while the version-37 step recreates it
			// through createSingleTable.
			TableMatchesList.createTable(db);
			createSingleTable(db, "yogrters");
			TablePeople.createTable(db);
			createSingleTable(db, "chat");
			createSingleTable(db, "emoticon");
			createSingleTable(db, "completed_badges");
			createSingleTable(db, "photos");
			createSingleTable(db, "challenges_history_list");

			String columsPeople = "_id,uid,name,birthdate,gender,profile_img_url,liked_count,viewed_count,challenge_count,distance,liked,about_me,liked_you";
			// Only these 13 columns are carried over, so any other column in the old people table
			// is lost when the temp table is dropped.
			updateTable(db, "people", tempPeople, columsPeople);

			String columns = "_id,uid,type,messages_id,messages,timestamp,media_type,media,sending,uploading";
			updateTable(db, "chat", tempChat, columns);
		case 35:
			createSingleTable(db, "html_game");
		case 36:
			// The drop has to come first, because the CREATE TABLE statements in createSingleTable
			// have no IF NOT EXISTS and would throw on a table that is already there.
			db.execSQL("DROP TABLE IF EXISTS challenges_history_list");
			createSingleTable(db, "challenges_history_list");
		case 37:
			db.execSQL("DROP TABLE IF EXISTS draft");
			db.execSQL("DROP TABLE IF EXISTS nearby");
			db.execSQL("DROP TABLE IF EXISTS yogrters");
			createSingleTable(db, "draft");
			createSingleTable(db, "yogrters");
			// Version 37 rebuilds people again, this time keeping 14 columns including
			// refresh_time. The new table comes from createSingleTable, which already defines
			// quiz_profile, nid, tags, versioncode and unlike_time. The later ALTERs for those
			// columns therefore hit the swallowed duplicate-column error.
			String tempPeople37 = renameTable(db, "people");
			createSingleTable(db, "people");

			String columsPeople37 = "_id,uid,name,birthdate,gender,profile_img_url,liked_count,viewed_count,challenge_count,distance,liked,about_me,liked_you,refresh_time";
			updateTable(db, "people", tempPeople37, columsPeople37);

		case 38:
			db.execSQL("DROP TABLE IF EXISTS html_game");
			createSingleTable(db, "html_game");

			// Fix the sending state of received chat rows; image/audio rows without media get it from column 1
			Cursor c = db.query("chat", null, "type= ?",
					new String[] { ChatType.RECEIVER.toString() }, null, null,
					null);
			// Every chat row whose type equals ChatType.RECEIVER's string form is visited and
			// given a new sending value.
			if (c != null) {
				if (c.moveToFirst()) {
					do {
						String media_type = c.getString(c
								.getColumnIndex("media_type"));
						// Columns 0 and 1 are read by position in the SELECT * column order, while
						// media_type and media are looked up by name.
						int id = c.getInt(0);
						ContentValues content = new ContentValues();
						String media = c.getString(1);
						String showText = c.getString(c
								.getColumnIndex("media"));
						// An image or audio row that already has media gets sending 4, and one
						// without media gets sending 6. A row of any other media type gets 4.
						if (media_type.equals(MediaChatType.IMAGE.toString())
								|| media_type.equals(MediaChatType.AUDIO
										.toString())) {
							if (showText != null) {
								content.put("sending", 4);
							} else {
								content.put("media", media);
								content.put("sending", 6);
							}

						} else {
							content.put("sending", 4);
						}
						// Each row is updated by its _id, one statement per row, inside the open
						// upgrade transaction.
						db.update("chat", content, "_id=" + id, null);
					} while (c.moveToNext());
				}
				c.close();
			}

		case 39:
			createEmotionTypeTable(db);
			// The default here is the signed-in account's uid at upgrade time, so every existing
			// matches_list row is tagged with that uid.
			updateTableWithColumn(db, "matches_list", "my_uid",
					UtilsFactory.accountUtils().getUid());
		case 40:
			updateTableWithColumn(db, "challenges_history_list", "my_uid",
					UtilsFactory.accountUtils().getUid());
		case 41:
		// Versions 41, 42 and 43 share this step, and yogrters is rebuilt empty.
		case 42:
		case 43:
			db.execSQL("DROP TABLE IF EXISTS yogrters");
			createSingleTable(db, "yogrters");
		case 44:
			db.execSQL("DROP TABLE IF EXISTS html_game");
			// From version 44, html_game is replaced by a new game table. Versions 46, 47, 52 and
			// 56 drop game and create it again, so any game rows are cleared each time.
			createSingleTable(db, "game");
		case 45:
			updateTableWithColumn(db, "challenges_history_list", "is_target_win", UtilsFactory.accountUtils().getUid());
		case 46:
		case 47:		
			db.execSQL("DROP TABLE IF EXISTS game");
			createSingleTable(db, "game");
		case 48:
			db.execSQL("DROP TABLE IF EXISTS my5secrets_questions");
			createSingleTable(db, "my5secrets_questions");
		case 49:
		case 50:
		case 51:
			db.execSQL("DROP TABLE IF EXISTS my5secrets_fb_friends_result");
			createSingleTable(db, "my5secrets_fb_friends_result");
		case 52:
			db.execSQL("DROP TABLE IF EXISTS game");
			createSingleTable(db, "game");
		case 53:
			// A game table that was just recreated from createSingleTable already has category and
			// is_new. On that path these ALTERs fail and are ignored.
			updateTableWithIntColum(db, "game", "category", 0);
			updateTableWithColumn(db, "game", "is_new", "false");
		case 54:
			updateTableWithColumn(db, "emoticon", "thumbnail", "");
		case 55:
			db.execSQL("DROP TABLE IF EXISTS haveyouever_questions");
			createSingleTable(db, "haveyouever_questions");
		case 56:
             db.execSQL("DROP TABLE IF EXISTS game");
			createSingleTable(db, "game");
		// The quiz tables, sticker_down and emoticon_type are all dropped and recreated empty,
		// because their CREATE statements do not tolerate an existing table.
		case 57:
			
			db.execSQL("DROP TABLE IF EXISTS quiz");
			createSingleTable(db, "quiz");
			db.execSQL("DROP TABLE IF EXISTS quiz_played");
			createSingleTable(db, "quiz_played");
			db.execSQL("DROP TABLE IF EXISTS sticker_down");
			createStickerDownTable(db);
			
			db.execSQL("DROP TABLE IF EXISTS emoticon_type");
			createEmotionTypeTable(db);
		case 58:
		case 59:
			updateTableWithColumn(db, "people", "quiz_profile", "");
		case 60:
			updateTableWithColumn(db, "quiz", "share_img_url", "");
		case 61:
			updateTableWithColumn(db, "quiz", "img_source", "");
			updateTableWithIntColum(db, "quiz", "updated_timestamp",0);
		case 62:
		    updateTableWithColumn(db, "people", "nid", "");
		    updateTableWithIntColum(db, "people", "versioncode",0);
		    updateTableWithIntColum(db, "people", "unlike_time",0);
		case 63: 
            updateTableWithColumn(db, "people", "tags", "");
		case 64:
			// Version 64 introduces the post, follow and notification tables, then widens people
			// and photos with counter and state columns defaulting to 0.
			TableFollowHistory.creatTable(db);
			TablePosts.createTables(db);
			TablePost.createTables(db);
			TablePostComment.creatTable(db);
			TablePostCool.creatTable(db);
			TableFollowTask.creatTable(db);
			TableNotifycation.creatTable(db);
			
		    updateTableWithIntColum(db, "people", "follow_number",0);
		    updateTableWithIntColum(db, "people", "followed_number",0);
		    
		    updateTableWithIntColum(db, "photos", "photo_state",0);
		    updateTableWithIntColum(db, "photos", "is_profile",0);
			
		case 65:
			updateTableWithColumn(db, "table_post_comment", "origin_comment", "");
			updateTableWithColumn(db, "table_follow_task", "timestamp", "");
			
		case 66:
			TablePostCoolUser.createTable(db);
		case 67:
			updateTableWithIntColum(db, "table_post_cool", "timestamp", 0);
		case 68:
			TableBlock.createTable(db);
		case 69:
			TablePosts.createSearchTables(db);
			TableSearchUser.createTable(db);
			TableSearchHistory.creatTable(db);
		case 70:
			updateTableWithColumn(db, "table_post_cool", "my_uid", "");
		case 71:
			// The same set of share columns goes to both the TablePosts and TablePost tables
			// through their own helpers, and those two lists are kept in step.
			TablePosts.updatePostTableWithColumn(db, "location_name", "");
			TablePosts.updatePostTableWithColumn(db, "icon_url", "");
			TablePosts.updatePostTableWithColumn(db, "share_title", "");
			TablePosts.updatePostTableWithColumn(db, "share_name", "");
			TablePosts.updatePostTableWithColumn(db, "background_url", "");
			TablePosts.updatePostTableWithColumn(db, "share_result", "");
			TablePosts.updatePostTableWithColumn(db, "share_gameurl", "");
			TablePosts.updatePostTableWithIntColumn(db, "share_quizid", 0);
			
			TablePost.updatePostTableWithColumn(db, "location_name", "");
			TablePost.updatePostTableWithColumn(db, "icon_url", "");
			TablePost.updatePostTableWithColumn(db, "share_title", "");
			TablePost.updatePostTableWithColumn(db, "share_name", "");
			TablePost.updatePostTableWithColumn(db, "background_url", "");
			TablePost.updatePostTableWithColumn(db, "share_result", "");
			TablePost.updatePostTableWithColumn(db, "share_gameurl", "");
			TablePost.updatePostTableWithIntColumn(db, "share_quizid", 0);
		case 72:
			// Version 72 empties the quiz and quiz_played data but keeps the tables.
			TableQuiz.clearTable(db);
			TableQuizPlayed.clearTable(db);
		case 73:
			TableMessageList.createTable(db);
			TableGroup.createTable(db);
			TableGroupSearch.createTable(db);
			TableGroupMember.createTable(db);
			TableGroupChat.createTable(db);
			// Group messaging arrives in version 73. Chat gains image_size, and the notification
			// table gains group_name.
			updateTableWithColumn(db, "chat", "image_size", "");
			updateTableWithColumn(db, "table_notifycation_list", "group_name", "");
		case 74:
			TablePosts.updatePostTableWithColumn(db, "image_size", "");
			TablePost.updatePostTableWithColumn(db, "image_size", "");
		case 75:
			TableGroupNearBy.createTable(db);
		case 76:
			updateTableWithIntColum(db, "quiz", "recommond", 0);
			updateTableWithIntColum(db, "people", "post_count", 0);
		case 77:
			TablePosts.updatePostTableWithIntColumn(db, "is_comment", 0);
			TablePost.updatePostTableWithIntColumn(db, "is_comment", 0);
			updateTableWithColumn(db, "people", "group_list_json", "");
			updateTableWithColumn(db, "search_group", "distance", "");
			updateTableWithColumn(db, "search_group", "location", "");
			updateTableWithColumn(db, "search_group", "about", "");
			updateTableWithIntColum(db, "search_group", "number_of_group", 0);
		case 78:
			TablePosts.createSavePostTables(db);
			TableBackground.createTable(db);
			TableVisitor.creatTable(db);
			TablePosts.updatePostTableWithIntColumn(db, "is_saved", 0);
			TablePost.updatePostTableWithIntColumn(db, "is_saved", 0);
			// Existing people rows start at level 1 rather than 0.
			updateTableWithIntColum(db, "people", "my_level", 1);
			updateTableWithIntColum(db, "people", "my_score", 0);
			updateTableWithIntColum(db, "people", "bkgImgid", 0);
			updateTableWithColumn(db, "people", "bkgUrl", "");
			updateTableWithIntColum(db, "elnolin_group", "bkgImgid", 0);
			updateTableWithColumn(db, "elnolin_group", "bkgUrl", "");
			// Groups that already exist get a member limit of 50 as the column default, and this
			// applies to all three group tables.
			updateTableWithIntColum(db, "elnolin_group", "member_limit", 50);
			updateTableWithIntColum(db, "nearby_group", "bkgImgid", 0);
			updateTableWithColumn(db, "nearby_group", "bkgUrl", "");
			updateTableWithIntColum(db, "nearby_group", "member_limit", 50);
			updateTableWithIntColum(db, "search_group", "member_limit", 50);
		case 79:
			updateTableWithColumn(db, "elnolin_group", "admin_json", "");
			updateTableWithColumn(db, "nearby_group", "admin_json", "");
			updateTableWithColumn(db, "search_group", "admin_json", "");
			// Each of the three group tables gets an admin limit of 5 by default.
			updateTableWithIntColum(db, "elnolin_group", "admin_limit", 5);
			updateTableWithIntColum(db, "nearby_group", "admin_limit", 5);
			updateTableWithIntColum(db, "search_group", "admin_limit", 5);
			updateTableWithColumn(db, "message_list", "admin_json", "");
			
			TablePosts.updatePostTableWithColumn(db, "share_group_id", "");
			TablePosts.updatePostTableWithColumn(db, "share_group_location", "");
			TablePosts.updatePostTableWithColumn(db, "share_group_name", "");
			TablePosts.updatePostTableWithColumn(db, "share_group_url", "");
			
			TablePost.updatePostTableWithColumn(db, "share_group_id", "");
			TablePost.updatePostTableWithColumn(db, "share_group_location", "");
			TablePost.updatePostTableWithColumn(db, "share_group_name", "");
			TablePost.updatePostTableWithColumn(db, "share_group_url", "");
		case 80:
			updateTableWithColumn(db, "message_list", "targetUid", "");
			updateTableWithColumn(db, "group_chat", "targetUid", "");
		case 81:
			updateTableWithColumn(db, "people", "topFansArray", "");
			updateTableWithColumn(db, "message_list", "owner_has_receive_message", "");
			// Boolean.toString(false) makes the default the text "false" rather than 0, so readers
			// must compare the string.
			updateTableWithColumn(db, "message_list", "has_removed", Boolean.toString(false));
			
			updateTableWithColumn(db, "elnolin_group", "distance", "");
		    
			TableFans.createTable(db);
			TableCharmComment.createTable(db);
			TableMyGroup.createTable(db);
			TableCharm.createTable(db);
			TableGift.createTable(db);
			TableGiftShop.createTable(db);
			TableGroupSetting.createTable(db);
			TableGiftList.createTable(db);			
		case 82:
			updateTableWithIntColum(db, "message_list", "read_id", 0);
			updateTableWithColumn(db, "draft", "close_follow", "");
			TablePosts.createTopPostTables(db);
			TabContracts.createTable(db);
		case 83:
			// Each post_user_table column from earlier steps is added only if it is absent, so
			// databases that already gained it through cases 71 to 79 are left alone and the rest
			// catch up.
			if (!checkColumnExists(db, "post_user_table", "share_group_id")) {
				TablePost.updatePostTableWithColumn(db, "share_group_id", "");
			}
			if (!checkColumnExists(db, "post_user_table", "share_group_location")) {
				TablePost.updatePostTableWithColumn(db, "share_group_location", "");
			}
			if (!checkColumnExists(db, "post_user_table", "share_group_name")) {
				TablePost.updatePostTableWithColumn(db, "share_group_name", "");
			}
			if (!checkColumnExists(db, "post_user_table", "share_group_url")) {
				TablePost.updatePostTableWithColumn(db, "share_group_url", "");
			}
			if (!checkColumnExists(db, "post_user_table", "is_saved")) {
				TablePost.updatePostTableWithIntColumn(db, "is_saved", 0);
			}
			if (!checkColumnExists(db, "post_user_table", "is_comment")) {
				TablePost.updatePostTableWithIntColumn(db, "is_comment", 0);
			}
			if (!checkColumnExists(db, "post_user_table", "image_size")) {
				TablePost.updatePostTableWithColumn(db, "image_size", "");
			}
			TableSetting.creatTable(db);
			// The settings table is created first, so the values copied from shared preferences
			// have somewhere to go.
			SettingsManager.updateFromSharedPref(mContext, db);
		case 84:
			TablePost.updatePostTableWithColumn(db, "video_url", "");
			TablePost.updatePostTableWithColumn(db, "video_duration", "");
			TablePost.updatePostTableWithColumn(db, "video_size", "");
			TablePost.updatePostTableWithIntColumn(db, "video_thumb", 0);
			TablePost.updatePostTableWithColumn(db, "video_length", "");
			updateTableWithColumn(db, "chat", "dict", "");
			updateTableWithColumn(db, "chat", "video_path", "");
			updateTableWithColumn(db, "chat", "video_url", "");
			updateTableWithColumn(db, "chat", "thumbnail_path", "");
			updateTableWithColumn(db, "chat", "thumbnail_url", "");
			updateTableWithColumn(db, "group_chat", "dict", "");
			updateTableWithColumn(db, "group_chat", "video_path", "");
			updateTableWithColumn(db, "group_chat", "video_url", "");
			updateTableWithColumn(db, "group_chat", "thumbnail_path", "");
			updateTableWithColumn(db, "group_chat", "thumbnail_url", "");
			TableUploadVideo.creatTable(db);
		case 85:
			updateTableWithIntColum(db, "elnolin_group", "delete_by_system", 0);
		case 86:
			// Databases coming from version 83 or earlier have already run this copy in the step
			// above, and they run it a second time here.
			SettingsManager.updateFromSharedPref(mContext, db);
		case 87:
			updateTableWithColumn(db, "table_post_cool", "image_url", "");
			updateTableWithColumn(db, "table_post_comment", "image_url", "");
			updateTableWithColumn(db, "table_notifycation_list", "image_url", "");
			updateTableWithIntColum(db, "table_notifycation_list", "post_type", 0);
			TableGroupCategory.createTable(db);
		case 88:
		    updateTableWithIntColum(db,  "elnolin_group", "lastRequestTime", 0);
			// The sticker data under files/elnolin/sticker is removed whether it is a directory or
			// a plain file. FileUtil.deleteDir handles the directory case.
			File file = new File(mContext.getFilesDir(), "elnolin/sticker");
			if (file.exists()) {
				if (file.isDirectory()) {
					FileUtil.deleteDir(file);
				} else {
					file.delete();
				}
			}
			TableGameList.createTable(db);
			TableGameCurrentList.createTable(db);
			TableGameListHistory.createTable(db);
		case 89:
			// Existing game rows in both lists get 2 as the default for both flags.
			updateTableWithIntColum(db, "game_list", "topFlag", 2);
			updateTableWithIntColum(db, "game_list", "popularityFlag", 2);
			updateTableWithIntColum(db, "game_current_list", "topFlag", 2);
			updateTableWithIntColum(db, "game_current_list", "popularityFlag", 2);
		case 90:
			// Together with case 90's other two calls, these give the post, people and group
			// tables an insert_time defaulting to 0.
			updateTableWithBigIntColum(db, "post_user_table", "insert_time", 0);
			updateTableWithBigIntColum(db, "people", "insert_time", 0);
			updateTableWithBigIntColum(db, "elnolin_group", "insert_time", 0);
		case 91:
			updateTableWithColumn(db, "post_user_table", "live_content", "");
			updateTableWithColumn(db, "post_user_table", "live_id", "");
			updateTableWithColumn(db, "post_user_table", "live_kuplay_id", "");
			updateTableWithColumn(db, "post_user_table", "live_share_url", "");
			
		case 92:
		    TablePush.creatTable(db);
		case 93:
		   TableRecharge.creatTable(db);
		case 94:
		   updateTableWithColumn(db, "post_user_table", "share_map", "");
		case 95:
		    TablePostTopic.createTable(db);
		    TableTopic.createTable(db);
		case 96:
		    updateTableWithColumn(db, "message_list", "show_notify", "");
		    updateTableWithColumn(db, "chat", "attach_dict", "");
		    updateTableWithColumn(db, "chat", "has_notify", "");
		    updateTableWithColumn(db, "group_chat", "attach_dict", "");
		    updateTableWithColumn(db, "group_chat", "has_notify", "");
		case 97:
		    updateTableWithColumn(db, "chat", "gift_coins", "");
		    updateTableWithColumn(db, "chat", "gift_url", "");
		    updateTableWithColumn(db, "chat", "gift_name", "");
		    
		    updateTableWithColumn(db, "group_chat", "gift_coins", "");
		    updateTableWithColumn(db, "group_chat", "gift_url", "");
		    updateTableWithColumn(db, "group_chat", "gift_name", "");
		case 98:
		    TableGoogleRecharge.createTable(db);
		case 99:
			// This is the last step. Reaching the end of the switch means the schema matches
			// version 100.
			TableMiniUser.createTable(db);
		}
		// Marking the transaction successful just before ending it commits every step from the
		// entry case onward together.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

    /**
     * Reports whether a table has a column by reading the column names of an empty result. The
     * answer is false if the column is absent, the query throws (for example, when the table does
     * not exist) or the cursor is null.
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false ;
        Cursor cursor = null ;
        try{
            // LIMIT 0 returns no rows but still exposes the full column list, so the check costs
            // no row scan.
            cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null );
            // getColumnIndex returns -1 for an unknown name, which turns into false here.
            result = null != cursor && cursor.getColumnIndex(columnName) != -1 ;
        }catch (Exception e){
            Log.e(TAG, "checkColumnExists1..." + e.getMessage()) ;
        }finally{
            // The finally block closes the cursor whether or not the query threw.
            if(null != cursor && !cursor.isClosed()){
                cursor.close() ;
            }
        }

        return result ;
    }

	/**
	 * Drops the tables of seven legacy table classes through each class's own dropTable. Nothing
	 * in this class calls it during create or upgrade.
	 */
	public void dropNoUse(SQLiteDatabase db) {
		TableBadges.dropTable(db);
		TableGame.dropTable(db);
		TableGameHistoryList.dropTable(db);
		TableHaveYouEverQuestions.dropTable(db);
		TableHtmlGame.dropTable(db);
		TableMy5SecretsFBFriendsResult.dropTable(db);
		TableMy5SecretsQuestions.dropTable(db);
	}

	/**
	 * Builds the complete version-100 schema in one pass for a new install. A table added by a new
	 * upgrade case also needs a call here, or fresh installs will lack it.
	 */
	private void createAllTable(SQLiteDatabase db){
		Logger.error(TAG, "CreateAllTable");
		TableMatchesList.createTable(db);
		createSingleTable(db, "yogrters");
		TablePeople.createTable(db);
		createSingleTable(db, "chat");
		createSingleTable(db, "emoticon");
		createSingleTable(db, "completed_badges");
		createSingleTable(db, "photos");
		createSingleTable(db, "challenges_history_list");
		createSingleTable(db, "html_game");
		createSingleTable(db, "draft");
		createSingleTable(db, "game");
		createEmotionTypeTable(db);
		createStickerDownTable(db);
		TableFollowHistory.creatTable(db);
		createSingleTable(db, "my5secrets_questions");
		createSingleTable(db, "my5secrets_fb_friends_result");
		createSingleTable(db, "haveyouever_questions");
		createSingleTable(db, "quiz");
		createSingleTable(db, "quiz_played");
		TablePosts.createTables(db);
		TablePost.createTables(db);
		TablePostComment.createTable(db);
		TablePostCool.creatTable(db);
		TableNotifycation.creatTable(db);
		TableFollowTask.creatTable(db);
		TablePostCoolUser.createTable(db);
		TableBlock.createTable(db);
	    TablePosts.createSearchTables(db);
		TableSearchUser.createTable(db);
		TableSearchHistory.creatTable(db);
		TableMessageList.createTable(db);
		TableGroup.createTable(db);
		TableGroupSearch.createTable(db);
		TableGroupMember.createTable(db);
		TableGroupChat.createTable(db);
		TableGroupNearBy.createTable(db);
		TablePosts.createSavePostTables(db);
		TableBackground.createTable(db);
		TableVisitor.creatTable(db);
		TableFans.createTable(db);
		TableCharmComment.createTable(db);
		TableMyGroup.createTable(db);
		TableCharm.createTable(db);
		TableGiftList.createTable(db);
		TableGift.createTable(db);
		TableGiftShop.createTable(db);
		TableGroupSetting.createTable(db);
		TablePosts.createTopPostTables(db);
		TabContracts.createTable(db);
		TableSetting.creatTable(db);
		TableUploadVideo.creatTable(db);
		TableGroupCategory.createTable(db);
		TableGameList.createTable(db);
		TableGameCurrentList.createTable(db);
		TableGameListHistory.createTable(db);
		TablePush.creatTable(db);
		TableRecharge.creatTable(db);
		TablePostTopic.createTable(db);
		TableTopic.createTable(db);
		TableGoogleRecharge.createTable(db);
		TableMiniUser.createTable(db);
		
	}

	/**
	 * Holds the CREATE statements for tables that have no table class of their own, and selects
	 * one by a case-insensitive name match. An unmatched name creates nothing and reports nothing.
	 * Each statement lacks IF NOT EXISTS, so callers drop the table first when it may exist.
	 */
	private void createSingleTable(SQLiteDatabase db, String table) {
		if ("yogrters".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE yogrters ( _id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT NULL, birthdate TEXT NULL, challenge_count INT NULL, distance TEXT NULL, gender TEXT NULL, liked TEXT NULL, liked_you TEXT NULL, liked_count INT NULL, name TEXT NULL, profile_img_url TEXT NULL, age INT NULL, viewed_count INT NULL, last_active INT NULL  ); ");
		} else if ("people".equalsIgnoreCase(table)) {
			// In people, uid is the primary key and _id is a plain integer, so inserting a uid
			// that is already present conflicts instead of adding a second row.
			db.execSQL("CREATE TABLE people ( _id INTEGER , uid TEXT PRIMARY KEY NOT NULL, birthdate TEXT NULL, challenge_count TEXT NULL, distance TEXT NULL, gender TEXT NULL, liked TEXT NULL, liked_count TEXT NULL, name TEXT NULL, profile_img_url TEXT NULL, viewed_count TEXT NULL, about_me TEXT NULL, liked_you TEXT NULL, refresh_time TEXT NULL,quiz_profile TEXT NULL, last_active INT NULL, nid TEXT NULL,tags TEXT NULL,versioncode INT NULL, unlike_time INT NULL  ); ");
		} else if ("chat".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE chat ( _id INTEGER PRIMARY KEY AUTOINCREMENT, media TEXT NULL, messages TEXT NULL, timestamp INT NULL, type INT NULL, uid TEXT NULL, media_type TEXT NULL, sending INT NULL, image_size TEXT NULL, uploading INT NULL, duration INT NULL, dict TEXT NULL, attach_dict TEXT NULL, has_notify TEXT NULL, video_path TEXT NULL, gift_coins TEXT NULL, gift_name TEXT NULL, gift_url TEXT NULL, thumbnail_path TEXT NULL, thumbnail_url TEXT NULL, video_url TEXT NULL, my_uid TEXT NULL, messages_id TEXT NULL  ); ");
		} else if ("emoticon".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE emoticon ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NULL, package TEXT NULL, symbol TEXT NULL, type INT NULL, recent INT NULL, thumbnail TEXT NULL, path TEXT NULL  ); ");
		} else if ("completed_badges".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE completed_badges ( _id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT NULL, badges_name TEXT NULL, badges_id INTEGER NULL, URL TEXT NULL, description TEXT NULL, max_level TEXT NULL, level INTEGER NULL  ); ");
		} else if ("photos".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE photos ( _id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT NULL, photo_id TEXT NULL, photo_url TEXT NULL, photo_state INT NULL, is_profile INT NULL  ); ");
		} else if ("challenges_history_list".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE challenges_history_list ( _id INTEGER PRIMARY KEY AUTOINCREMENT, history_id TEXT NULL, challenge_id TEXT NULL, target_uid TEXT NULL, target_img_url TEXT NULL, target_name TEXT NULL, target_timestamp INT NULL, challenger_uid TEXT NULL, challenger_img_url TEXT NULL, challenger_name TEXT NULL, challenger_timestamp INT NULL, hint TEXT NULL, correct_answer TEXT NULL, target_answer TEXT NULL, challenge_type TEXT NULL, challenge_status TEXT NULL, update_time_stamp INT NULL, correct TEXT NULL, match_percent INT NULL, challenge_state INT NULL, html_game_name TEXT NULL, my_uid TEXT NULL, is_target_win TEXT NULL, is_read TEXT NULL, challengee_type TEXT NULL  ); ");
		} else if ("html_game".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE html_game ( _id INTEGER PRIMARY KEY AUTOINCREMENT, icon TEXT NULL, name TEXT NULL, share_img TEXT NULL, url TEXT NULL  ); ");
		} else if ("draft".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE draft ( _id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT NULL, my_uid TEXT NULL, draft TEXT NULL, close_follow TEXT NULL, firstime INT NULL  ); ");
		} else if ("game".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE game ( _id INTEGER PRIMARY KEY, icon TEXT NULL, name TEXT NULL, share_img TEXT NULL, url TEXT NULL, create_time INT NULL, change_time INT NULL, bg_image TEXT NULL, sequence INT NULL, category INT NULL, is_new TEXT NULL, play_time INT NULL ); ");
		} else if ("my5secrets_questions".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE my5secrets_questions ( _id INTEGER PRIMARY KEY, question_id INT NULL, question TEXT NULL, question_timestamp INT NULL, sequence INT NULL, flag TEXT NULL, answer TEXT NULL  ); ");
		} else if ("my5secrets_fb_friends_result".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE my5secrets_fb_friends_result ( _id INTEGER PRIMARY KEY, challenge_id TEXT NULL, challenge_result INT NULL, challengee_answers TEXT NULL, facebook_id INT NULL, facebook_name TEXT NULL, my_uid TEXT NULL, result_id INT NULL  ); ");
		} else if ("haveyouever_questions".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE haveyouever_questions ( _id INTEGER PRIMARY KEY, flag TEXT NULL, question TEXT NULL, question_id INT NULL, question_timestamp INT NULL  ); ");
		} else if ("quiz".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE quiz ( _id INTEGER PRIMARY KEY, creator_group TEXT NULL, creator_name TEXT NULL, hint TEXT NULL, img_url TEXT NULL, playedtimes INT NULL, question_data TEXT NULL, title TEXT NULL, created_timestamp INT NULL, flag TEXT NULL, share_img_url TEXT NULL, updated_timestamp INT NULL, recommond INT NULL, img_source TEXT NULL, id INT NULL  ); ");
		} else if ("quiz_played".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE quiz_played ( _id INTEGER PRIMARY KEY, my_uid TEXT NULL, played_data TEXT NULL, quiz_id INT NULL  ); ");
		}else if ("group_category".equalsIgnoreCase(table)) {
			db.execSQL("CREATE TABLE group_category ( _id INTEGER PRIMARY KEY, typeId TEXT NULL, typeName INT NULL ); ");
		}
	}

	/**
	 * Creates emoticon_type unconditionally. Callers on the upgrade path drop it first, as version
	 * 57 does.
	 */
	public void createEmotionTypeTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE emoticon_type ( _id INTEGER PRIMARY KEY AUTOINCREMENT, type_name TEXT NULL, state TEXT NULL, timestamp INT NULL, intro TEXT NULL, detail_imge TEXT NULL, setting_path TEXT NULL, detail_about TEXT NULL, is_new INT NULL, tiny_icon TEXT NULL, paste TEXT NULL, icon TEXT NULL, type_id INT NULL  ); ");

	}

	/**
	 * Creates sticker_down with an autoincrement key. Version 57 drops it before calling this
	 * method.
	 */
	public void createStickerDownTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE sticker_down ( _id INTEGER PRIMARY KEY AUTOINCREMENT, uid INT NULL, sticker_id" + "  INT NULL, timestamp INT NULL" + "  ); ");
	}
	
	/**
	 * Runs the duplicate cleanup for people and groups. Any failure is logged, and the caller is
	 * not told about it.
	 */
	public void deleteMultipleData(SQLiteDatabase db){
	    try {
	        TablePeople.deleteDuplicateTable(db);
            TableGroup.deleteDuplicateTable(db);
        } catch (Exception e) {
            Logger.error(TAG, "duplicate exception:"+e.getMessage());
        }catch (Error e) {
            Logger.error(TAG, "duplicate error:"+e.getMessage());
        }
	}
}
