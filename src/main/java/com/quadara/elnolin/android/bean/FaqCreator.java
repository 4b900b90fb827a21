/*
 * Loads a list of Faq entries from a JSON asset picked by the device language and a zero-based
 * index, and parses it with a Gson type token.
 */
package com.quadara.elnolin.android.bean;

import android.content.Context;

import com.quadara.elnolin.android.utils.UtilsFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FaqCreator {

    /**
     * Folder suffix worked out on the first call and shared by all later calls, so a language
     * change after that is not picked up.
     */
    private static String mLanguage;

    public static List<Faq> getFaqList(Context context, int index) {

        if (mLanguage == null) {
            mLanguage = context.getResources().getConfiguration().locale.getLanguage();
            // Any language code ending in "in" maps to the "-in" folder; every other code maps to
            // the default folder.
            if (mLanguage.endsWith("in")) {
                mLanguage = "-in";
            } else {
                mLanguage = "";
            }
        }
        // Index is zero-based: index 0 with suffix "-in" reads faq/data-in/1.json.
        String path = String.format("faq/data%s/%d.json", mLanguage, index + 1);
        String value = UtilsFactory.fileUtils().readAssert(path);
        try {
            Type type = new TypeToken<List<Faq>>(){}.getType();
            List<Faq> faqs = UtilsFactory.elnolinMapsUtils().fromJson(value, type);
            return  faqs;
        }catch (Exception e) {
            return null;
        }

    }
}
