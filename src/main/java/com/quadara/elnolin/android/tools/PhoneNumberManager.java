/*
 * Builds a new list of supported countries from a fixed table. Each row gives a name, a dialing
 * code, a regular expression for the national mobile number and a minimum length.
 * Country.matchPhoneNumber strips a leading dialing code from a number and tests the rest against
 * that row's expression.
 */
package com.quadara.elnolin.android.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberManager {
    public static List<Country> getCountryList(){
        // Column order is name, code, pattern, minimum length; the last column must parse as an
        // int, or getCountryList throws NumberFormatException.
        String[][] mobilePrefix = new String[][] {
                {"Australia", "+61", "^(4[0-9]{2}[0-9]{6,7})$", "9"},
                {"Austria", "+43", "^(6[0-9]{8,9})$", "9"},
                {"Belgium", "+32", "^(4[0-9]{8,9})$", "9"},
                {"China", "+86", "^(1[0-9]{2}[0-9]{8})$", "11"},
                {"Finland", "+358", "^(4[0-9]{8})$", "9"},
                {"France", "+33", "^([6|7][0-9]{8,9})$", "9"},
                {"Germany", "+49", "^(1[0-9]{2}[0-9]{7,9})$", "10"},
                {"Greece", "+30", "^(69[0-9]{8})$", "10"},
                {"Hong Kong", "+852", "^(6[0-9]{7})$", "8"},
                {"Indonesia", "+62", "^((8[0-9]{8,14})|(8[0]{10}[0-9]{4}))$", "9"},
                {"Ireland", "+353", "^(8[0-9]{7,8})$", "8"},
                {"Italy", "+39", "^(3[0-9]{2}[0-9]{6,8})$", "9"},
                {"Japan", "+81", "^(90[0-9]{7,8})$", "9"},
                {"Macau", "+853", "^(6[1-8]{1}[0-9]{5,6})$", "7"},
                {"Malaysia", "+60", "^(1[1|2|3|4|5][0-9]{6,8})$", "8"},
                {"Netherlands", "+31", "^(6[0-9]{7,8})$", "8"},
                {"New Zealand", "+64", "^(2[0-9]{1}[0-9]{6,8})$", "8"},
                {"Philippines", "+63", "^([8|9][0-9]{9})$", "10"},
                {"Portugal", "+351", "^(9[0-9]{7,8})$", "8"},
                {"Singapore", "+65", "^([8|9][0-9]{7})$", "8"},
                {"Spain", "+34", "^((6[0-9]{8})|7[1-9]{1}[0-9]{7})$", "9"},
                {"Taiwan", "+886", "^(9[0-9]{7})$", "8"},
                {"Thailand", "+66", "^([8|9|6][0-9]{7,8})$", "8"},
                {"United Kingdom", "+44", "^(7[0-9]{1}[0-9]{8,9})$", "10"},
                {"Vietnam", "+84", "^([8|9][0-9]{2}[0-9]{6,7})$", "9"}
        };
        // New list and new Country objects on every call, so a caller can change them without
        // affecting other callers.
        List<Country> list = new ArrayList<>();
        for (String[] prefix : mobilePrefix){
            Country country = new Country();
            country.setCountryName(prefix[0]);
            country.setCountryCode(prefix[1]);
            country.setCountryPhoneMatch(prefix[2]);
            country.setMinLength(Integer.parseInt(prefix[3]));
            list.add(country);
        }
        return list;

    }

    public static class Country{
        private String countryCode;
        private String countryName;
        private String countryPhoneMatch;
        /**
         * Stored as given; matchPhoneNumber does not read it.
         */
        private int minLength;

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public String getCountryPhoneMatch() {
            return countryPhoneMatch;
        }

        public void setCountryPhoneMatch(String countryPhoneMatch) {
            this.countryPhoneMatch = countryPhoneMatch;
        }

        public int getMinLength() {
            return minLength;
        }

        public void setMinLength(int minLength) {
            this.minLength = minLength;
        }

        /**
         * Example: for Australia, "+61412345678" drops "+61" and leaves "412345678", which is nine
         * digits: a 4, two digits, then six more. A number without the code is tested as it is.
         * Each pattern is anchored with ^ and $, so find() needs the whole remaining string to
         * match, and spaces or dashes make it fail.
         */
        public boolean matchPhoneNumber(String phoneNumber){
            if (phoneNumber.startsWith(countryCode)){
                phoneNumber = phoneNumber.replace(countryCode, "");
            }
            // The pattern is compiled on every call.
            Pattern pattern = Pattern.compile(getCountryPhoneMatch());
            Matcher matcher = pattern.matcher(phoneNumber);
            return matcher.find();
        }
    }
}
