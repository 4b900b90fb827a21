package cn.sytavia.yogrtkuplay.util;

import android.content.Context;
import android.text.TextUtils;

import cn.sytavia.yogrtkuplay.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * Used by getDateString for times outside the current year.
     */
    public final static String DATE_FORMAT_YMDHM = "yyyy-MM-dd HH:mm";

    /**
     * True only for text that fits an int. "2147483648" and " 12" both give false, because
     * parseInt neither widens nor trims.
     */
    public static boolean isNummber(String str) {
        if (TextUtils.isEmpty(str))
            return false;
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }

    }

    /**
     * Puts one dot before the last three digits: 1234567 gives "1234.567", and 999 is returned
     * unchanged.
     */
    public static String irpMoneyFormat(int money) {
        String moneyStr = money + "";
        if (moneyStr.length() > 3) {
            return moneyStr.substring(0, moneyStr.length() - 3) + "." + moneyStr.substring(moneyStr.length() - 3, moneyStr.length());
        } else {
            return moneyStr;
        }
    }

    /**
     * "01:02:03.5" loses the fraction and becomes "01:02:03". "00:02:03" becomes "02:03". A dot at
     * index 0 is not cut.
     */
    public static String formatDurtion(String durtion) {
        if (TextUtils.isEmpty(durtion)) {

            return "00:00";
        }
        int i = durtion.indexOf(".");
        if (i > 0) {
            durtion = durtion.substring(0, i);
        }
        String[] split = durtion.split(":");
        // substring(3) assumes the leading "00" is followed by one separator.
        if (split != null && split.length > 2 && "00".equals(split[0])) {
            return durtion.substring(3);
        } else
            return durtion;

    }



    public static String getUserSignature(Context context, String signature) {
        if (TextUtils.isEmpty(signature)) {
            // An empty signature shows the placeholder string resource instead.
            return context.getString(R.string.sign_tv);

        } else {
            return StringUtils.urlDecode(signature);
        }
    }

    /**
     * urldecode编码
     *
     * @param dest
     * @return
     */
    public static String urlDecode(String dest) {
        if (null == dest) {
            return "";
        }
        try {
            // Malformed escapes throw IllegalArgumentException, which is caught, so the input
            // comes back undecoded.
            dest = URLDecoder.decode(dest, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }

    /**
     * 获取@对方的名字
     *
     * @param content 聊天内容
     * @param nick    对方昵称
     * @return
     */
    public static String getAtAndNickByContent(String content, String nick) {
        // Empty parts stay as empty text, so nick "n" with content "hi" gives "@n:hi", and two
        // empties give "@:".
        return "@" + (TextUtils.isEmpty(nick) ? "" : nick) + ":" + (TextUtils.isEmpty(content) ? "" : content);
    }

    /**
     * 获取指定手机号码 置换成中间4位改成****
     *
     * @param phone
     * @return
     */
    public static String getFormatPhone(String phone) {
        // Needs at least 7 characters. "13812345678" gives "138****5678". Only the four
        // characters starting at index 3 are masked.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 计算出该字符串所占的字节数
     *
     * @param str
     * @return
     */
    public static int calcTextSize(CharSequence str) {
        // Each char outside 0x00–0xff adds one more, so "ab中" counts 3 + 1 = 4.
        int totalCount = str.length();
        String regEx = "[^\\x00-\\xff]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        for (int i = 0; m.find(); i++) {
            totalCount++;
        }
        return totalCount;
    }

    public static String getDateString(long date_stemp) {

        String date_string = null;
        // Values up to Integer.MAX_VALUE are taken as seconds and scaled: 1700000000 becomes
        // 1700000000000 ms.
        if (date_stemp <= Integer.MAX_VALUE) {
            // 可能是秒
            date_stemp = date_stemp * 1000;
        }
        long now = System.currentTimeMillis();
        long span = now - date_stemp;
        // Spans under a minute give "刚刚", and so do future times, whose span is negative.
        if (span < 60000) {
            return "刚刚";
        } else if (span < 3600000) {
            // The span is converted to whole minutes: 300000 ms gives
            // "05分钟前", then "5分钟前".
            date_string = String.format("%02d分钟前", span / 60000);
            if (date_string.startsWith("0")) {
                date_string = date_string.substring(1);
            }
        } else {
            // Older than an hour on the same calendar day shows only the time of day.
            if (isToday(date_stemp, now)) {
                // 今天
                date_string = new SimpleDateFormat("今天HH:mm").format(date_stemp);
            } else {
                if (isThisYear(date_stemp, now)) {
                    date_string = new SimpleDateFormat("MM月dd日 HH:mm").format(date_stemp);
                } else {
                    date_string = DateUtil.formatDate(date_stemp, DATE_FORMAT_YMDHM);
                }
            }
        }
        return date_string;
    }

    /**
     * Compares calendar years in the default time zone.
     */
    public static boolean isThisYear(long time, long now) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        Calendar nowC = Calendar.getInstance();
        nowC.setTime(new Date(now));
        int t = c.get(Calendar.YEAR);
        int tnow = nowC.get(Calendar.YEAR);
        return t == tnow;
    }

    /**
     * 是否是当天
     *
     * @param time 时间
     * @return true代表是当天，false代表不是当天
     */
    public static boolean isToday(long time, long now) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        Calendar nowC = Calendar.getInstance();
        nowC.setTime(new Date(now));
        int t = c.get(Calendar.DAY_OF_YEAR);
        int tnow = nowC.get(Calendar.DAY_OF_YEAR);
        // Day of year alone would match the same date in another year, so the year is compared
        // too.
        return t == tnow && c.get(Calendar.YEAR) == nowC.get(Calendar.YEAR);
    }

    /**
     * Empty, non-numeric and overflowing input all give 0, so a real "0" can't be told apart.
     */
    public static int toInt(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        // Truncates to one decimal before parsing: "3.14" gives 3.1, "3.05" gives "3" and so 3.0.
        if (s.contains(".")) {
            String doubleStr = StringUtils.keepDecimalAfterPoint(s, 1);
            try {
                return Double.parseDouble(doubleStr);
            } catch (Exception e) {
                return 0;
            }
        } else {
            // Whole numbers go through int parsing, so values beyond int range or "1e5" give 0.
            return toInt(s);
        }
    }

    /**
     * 把字符串保留小数点后面limit位
     *
     * @param str
     * @return
     */
    private static String keepDecimalAfterPoint(String str, int limit) {
        if (isEmpty(str)) {
            return "0";
        }
        try {
            if (str.contains(".")) {
                int indexPoint = str.lastIndexOf(".");
                if (limit == 0) {
                    str = str.substring(0, indexPoint);
                    return str;
                }

                // This branch is entered when at least limit digits follow the last dot. "3." is
                // returned unchanged.
                if (indexPoint + limit < str.length()) {
                    // 保留1位时 如果小数点后第1位为0 只保留整数部分
                    if (limit == 1 && str.charAt(indexPoint + 1) == '0') {
                        str = str.substring(0, indexPoint);
                        return str;
                    } else {
                        // Cuts rather than rounds: "3.46" with limit 1 gives "3.4".
                        str = str.substring(0, indexPoint + limit + 1);
                        return str;
                    }
                }
            }
            return str;
        } catch (Exception e) {
            return str;
        }
    }




    /**
     * Each line gets "\n" appended, the last one included, so "\r\n" endings come out as "\n". The
     * stream is left open for the caller.
     */
    public static String getString(InputStream in) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(in, "utf-8");
        } catch (UnsupportedEncodingException e1) {

            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(
                inputStreamReader);
        // Empty input gives "", not null.
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {

                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {

            e.printStackTrace();
        }

        return sb.toString();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() <= 0;
    }



    /**
     * "12.50" gives "12", and ".5" gives "". A null argument throws.
     */
    public static String splitDecimalToInt(String s) {
        if (s.contains(".")) {
            return s.split("\\.")[0];
        }
        return s;
    }
}
