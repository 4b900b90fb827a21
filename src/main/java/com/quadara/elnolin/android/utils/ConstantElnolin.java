/*
 * Holds the app-wide fixed values that other code shares: integer type and request codes,
 * preference store and key names, Bundle extra keys, folder and asset paths, URLs, MIME types, and
 * the delimiters and regular expressions used to pack media references into text and to find
 * markup in it. The only field that runs code is FAQ_URL, which calls Uri.parse once when the
 * class is initialized. Every String and int field holds a literal, so each is a compile-time
 * constant that javac copies into every class that reads it. After changing one, all readers must
 * be recompiled or they keep the old value, and reading such a constant does not load this class.
 */
package com.quadara.elnolin.android.utils;

import android.net.Uri;

/**
 * The class has only static fields and no declared constructor, so Java gives it a public
 * no-argument one. No field depends on an instance.
 */
public class ConstantElnolin {
    /**
     * Shares the value 1 with TYPE_LIKE, TYPE_FOLLOWER and POST_SEND_TYPE_AD. These are separate
     * code sets, so a bare 1 does not show which set it came from; keep each value paired with its
     * own set when passing it around.
     */
    public static final int GA_TYPE_ANSWER        = 1;
    public static final int TYPE_UNLIKE           = 0;
    public static final int TYPE_LIKE             = 1;

    /**
     * Post send-type codes, with gaps: 0 through 5, then 7, 1000 and 10011. As compile-time ints
     * they can be switch case labels, and two equal labels in one switch are a compile error, so a
     * new code must differ from all of these (6 and 8 are unused).
     */
    public static final int POST_SEND_TYPE_DEFAULT = 0;
    public static final int POST_SEND_TYPE_AD      = 1;
    public static final int POST_SEND_TYPE_GAME    = 2;
    public static final int POST_SEND_TYPE_QUIZ    = 3;
    public static final int POST_SEND_TYPE_SHARE_GROUP    = 4;
    public static final int POST_SEND_TYPE_VIDEO    = 5;

    /**
     * Equal to REQ_START_PROFILE (1000). The two belong to different code sets, so the match does
     * not matter unless both are compared against the same variable.
     */
    public static final int POST_SEND_TYPE_GROUP = 1000;
    public static final int POST_SEND_TYPE_LIVE = 7;

    public static final int POST_SEND_TYPE_TOPIC_POST = 10011;

    /**
     * Three consecutive codes, 70, 71 and 72. They do not overlap the post send-type values above.
     */
    public static final int SHARE_GROUP_TYPE = 70;
    public static final int PUSH_VIDEO_TYPE = 71;

    public static final int SHARE_LIVE_TYPE = 72;

    /**
     * Follow-list selector codes 0, 1 and 2. They share values with TYPE_UNLIKE and TYPE_LIKE, so
     * code must know which set a number belongs to.
     */
    public static final int TYPE_FOLLOWING           = 0;
    public static final int TYPE_FOLLOWER            = 1;
    public static final int TYPE_VISITOR             = 2;

    public static final int READ_RECEIVER_TYPE = 44;
    public static final int MSG_BLOCK = 100;
    public static final int CACHE_ACTION_TYPE_BLOCK = 0;

    public static final String ASSET_PRIVACY = "file:///android_asset/privacies/privacy.htm";

    public static final String ASSET_TERMS = "file:///android_asset/privacies/terms.htm";

    public static final String IS_CROP = "camera_crop";
    public static final String CHECK_CROP = "camera_check";

    /**
     * Name of the main preference store. PREF_NAME_SETTING names a second one, and a key read from
     * one store never sees a value written under the same key in the other.
     */
    public static final String PREF_NAME = "elnolin_pref";

    /**
     * The key strings from here on are matched exactly as written. If values are persisted under
     * these keys, changing a string leaves the old value stored but unreachable, and the next read
     * returns the caller's default.
     */
    public static final String PREF_KEY_LAST_BLOCK_TIMESTAMP = "last_sync_block_timestamp";

