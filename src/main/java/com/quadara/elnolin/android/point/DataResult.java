package com.quadara.elnolin.android.point;

/**
 * Message payload of the point presenters: whether the call succeeded and what it carried. On
 * failure the data is null.
 */
public class DataResult {
    boolean result;
    Object data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
