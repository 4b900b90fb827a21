/*
 * Plain data holders for an account service's HTTP messages. Account carries the stored fields of
 * one account. The nested static classes are the request and response shapes for registration,
 * login, password reset and change, reporting, follow, block, friend and visitor lists, and
 * rewards. There is no logic beyond paired setters and getters. Bean Validation annotations on
 * some fields take effect only when a validator is run on the object. List endpoints page in one
 * of two ways: by inheriting from Page, or by carrying a timestamp or last-updated value with a
 * hasMore flag.
 */
package co.elnolin.commons.http.account;

import co.elnolin.commons.enums.AccountType;
import co.elnolin.commons.enums.Gender;
import co.elnolin.commons.http.Page;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * Every field is private and reachable only through its own setter and getter, so a new field
 * needs both accessors before outside code can write and read it.
 */
public class Account {
  /**
   * Avatar is a long here, while accountReturn and BlockUser carry avatar as a String, so moving a
   * value between these types needs a conversion.
   */
  private long                avatar;
  private String              bio;
  /**
   * Birthday is held as an int here but arrives as a String in RegisterReq, so registration input
   * must be turned into a number before it can be set on an Account.
   */
  private int                 birthday;
  /**
   * Date is mutable and getCts returns the stored reference itself, so a caller that changes the
   * returned Date also changes this account; the same holds for uts.
   */
  private Date                cts;
  private int                 exp;
  private Gender              gender;
  private long                id;
  private int                 lid;
  private String              name;
  private String              nid;
  private int                 nidTimes;
  /**
   * The password is stored and returned exactly as set; this class applies no transformation to
   * it.
   */
  private String              password;
  private Date                uts;

  public void setAvatar(long avatar) {
    this.avatar = avatar;
  }

  public void setBio(String bio) {
    this.bio = bio;
  }

  public void setBirthday(int birthday) {
    this.birthday = birthday;
  }

  public void setCts(Date cts) {
    this.cts = cts;
  }

  public void setExp(int exp) {
    this.exp = exp;
  }