    public static final String PREF_KEY_LAST_SYNC_GAME_PLAYTIMES = "last_sync_game_playtimes";
    /**
     * The stored key is "last_sync_game_list_1_0", including the suffix, so a different suffix is
     * a different key with no stored value yet.
     */
    public static final String PREF_KEY_LAST_SYNC_GAME_LIST = "last_sync_game_list_1_0";
    public static final String PREF_KEY_LAST_GAME_VER = "last_game_version";
    public static final String PREF_KEY_LAST_CHECK_APP_VERSION = "last_check_version";
    public static final String PREF_KEY_NOTIFY_COUNT = "profile_notify_count";
    public static final String PREF_KEY_OLD_QUIZ_TIMESTAMP = "quiz_old_timestamp";
    public static final String PREF_KEY_OLD_STICKER_TIMESTAMP = "quiz_old_timestamp";
    public static final String PREF_KEY_OLD_GAME_TIMESTAMP = "game_old_timestamp";
    public static final String PREF_KEY_LAST_OPEN_HISTORY= "last_open_history";
    public static final String PREF_KEY_LAST_OPEN_MATCHES= "last_open_matches";
    public static final String PREF_KEY_LAST_LIKE_HISTORY= "last_open_like_history";
    public static final String PREF_KEY_LAST_CHALLENAGE_HISTORY= "last_open_challenage_history";
    public static final String PREF_KEY_LAST_OPEN_STICKER= "last_open_sticker";
    public static final String PREF_KEY_LAST_OPEN_ACHIEVEMENT= "last_open_achievement";
    public static final String PREF_KEY_LAST_LATITUDE= "last_latitude";
    public static final String PREF_KEY_LAST_LONGITUDE= "last_longitude";
    public static final String PREF_KEY_LAST_SYS_SETTING= "last_sys_setting";

    public static final String PREF_KEY_LAST_DISCOVERY_TIME= "new_event_time";
    public static final String PREF_KEY_LAST_CLICK_DISCOVERY_TIME= "click_event_time";
    public static final String PREF_KEY_POST_HIDE= "post_hide";

    public static final String PREF_KEY_SHOW_TOAST_AT_CHATROOM= "last_open_chat_toast";
    public static final String PREF_KEY_LASTTIME_GET_SYS_SETTING= "lasttime_get_sys_setting";

    public static final String PREF_KEY_LEVEL_TUTORIAL= "level_tutorial";
    public static final String PREF_KEY_LAST_FAKE_LOC_LATITUDE= "last_fake_loc_latitude";
    public static final String PREF_KEY_LAST_FAKE_LOC_LONGITUDE= "last_fake_loc_longitude";
    public static final String PREF_KEY_LAST_FAKE_LOC_REGION= "last_fake_loc_region";
    public static final String PREF_KEY_LAST_LOCATION_NAME= "last_location_name";
    public static final String PREF_KEY_SERVER_MODE= "server_mode";
    public static final String PREF_KEY_GOOGLE_ADS_ID = "google_ads_id";

    public static final String PREF_KEY_ANCHOR = "anchor";

    public static final String PREF_KEY_FB_LAST_SHARE_TIME= "fb_last_share_time";
    public static final String PREF_KEY_FB_LAST_INVITE_TIME = "fb_last_invite_time";
    /**
     * The stored key string is "is_first_register", not the field name. Anything that inspects
     * stored data must search for that string.
     */
    public static final String PREF_IS_SHOW_TUTORIAL = "is_first_register";
    public static final String PREF_KEY_DEVELOPER_PERMISSION = "developer_permission";
    public static final String PREF_KEY_DEVELOPER_ACC = "developer_acc";
    public static final String PREF_KEY_DEVELOPER_HB = "developer_hb";
    public static final String PREF_KEY_DEVELOPER_HMS = "developer_hms";
    public static final String PREF_KEY_DEVELOPER_LOGGER = "developer_logger";
	public static final String PREF_KEY_DEVELOPER_LIVE = "developer_live";


    public static final String PREF_KEY_LIVE_HIT = "live_hit";
    public static final String PREF_KEY_CHAT_GIFT_HIT = "chat_gift_hit";

    public static final String PREF_KEY_DISPLAY_NAME= "display_name";
    /**
     * The key strings here ("rct_enble", "api_enble", and "live_enble" below) are compared letter
     * for letter. Changing their spelling changes which stored value is read.
     */
    public static final String PREF_KEY_RCT_PERMISSION= "rct_enble";
    public static final String PREF_KEY_API_PERMISSION= "api_enble";

	public static final String PREF_KEY_LIVE_ENBLE= "live_enble";

