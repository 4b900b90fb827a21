/*
 * Keeps the edit state of one image, built from its path: brightness, contrast, filter index,
 * rotation, an attached ElementPic and a thumbnail bitmap. setRotate adds to the rotation and
 * getRotate folds it into a whole turn when read. checkOtherChange compares rotation, brightness
 * and contrast with fixed neutral values to tell whether they were changed.
 */
package com.quadara.elnolin.android.bean;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.quadara.elnolin.android.widget.edit.ElementPic;

public class EditBean {
    private boolean hasClick;
    private ElementPic bubbleBean;
    private int brightness;
    private int contrast;
    private int filterIndex;
    private String path;
    private String name;
    /**
     * Running sum of every delta passed to setRotate; it may be negative or past 360 until
     * getRotate folds it.
     */
    private int rotate;
    private Point point;
    public Bitmap thumbitmap;
    private int defultRoatate;

    public EditBean(String path) {
        this.path = path;
    }

    public Point getPoint() {
        return point;
    }

    public ElementPic getBubbleBean() {
        return bubbleBean;
    }

    public void setBubbleBean(ElementPic bubbleBean) {
        this.bubbleBean = bubbleBean;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getFilter() {
        return filterIndex;
    }

    public void setFilter(int filterIndex) {
        this.filterIndex = filterIndex;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isHasClick() {
        return hasClick;
    }

    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Folds the sum into 0..359. A negative sum is also written back: -90 gives (-90 % 360 + 360)
     * % 360 = 270, which is stored. A positive sum such as 450 returns 90 but leaves the field at
     * 450.
     */
    public int getRotate() {
        if (rotate < 0) {
            rotate = (rotate % 360 + 360) % 360;
            return rotate;
        }
        return rotate % 360;
    }

    /**
     * Adds rather than replaces: calling with 90 twice gives 180, so pass a delta, not an absolute
     * angle.
     */
    public void setRotate(int rotate) {
        this.rotate += rotate;
    }

    public int getDefultRoatate() {
        return defultRoatate;
    }

    public void setDefultRoatate(int defultRoatate) {
        this.defultRoatate = defultRoatate;
    }

    /**
     * True when rotation mod 360 is non-zero or brightness or contrast differs from 50. Fresh ints
     * start at 0, so a new bean reports true until both are set to 50. The filter index and
     * ElementPic are not checked.
     */
    public boolean checkOtherChange() {
        if (getRotate() != 0 || brightness != 50 || contrast != 50) {
            return true;
        }
        return false;
    }
}
