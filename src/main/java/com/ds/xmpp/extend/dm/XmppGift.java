/*
 * Carries one gift event and converts it to and from an XMPP element named gift. toElement writes
 * each field as a text child, and parser reads the same children back into this object, so the
 * child names in both methods must match. Several differ from the field names: giftId for id, num
 * for quantity, imagUrl for image and touid for toUid. Number fields travel as decimal strings.
 */
package com.ds.xmpp.extend.dm;

import com.ds.xmpp.extend.node.INode;
import com.ds.xmpp.lib.ExtendElement;

import tigase.jaxmpp.core.client.xml.Element;
import tigase.jaxmpp.core.client.xml.XMLException;

public class XmppGift implements INode<XmppGift> {

    /**
     * 播放顺次
     */
    private int playGiftNum;

    /**
     * 礼物显示gif Url
     */
    private String gifUrl;




    /**
     * 连击的次数
     */
    private int hitCombo;

    /**
     * 礼物id
     */
    private String id;



    /**
     * 礼物名称
     */
    private String name;

    /**
     * 礼物的数量
     */
    private int quantity;

    /**
     * 礼物显示层次
     */
    private String showType;

    private String image;

    /**
     * Sent as a decimal string under touid; it is 0 when unset, since it is an int.
     */
    private int toUid;// 接受礼物者UID

    private String toNick;

    public int getPlayGiftNum() {
        return playGiftNum;
    }

    public void setPlayGiftNum(int playGiftNum) {
        this.playGiftNum = playGiftNum;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public int getHitCombo() {
        return hitCombo;
    }

    public void setHitCombo(int hitCombo) {
        this.hitCombo = hitCombo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getToUid() {
        return toUid;
    }

    public void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public String getToNick() {
        return toNick;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    @Override
    public ExtendElement toElement() throws XMLException {
        ExtendElement extendElement = new ExtendElement("gift");
        // String.valueOf turns a null id into the text "null", which parser would then read back
        // as the id "null".
        extendElement.addChild(new ExtendElement("giftId", String.valueOf(getId())));
        extendElement.addChild(new ExtendElement("name", getName()));
        // Ints are written in decimal. For example, a quantity of 3 becomes the text 3, and parser
        // turns it back into 3.
        extendElement.addChild(new ExtendElement("num", String.valueOf(getQuantity())));
        extendElement.addChild(new ExtendElement("showType", getShowType()));
        extendElement.addChild(new ExtendElement("imagUrl", getImage()));// 礼物图片
        extendElement.addChild(new ExtendElement("touid", String.valueOf(getToUid())));// 接受礼物者UID
        extendElement.addChild(new ExtendElement("tonick", getToNick()));// 接受礼物者昵称
        // Concatenating with an empty string gives the same decimal text as String.valueOf.
        extendElement.addChild(new ExtendElement("hitCombo", getHitCombo()+""));//连击信息
        extendElement.addChild(new ExtendElement("gifUrl", getGifUrl()));//礼物显示gifUrl
        extendElement.addChild(new ExtendElement("playGiftNum", String.valueOf(getPlayGiftNum())));
        return extendElement;
    }

    @Override
    public XmppGift parser(Element node) throws XMLException {
        // giftId, name, num, playGiftNum, imagUrl, showType, hitCombo, touid, tonick and gifUrl
        // are read, and unknown children are skipped.
        for (Element element : node.getChildren()) {
            // Fills and returns this same object, so a field whose child is absent keeps its
            // current value, and a repeated child overwrites the earlier one.
            if ("giftId".equals(element.getName())) {
                this.setId(element.getValue());
            } else if ("name".equals(element.getName())) {
                this.setName(element.getValue());
            } else if ("num".equals(element.getName())) {
                String num = element.getValue();
                // An empty or missing number leaves the field as it was. Any other text that is
                // not an integer makes Integer.parseInt throw NumberFormatException, which is not
                // an XMLException.
                if (num != null && !num.equals("")) {
                    this.setQuantity(Integer.parseInt(num));
                }
            } else if ("playGiftNum".equals(element.getName())) {
                String giftNum = element.getValue();
                if (giftNum != null && !giftNum.equals("")) {
                    this.setPlayGiftNum(Integer.parseInt(giftNum));
                }
            } else if ("imagUrl".equals(element.getName())) {
                this.setImage(element.getValue());
            } else if ("showType".equals(element.getName())) {
                String showType = element.getValue();
                // Unlike the numeric fields, text fields take the value as it is, even when null
                // or empty.
                this.setShowType(showType);
            } else if ("hitCombo".equals(element.getName())) {
                String combo = element.getValue();
                if (combo != null && !combo.equals("")) {
                    this.setHitCombo(Integer.parseInt(combo));
                }
            } else if ("touid".equals(element.getName())) {
                String uid = element.getValue();
                if (uid != null && !uid.equals("")) {
                    this.setToUid(Integer.parseInt(uid));
                }
            } else if ("tonick".equals(element.getName())) {
                this.setToNick(element.getValue());
            } else if ("gifUrl".equals(element.getName())) {
                this.setGifUrl(element.getValue());
            }
        }
        return this;
    }
}
