/*
 * Declares two private String fields, provinceID and name, and no methods.
 */
package com.ixsatro.http.rs;

public class ZoneResultList {
    private String provinceID;
    private String name;
}
