/*
 * Gson-filled data holder for one person or live entry, with one field per JSON key and a getter
 * and setter for each. Which fields are set depends on the reply it came from; the rest keep their
 * Java defaults. It is Serializable, so a whole User, including its tag_list of Tag objects, can
 * be handed on as a Java-serialized extra. The transient elnolinUser is the one field filled only
 * on the client.
 */
package com.ixsatro.model;

import cn.sytavia.yogrtkuplay.bean.ElnolinUser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A KuPlay user as the live API sends it (Gson field names as given). It serves as the account
 * (uid, login and profile fields, coins and coupons), as a live room or video entry (is_live,
 * video_url, the xmpp_* room settings) and as a list row. Numbers come as strings; parse them
 * before doing arithmetic. elnolinUser is the main app's profile, set on the client side and never
 * sent or serialized.
 */
public class User implements Serializable {

    /**
     * A fixed id keeps Java-serialized Users readable after fields are added or removed; changing
     * it makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3518725498164012283L;
    /**
     * Every String field stays null when the reply omits its key, because Gson leaves missing
     * fields at their Java default; check for null before parsing, as Integer.parseInt(null)
     * throws NumberFormatException.
     */
    private String uid;
    private String y_uid;
    private String mi_uid;
    private String openid;
    private String username;
    private String userpwd;
    private String nick;
    private String mobile;
    private String sex;
    private String head_image_url;
    private String image_url;
    private String verified_anchor;
    private String type;
    private String first_login;
    private String status;
    private String signature;
    private String user_level_sign;
    private String user_level_name;
    private String sso_type;
    private String birthday;
    /**
     * province and city are plain strings here, not the Province and City objects of the zone
     * list.
     */
    private String province;
    private String city;
    /**
     * tag is a single String, separate from tag_list; nothing in this class keeps the two in step.
     */
    private String tag;
    private String cxname;
    /**
     * Balances and counts from here on arrive as strings, e.g. coin "120"; convert before
     * arithmetic, so that "120" plus "30" gives 150 rather than "12030".
     */
    private String coin;
    private String coupon;
    private String coupon_spent;
    private String h_coupon;
    private String h_count;
    private String f_count;
    private String up_count;
    private String money;
    /**
     * experience and its min and max bounds are separate strings; each must be parsed on its own
     * before comparing them.
     */
    private String experience;
    private String min_experience;
    private String max_experience;
    private String get_notice;
    private String get_anchor_notice;
    private String focus_state;
    /**
     * Flags such as is_live and is_push are strings; compare them with equals rather than ==,
     * which tests identity.
     */
    private String is_live;
    private String is_push;
    private String live_url;
    private String video_url;
    private String share_url;
    private String distance;
    private String rank;
    private String title;
    private String vid;
    private String add_time;
    private String click_num;
    private String start_time;
    private String id;
    /**
     * Unlike most fields this is an int: Gson fills it from a JSON number or numeric string,
     * leaves 0 when the key is missing, and throws JsonSyntaxException on non-numeric text.
     */
    private int type_id;
    private String bind_qq;
    private String bind_weixin;
    private String bind_weibo;
    /**
     * The xmpp_* fields hold the chat room connection settings for this entry; all are Strings
     * except the port.
     */
    private String xmpp_server;
    /**
     * An int, so a reply without this key leaves port 0.
     */
    private int xmpp_port;
    private String xmpp_domain;
    private String xmpp_room_domain;
    private String xmpp_live_chat_id;
    private String xmpp_nick;
    private String xmpp_username;
    private String xmpp_password;
    private String xmpp_client_key;
    private String xmpp_server_key;
    /**
     * Tag is Serializable, so this list travels with the User under Java serialization; it is null
     * when the reply has no "tag_list" key.
     */
    private ArrayList<Tag> tag_list;
    /**
     * Being transient, it is skipped both by Java serialization and by Gson's default rules, so a
     * User read from either starts with this null.
     */
    private transient ElnolinUser elnolinUser;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getY_uid() {
        return y_uid;
    }

    public void setY_uid(String y_uid) {
        this.y_uid = y_uid;
    }

    public String getMi_uid() {
        return mi_uid;
    }

