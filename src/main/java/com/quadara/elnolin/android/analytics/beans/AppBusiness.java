/*
 * Typed accessors over the inherited custemObjs string map for a business analytics event. Module
 * numbers are stored as given, and the two timestamps are stored as decimal strings that the
 * getters parse back.
 */
package com.quadara.elnolin.android.analytics.beans;

import android.content.Context;

public class AppBusiness extends AppData {

    /**
     * Map keys for custemObjs; the accessors here use only MODULENO, FROMMODULENO, CREATTIME and
     * ENDTIME.
     */
    public interface AppDataKey {
        String MODULENO = "moduleNo";
        String FROMMODULENO = "fromModuleNo";
        String ACTION = "action";
        String STARTSRC = "startsrc";
        String INSTALLSRC = "installsrc";
        String SOURCE = "source";
        String MODULE1 = "module1";
        String MODULE2 = "module2";
        String RES1 = "res1";
        String RES2 = "res2";
        String RES3 = "res3";
        String RES4 = "res4";
        String RES5 = "res5";
        String RES6 = "res6";
        String RES7 = "res7";
        String RES8 = "res8";
        String RES9 = "res9";
        String OBJ1 = "obj1";
        String OBJ2 = "obj2";
        String OBJ3 = "obj3";
        String CREATTIME = "creattime";
        String ENDTIME = "endtime";
        String OPERNAME = "opername";
    }

    public String getModuleNo() {

        return custemObjs.get(AppDataKey.MODULENO);
    }

    public void setModuleNo(String moduleNo) {
        custemObjs.put(AppDataKey.MODULENO, moduleNo);
    }

    public String getFromModuleNo() {
        return custemObjs.get(AppDataKey.FROMMODULENO);
    }

    public void setFromModuleNo(String fromModuleNo) {
        custemObjs.put(AppDataKey.FROMMODULENO, fromModuleNo);
    }

    public long getEndtime() {
        // Long.valueOf throws NumberFormatException when no value was stored, so setEndtime must
        // run first; setEndtime(1500) stores "1500" and this returns 1500.
        return Long.valueOf(custemObjs.get(AppDataKey.ENDTIME));
    }

    public void setEndtime(long endtime) {
        custemObjs.put(AppDataKey.ENDTIME, String.valueOf(endtime));
    }

    public long getCreattime() {
        // Same parsing rule as getEndtime: it fails unless setCreattime stored a value first.
        return Long.valueOf(custemObjs.get(AppDataKey.CREATTIME));
    }

    public void setCreattime(long creattime) {
        custemObjs.put(AppDataKey.CREATTIME, String.valueOf(creattime));
    }

    public AppBusiness(Context context) {
        super(context);
    }
}
