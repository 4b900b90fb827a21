package com.quadara.elnolin.commons.http.entity;

import co.elnolin.commons.enums.Gender;

/**
 * A user as lists of recommended people show them: who, the viewer's relation to them (liked,
 * likedYou) and how far away they are.
 */
public class People {
    private long uid;
    private String name;
    private String profileImageURL;
    private Gender gender;
    /**
     * dd/MM/yyyy.
     */
    private String birthday;
    private double distance;
    private boolean liked;
    private boolean likedYou;
}
