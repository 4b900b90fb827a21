/*
 * Third page of the game pager (position 2) subscribes to GameListManager, starts the LOAD_MYGAME
 * loader and passes only results with that id to the adapter. It shows a flat list with no header
 * row, each game with its play count instead of its description. The loader is destroyed before
 * the superclass's onDestroy runs.
 */
package com.quadara.elnolin.android.game;

import android.view.View;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.bean.GameCenterBean;

import java.util.List;

public class GameMyGameFragment extends GameForYouFragment {

    @Override
    protected void loadData() {
        GameListManager.getInstance(getContext()).registerGameCallback(this);
        getActivity().getLoaderManager().initLoader(LOAD_MYGAME, null, this);
    }

    @Override
    public void onDestroy() {
        getActivity().getLoaderManager().destroyLoader(LOAD_MYGAME);
        super.onDestroy();
    }

    @Override
    protected int FragmentType(){
        return 3;
    }

    @Override
    public void notify(int type, List[] all_game) {

            if(type == LOAD_MYGAME){
                mAdapter.addData(all_game);
            }

    }

    @Override
    protected int setItemCount(List<GameCenterBean> mGameList){
        // No header here: the count equals the game count, and a null list gives 0.
        return mGameList != null ? mGameList.size() : 0;
    }

    @Override
    protected int setItemViewType(int position){
        // Every row uses the normal game layout, so each position is type 0.
        return 0;
    }


    @Override
    protected void setNormalItemUI(GameCenterBean data, TextView game_name,TextView game_description,TextView play_count){
        game_description.setVisibility(View.GONE);
        play_count.setVisibility(View.VISIBLE);
        game_name.setTextColor(getContext().getResources().getColor(R.color.text_primary));
        int counts = data.getPlayCount();
        play_count.setText(getContext().getResources().getString(R.string.people_palyCount, counts + ""));
    }

}
