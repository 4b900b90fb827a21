/*
 * Models FAQ content as parsed from JSON: a title, subtitle and title image plus a list of items.
 */
package com.quadara.elnolin.android.bean;

import java.util.List;

public class Faq {

    public String title;
    public String subTitle;
    public String titleImage;

    public List<Item> items;

    /**
     * Non-static inner class, so each Item is tied to an enclosing Faq. An item holds text, size
     * and gravity strings, layout flags and up to three image slots, each with its own size and
     * left flag.
     */
    public class Item {

        public String text;
        public String perWidth;
        public String badge;
        public String assertImage;
        public String imageSize;
        public String gravity;
        public boolean contentBg;
        public boolean left;
        public boolean textRed;
        public boolean up;
        public String keyWord;
        public String assertImage1;
        public String imageSize1;
        public boolean left1;
        public String assertImage2;
        public String imageSize2;
        public boolean left2;
    }
}
