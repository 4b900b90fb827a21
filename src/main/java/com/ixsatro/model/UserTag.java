/*
 * Holds the id and name of one tag as plain strings. Nothing is checked, so either may be null
 * until set.
 */
package com.ixsatro.model;

import java.io.Serializable;

/**
 * A tag shown on an anchor card (tag_one, tag_two).
 */
public class UserTag implements Serializable {

    /**
     * Fixed so that a serialized tag can still be read after the class gains or loses members.
     */
    private static final long serialVersionUID = -6195806377521937761L;
    private String id;
    private String name;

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

}
