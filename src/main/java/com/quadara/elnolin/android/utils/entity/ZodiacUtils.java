/*
 * Parses a birth date in TimestampUtils.DATE_FORMAT, finds the zodiac sign by comparing it, within
 * its own year, with a table of sign boundaries, and puts the sign's name and icon on a TextView.
 */
package com.quadara.elnolin.android.utils.entity;

import android.text.TextUtils;
import android.widget.TextView;

import com.quadara.elnolin.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ZodiacUtils {
	 /**
	  * Empty input or a date that fails to parse leaves the TextView unchanged.
	  */
	 public static void setConstellation(String birthdate, TextView textView){
	        if(TextUtils.isEmpty(birthdate)){
	            return;
	        }
	        // Each entry is the first day after the sign of the same index in id, with 0-based
	        // months. The 13th entry lies past 22 December, so dates from 22 December on stop at
	        // index 12.
	        GregorianCalendar[] days = new GregorianCalendar[] {
	                new GregorianCalendar(2002, 0, 20),
	                new GregorianCalendar(2002, 1, 19),
	                new GregorianCalendar(2002, 2, 21),
	                new GregorianCalendar(2002, 3, 20),
	                new GregorianCalendar(2002, 4, 21),
	                new GregorianCalendar(2002, 5, 22),
	                new GregorianCalendar(2002, 6, 23),
	                new GregorianCalendar(2002, 7, 23),
	                new GregorianCalendar(2002, 8, 23),
	                new GregorianCalendar(2002, 9, 24),
	                new GregorianCalendar(2002, 10, 23),
	                new GregorianCalendar(2002, 11, 22),
	                new GregorianCalendar(2002, 11, 32) };
	        // id and iconId are parallel arrays of twelve signs in the order of the days table.
	        int[] id = new int[] {R.string.constellation_capricorn, R.string.constellation_aquarius, R.string.constellation_pisces,
	                R.string.constellation_aries, R.string.constellation_taurus, R.string.constellation_gemini, R.string.constellation_cancer,
	                R.string.constellation_leo, R.string.constellation_virgo, R.string.constellation_libra, R.string.constellation_scorpio,
	                R.string.constellation_sagittarius};

	        int[] iconId = new int[]{R.mipmap.ic_zodiac_capricorn, R.mipmap.ic_zodiac_aquarius, R.mipmap.ic_zodiac_pisces,
	                R.mipmap.ic_zodiac_aries, R.mipmap.ic_zodiac_taurus, R.mipmap.ic_zodiac_gemini, R.mipmap.ic_zodiac_cancer,
	                R.mipmap.ic_zodiac_leo, R.mipmap.ic_zodiac_virgo, R.mipmap.ic_zodiac_libra, R.mipmap.ic_zodiac_scorpio,
	                R.mipmap.ic_zodiac_sagitarius};

	        // set later replaces only year, month and day and keeps the current time of day.
	        // Boundaries fall at midnight, so a birthday on a boundary, such as 20 January, is not
	        // before it and gets the later sign, Aquarius.
	        GregorianCalendar gregorian = new GregorianCalendar();
	        SimpleDateFormat sim = new SimpleDateFormat(TimestampUtils.DATE_FORMAT, Locale.getDefault());

	        try {
	            Date birth = sim.parse(birthdate);
	            int day = birth.getDate();
	            int month = birth.getMonth();
	            // getYear is the year minus 1900 and getMonth is 0-based like Calendar. The same
	            // year value is set on every boundary, so only month and day decide the sign.
	            int year = birth.getYear();
	            gregorian.set(year, month, day);
	            for (int i = 0; i < days.length; i++) {
	                days[i].set(Calendar.YEAR, year);
	            }
	            int index = 0;
	            while (index < days.length) {
	                if (gregorian.before(days[index]))
	                    break;
	                index++;
	            }
	            // Index 12 covers 22–31 December and wraps to Capricorn at index 0. For example,
	            // 25 December passes the 22 December boundary but is before the 13th entry.
	            if(index < id.length) {
	                textView.setText(id[index]);
	                textView.setCompoundDrawablesWithIntrinsicBounds(iconId[index], 0, 0, 0);
	            }else {
	                index = 0;
	                textView.setText(id[index]);
	                textView.setCompoundDrawablesWithIntrinsicBounds(iconId[index], 0, 0, 0);
	            }
	        } catch (ParseException e) {
	        }
	    }
}
