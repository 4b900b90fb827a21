/*
 * Helpers for several app features: sending a broadcast, updating the user profile through
 * Request, loading the province list from a bundled JSON resource, sensitive-word checks,
 * phone-number checks, case and random-string helpers, and chat-list preparation. The
 * sensitive-word filter and the Random are static fields created on first use and then shared by
 * every later call. For chat screens, setTimeShow gives one show-time flag per message, and
 * getTbChatListSingle reduces a message list to one entry per conversation partner with summed
 * unread counts.
 */
package com.ixsatro.tools;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatro.R;
import com.ixsatro.TbChatList;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserCompleteInfoResult;
import com.ixsatro.model.Province;
import com.ixsatro.model.User;
import com.ixsatro.tools.wordfilter.FileRead;
import com.ixsatro.tools.wordfilter.SensitiveWordFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicUtil {



    /**
     * Sends the action through the context held by SytaviaAPPManager, with dataFlag as the int
     * extra "flag"; receivers read that key.
     */
    public static void sendBroadcast(String action,int dataFlag){
        Intent intent = new Intent(action);
        intent.putExtra("flag", dataFlag);
        SytaviaAPPManager.getInstance().getContext().sendBroadcast(intent);
    }

    /**
     * 更新个人资料
     * @param user
     */
    public static void updateInfo(final User user){
        // The request tag is the simple class name "Application". The callback leaves the result
        // unused, so callers get no success or failure signal.
        Request request = Request.getRequest(null, Application.class.getSimpleName());

        ResultCallback<UserCompleteInfoResult> callback = new ResultCallback<UserCompleteInfoResult>() {
            @Override
            public void onCallback(UserCompleteInfoResult result) {

            }
        };
        request.updateInfo(user,callback);
    }


    public static ArrayList<Province> getAllAddress(){
        // Reads the raw zone resource as UTF-8 text on every call; nothing is cached.
        String string = StringUtils.getString(SytaviaAPPManager.getInstance().getContext().getResources().openRawResource(R.raw.zone));
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Province
        // objects rather than maps.
        return gson.fromJson(string, new TypeToken<ArrayList<Province>>() {}.getType());
    }

    private static SensitiveWordFilter mSensitiveWordFilter;

    /**
     * 是否是敏感词
     * @param content
     * @return 敏感词, null 不是
     */
    public static String isKeyword(String content){
        // Empty or null content returns null before the filter is built, so the word list loads
        // only on the first non-empty check.
        if(TextUtils.isEmpty(content)){
            return null;
        }
        if(mSensitiveWordFilter == null){
            initWordFilter();
        }
        return mSensitiveWordFilter.isKeyword(content);
    }

    public static String keywordCheck(String content){
        // Empty input returns null rather than an empty string, so callers must handle null.
        if(TextUtils.isEmpty(content)){
            return null;
        }
        if(mSensitiveWordFilter == null){
            initWordFilter();
        }
        return mSensitiveWordFilter.replaceSensitiveWord(content);
    }

    private static void initWordFilter(){
        mSensitiveWordFilter = new SensitiveWordFilter();
        // The word list is loaded once; later isKeyword and keywordCheck calls reuse this filter.
        mSensitiveWordFilter.regSensitiveWords(FileRead.read(SytaviaAPPManager.getInstance().getContext()));
    }


    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits starting with 13x, with 15 followed by any digit except 4, or
        // with 180 or 185–189; "15412345678" and "17012345678" fail. A null argument throws from
        // matcher.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isMobile(String mobiles) {
        // A looser check that needs only a length of at least 11 and a leading '1', so
        // "1abcdefghij" passes.
        return !TextUtils.isEmpty(mobiles) && mobiles.length() >= 11 && mobiles.substring(0, 1).equals("1");
    }

    /**
     * Lowercases uppercase characters one at a time and keeps the rest; null gives "".
     */
    public static String bigTosmall(String str)
    {
        StringBuffer sbf = new StringBuffer();
        if(str != null)
        {
            for(int i=0; i<str.length(); i++)
            {
                char ch = str.charAt(i);
                if(Character.isUpperCase(ch))
                {
                    sbf.append(Character.toLowerCase(ch));
                }
                else
                {
                    sbf.append(ch) ;
                }
            }
        }
        return new String(sbf);
    }

    /**
     * Swaps case per character: "aB1" becomes "Ab1", because a character equal to its lowercase
     * form is uppercased and digits map to themselves. Null input throws.
     */
    public static String smallTobig(String str)
    {
        StringBuffer sbf = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            if (str.substring(i, i+1).equals(str.substring(i, i+1).toLowerCase())) {
                sbf.append(str.substring(i, i+1).toUpperCase());
            } else {
                sbf.append(str.substring(i, i+1).toLowerCase());
            }
        }
        return sbf.toString();
    }

    private static Random rand;

    public static String getRandomDigit() {
        if (rand == null) {
            rand = new Random();
        }
        // Returns 0 to 999998 as an unpadded decimal string, so results such as "42" are shorter
        // than six digits.
        return String.valueOf(rand.nextInt(999999));
    }

    /**
     * Prints eight random ASCII letters, one per line, to standard output and returns nothing.
     */
    public static void getRandomLetter() {
        char[] ch = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
        Random r = new Random();
        for (int i = 0; i < 8; i++) {
            System.out.println(ch[r.nextInt(ch.length)]);
        }
    }

    public static void loadImageHead(ImageView imageView,String headImageUrl) {

    }

    public static List<Boolean> setTimeShow(List<TbChatList> tbChatLists) {
        // The first message always shows its time. An empty list still yields one entry, [true].
        if(tbChatLists ==null) return null;
        List<Boolean> showTimes = new ArrayList<Boolean>();
        showTimes.add(true);
        for(int i =1;i<tbChatLists.size();i++){
            long pre = StringUtils.toLong(tbChatLists.get(i-1).getTime());
            long now = StringUtils.toLong(tbChatLists.get(i).getTime());
            // Whole minutes by integer division: a gap of 239999 ms gives 3 and hides the time,
            // and 240000 ms gives 4 and shows it. Unparseable times count as 0.
            long fen =(now-pre)/(60000);
           if(fen>3)  showTimes.add(true);
            else showTimes.add(false);
        }
        return showTimes;
    }

    public static List<TbChatList> getTbChatListSingle(List<TbChatList> tbChatLists) {
        if(tbChatLists ==null) return null;
        // Lists with fewer than two entries are returned as given, not copied.
        if(tbChatLists.size()<2) return tbChatLists;
        ArrayList<TbChatList> tbChatListSingle =new ArrayList<TbChatList>();
        // Entries are copied so that the unread increments below never change objects in the
        // caller's list.
        TbChatList tbChatList = getTbChatList(tbChatLists.get(0));
        tbChatListSingle.add(tbChatList);

        for(int i =1;i<tbChatLists.size();i++){
            boolean found = false;
            Log.i("getTbChatListSingle","getTbChatListSingle: "+tbChatLists.get(i).getUnread());
            for(int j=0;j<tbChatListSingle.size();j++){
                // Keeps the first entry per getYourid in order of first appearance. Each later
                // entry for the same partner adds 1 to the kept copy only when its unread value is
                // 1, so unread values 1, 1, 0 give 2. A null getYourid on a later entry throws.
                if(tbChatLists.get(i).getYourid().equals(tbChatListSingle.get(j).getYourid())) {
                    found = true;
                    if(tbChatLists.get(i).getUnread()==1){
                        int newNum = tbChatListSingle.get(j).getUnread()+1;
                       tbChatListSingle.get(j).setUnread(newNum);//UnReadNum 未读信息数量
                    }
                    break;
                }
            }
            if(!found) tbChatListSingle.add(getTbChatList(tbChatLists.get(i)));
        }

        return tbChatListSingle;
    }

    private static TbChatList getTbChatList(TbChatList tbChatList){
        // Copies the fields one by one through the constructor, so the copy shares no object
        // identity with the source.
        return new TbChatList(tbChatList.getId(),tbChatList.getMsg_type(),tbChatList.getName(),tbChatList.getMessage(),tbChatList.getTime(),tbChatList.getMyid(),tbChatList.getYourid(),tbChatList.getHeadimg(),tbChatList.getSex(),tbChatList.getLevel(),tbChatList.getStatus(),tbChatList.getUnread());
    }
}
