/*
 * Process-wide presenter for game data. It writes game lists and play counts to both the total and
 * current-list tables. It turns loader cursors into an array of three lists (all, top, popular)
 * and broadcasts them with a type id to every registered listener, and each fragment keeps only
 * its own id. Listener changes are posted to the UI thread, and history lookups run on a
 * background thread before results are posted back.
 */
package com.quadara.elnolin.android.game;

import android.content.Context;
import android.database.Cursor;

import com.quadara.elnolin.android.bean.GameCenterBean;
import com.quadara.elnolin.android.database.helper.GameCurrentListDbHelper;
import com.quadara.elnolin.android.database.helper.GameHistoryListDbHelper;
import com.quadara.elnolin.android.database.helper.GameTotalDbHelper;
import com.quadara.elnolin.android.framwork.post.BasePresenter;
import com.quadara.elnolin.android.framwork.post.PostNearByPresenter;

import java.util.ArrayList;
import java.util.List;

public class GameListManager extends BasePresenter {

    private static GameListManager mInstance;
    private List<GameListManager.IGameAddLisener> mCallback;
    /**
     * The application context is kept so the singleton does not hold on to an activity.
     */
    private final Context mApplicationContext;
    private List<String> mHistoryGidList;

    public GameListManager(Context context) {
        mApplicationContext = context.getApplicationContext();
        mCallback = new ArrayList<>();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static GameListManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PostNearByPresenter.class) {
                if (mInstance == null) {
                    mInstance = new GameListManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The add happens later on the UI thread rather than during this call; registering the same
     * listener twice keeps one entry.
     */
    public void registerGameCallback(final GameListManager.IGameAddLisener lisener) {
        postUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mCallback.contains(lisener)) {
                    mCallback.add(lisener);
                }
            }
        });
    }

    public void unregisterGameCallback(final GameListManager.IGameAddLisener lisener) {
        postUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCallback.contains(lisener)) {
                    mCallback.remove(lisener);
                }
            }
        });
    }

    /**
     * The same games go to both tables, total first, then the current list.
     */
    public void saveToDB(List<GameCenterBean> all_game,List<GameCenterBean.PlaycountList> play_count_list){
        GameTotalDbHelper.getInstance(mApplicationContext).addToTotalGame(all_game,play_count_list);

        GameCurrentListDbHelper.getInstance(mApplicationContext).addToCurrentGameList(all_game,play_count_list);
    }

    public void addPlayCount(String gid, int play_count){
        GameTotalDbHelper.getInstance(mApplicationContext).updatePlayCount(gid, play_count);

        GameCurrentListDbHelper.getInstance(mApplicationContext).updatePlayCount(gid, play_count);

    }

    /**
     * Reads columns 0 to 16 in a fixed order, keeps only rows whose status (column 13) parses to
     * 0, and notifies listeners on the calling thread. A row with flags 1 and 0 in columns 15 and
     * 16 lands in all_game and top_list; with both flags at 1 it lands in all three lists.
     */
    public void cursorToList(final int type, final Cursor cursor){

        List<GameCenterBean> all_game = new ArrayList<>();
        List<GameCenterBean> top_list = new ArrayList<>();
        List<GameCenterBean> popular_list = new ArrayList<>();
        List [] lists = new List[3];

        // With a null cursor, lists stays a three-slot array of nulls, and listeners receive those
        // nulls.
        if (cursor != null) {
            while (cursor.moveToNext()) {

                // A null status skips the row; a non-numeric one makes Double.parseDouble throw
                // NumberFormatException.
                if(cursor.getString(13) != null && Double.parseDouble(cursor.getString(13)) == 0){

                    GameCenterBean data = new GameCenterBean();

                    data.setGid(Double.parseDouble(cursor.getString(0)));
                    data.setImage(cursor.getString(1));
                    data.setIcon(cursor.getString(2));
                    data.setDescription(cursor.getString(3));
                    data.setType(cursor.getInt(4));
                    data.setH5Url(cursor.getString(5));
                    data.setPlayCount(cursor.getInt(6));
                    data.setAndroidScheme(cursor.getString(7));
                    data.setAndroidUrl(cursor.getString(8));
                    data.setName(cursor.getString(9));
                    data.setNewFlag(Double.parseDouble(cursor.getString(10)));
                    data.setCategory(cursor.getString(11));
                    data.setOffset(cursor.getInt(12));
                    data.setStatus(cursor.getString(13));
                    data.setFreeFlag(cursor.getString(14));
                    data.setTopFlag(cursor.getInt(15));
                    data.setPopularityFlag(cursor.getInt(16));

                    if(cursor.getInt(15) == 1){

                        top_list.add(data);
                    }

                    if(cursor.getInt(16) == 1){

                        popular_list.add(data);
                    }

                    all_game.add(data);
                }
            }

            lists = new List[] { all_game, top_list, popular_list };
        }

        if(mCallback != null){
            for(GameListManager.IGameAddLisener lisener : mCallback){
                lisener.notify(type, lists);
            }
        }
    }

    /**
     * Collects game ids from column 0 on the calling thread, then looks up each one in the total
     * table on a new thread. Ids with no stored game are skipped, and top_list and popular_list
     * are always delivered empty.
     */
    public void cursorToHistoryList(final int type, final Cursor cursor){

        List<GameCenterBean> all_game = new ArrayList<>();
        List<GameCenterBean> top_list = new ArrayList<>();
        List<GameCenterBean> popular_list = new ArrayList<>();
        final List[] lists = new List[3];

        final List<String> gids = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
               gids.add(cursor.getString(0));
            }

        }

        // Set before the background lookup starts, so getHistoryGameList can return these ids
        // before listeners are notified.
        mHistoryGidList = gids;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if(gids != null && gids.size() > 0){
                    for(int i = 0; i < gids.size(); i++){
                        String gid = gids.get(i);
                        GameCenterBean data = GameTotalDbHelper.getInstance(mApplicationContext).queryGameInfo(gid);
                        if(data != null){
                            all_game.add(data);
                        }
                    }

                }
                lists[0] = all_game;
                lists[1] = top_list;
                lists[2] = popular_list;

                // All three slots are filled before this post, so listeners on the UI thread see
                // the complete array.
                postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            for(GameListManager.IGameAddLisener lisener : mCallback){
                                lisener.notify(type, lists);
                            }
                        }
                    }
                });
            }
        });

        thread.start();


    }

    public List<String> getHistoryGameList(){
        return mHistoryGidList;
    }

    /**
     * The history insert runs through postThread instead of on the caller's thread.
     */
    public void insertMyGame(final String userId ,final String gameId , final boolean notify){
        postThread(new Runnable() {
            @Override
            public void run() {
                GameHistoryListDbHelper.getInstance(mApplicationContext).insertHistory(userId,gameId,notify);
            }
        });
    }


    /**
     * type is the id of the loader that produced the data; the array holds all games, top games
     * and popular games, in that order.
     */
    interface IGameAddLisener {
        void notify(int type, List[] all_game);
    }
}