    public static final String PREF_KEY_EMAIL= "email";
    public static final String PREF_KEY_PASSWORD = "password";
    public static final String PREF_KEY_FB_ID= "fb_id";
    public static final String PREF_KEY_NID= "nid";
    public static final String PREF_KEY_KUPLAY_ID= "phone_kuplay_id";
    public static final String PREF_KEY_KUPLAY_IMG_URL= "phone_kuplay_img_url";
    public static final String PREF_KEY_ACTIVATE_POINT= "activate_point";
    public static final String PREF_KEY_BIRTHDAY= "birthday";
    public static final String PREF_KEY_GENDER= "gender";
    public static final String PREF_KEY_TOKEN = "token";
    public static final String PREF_KEY_UID = "uid";
    public static final String PREF_KEY_GCM_ID = "gcm_id";
    public static final String PREF_KEY_IGNORE_VERSION = "show_ignore_version";
    public static final String PREF_KEY_NEW_VERSION = "show_new_version";
    public static final String PREF_KEY_MIN_VERSION = "show_min_version";
    public static final String PREF_KEY_RATE_TIME = "rate_time";
    public static final String PREF_KEY_HAVE_LIKED_SOMEONE = "have_liked_someone";
    public static final String PREF_KEY_IS_SHOWN_QUIZ_HINT ="is_shown_quizhint";
    public static final String PREF_KEY_IS_SHOWN_GAME_HINT = "is_shown_game_hint";
    public static final String PREF_KEY_IS_SHOWN_LIKE_HISTORY_QUIZ_HINT ="is_shown_likehistory_quizhint";
    public static final String PREF_KEY_IS_SHOWN_STICKER_STORE_HINT = "is_shown_sticker_store_hint";
    public static final String PREF_KEY_IS_SHOWN_MY_MAX_PHOTO_HINT = "is_shown_my_max_photo_hint";
    public static final String PREF_KEY_IS_SHOWN_MYPROFILE_INFORMATIONS_HINT = "is_shown_myprofile_informations_hint";

    public static final String PREF_KEY_SHOW_POINT_DIALOG = "show_point_dialog";
    public static final String PREF_KEY_SHOW_LIVE_DIALOG = "show_live_dialog";

	public static final String PREF_KEY_POST_CREATE_TUTORIAL = "create_post_tutorial";
    public static final String PREF_KEY_SHARE_GROUP_TUTORIAL = "share_group_tutorial";
    public static final String PREF_KEY_MY_CHARM_TUTORIAL = "my_charm_tutorial";
    public static final String PREF_KEY_PEOPLE_CHARM_TUTORIAL = "people_charm_tutorial";

    public static final String PREF_KEY_IMG_URL= "img_url";

    public static final String PREF_KEY_PHONE_NUMBER = "phone_number";
    public static final String PREF_KEY_PHONE_COUNTRY_CODE = "phone_country_code";
    public static final String PREF_HMS_SERVER_PORT = "hms_server_port";
    public static final String PREF_HMS_SERVER_ADDR = "hms_server";
    public static final String PREF_KEY_CHAT_BACKGROUND = "chat_background";
    public static final String PREF_KEY_CHAT_BACKGROUND_ID = "chat_background_id";
    public static final String PREF_KEY_CHANNEL = "install_channel";
    public static final String PREF_KEY_GAME_EXIST = "game_exist";
    public static final String PREF_KEY_GAME_NAME = "game_name";
    public static final String PREF_KEY_GAME_ICON = "game_icon";
    public static final String PREF_KEY_GAME_TIMESTAMP = "game_timestamp";
    public static final String PREF_KEY_STICKER_LAST_TIMESTAMP = "sticker_timestamp";

    /**
     * Five keys sharing the "yogrters_" prefix. Their strings must stay distinct from one another
     * for each to hold its own value.
     */
    public static final String PREF_KEY_YOGRTERS_ORDER = "yogrters_order";
    public static final String PREF_KEY_YOGRTERS_GENDER = "yogrters_gender";
    public static final String PREF_KEY_YOGRTERS_MIN_AGE = "yogrters_min_age";
    public static final String PREF_KEY_YOGRTERS_MAX_AGE = "yogrters_max_age";
    public static final String PREF_KEY_YOGRTERS_QUERY_TYPE = "yogrters_query_type";

    /**
     * The stored string is "refrensh_push", spelled as shown. Any other spelling reads a different
     * key.
     */
    public static final String PREF_KEY_REFRENSH_PUSH = "refrensh_push";
    public static final String PREF_KEY_CHANGE_NID = "key_change_nid";
    public static final String PREF_KEY_SPLASH_LINK= "splash_link";
    public static final String PREF_KEY_MY5SECRETS_SHOW_SHARE_DIALOG_COUNT = "my5secrets_show_share_dialog_count";

    public static final String PREF_KEY_RESEND_COUNT = "resend_count";
    public static final String PREF_KEY_RESEND_TIMESTAMP = "resend_timestamp";

    public static final String PREF_KEY_SHARE_GROUP_DAY = "share_group_day";
    public static final String PREF_KEY_SHARE_GROUP_COUNT = "share_group_count";

