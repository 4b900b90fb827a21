/*
 * Describes a gift item and the request and response bodies built around gifts, as plain beans
 * with no logic beyond getters and setters. Gift holds one catalog entry, and ListRsp returns a
 * list of them. SendReq names a gift, a quantity and a target, and SendRsp reports a combo count.
 * HistoryReq asks for one user's history page, and HistoryRsp returns brief profiles with a
 * hasMore flag. Validation is declared only on SendReq.id, through a javax.validation annotation
 * that takes effect only when a validator checks the object.
 */
package co.elnolin.commons.http;

import co.elnolin.commons.enums.BooleanFlag;
import co.elnolin.commons.enums.StatusFlag;
import co.elnolin.commons.http.account.Profile;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotNull;

public class Gift {

  private int id;
  private String name;
  private String icon;
  private String image;
  private int price;
  private String gif;
  /**
   * enableProfile and enableLive are plain ints with no range check here, unlike isCombo and
   * status, which use enums.
   */
  private int enableProfile;
  private int enableLive;
  /**
   * DisplayType is package-private, so outside this package the value from getDisplayType can only
   * be held as BaseCode or Object.
   */
  private DisplayType displayType;
  /**
   * Holds a BooleanFlag rather than a boolean, so it stays null until it is set.
   */
  private BooleanFlag isCombo;
  private int playNum;
  private int startPlayGiftNum;
  private int gifPlayTime;
  private StatusFlag status;
  private int sort;
  private Date cts;
  private Date uts;

  public void setCts(Date cts) {
    this.cts = cts;
  }

  public void setDisplayType(DisplayType displayType) {
    this.displayType = displayType;
  }

  public void setEnableLive(int enableLive) {
    this.enableLive = enableLive;
  }

  public void setEnableProfile(int enableProfile) {
    this.enableProfile = enableProfile;
  }

  public void setGif(String gif) {
    this.gif = gif;
  }

  public void setGifPlayTime(int gifPlayTime) {
    this.gifPlayTime = gifPlayTime;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setIsCombo(BooleanFlag isCombo) {
    this.isCombo = isCombo;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPlayNum(int playNum) {
    this.playNum = playNum;
  }

  public void setPrice(int price) {
    this.price = price;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public void setStartPlayGiftNum(int startPlayGiftNum) {
    this.startPlayGiftNum = startPlayGiftNum;
  }

  public void setStatus(StatusFlag status) {
    this.status = status;
  }

  public void setUts(Date uts) {
    this.uts = uts;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getIcon() {
    return icon;
  }

  public String getImage() {
    return image;
  }

  public int getPrice() {
    return price;
  }

  public String getGif() {
    return gif;
  }

  public int getEnableProfile() {
    return enableProfile;
  }

  public int getEnableLive() {
    return enableLive;
  }

  public DisplayType getDisplayType() {
    return displayType;
  }

  public BooleanFlag getIsCombo() {
    return isCombo;
  }

  public int getPlayNum() {
    return playNum;
  }

  public int getStartPlayGiftNum() {
    return startPlayGiftNum;
  }

  public int getGifPlayTime() {
    return gifPlayTime;
  }

  public StatusFlag getStatus() {
    return status;
  }

  public int getSort() {
    return sort;
  }

  public Date getCts() {
    return cts;
  }

  public Date getUts() {
    return uts;
  }

  public static class ListRsp {
    private List<Gift> list;

    public void setList(List<Gift> list) {
      this.list = list;
    }

    public List<Gift> getList() {
      return list;
    }
  }

  public static class SendRsp {
    /**
     * Primitive long, so it reads as 0 until setCombo is called.
     */
    private long combo;

    public void setCombo(long combo) {
      this.combo = combo;
    }

    public long getCombo() {
      return combo;
    }
  }

  public static class SendReq {
    /**
     * getId unboxes this Integer, so it throws NullPointerException while id is unset; this
     * constraint lets a validator reject such a request first.
     */
    @NotNull(message="礼物ID不可为空")
    private Integer id;
    /**
     * Defaults to 1, so a request that never sets quantity keeps a quantity of 1.
     */
    private int quantity = 1;
    /**
     * Primitive long, so an unset target reads as 0.
     */
    private long target;

    public void setId(int id) {
      this.id = id;
    }

    public void setQuantity(int quantity) {
      this.quantity = quantity;
    }

    public void setTarget(long target) {
      this.target = target;
    }

    public int getId() {
      return id;
    }

    public int getQuantity() {
      return quantity;
    }

    public long getTarget() {
      return target;
    }
  }

  /**
   * Adds a user id to whatever Page carries.
   */
  public static class HistoryReq extends Page {
    private long uid; //用户id

    public void setUid(long uid) {
      this.uid = uid;
    }

    public long getUid() {
      return uid;
    }
  }

  public static class HistoryRsp {
    private boolean hasMore; //是否有新数据

    public void setHasMore(boolean hasMore) {
      this.hasMore = hasMore;
    }

    private List<Profile.Brief> list; //用户简单信息展示

    public void setList(List<Profile.Brief> list) {
      this.list = list;
    }

    public List<Profile.Brief> getList() {
      return list;
    }

    /**
     * Named isHasMore so that JavaBeans introspection sees a boolean property called hasMore.
     */
    public boolean isHasMore() {
      return hasMore;
    }
  }
}
