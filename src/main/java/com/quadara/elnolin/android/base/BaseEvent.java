/*
 * Carries a type code, an arbitrary payload and a success flag through the default EventBus. Each
 * post variant sets the fields it is given, fixes the success flag and posts this same instance,
 * so type stays -1 and data stays null unless they are set.
 */
package com.quadara.elnolin.android.base;

import org.greenrobot.eventbus.EventBus;

public class BaseEvent {
    private Object data;
    private boolean success;
    private int type = -1;

    public void setData(final Object data) {
        this.data = data;
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * success is forced to true here whatever setSuccess set earlier; postFailed forces it to
     * false.
     */
    public void post() {
        success = true;
        EventBus.getDefault().post(this);
    }

    public void post(final int type) {
        this.type = type;
        post();
    }

    public void post(final int type, final Object data) {
        this.type = type;
        this.data = data;
        post();
    }

    public void postFailed() {
        success = false;
        EventBus.getDefault().post(this);
    }

    public void postFailed(final int type) {
        this.type = type;
        postFailed();
    }

    public void postFailed(final int type, final Object data) {
        this.type = type;
        this.data = data;
        postFailed();
    }
}
