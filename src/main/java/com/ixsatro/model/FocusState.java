/*
 * Holder for one focus_state string, set and read through a plain setter and getter.
 */
package com.ixsatro.model;

public class FocusState {
    private String focus_state;

    public String getFocus_state() {
        return focus_state;
    }

    public void setFocus_state(String focus_state) {
        this.focus_state = focus_state;
    }
}
