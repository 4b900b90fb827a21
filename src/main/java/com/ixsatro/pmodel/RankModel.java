/*
 * Loads a single ranking request for the given type and cycle through one descriptor at index 0.
 */
package com.ixsatro.pmodel;

import com.ixsatro.http.RequstInfo;
import com.ixsatro.http.rs.RankResultList;
import com.ixsatro.presenter.BasePresenter;

public class RankModel extends BaseModel {

    public final static String LOADRANKINGINDEX = "loadRankingIndex";

    private int type;

    private int cycle;

    @Override
    protected void initRequestInfo() {
        RCallback rCallback = new RCallback<RankResultList>(LOADRANKINGINDEX,null);
        RequstInfo<RankResultList> rankInfo = mRequest.loadRankingIndex(20,type,cycle,rCallback);
        // Marked as a single page; its plain callback also clears hasMoreData, so a later loadData
        // reports no more data.
        rankInfo.setmPageMaxIndex(-1);
        addRequestInfo(rankInfo);
    }

    public RankModel(BasePresenter presenter, int type, int cycle) {
        super(presenter);
        this.type = type;
        this.cycle = cycle;
        // initRequestInfo ran in super while both were still 0, so the request takes them here.
        infos.get(0).setParamsValue(type, cycle);
    }


}
