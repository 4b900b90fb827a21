/*
 * Catalog of error statuses reported to the client, each pairing a numeric code with a message
 * string that, in every entry, spells the constant's own name. Callers read both through getCode
 * and getMessage. Codes are written in hex and mostly rise in declaration order, but not strictly,
 * so an entry's position in the list says nothing about its value.
 */
package com.quadara.elnolin.commons.constant;

/**
 *
 * Status code which can be triggered by a behavior on client.
 *
 */
public enum ExceptionStatus {

    /**
     * Codes 0x01 to 0x09 cover missing or malformed request fields; each message has to be kept
     * equal to its constant name by hand, since nothing derives one from the other.
     */
    USER_TYPE_REQUIRED(0x01, "USER_TYPE_REQUIRED"),
    EMAIL_REQUIRED(0x02, "EMAIL_REQUIRED"),                            // 客户端没有传入 email 参数
    EMAIL_FORMAT_INVALID(0x03, "EMAIL_FORMAT_INVALID"),                // 客户端传入的 email 格式不符合规范
    NAME_REQUIRED(0x04, "NAME_REQUIRED"),                            // 客户端没有传入 name 参数
    PASSWORD_REQUIRED(0x05, "PASSWORD_REQUIRED"),                    // 客户端没有传入 password 参数
    SOCIAL_UID_REQUIRED(0x06, "SOCIAL_UID_REQUIRED"),                // 客户端没有传入 account_id 参数
    SOCIAL_TOKEN_REQUIRED(0x07, "SOCIAL_TOKEN_REQUIRED"),            // 客户端没有传入 social_token 参数
    GENDER_REQUIRED(0x08, "GENDER_REQUIRED"),                        // 客户端没有传入 sex 参数
    BIRTH_DATE_REQUIRED(0x09, "BIRTH_DATE_REQUIRED"),                // 客户端没有传入 birthdaydate 参数

    EMAIL_ALREADY_IN_USED(0x0a, "EMAIL_ALREADY_IN_USED"),            // main用户已经注册的时候返回
    BIRTH_DATE_LIMIT_REACHED(0x0b, "BIRTH_DATE_LIMIT_REACHED"),    // 客户端传入的 birthdaydate 不符合规范
    EMAIL_OR_PASSWORD_INVALID(0x0c, "EMAIL_OR_PASSWORD_INVALID"),    // main用户使用密码登陆且出现账号或密码错误时返回
    USER_NOT_FOUND(0x0d, "USER_NOT_FOUND"),                        // 当 accessToken 存在，但是没有对应的数据的返回；
    // main用户不存在会出现 EMAIL_OR_PASSWORD_INVALID 错误
    EMAIL_USED_IN_FACEBOOK(0x0e, "EMAIL_USED_IN_FACEBOOK"),        // facebook 注册用户使用 main 注册时返回

    PASSWORD_CURRENT_INVALID(0x0f, "PASSWORD_CURRENT_INVALID"),    // 修改密码时，old password 和 实际密码不一致时返回

    MEDIA_UNSUPPORTED(0x10, "MEDIA_UNSUPPORTED"),                    // 未知媒体类型返回
    MEDIA_PUT_OPERATION_FAILED(0x11, "MEDIA_PUT_OPERATION_FAILED"),  // 存储媒体数据时失败
    MEDIA_NOT_FOUND(0x12, "MEDIA_NOT_FOUND"),                        // 操作中传入的 media_id 不存在或 usage 不匹配
    MEDIA_GET_OPERATION_FAILED(0x13, "MEDIA_GET_OPERATION_FAILED"),  // 获取媒体数据失败
    MEDIA_DELETE_OPERATION_FAILED(0x14, "MEDIA_DELETE_OPERATION_FAILED"), // 删除媒体数据失败

    REPORT_USER_INVALID(0x15, "REPORT_USER_INVALID"),                // 举报一个不存在的用户

    PUSH_ID_NOT_FOUND(0x16, "PUSH_ID_NOT_FOUND"),

    CHALLENGE_NOT_FOUND(0x17, "CHALLENGE_NOT_FOUND"),
    MATCH7_QUESTION_ANSWER_MISMATCH(0x18, "MATCH7_QUESTION_ANSWER_MISMATCH"),    // Match7 问题与提供的答案数量不一致
    MATCH7_INVALID_PROVIDED_ANSWERS(0x19, "MATCH7_INVALID_PROVIDED_ANSWERS"),    // Match7 回答者提供的答案不合法
    MATCH7_QUESTION_TYPE_MISMATCH(0x1a, "MATCH7_QUESTION_TYPE_MISMATCH"),        // Match7 问题与其类型不匹配
    HISTORY_PROFILE_MISMATCH(0x1b, "HISTORY_PROFILE_MISMATCH"),    // ChallengeHistory 或 LikeHistory 中的 profile 与 accessToken 身份不一致
    PROFILE_IMAGE_REQUIRED(0x1c, "PROFILE_IMAGE_REQUIRED"),