    public static final String PREF_IS_SHOW_GAME_HINT = "is_show_game_hint";
    public static final String PREF_INTRODUCTION = "introduction";
    public static final String PREF_PHOTOS_SHOW_MODE = "photo_show_mode";
	public static final String PREF_IS_INIT_STICKER = "is_init_sticker";
    /**
     * As with the game-list key, the "_1_2" suffix is part of the key, so a new suffix starts with
     * no stored value.
     */
    public static final String PREF_UNZIP_EMOTICATION = "unzip_state_1_2";
    public static final String PREF_EMOTICATION_INIT = "emoticon_init";
    public static final String PREF_IS_REVIEW = "is_review";
    public static final String PREF_HIDE_PROFILE = "hide_profile";
    public static final String PREF_NOTIFICATION_ENABLE = "notification_enable";

    public static final String PREF_KEY_SHOWN_QUIZ_MAIN_COUNT = "shown_quiz_main_count";

    public static final String PREF_KEY_LAST_ACTION_TIME = "action_time";

    public static final String PREF_LAST_TIMESTAMP_SYNC_QUIZ = "last_timestamp_sync_quiz";
    public static final String PREF_LAST_TIMESTAMP_SYNC_QUIZ_PLAY_TIMES = "last_timestamp_sync_quiz_playtimes";

    public static final String PREF_LAST_TIMESTAMP_SYNC_QUIZ_NEW = "last_timestamp_sync_quiz_new";
    public static final String PREF_LAST_TIMESTAMP_SYNC_QUIZ_PLAY_TIMES_NEW = "last_timestamp_sync_quiz_playtimes_new";

    public static final String PREF_LAST_TIMESTAMP_HYE_QUESTIONS = "last_timestamp_hye_questions";
    public static final String PREF_LAST_TIMESTAMP_MY5SECRETS_QUESTIONS = "last_timestamp_my5secrets_questions";

	public static final String PREF_SPLASH_IMG_URL= "splash_img_url";
  
    /**
     * A second, separate store name. Keys such as PREF_KEY_ALLOW_3G_PLAY_VIDEO are only found in
     * whichever store they were written to.
     */
    public static final String PREF_NAME_SETTING = "elnolin_settings_pref";
    public static final String PREF_KEY_ALLOW_3G_PLAY_VIDEO = "allow_3g_play_video";

    /**
     * The stored key is "audio_encordernew", which differs from the field name. Search stored data
     * by that string.
     */
    public static final String PREF_KEY_AUDIO_RECORDER_TYPE = "audio_encordernew";

    public static final String PREF_KEY_SHOW_LOG = "show_log";

    /**
     * Bundle and Intent extra keys start here. Keys only need to be distinct among those put into
     * the same Bundle, because a second put under an equal string replaces the first value.
     */
    public static final String BUNDLE_PUSH = "push";
    public static final String BUNDLE_PUSH_NOTIF = "notifycation_id";
    public static final String BUNDLE_GO_EVENT = "go_event";
    public static final String BUNDLE_ADMIN_JSON = "admin_json";
    public static final String BUNDLE_NAME = "name";
    /**
     * Same string as PREF_KEY_EMAIL, and BUNDLE_PASSWORD, BUNDLE_UID, BUNDLE_TOKEN and BUNDLE_NID
     * likewise match their PREF_KEY counterparts. Bundles and preference stores are separate maps,
     * so the shared strings do not collide.
     */
    public static final String BUNDLE_EMAIL = "email";
    public static final String BUNDLE_PASSWORD = "password";
    /**
     * The extra's key string is "history_db_id", not "id".
     */
    public static final String BUNDLE_ID = "history_db_id";
    public static final String BUNDLE_IMG_URL = "img_url";
    public static final String BUNDLE_IMAGE_URL = "image_url";
    public static final String BUNDLE_SCORE = "score";
    public static final String BUNDLE_SEQUENCE = "bundle_sequence";
    public static final String BUNDLE_MATCH7_TYPE = "match7_type";
    public static final String BUNDLE_BIRTHDAY = "birthday";
    public static final String BUNDLE_GENDER = "gender";
    public static final String BUNDLE_GROUPID = "groupid";
    public static final String BUNDLE_CHALLENGE_ID = "challenge_id";
    public static final String BUNDLE_CHALLENGE_TYPE = "challenge_type";
    public static final String BUNDLE_CHALLENGE_RESPONSE = "challenge_response";
    public static final String BUNDLE_CHALLENGE_READ_STATE = "read_state";
    public static final String BUNDLE_CHALLENGER_NAME = "challenger_name";
    public static final String BUNDLE_CHALLENGE_QUESTION = "challenge_question";
    public static final String BUNDLE_MYSELF = "myself";
    public static final String BUNDLE_NOTIFICATION_TYPE = "notification_type";
    public static final String BUNDLE_QUIZ_ID = "quiz_id";
    public static final String BUNDLE_GAME_IS_REPLY = "is_reply";
    public static final String BUNDLE_GAME_TARGET_ANSWER_IDX = "game_target_answer_idx";
    public static final String BUNDLE_DIRECTORY_ID = "directory_id";
    public static final String BUNDLE_REFER_CODE = "refer_code";
    public static final String BUNDLE_IMAGE_LIST = "image_list";
    public static final String BUNDLE_SECURITY_CODE = "bundle_security_code";

