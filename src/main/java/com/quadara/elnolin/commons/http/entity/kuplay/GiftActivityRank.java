/*
 * Represents one ranking entry with a uid, name, avatar and coin amount, and builds such entries
 * from loosely typed maps. The single-map toObject copies four keys by direct casts, and the list
 * overload runs it on each map in order and collects the results into a new list.
 */
package com.quadara.elnolin.commons.http.entity.kuplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftActivityRank {
    
    private Long uid;
    private String name;
    private String avatar;
    private Double coins;
    
    public Long getUid() {
        return uid;
    }
    
    public void setUid(Long uid) {
        this.uid = uid;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getAvatar() {
        return avatar;
    }
    
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    
    public Double getCoins() {
        return coins;
    }
    
    public void setCoins(Double coins) {
        this.coins = coins;
    }
    
    /**
     * Each key is read and cast as is. A missing key leaves that field null, while a value of
     * another type, such as an Integer under uid or coins, throws ClassCastException.
     */
    public static GiftActivityRank toObject(Map<String, Object> object){
        GiftActivityRank giftActivityRank = new GiftActivityRank();
        giftActivityRank.setUid((Long)object.get("uid"));
        giftActivityRank.setName((String)object.get("name"));
        giftActivityRank.setCoins((Double)object.get("coins"));
        giftActivityRank.setAvatar((String)object.get("avatar"));
        return giftActivityRank;
    }
    
    /**
     * The output keeps the input order. A null list throws NullPointerException at the loop, and a
     * null element throws it inside toObject(map) when get is called.
     */
    public static List<GiftActivityRank> toObject(List<Map<String, Object>> objects){
        List<GiftActivityRank> giftActivityRankList = new ArrayList<GiftActivityRank>();
        for(Map<String, Object> map : objects){
            GiftActivityRank giftActivityRank = toObject(map);
            if(giftActivityRank != null){
                giftActivityRankList.add(giftActivityRank);
            }
        }
        
        return giftActivityRankList;
    }
    
}
