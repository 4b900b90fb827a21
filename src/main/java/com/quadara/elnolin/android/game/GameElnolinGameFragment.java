/*
 * Third page of the game pager (position 1) is a GameForYouFragment variant that subscribes to
 * GameListManager and starts the LOAD_YOGRTGAME loader. Results go to the adapter only when they
 * carry that loader id. Rows show a header at position 0, then each game's play count in place of
 * its description.
 */
package com.quadara.elnolin.android.game;

import android.view.View;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.GameCenterBean;

import java.util.List;

public class GameElnolinGameFragment extends GameForYouFragment {
    
    @Override
    protected void loadData() {
        GameListManager.getInstance(getContext()).registerGameCallback(this);
        // Registration runs before the loader starts, so the listener is in place for the
        // broadcast the loaded cursor leads to.
        getActivity().getLoaderManager().initLoader(LOAD_YOGRTGAME, null, this);
    }

    @Override
    public void notify(int type, List[] all_game) {

        if(type == LOAD_YOGRTGAME){
            mAdapter.addData(all_game);
        }

    }

    // one extra item at position 0 on top of the game list
    @Override
    protected int setItemCount(List<GameCenterBean> mGameList){
        // Null or empty gives 0, so the header never shows alone; three games give 4 items.
        return mGameList != null && mGameList.size() != 0 ? mGameList.size() + 1 : 0;
    }

    @Override
    protected int setItemViewType(int position){
        // Type 1 marks the header row; every game row below it is type 0.
        return position == 0 ? 1 : 0;
    }

    @Override
    protected void setNormalItemUI(GameCenterBean data, TextView game_name,TextView game_description,TextView play_count){
        game_description.setVisibility(View.GONE);
        play_count.setVisibility(View.VISIBLE);
        game_name.setTextColor(getContext().getResources().getColor(R.color.text_primary));
        int counts = data.getPlayCount();
        play_count.setText(getContext().getResources().getString(R.string.people_palyCount, counts + ""));
    }

    @Override
    public void onDestroy() {
        getActivity().getLoaderManager().destroyLoader(LOAD_YOGRTGAME);
        super.onDestroy();
    }

    @Override
    protected int FragmentType(){
        return 2;
    }

}