    public static final String BUNDLE_MISS_ABOUT_ME = "profile_miss_about_me";
    public static final String BUNDLE_IS_FROM_PROFILE = "is_from_profile";
    public static final String BUNDLE_IS_SHOW_BIRTHDATE = "is_show_birthdate";
    public static final String BUNDLE_IS_SHOW_EMAIL = "is_show_email";

    public static final String BUNDLE_BIRTHDATE_YEAR = "bundle_birthdate_year";
    public static final String BUNDLE_BIRTHDATE_MONTH = "bundle_birthdate_month";
    public static final String BUNDLE_BIRTHDATE_DAYOFMONTH = "bundle_birthdate_dayofmonth";

    public static final String BUNDLE_CAMERA_PATH = "camera_path";
	public static final String BUNDLE_CREATE_SELECT_PATH = "create_select";
    public static final String BUNDLE_CREATE_SELECT_VIDEO = "create_video";
    public static final String BUNDLE_CREATE_SELECT_VIDEO_DURATION = "create_video_duration";
    public static final String BUNDLE_CREATE_SELECT_VIDEO_THUMBNAIL = "create_video_thumbnail";
    public static final String BUNDLE_CREATE_SELECT_VIDEO_VOICE = "create_video_voice";
    public static final String BUNDLE_CREATE_SELECT_VIDEO_SIZE = "create_video_size";
	public static final String BUNDLE_NEED_FILTER = "need_filter";
	public static final String BUNDLE_PHONE_NUMBER = "phone_number";
    public static final String BUNDLE_COUNTRY_CODE = "country_code";
    public static final String BUNDLE_PHONE_COUNTRY_CODE = "phone_country_code";
    public static final String BUNDLE_PHONE_MIN_LENGTH = "phone_min_length";
    public static final String BUNDLE_PHONE_MATCH = "phone_match";
    public static final String BUNDLE_STATE = "bundle_state";
    public static final String BUNDLE_VERIFY_CODE = "bundle_verify_code";

    public static final String BUNDLE_TAG_KEY = "tag_key";
    public static final String BUNDLE_TAG_SEARCH_KEY = "search_key";

    public static final String BUNDLE_CHAT_SELECT_MODE = "chat_select_mode";
    public static final String BUNDLE_SELECT_MODE = "select_mode";
    public static final String BUNDLE_SELECT_CHOOSE_TYPE = "select_choose_type";
    public static final String BUNDLE_SELECT_SIZE = "select_size";
    public static final String BUNDLE_SELECT_VIDEO = "select_video";
    public static final String BUNDLE_FOLLOW_TYPE = "follow_type";
    public static final String BUNDLE_FLAG = "flag";
    public static final String BUNDLE_LAST_SELECT = "last_select";
    public static final String BUNDLE_SEARCHKEY = "searchkey";

    public static final String BUNDLE_POSTID = "post_id";
    public static final String BUNDLE_POST_TYPE = "post_type";

    public static final String BUNDLE_POST_QUIZ_ID = "post_quiz_id";
    public static final String BUNDLE_POST_SUBTITLE = "post_subtitle";
    public static final String BUNDLE_POST_TITLE = "post_title";
    public static final String BUNDLE_POST_ICON_URL = "post_icon_url";
    public static final String BUNDLE_POST_GAME_LINK = "post_game_link";
    public static final String BUNDLE_POST_BACKGROUND_URL = "post_background_url";
    public static final String BUNDLE_POST_RESULT = "post_result";
    public static final String BUNDLE_IS_LOGINTYPE = "login_flag";

