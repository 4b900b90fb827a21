package com.ixsatro.model;

/**
 * One city of a province in the bundled zone list.
 */
public class City {

    private String cityID;
    private String name;

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, as the city wheel (ArrayWheelAdapter) shows each item.
     */
    @Override
    public String toString() {
        return name;
    }

}
