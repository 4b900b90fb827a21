/*
 * Carries a dialog outcome: a class-name string, an arbitrary value and the BottomChooseDialog it
 * came from, assembled through the static Build factory.
 */
package com.quadara.elnolin.android.dialog.event;

import com.quadara.elnolin.android.base.BaseEvent;
import com.quadara.elnolin.android.dialog.BottomChooseDialog;

public class DialogEvent extends BaseEvent {
    /**
     * Neither action constant is read or stored anywhere in this class.
     */
    public final static int EVENT_CANCEL = 0;
    public final static int EVENT_SELECT = 1;
    String cls;
    Object value;
    BottomChooseDialog dialog;

    public void setCls(String cls) {
        this.cls = cls;
    }

    public void setDialog(BottomChooseDialog dialog) {
        this.dialog = dialog;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getCls() {
        return cls;
    }

    public Object getValue() {
        return value;
    }

    public BottomChooseDialog getDialog() {
        return dialog;
    }

    /**
     * Builds the event in one call. Null for any argument is simply stored as null.
     */
    public static DialogEvent Build(String cls, Object v, BottomChooseDialog d) {
        DialogEvent event = new DialogEvent();
        event.setValue(v);
        event.setCls(cls);
        event.setDialog(d);
        return event;
    }
}