  public void setGender(Gender gender) {
    this.gender = gender;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setLid(int lid) {
    this.lid = lid;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setNid(String nid) {
    this.nid = nid;
  }

  public void setNidTimes(int nidTimes) {
    this.nidTimes = nidTimes;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setUts(Date uts) {
    this.uts = uts;
  }

  public long getId() {
    return id;
  }

  public int getLid() {
    return lid;
  }

  public String getNid() {
    return nid;
  }

  public String getPassword() {
    return password;
  }

  public String getName() {
    return name;
  }

  public long getAvatar() {
    return avatar;
  }

  public int getBirthday() {
    return birthday;
  }

  public Gender getGender() {
    return gender;
  }

  public String getBio() {
    return bio;
  }

  public int getExp() {
    return exp;
  }

  public int getNidTimes() {
    return nidTimes;
  }

  public Date getCts() {
    return cts;
  }

  public Date getUts() {
    return uts;
  }

  /**
   * Facebook, Mobile and Email share one shape: a single identifying string paired with a long
   * uid.
   */
  public static class Facebook {
    private String fid;
    private long   uid;

    public void setFid(String fid) {
      this.fid = fid;
    }

    public void setUid(long uid) {
      this.uid = uid;
    }

    public long getUid() {
      return uid;
    }

    public String getFid() {
      return fid;
    }
  }

  public static class Mobile {
    private String mobile;
    private long   uid;

    public void setMobile(String mobile) {
      this.mobile = mobile;
    }

    public void setUid(long uid) {
      this.uid = uid;
    }

    public long getUid() {
      return uid;
    }

    public String getMobile() {
      return mobile;
    }
  }

  public static class Email {
    private String email;
    private long   uid;

    public void setEmail(String email) {
      this.email = email;
    }

    public void setUid(long uid) {
      this.uid = uid;
    }

    public long getUid() {
      return uid;
    }

    public String getEmail() {
      return email;
    }
  }

  /**
   * The nested Password class pairs a password string with a long uid, separately from the
   * password field of Account itself.
   */
  public static class Password {
    private String password;
    private long   uid;

    public void setPassword(String password) {
      this.password = password;
    }

    public void setUid(long uid) {
      this.uid = uid;
    }

    public long getUid() {
      return uid;
    }

    public String getPassword() {
      return password;
    }
  }

  /**
   * Only name, birthday, accountType and gender carry constraints; password, mobile, the three
   * social fields, referenceCode and verificationCode pass validation even when null.
   */
  public static class RegisterReq {
    /**
     * NotBlank rejects null, an empty string and whitespace-only text, so a name of three spaces
     * fails validation.
     */
    @NotBlank(message = "name can't be null")
    private String      name;
    /**
     * NotNull only rejects null, so an empty birthday string passes validation and still has to be
     * checked wherever it is parsed.
     */
    @NotNull(message = "birthday can't be null")
    private String      birthday;
    @NotNull(message = "accountType can't be null")
    private AccountType accountType;
    private String      password;
    private String      mobile;
    private String      socialUid;
    private String      socialToken;
    private String      socialAvatarUrl;
    private String      referenceCode;
    private String      verificationCode;
    @NotNull(message = "gender can't be null")
    private Gender      gender;

    public void setAccountType(AccountType accountType) {
      this.accountType = accountType;
    }

    public void setBirthday(String birthday) {
      this.birthday = birthday;
    }

    public void setGender(Gender gender) {
      this.gender = gender;
    }

    public void setMobile(String mobile) {
      this.mobile = mobile;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setPassword(String password) {
      this.password = password;
    }

    public void setReferenceCode(String referenceCode) {
      this.referenceCode = referenceCode;
    }

    public void setSocialAvatarUrl(String socialAvatarUrl) {
      this.socialAvatarUrl = socialAvatarUrl;
    }

    public void setSocialToken(String socialToken) {
      this.socialToken = socialToken;
    }

    public void setSocialUid(String socialUid) {
      this.socialUid = socialUid;
    }

    public void setVerificationCode(String verificationCode) {
      this.verificationCode = verificationCode;
    }

    public Gender getGender() {
      return gender;
    }

    public String getName() {
      return name;
    }

    public String getBirthday() {
      return birthday;
    }

    public AccountType getAccountType() {
      return accountType;
    }

    public String getPassword() {
      return password;
    }

    public String getMobile() {
      return mobile;
    }

    public String getSocialUid() {
      return socialUid;
    }

    public String getSocialToken() {
      return socialToken;
    }

    public String getReferenceCode() {
      return referenceCode;
    }

    public String getVerificationCode() {
      return verificationCode;
    }

    public String getSocialAvatarUrl() {
      return socialAvatarUrl;
    }
  }

  /**
   * RegisterRsp has the same three fields as LoginRsp (uid, token, jwt) but is a separate type, so
   * a change to one does not carry over to the other.
   */
  public static class RegisterRsp {
    private long   uid;
    private String token;
    private String jwt;

    public void setJwt(String jwt) {
      this.jwt = jwt;
    }

    public void setToken(String token) {
      this.token = token;
    }

    public void setUid(long uid) {
      this.uid = uid;
    }

    public long getUid() {
      return uid;
    }

    public String getToken() {
      return token;
    }

    public String getJwt() {
      return jwt;
    }
  }

  /**
   * Only accountType is constrained; email, mobile, password and both social fields may all be
   * null after validation.
   */
  public static class LoginReq {
    @NotNull(message = "accountType can't be null")
    private AccountType accountType;
    private String      email;
    private String      mobile;
    private String      password;
    private String      socialToken;
    private String      socialUid;

    public void setAccountType(AccountType accountType) {
      this.accountType = accountType;
    }

    public void setEmail(String email) {
      this.email = email;
    }

    public void setMobile(String mobile) {
      this.mobile = mobile;
    }

    public void setPassword(String password) {
      this.password = password;
    }

    public void setSocialToken(String socialToken) {
      this.socialToken = socialToken;
    }

    public void setSocialUid(String socialUid) {
      this.socialUid = socialUid;
    }

    public AccountType getAccountType() {
      return accountType;
    }

    public String getPassword() {
      return password;
    }

    public String getMobile() {
      return mobile;
    }

    public String getSocialUid() {
      return socialUid;
    }

    public String getSocialToken() {
      return socialToken;
    }

    public String getEmail() {
      return email;
    }
  }

  public static class LoginRsp {
    private long   uid;
    private String token;
    private String jwt;

    public void setJwt(String jwt) {
      this.jwt = jwt;
    }

    public void setToken(String token) {
      this.token = token;
    }

    public void setUid(long uid) {
      this.uid = uid;
    }

    public long getUid() {
      return uid;
    }

    public String getToken() {
      return token;
    }

    public String getJwt() {
      return jwt;
    }
  }

  /**
   * No field here carries a validation annotation, so every one of the five may be null when the
   * request reaches its handler.
   */
  public static class ForgotPasswordReq {
    /**
     * A single accountName string is sent together with accountType, rather than separate email
     * and mobile fields as in LoginReq.
     */
    private String      accountName;
    private AccountType accountType;
    private String      newPassword;
    private String      referenceCode;
    private String      verificationCode;

    public void setAccountName(String accountName) {
      this.accountName = accountName;
    }

    public void setAccountType(AccountType accountType) {
      this.accountType = accountType;
    }

    public void setNewPassword(String newPassword) {
      this.newPassword = newPassword;
    }

    public void setReferenceCode(String referenceCode) {
      this.referenceCode = referenceCode;
    }

    public void setVerificationCode(String verificationCode) {
      this.verificationCode = verificationCode;
    }

    public AccountType getAccountType() {
      return accountType;
    }

    public String getAccountName() {
      return accountName;
    }

    public String getNewPassword() {
      return newPassword;
    }

    public String getReferenceCode() {
      return referenceCode;
    }

    public String getVerificationCode() {
      return verificationCode;
    }
  }

  /**
   * Carries no account id, only the old and new password strings.
   */
  public static class ChangePasswordReq {
    private String oldPassword;
    private String newPassword;

    public void setNewPassword(String newPassword) {
      this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
      this.oldPassword = oldPassword;
    }

    public String getOldPassword() {
      return oldPassword;
    }

    public String getNewPassword() {
      return newPassword;
    }
  }

  public static class ReportReq {
    @NotNull(message = "uid can not be null")
    private long   uid;
    private String reason;

    public void setReason(String reason) {
      this.reason = reason;
    }

    public void setUid(long uid) {
      this.uid = uid;
    }

    public long getUid() {
      return uid;
    }

    public String getReason() {
      return reason;
    }
  }

  public static class FollowReq {
    @NotNull(message = "target can't be null")
    private long target;

    public void setTarget(long target) {
      this.target = target;
    }

    public long getTarget() {
      return target;
    }
  }

  public static class FollowRsp {
    /**
     * Relation is a bare int whose meanings are not defined in this class.
     */
    private int relation;

    public void setRelation(int relation) {
      this.relation = relation;
    }

    public int getRelation() {
      return relation;
    }
  }

  public static class RevokeFollowReq {
    @NotNull(message = "target can't be null")
    private long target;

    public void setTarget(long target) {
      this.target = target;
    }

    public long getTarget() {
      return target;
    }
  }

  /**
   * Adds no fields; all paging input for the follower list is inherited from Page.
   */
  public static class FollowerReq extends Page {

  }

  /**
   * Returns only the list of Profile.Brief entries, with no hasMore flag or cursor, unlike
   * FriendRsp.
   */
  public static class FollowerRsp {
    private List<Profile.Brief> list;

    public void setList(List<Profile.Brief> list) {
      this.list = list;
    }

    public List<Profile.Brief> getList() {
      return list;
    }
  }

  public static class FollowingReq extends Page {

  }

  public static class FollowingRsp {
    private List<Profile.Brief> list;

    public void setList(List<Profile.Brief> list) {
      this.list = list;
    }

    public List<Profile.Brief> getList() {
      return list;
    }
  }

  public static class FriendReq {
    /**
     * Both fields are primitives, so a request that never sets them leaves limit at 0 and
     * timestamp at 0.
     */
    private int  limit;
    private long timestamp;

    public void setLimit(int limit) {
      this.limit = limit;
    }

    public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
    }

    public long getTimestamp() {
      return timestamp;
    }

    public int getLimit() {
      return limit;
    }
  }

  public static class FriendRsp {
    private List<Profile.Mini> list;
    private boolean            hasMore;
    /**
     * NextTimestamp is a long like FriendReq.timestamp, so its value fits directly into the
     * timestamp of a follow-up request.
     */
    private long               nextTimestamp;

    public void setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
    }

    public void setList(List<Profile.Mini> list) {
      this.list = list;
    }

    public void setNextTimestamp(long nextTimestamp) {
      this.nextTimestamp = nextTimestamp;
    }

    public List<Profile.Mini> getList() {
      return list;
    }

    /**
     * The boolean getter uses the is prefix on hasMore, so bean introspection reports the property
     * as hasMore.
     */
    public boolean isHasMore() {
      return hasMore;
    }

    public long getNextTimestamp() {
      return nextTimestamp;
    }
  }

  /**
   * Gender is an int and avatar a String here, whereas Account uses the Gender enum and a long
   * avatar, so filling this from an Account needs conversion for both.
   */
  public static class accountReturn {
    private long   id;
    private int    gender;
    private String name;
    private String avatar;
    private int    birthday;

    public void setAvatar(String avatar) {
      this.avatar = avatar;
    }

    public void setBirthday(int birthday) {
      this.birthday = birthday;
    }

    public void setGender(int gender) {
      this.gender = gender;
    }

    public void setId(long id) {
      this.id = id;
    }

    public void setName(String name) {
      this.name = name;
    }

    public long getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public String getAvatar() {
      return avatar;
    }

    public int getGender() {
      return gender;
    }

    public int getBirthday() {
      return birthday;
    }
  }

  public static class BlockReq {
    @NotNull(message = "target can't be null")
    private long target;

    public void setTarget(long target) {
      this.target = target;
    }

    public long getTarget() {
      return target;
    }
  }

  public static class RevokeBlockReq {
    @NotNull(message = "target can't be null")
    private long target;

    public void setTarget(long target) {
      this.target = target;
    }

    public long getTarget() {
      return target;
    }
  }

  public static class ListBlockReq {
    @NotNull(message = "last update time cannot be null")
    private long lastUpdatedTime;

    public void setLastUpdatedTime(long lastUpdatedTime) {
      this.lastUpdatedTime = lastUpdatedTime;
    }

    public long getLastUpdatedTime() {
      return lastUpdatedTime;
    }
  }

  /**
   * Blocked and blockYou are independent flags, so both, either or neither may be true for one
   * user.
   */
  public static class BlockUser {
    private long    uid;
    private String  name;
    private String  avatar;
    private boolean blocked;
    private boolean blockYou;
    private long updatedTime;

    public void setAvatar(String avatar) {
      this.avatar = avatar;
    }

    public void setBlockYou(boolean blockYou) {
      this.blockYou = blockYou;
    }

    public void setBlocked(boolean blocked) {
      this.blocked = blocked;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setUid(long uid) {
      this.uid = uid;
    }

    /**
     * The parameter is called lastUpdatedTime but the setter writes updatedTime, and the property
     * name taken from the accessors is updatedTime.
     */
    public void setUpdatedTime(long lastUpdatedTime) {
      this.updatedTime = lastUpdatedTime;
    }
    
    public long getUid() {
      return uid;
    }

    public String getName() {
      return name;
    }

    public String getAvatar() {
      return avatar;
    }

    public boolean isBlocked() {
      return blocked;
    }

    public boolean isBlockYou() {
      return blockYou;
    }

    public long getUpdatedTime() {
      return updatedTime;
    }

  }

  /**
   * Holds no cursor of its own; each BlockUser carries an updatedTime, which is the same type as
   * ListBlockReq.lastUpdatedTime.
   */
  public static class ListBlockRsp {
    private List<BlockUser> blockList;
    private boolean         hasMore;

    public void setBlockList(List<BlockUser> blockList) {
      this.blockList = blockList;
    }

    public void setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
    }

    public List<BlockUser> getBlockList() {
      return blockList;
    }

    public boolean isHasMore() {
      return hasMore;
    }

  }
  
  public static class ListVisitorReq {
    /**
     * Unlike ListBlockReq, this field has no validation annotation; as a primitive it is 0 when
     * not set.
     */
    private long lastUpdatedTime;

    public void setLastUpdatedTime(long lastUpdatedTime) {
      this.lastUpdatedTime = lastUpdatedTime;
    }

    public long getLastUpdatedTime() {
      return lastUpdatedTime;
    }

  }

  public static class ListVisitorRsp {
    private List<Profile.Brief> list;
    /**
     * UpdatedTime is a long like ListVisitorReq.lastUpdatedTime, so it fits directly into the next
     * request together with hasMore.
     */
    private long                updatedTime;
    private boolean             hasMore;
    
    public void setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
    }

    public void setList(List<Profile.Brief> list) {
      this.list = list;
    }
    
    public void setUpdatedTime(long updatedTime) {
      this.updatedTime = updatedTime;
    }

    public List<Profile.Brief> getList() {
      return list;
    }
    
    public long getUpdatedTime() {
      return updatedTime;
    }

    public boolean isHasMore() {
      return hasMore;
    }

  }

  public static class RewardReq {
    /**
     * Level is a primitive int and is 0 when not set; this class does not restrict its range.
     */
    private int    level;

    public void setLevel(int level) {
      this.level = level;
    }

    public int getLevel() {
      return level;
    }

  }

}
