package com.ixsatro.model;

import java.io.Serializable;

/**
 * A hobby/interest tag of the tag list; the id is what a user profile stores.
 */
public class Tag implements Serializable {

    private static final long serialVersionUID = 4930472514470327764L;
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

    /**
     * The name, as the tag wheels (ArrayWheelAdapter) show each item.
     */
    @Override
    public String toString() {
        return name;
    }

}
