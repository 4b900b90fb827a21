package com.ixsatro.model;

import java.util.ArrayList;

/**
 * One province of the bundled zone list (raw/zone); its cities come with it.
 */
public class Province {

    private String provinceID;
    private String name;
    private ArrayList<City> city;

    public String getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(String provinceID) {
        this.provinceID = provinceID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<City> getCity() {
        return city;
    }

    public void setCity(ArrayList<City> city) {
        this.city = city;
    }

    /**
     * The name, as the province wheel (ArrayWheelAdapter) shows each item.
     */
    @Override
    public String toString() {
        return name;
    }

}