    public void setMi_uid(String mi_uid) {
        this.mi_uid = mi_uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpwd() {
        return userpwd;
    }

    public void setUserpwd(String userpwd) {
        this.userpwd = userpwd;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public void setHead_image_url(String head_image_url) {
        this.head_image_url = head_image_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getVerified_anchor() {
        return verified_anchor;
    }

    public void setVerified_anchor(String verified_anchor) {
        this.verified_anchor = verified_anchor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirst_login() {
        return first_login;
    }

    public void setFirst_login(String first_login) {
        this.first_login = first_login;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUser_level_sign() {
        return user_level_sign;
    }

    public void setUser_level_sign(String user_level_sign) {
        this.user_level_sign = user_level_sign;
    }

    public String getUser_level_name() {
        return user_level_name;
    }

    public void setUser_level_name(String user_level_name) {
        this.user_level_name = user_level_name;
    }

    public String getSso_type() {
        return sso_type;
    }

    public void setSso_type(String sso_type) {
        this.sso_type = sso_type;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCxname() {
        return cxname;
    }

    public void setCxname(String cxname) {
        this.cxname = cxname;
    }

    public String getCoin() {
        return coin;
    }

    /**
     * Stores the string as given, with no check that it is numeric.
     */
    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getCoupon_spent() {
        return coupon_spent;
    }

    public void setCoupon_spent(String coupon_spent) {
        this.coupon_spent = coupon_spent;
    }

    public String getH_coupon() {
        return h_coupon;
    }

    public void setH_coupon(String h_coupon) {
        this.h_coupon = h_coupon;
    }

    public String getH_count() {
        return h_count;
    }

    public void setH_count(String h_count) {
        this.h_count = h_count;
    }

    public String getF_count() {
        return f_count;
    }

    public void setF_count(String f_count) {
        this.f_count = f_count;
    }

    public String getUp_count() {
        return up_count;
    }

    public void setUp_count(String up_count) {
        this.up_count = up_count;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getMin_experience() {
        return min_experience;
    }

    public void setMin_experience(String min_experience) {
        this.min_experience = min_experience;
    }

    public String getMax_experience() {
        return max_experience;
    }

    public void setMax_experience(String max_experience) {
        this.max_experience = max_experience;
    }

    public String getGet_notice() {
        return get_notice;
    }

    public void setGet_notice(String get_notice) {
        this.get_notice = get_notice;
    }

    public String getGet_anchor_notice() {
        return get_anchor_notice;
    }

    public void setGet_anchor_notice(String get_anchor_notice) {
        this.get_anchor_notice = get_anchor_notice;
    }

    public String getFocus_state() {
        return focus_state;
    }

    public void setFocus_state(String focus_state) {
        this.focus_state = focus_state;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getIs_push() {
        return is_push;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gives 0 both when the reply sent 0 and when it left the key out; the int cannot tell the two
     * apart.
     */
    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getBind_qq() {
        return bind_qq;
    }

    public void setBind_qq(String bind_qq) {
        this.bind_qq = bind_qq;
    }

    public String getBind_weixin() {
        return bind_weixin;
    }

    public void setBind_weixin(String bind_weixin) {
        this.bind_weixin = bind_weixin;
    }

    public String getBind_weibo() {
        return bind_weibo;
    }

    public void setBind_weibo(String bind_weibo) {
        this.bind_weibo = bind_weibo;
    }

    public String getXmpp_server() {
        return xmpp_server;
    }

    public void setXmpp_server(String xmpp_server) {
        this.xmpp_server = xmpp_server;
    }

    /**
     * 0 means the reply carried no port value, since Gson's default for a missing int is 0.
     */
    public int getXmpp_port() {
        return xmpp_port;
    }

    public void setXmpp_port(int xmpp_port) {
        this.xmpp_port = xmpp_port;
    }

    public String getXmpp_domain() {
        return xmpp_domain;
    }

    public void setXmpp_domain(String xmpp_domain) {
        this.xmpp_domain = xmpp_domain;
    }

    public String getXmpp_room_domain() {
        return xmpp_room_domain;
    }

    public void setXmpp_room_domain(String xmpp_room_domain) {
        this.xmpp_room_domain = xmpp_room_domain;
    }

    public String getXmpp_live_chat_id() {
        return xmpp_live_chat_id;
    }

    public void setXmpp_live_chat_id(String xmpp_live_chat_id) {
        this.xmpp_live_chat_id = xmpp_live_chat_id;
    }

    public String getXmpp_nick() {
        return xmpp_nick;
    }

    public void setXmpp_nick(String xmpp_nick) {
        this.xmpp_nick = xmpp_nick;
    }

    public String getXmpp_username() {
        return xmpp_username;
    }

    public void setXmpp_username(String xmpp_username) {
        this.xmpp_username = xmpp_username;
    }

    public String getXmpp_password() {
        return xmpp_password;
    }

    public void setXmpp_password(String xmpp_password) {
        this.xmpp_password = xmpp_password;
    }

    public String getXmpp_client_key() {
        return xmpp_client_key;
    }

    public void setXmpp_client_key(String xmpp_client_key) {
        this.xmpp_client_key = xmpp_client_key;
    }

    public String getXmpp_server_key() {
        return xmpp_server_key;
    }

    public void setXmpp_server_key(String xmpp_server_key) {
        this.xmpp_server_key = xmpp_server_key;
    }

    /**
     * Returns the stored list itself, so adding or removing tags through it changes this User.
     */
    public ArrayList<Tag> getTag_list() {
        return tag_list;
    }

    /**
     * Keeps the caller's list rather than a copy; later changes to that list show through
     * getTag_list.
     */
    public void setTag_list(ArrayList<Tag> tag_list) {
        this.tag_list = tag_list;
    }

    /**
     * Null on any User built by Gson or read back through Java serialization until setElnolinUser
     * is called on the client.
     */
    public ElnolinUser getElnolinUser() {
        return elnolinUser;
    }

    /**
     * This setter is the only way the field gets a value, because neither Gson nor Java
     * serialization fills a transient field.
     */
    public void setElnolinUser(ElnolinUser elnolinUser) {
        this.elnolinUser = elnolinUser;
    }

}