    public static final String BUNDLE_IS_FROM_REGISTER = "is_from_register";
    public static final String BUNDLE_IS_CHAT_ROOM = "is_chat_room";
    /**
     * The key is "bundle_name", which differs from BUNDLE_NAME ("name"), so a group name and a
     * plain name can sit in one Bundle together.
     */
    public static final String BUNDLE_GROUP_NAME = "bundle_name";
    public static final String BUNDLE_GROUP_ABOUT = "bundle_about";
    public static final String BUNDLE_GROUP_CATEGORY = "bundle_category";
    public static final String BUNDLE_GROUP_IMG_URL = "bundle_img_url";
    public static final String BUNDLE_GROUP_LOCATION = "group_location";
    public static final String BUNDLE_ACCOUNT = "account";
    public static final String BUNDLE_CREATE_BEFORE = "create_before";
    public static final String BUNDLE_BEFORE_SELECT = "before_select";
    public static final String BUNDLE_MAX_SELECT = "max_select";
    public static final String BUNDLE_ACCEPT_TYPE = "bundle_accept_type";

    /**
     * The key strings "mainscrennpage" and "mainscrennflag" are matched exactly as spelled here.
     */
    public static final String BUNDLE_MAIN_SCREEN_PAGE = "mainscrennpage";
    public static final String BUNDLE_MAIN_SCREEN_FLAG = "mainscrennflag";
    public static final String BUNDLE_NOTIFICATION_ID = "notif_id";
    public static final String BUNDLE_NOTIFY_SCREEN_PAGE = "notifypage";

    public static final String BUNDLE_SELECT_PATH = "have_select";
    public static final String BUNDLE_SELECT_FROMMAIN = "select_from_mian";
    public static final String BUNDLE_COINS = "bundle_coins";

    public static final String BUNDLE_FAQ_POSITION = "position";
    public static final String BUNDLE_FAQ_TITLE = "title";

    public static final String BUNDLE_NID = "nid";

    public static final String BUNDLE_GA_TYPE = "ga_type";

    public static final String BUNDLE_UID = "uid";
    public static final String BUNDLE_TOKEN = "token";

    public static final String BUNDLE_FILTER_PATH = "filter_path";
    /**
     * Key "path", distinct from BUNDLE_FILTER_PATH ("filter_path"), so both can be carried in one
     * Bundle.
     */
    public static final String BUNDLE_FILTER_INPUT = "path";
    public static final String BUNDLE_FILTER_FROM_CAMERA = "from_camera";
    public static final String BUNDLE_FILTER_FROM_SHARE = "from_outside_share";
    public static final String BUNDLE_FROM_SHARE = "from_photo";

    public static final String BUNDLE_MY5SECRETS_IS_FROM_DIALOG = "my5secrets_is_from_dialog";
    public static final String BUNDLE_MY5SECRETS_QUESTION_ANSWER_LIST = "my5secrets_question_answer_list";

    public static final String BUNDLE_HYE_QUESTIONANSWER_LIST = "hye_questionanswer_list";

    public static final String BUNDLE_NOTIFY_TO_OPEN_APP_DAY = "notify_to_open_app_day";

    public static final String BUNDLE_LIKE = "like";

    public static final String BUNDLE_DIALOG_TITLE = "dialog_title";
    public static final String BUNDLE_DIALOG_MESSAGE = "dialog_message";
    public static final String BUNDLE_DIALOG_MESSAGE_RES = "dialog_message_res";
    public static final String BUNDLE_DIALOG_CONTENT = "dialog_content";
    public static final String BUNDLE_DIALOG_LAYOUT = "dialog_layout";
    public static final String BUNDLE_DIALOG_CONFIRM = "dialog_confirm_kuplay";
    public static final String BUNDLE_DIALOG_CANCEL = "dialog_cancel";
    public static final String BUNDLE_DIALOG_NEXT = "dialog_next";

    /**
     * Folder paths are relative and have no leading or trailing slash, so new File(base,
     * FOLDER_VIDEO_NAME) joins them correctly. FOLDER_TMP_NAME and FOLDER_FILTER_NAME sit under
     * FOLDER_PICTURE_NAME, and FOLDER_CROP_NAME sits under FOLDER_TEMP_NAME. File.mkdirs on a
     * nested path also creates its missing parents.
     */
    public static final String FOLDER_PICTURE_NAME = "elnolin/picture";
    public static final String FOLDER_TMP_NAME = "elnolin/picture/tmp";
    public static final String FOLDER_TEMP_NAME = "elnolin/temp";
	public static final String FOLDER_CROP_NAME = "elnolin/temp/crop";
	public static final String FOLDER_FILTER_NAME = "elnolin/picture/filter";
    public static final String FOLDER_REFERENCE_CODE = "elnolin/reference";
    public static final String FOLDER_VIDEO_NAME = "elnolin/video";
	
    public static final String GOOGLE_PROJECT_ID = "YOUR_GCM_SENDER_ID";

    public static final String FACEBOOK_URL = "https://graph.facebook.com/";
    public static final String LIVE_WEB = "https://www.app.example/live/author/apply/";

