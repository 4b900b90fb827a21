/*
 * Shows the current user's invited users in a list that supports pull-to-refresh and load-more.
 * onCreateView sets up the SwipeRecyclerView, the adapter and one GetInviesRequest, reads the user
 * id, then starts the first page request. Refresh and load-more reuse that request object: each
 * sets offset and limit before run(). The shared callback then replaces mData or appends to it,
 * depending on whether offset is zero. The isLoading flag is set before each run and cleared in
 * both callback branches, so the listeners cannot start a second request while one is pending.
 */
package com.quadara.elnolin.android.point.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.point.InvitedBean;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.GetInviesRequest;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.HeaderRecyclerAdapter;
import com.quadara.elnolin.android.widget.swiperecycleview.SimpleFooterView;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PointInvitedFragment extends BaseFragment{
    SwipeRecyclerView mSwipeRecyclerView;

    MyAdapter myAdapter;
    List<InvitedBean> mData;

    GetInviesRequest mRequest;

    /**
     * Page size sent with every request. offset starts at 0 and grows by one per load-more, so the
     * second batch is requested as offset 1, limit 20.
     */
    private final int limit = 20;
    private int offset = 0;
    private long uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_point_invited, container, false);
        mSwipeRecyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.swipeRefreshLayout);
        SimpleFooterView footerView = new SimpleFooterView(getContext());
        mSwipeRecyclerView.setFooterView(footerView);
        mSwipeRecyclerView.getSwipeRefreshLayout().setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primary));
        mSwipeRecyclerView.getSwipeRefreshLayout().setProgressViewOffset(false, 0, 100);
        mSwipeRecyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh starts again from offset 0 and disables load-more until
                // onSuccess handles the first page. It is ignored while another request is
                // pending.
                if (!isLoading) {
                    {
                        mSwipeRecyclerView.setLoadMoreEnable(false);
                        isLoading = true;
                        offset = 0;
                        mRequest.setData(uid, offset, limit);
                        mRequest.run();
                    }
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more disables pull-to-refresh while it runs, so a refresh cannot reset
                // offset in the middle of a page. onSuccess or onFail enables it again.
                if (!isLoading) {
                    mSwipeRecyclerView.setRefreshEnable(false);
                    isLoading = true;
                    offset ++;
                    mRequest.setData(uid, offset, limit);
                    mRequest.run();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSwipeRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        myAdapter = new MyAdapter();
        mSwipeRecyclerView.getRecyclerView().setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new HeaderRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                InvitedBean bean = (InvitedBean) data;
                // The profile screen takes the id as a string, so the long uid is joined with an
                // empty string.
                ProfileMainActivity.start(getContext(), bean.getUid()+"");
            }
        });
        mSwipeRecyclerView.setLoadMoreEnable(true);
        mData = new ArrayList<>();
        myAdapter.setDatas(mData);
        // The callback is registered once here and removed in onDestroy. Both listeners above
        // reuse this same request object.
        mRequest = new GetInviesRequest();
        mRequest.register(callback);

        // The id must parse as a long. An empty or non-numeric id finishes the host activity.
        String userId = getMyUserId();
        if (!TextUtils.isEmpty(userId)){
            try {
                uid = Long.valueOf(userId);
            }catch (Exception e){
                getActivity().finish();
            }
        }else {
            getActivity().finish();
        }
        // The first load follows the same steps as onRefresh and is marked as loading before
        // run(), so a pull by the user cannot start a duplicate request.
        mSwipeRecyclerView.setLoadMoreEnable(false);
        isLoading = true;
        offset = 0;
        mRequest.setData(uid, offset, limit);
        mRequest.run();
        return rootView;
    }


    private BaseRequest.Callback callback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            isLoading = false;
            // An offset of 0 means a first page or a refresh, so the old rows are dropped before
            // new ones are added. Any other offset adds a further page after the existing rows.
            if (offset == 0) {
                mData.clear();
                mSwipeRecyclerView.setRefreshing(false);
                mSwipeRecyclerView.setLoadMoreEnable(true);
            }else {
                mSwipeRecyclerView.setRefreshEnable(true);
                mSwipeRecyclerView.stopLoadingMore();
            }
            GetInviesRequest.Response rsp = mRequest.getData();

            // A null or empty user list leaves mData's contents as they are and skips
            // notifyDataSetChanged.
            if (rsp.getUsers() != null && rsp.getUsers().size() > 0) {
                mData.addAll(rsp.getUsers());

                myAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail() {
            isLoading = false;
            mSwipeRecyclerView.complete();
            // A failed load-more steps offset back, so the next load-more asks for the same page
            // again. For example, if offset 3 fails it returns to 2, and the retry requests 3.
            if (offset > 0) {
                offset--;
                mSwipeRecyclerView.setRefreshEnable(true);
            }
        }
    };

    boolean isLoading = false;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        mRequest.unregister(callback);
    }

    /**
     * Binds each InvitedBean's avatar as a small circular image, plus its name. Row clicks go
     * through the OnItemClickListener set in onCreateView, which receives the bean.
     */
    private class MyAdapter extends HeaderRecyclerAdapter<InvitedBean>{

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_point_invited, parent, false));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int position, InvitedBean data) {
            MyHolder myHolder = (MyHolder) viewHolder;
            ImageCreater.getImageBuilder(getContext(), ImageCreater.SIZE_SMALL)
                    .displayCircleImage(myHolder.avatarImageView, data.getAvatar());
            myHolder.txtName.setText(data.getName());

        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        private AvatarImageView avatarImageView;
        private CustomTextView txtName;

        public MyHolder(View itemView) {
            super(itemView);
            avatarImageView = (AvatarImageView) itemView.findViewById(R.id.img_avatar);
            txtName = (CustomTextView) itemView.findViewById(R.id.txt_name);
        }
    }
}