    UPDATE_APPLICATION(0x1d, "UPDATE_APPLICATION"),
    USER_BANNED(0x1e, "USER_BANNED"),
    BROADCAST_NOT_FOUND(0x1f, "BROADCAST_NOT_FOUND"),

    BROADCAST_STATUS_INVALID(0x20, "BROADCAST_STATUS_INVALID"),
    BROADCAST_IN_PROGRESS(0x21, "BROADCAST_IN_PROGRESS"),
    BROADCAST_ALREADY_SCHEDULED(0x22, "BROADCAST_ALREADY_SCHEDULED"),

    POPQUIZ_UNKNOWN_QUESTION(0x23, "POPQUIZ_UNKNOWN_QUESTION"),
    POPQUIZ_QUESTION_ANSWER_MISMATCH(0x24, "POPQUIZ_QUESTION_ANSWER_MISMATCH"),

    OPPONENT_VERSION_TOO_LOW(0x25, "OPPONENT_VERSION_TOO_LOW"),
    UNKNOWN_QUESTION(0x26, "UNKNOWN_QUESTION"),

    ALREADY_EXIST(0x27, "ALREADY_EXIST"),
    MATCH_NUM_LIMIT(0x28, "MATCH_NUM_LIMIT"),
    PHOTO_NUM_LIMIT(0x29, "PHOTO_NUM_LIMIT"),
    PEER_MATCH_NUM_LIMIT(0x2a, "PEER_MATCH_NUM_LIMIT"),
    UNSUPPORTED_ACTION(0x2b, "UNSUPPORTED_ACTION"),

    ELNOLIN_ID_ALREADY_EXIST(0x2c, "ELNOLIN_ID_ALREADY_EXIST"),
    ELNOLIN_ID_INVALID(0x2d, "ELNOLIN_ID_INVALID"),
    VERIFICATION_FREQUENCE_LIMITED(0x2e, "VERIFICATION_FREQUENCE_LIMITED"),


    CONNECTION_TIME_OUT(0x2f, "CONNECTION_TIME_OUT"),

    GROUP_LIMITATION(0x30, "GROUP_LIMITATION"),
    MEMBER_LIMITATION(0x31, "MEMBER_LIMITATION"),
    ADMIN_LIMITATION(0x32, "ADMIN_LIMITATION"),
    /**
     * 0x33 is skipped here because REQUEST_ALREADY_HANDLED below holds it; nothing in the enum
     * checks codes for uniqueness, so scan the whole list for a value before giving it to a new
     * entry.
     */
    INVALID_MEMBER(0x34, "INVALID_MEMBER"),
    INVALID_ADMIN(0x35, "INVALID_ADMIN"),
    ALREADY_ADMIN(0x36, "ALREADY_ADMIN"),
    ALREADY_MEMBER(0x37, "ALREADY_MEMBER"),
    GROUP_DISMISSED(0x38, "GROUP_DISMISSED"),
    WITHOUT_PERMISSION(0x39, "WITHOUT_PERMISSION"),
    REQUEST_ALREADY_HANDLED(0x33, "REQUEST_ALREADY_HANDLED"),
    DUPLICATE_REQUEST(0x3a, "DUPLICATE_REQUEST"),
    NO_ENOUGH_VALUES(0x3b, "NO_ENOUGH_VALUES"),
    NO_SUCH_ITEM(0x3c,"NO_SUCH_ITEM"),

    /**
     * Codes jump from 0x3c to 0x46 here and from 0x47 to 0x65 at PAY_COIN_NOT_ENOUGH, leaving
     * unused ranges between.
     */
    INVITE_ALREADY_OVERTIME(0x46,"INVITE_ALREADY_OVERTIME"),
    INVALID_INVITE(0x47,"INVALID_INVITE"),

    PAY_COIN_NOT_ENOUGH(0x65,"PAY_COIN_NOT_ENOUGH"),

    INVALID_SEQUENCE(0x66,"INVALID_SEQUENCE"),

    /**
     * These three sit apart from the small codes: 0x191, 0x192 and 0x1f4 are 401, 402 and 500 in
     * decimal.
     */
    UNAUTHORIZED_REQUEST(0x191, "UNAUTHORIZED_REQUEST"),        // 当 httpScheme 或 accessToken 不合法时返回
    INVALID_PARAMETER(0x192, "INVALID_PARAMETER"),                // 参数有误
    INTERNAL_SERVER_ERROR(0x1f4, "INTERNAL_SERVER_ERROR");    // 服务器内部错误


    /**
     * Assigned in the constructor and read through the getters; both fields are package-private,
     * so only code in this package can reach them directly.
     */
    int code;
    String message;

    /**
     * Returns the numeric code, e.g. 0x0d for USER_NOT_FOUND, which is 13 in decimal.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Enum constructors are implicitly private, so the list above is the only source of instances;
     * each constant passes its code first, then its message.
     */
    ExceptionStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