    /**
     * Contains no regex metacharacters, so String.split treats it literally. Because the literal
     * is long, it is unlikely to occur inside a tag itself, which would otherwise split one tag
     * into two.
     */
    public static final String PROFILE_TAGS_SPLITTER = "elnolin_tags_splitter";
    /**
     * A String, not a boolean or int. Compare it with equals, since == on two separately built "1"
     * strings can be false.
     */
    public static final String PROFILE_NID_IS_CHANGE = "1";

    public static final String DEFAULT_PNG = "resource/default.png";

    /**
     * Activity request and result codes: 100, 1000, 1001, 10000 and 10001. Each fits in 16 bits
     * (below 65536). Result handling matches on the exact code, so two requests sharing a code
     * could not be told apart.
     */
    public static final int GPS_REQUEST_CODE = 10001;

    public static final int POSEVIDEO_RESULT_CODE = 100;

    public static final int REQ_START_PROFILE = 1000;
    public static final int REQ_FILTER = 1001;

    public static final int RESULT_MATCH_FULL_HINT = 10000;

    /**
     * If this name is handed to a database helper, changing it opens a new, empty database file
     * and leaves the old one on disk.
     */
    public static final String ELNOLIN_DB_NAME = "elnolin.db";
    public static final String ADS_ID = "YOUR_ADMOB_AD_UNIT_ID";

	/**
	 * Unlike the FOLDER_ fields above, this path starts with '/'. Plain concatenation gives
	 * "/sdcard" + it = "/sdcard/elnolin/splash/splash_image" without adding a separator, while the
	 * relative folder paths need one.
	 */
	public static final String FOLDER_SPLASH_NAME = "/elnolin/splash/splash_image";

	public static final String BACK_TO_HOMEPAGE = "back_to_homepage";

	public static final String ADJUSTTOKEN = "YOUR_ADJUST_APP_TOKEN";

    /**
     * Chat media-picker modes 0 through 3.
     */
    public static final int CHAT_ONLY_CHOOSE_PHOTO = 0;
    public static final int CHAT_ONLY_CHOOSE_VIDEO = 1;
    public static final int CHAT_TAKE_PHOTO = 2;
    public static final int CHAT_TAKE_VIDEO = 3;

    /**
     * Equal to CHAT_ONLY_CHOOSE_VIDEO (1), so a comparison against either name matches the same
     * value.
     */
    public static final int CHAT_CHOOSE_VIDEO = 1;

    /**
     * Resend-flow selectors 0, 1 and 2.
     */
    public static final int RESEND_TYPE_BUNDLE_PHONE = 0;
    public static final int RESEND_TYPE_REGISTER = 1;
    public static final int RESEND_TYPE_FORGOT = 2;

    public static final int GAMEICRASECOUNT = 1;

    /**
     * The only non-constant field. Uri.parse runs during class initialization, and only reading
     * this field (not the inlined constants) triggers that.
     */
    public static final Uri FAQ_URL = Uri.parse("https://www.app.example/faq");

    /**
     * Ends in "id=", so a package name is appended directly. For example, GOOGLE_GAME_URL +
     * "com.example.game" gives the full store page URL.
     */
    public static final String GOOGLE_GAME_URL = "https://play.google.com/store/apps/details?id=";
    public static final String FEEDBACK_SEND_EMAIL_ADDRESS = "support@app.example";

	public static final String ELNOLIN_STORE = "https://www.app.example/store";

	/**
	 * Matches '#' followed by one or more ASCII letters, digits, or CJK ideographs in U+4E00 to
	 * U+9FA5. The match stops at the first other character: in "#tag_x hi" the match is "#tag",
	 * because the underscore ends it, and a lone "#" or "# tag" does not match.
	 */
	public static final String POST_HASHTAG_REGULAR_EXPRESSION = "#[a-zA-Z0-9\\u4E00-\\u9FA5]+";

	public static final String PREF_NAME_MY5SECRETS_FB_FRIEND_RESULT_ID = "my5secrets_fb_friend_result_id";

	public static final String SHOW_GUID_PAGE = "show_guide_page";
	public static final String POST_TAB_REDDOT_TIME = "red_dot_time";
	/**
	 * Matches an opening font tag whose color value is exactly seven characters, capturing the
	 * text before and after the value as groups 1 and 2. For example, "<font color='#FF0000'>"
	 * matches (#FF0000 is seven characters), but "<font color='red'>" does not.
	 */
	public static final String SEARCH_REGULAR_EXPRESSION = "(<font color=').{7}('>)";
	/**
	 * Matches the closing tag as group 1. Pairing it with SEARCH_REGULAR_EXPRESSION lets both tags
	 * be removed while the text between them is kept.
	 */
	public static final String SEARCH_END_REGULAR_EXPRESSION = "(</font>)";

