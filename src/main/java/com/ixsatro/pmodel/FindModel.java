/*
 * Sets up the requests behind a discover screen: a one-page banner ad list that must finish before
 * a paged list from getCateList is refreshed.
 */
package com.ixsatro.pmodel;

import com.ixsatro.http.RequstInfo;
import com.ixsatro.http.rs.AdResultList;
import com.ixsatro.http.rs.AuthTypeResultList;
import com.ixsatro.http.rs.RankResultList;
import com.ixsatro.presenter.BasePresenter;

public class FindModel extends BaseModel{

    private static final String TYPE_BANNER_AD_POSITION_SIGN = "discover_banner";
    /**
     * 读取广告的方法名称
     */
    public final static String LOADADLIST = "loadAdList";

    private int bannerOffset = 5;

    /**
     * 读取排行榜方法名称
     */
    public final static String LOADRANKINGINDEX = "loadRankingIndex";

    private final static String activeType ="2";
    public final static String GETACTIVELIST ="getActiveList";

    private final static int activePageOffset =10;

    public FindModel(BasePresenter presenter) {
        super(presenter);
    }


    @Override
    protected void initRequestInfo() {
        RCallback callback = new RCallback<AdResultList>(LOADADLIST,null);
        RequstInfo<AdResultList> bannerInfo = mRequest.loadAdList(bannerOffset,TYPE_BANNER_AD_POSITION_SIGN,callback);
        // One page only and synchronized, so refreshData stops here and the following descriptor
        // waits for this one.
        bannerInfo.setmPageMaxIndex(-1);
        bannerInfo.setSynchroniz(1);
        RCallback rCallback = new RCallback<RankResultList>(LOADRANKINGINDEX,null);
        RequstInfo<RankResultList> rankInfo = mRequest.loadRankingIndex(20,3,1,rCallback);
        rankInfo.setmPageMaxIndex(-1);
        rankInfo.setSynchroniz(1);
        PagingRequestCallBack activePageCallBack = new PagingRequestCallBack<>(GETACTIVELIST,"");
        // Pages hold activePageOffset (10) items; a page shorter than that ends load-more.
        RequstInfo<AuthTypeResultList> info = mRequest.getCateList(activePageOffset,"4",activePageCallBack);

        // Order matters: with the banner at 0 and the paged list at 1, the banner's successful
        // callback makes loadSuccess find index 0 with no more data and refresh index 1.
        addRequestInfo(bannerInfo);
        addRequestInfo(info);
    }
}
