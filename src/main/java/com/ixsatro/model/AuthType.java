package com.ixsatro.model;

/**
 * A verification type (or category) of the type list; type_name is set for user types, name
 * for categories.
 */
public class AuthType {

    private String id;
    private String name;
    private String type_name;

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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

}