	/**
	 * Image markup is built as IMAGE_START_DELIMITER + payload + IMAGE_END_DELIMITER, with
	 * IMAGE_SPLITTER_MIDDLE between any inner fields, and is split back with IMAGE_SPLITTER.
	 */
	public static final String IMAGE_START_DELIMITER = "img*-*";
	/**
	 * Regex form of "*-*". The asterisks are escaped because a leading bare '*' is a dangling
	 * quantifier and String.split would throw PatternSyntaxException. Use this with split and
	 * IMAGE_SPLITTER_MIDDLE when building text. For example,
	 * "img*-*a.jpg*-*elnolin".split(IMAGE_SPLITTER) gives ["img", "a.jpg", "elnolin"].
	 */
	public static final String IMAGE_SPLITTER = "\\*-\\*";
	/**
	 * Literal form for building text. Methods such as indexOf, contains and replace(CharSequence,
	 * CharSequence) treat it as plain characters, unlike split, which needs the escaped form.
	 */
	public static final String IMAGE_SPLITTER_MIDDLE = "*-*";
	/**
	 * The first field of the split keeps the start marker's word ("img"), and the last field is
	 * "elnolin". If a payload itself contains "*-*", split returns extra fields and the indexes
	 * shift.
	 */
	public static final String IMAGE_END_DELIMITER = "*-*elnolin";

    /**
     * Distinct from IMAGE_START_DELIMITER even though both begin with "img":
     * "imgtext*-*x".startsWith("img*-*") is false because 't' is not '*'. Split on IMAGE_SPLITTER,
     * it gives "imgtext" as the first field.
     */
    public static final String IMAGE_TEXT_START_DELIMITER = "imgtext*-*";

	/**
	 * Same layout as the image markup. For example,
	 * "sounds*-*v.amr*-*elnolin".split(SOUNDS_SPLITTER) gives ["sounds", "v.amr", "elnolin"].
	 */
	public static final String SOUNDS_START_DELIMITER = "sounds*-*";
	/**
	 * The same regex string as IMAGE_SPLITTER, escaped for the same reason. String.split drops
	 * trailing empty fields, so text ending in "*-*" loses its last empty field.
	 */
	public static final String SOUNDS_SPLITTER = "\\*-\\*";
	public static final String SOUNDS_SPLITTER_MIDDLE = "*-*";
	public static final String SOUNDS_END_DELIMITER = "*-*elnolin";

	public static final int EMOJI_COUNT = 6;  //emoji總個數

    public static final String BUNDLE_TYPE = "type";
    public static final String BUNDLE_TOPIC_NAME = "topic_name";

    /**
     * Holds the same string as PIC_JPG, so comparisons against either match "image/jpeg".
     */
    public static final String MINI_TYPE_IMAGE = "image/jpeg";
    public static final String PIC_JPG = "image/jpeg";
    public static final String PIC_PNG = "image/png";
    public static final String PIC_GIF = "image/gif";
    public static final String PIC_WEBP = "image/webp";

    /**
     * String comparison is exact, so a check against "video/3gp" does not match "video/3gpp". Code
     * that accepts both spellings must test both fields.
     */
    public static final String VIDEO_3GP = "video/3gp";
    public static final String VIDEO_3GPP = "video/3gpp";
    public static final String VIDEO_MP4 = "video/mp4";

    /**
     * A String, so compare user ids with equals. An int 1 and the String "1" are never equal in
     * Java.
     */
    public static final String SYSTEM_USER_ID = "1";

    /**
     * Relative paths with no leading slash, like DEFAULT_PNG and SYSTEM_FAQ. SYSTEM_FAQ ends in
     * '/', so a file name is appended directly after it.
     */
    public static final String SYSTEM_PROFILEHEAD = "image/ava_elnolin.png";

    public static final String SYSTEM_FAQ = "faq/image/";

    public static final String HUAJIAO_BID = "YOUR_HUAJIAO_BID";
    public static final String HUAJIAO_VERSION = "1";

	/**
	 * Intent actions are matched by exact string equality, so a receiver's filter must list this
	 * same string. Renaming a class does not change the string.
	 */
	public static final String ACTION_DELETE_NOTIFY = "com.quadara.elnolin.android.push.DeleteNotifyBroadcastReceiver";

    /**
     * Starts with '/', unlike SYSTEM_PROFILEHEAD and DEFAULT_PNG. A loader that resolves a leading
     * slash from its root treats this path differently from those relative ones.
     */
    public static final String CHARM_GIF_PATH = "/assets/charm_gif.gif";

}
