package co.elnolin.commons.enums;

/**
 * Status codes a reply carries in StatusResponse.code. SUCCESS is 0; the others keep the codes of
 * com.quadara.elnolin.commons.constant.ExceptionStatus where the name stands there too, the HTTP
 * status where the name is an HTTP one, and new codes in the free range 0x3d..0x3f otherwise.
 * Codes are fixed explicitly, so reordering constants never changes getCode.
 */
public enum ExceptionStatus implements BaseCode {
  SUCCESS(0),

  USER_TYPE_REQUIRED(0x01),
  EMAIL_REQUIRED(0x02),
  EMAIL_FORMAT_INVALID(0x03),
  NAME_REQUIRED(0x04),
  PASSWORD_REQUIRED(0x05),
  SOCIAL_UID_REQUIRED(0x06),
  GENDER_REQUIRED(0x08),
  BIRTH_DATE_REQUIRED(0x09),
  EMAIL_ALREADY_IN_USED(0x0a),
  BIRTH_DATE_LIMIT_REACHED(0x0b),
  ACCOUNT_OR_PASSWORD_INVALID(0x0c),   // account (email or mobile) or password wrong at login
  USER_NOT_FOUND(0x0d),
  EMAIL_USED_IN_FACEBOOK(0x0e),
  PASSWORD_CURRENT_INVALID(0x0f),

  MEDIA_UNSUPPORTED(0x10),
  MEDIA_PUT_OPERATION_FAILED(0x11),
  MEDIA_NOT_FOUND(0x12),
  MEDIA_GET_OPERATION_FAILED(0x13),
  MEDIA_DELETE_OPERATION_FAILED(0x14),
  REPORT_USER_INVALID(0x15),
  PUSH_ID_NOT_FOUND(0x16),
  CHALLENGE_NOT_FOUND(0x17),
  MATCH7_QUESTION_ANSWER_MISMATCH(0x18),
  MATCH7_INVALID_PROVIDED_ANSWERS(0x19),
  MATCH7_QUESTION_TYPE_MISMATCH(0x1a),
  HISTORY_PROFILE_MISMATCH(0x1b),
  PROFILE_IMAGE_REQUIRED(0x1c),
  UPDATE_APPLICATION(0x1d),
  USER_BANNED(0x1e),

  OPPONENT_VERSION_TOO_LOW(0x25),
  MATCH_NUM_LIMIT(0x28),
  PEER_MATCH_NUM_LIMIT(0x2a),
  UNSUPPORTED_ACTION(0x2b),
  ELNOLIN_ID_ALREADY_EXIST(0x2c),
  ELNOLIN_ID_INVALID(0x2d),
  CONNECTION_TIME_OUT(0x2f),

  GROUP_LIMITATION(0x30),
  MEMBER_LIMITATION(0x31),
  ADMIN_LIMITATION(0x32),
  REQUEST_ALREADY_HANDLED(0x33),
  INVALID_MEMBER(0x34),
  INVALID_ADMIN(0x35),
  ALREADY_ADMIN(0x36),
  ALREADY_MEMBER(0x37),
  GROUP_DISMISSED(0x38),
  WITHOUT_PERMISSION(0x39),
  DUPLICATE_REQUEST(0x3a),
  NO_SUCH_ITEM(0x3c),
  ALREADY_REGISTERED(0x3d),            // the mobile number or account is registered already
  FACEBOOK_NOT_REGISTER(0x3e),         // social login of a Facebook id that has no account yet
  CHANGE_NID_LIMIT(0x3f),              // the Elnolin id may not be changed again

  PAY_COIN_NOT_ENOUGH(0x65),

  UNAUTHORIZED(401),
  PAYMENT_REQUIRED(402),
  INTERNAL_SERVER_ERROR(500),
  SERVICE_UNAVAILABLE(503);

  private int value = 0;

  ExceptionStatus(int value) {
    this.value = value;
  }

  public int getCode() {
    return this.value;
  }
}
