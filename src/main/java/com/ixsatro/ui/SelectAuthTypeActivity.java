/*
 * Shows a list of types fetched from the server and returns the tapped one to its caller. The
 * caller starts the screen for a result. A tap puts the chosen type's display name and id into the
 * result intent, sets RESULT_OK and finishes.
 */
package com.ixsatro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.holder.MyOnItemClickListener;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.AuthTypeResultList;
import com.ixsatro.model.AuthType;
import com.ixsatro.recycleradapter.SelectAuthTypeAdapter;
import com.ixsatro.tools.ToastUtil;

import java.util.List;

public class SelectAuthTypeActivity extends BaseActivity {
    private TextView tv_mid_title;
    private TextView tv_right_title;
    private RecyclerView recyclerView;
    private SelectAuthTypeAdapter mAdapter;
    /**
     * Null until the first successful load; the click handler indexes into it by adapter position.
     */
    private List<AuthType> authTypes;

    public static void actives(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectAuthTypeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_auth_type);
        this.tv_right_title = (TextView) this.findViewById(R.id.tv_right_title);
        this.tv_mid_title = (TextView) this.findViewById(R.id.tv_mid_title);
        this.tv_mid_title.setText("视频类型");
        this.tv_right_title.setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mAdapter = new SelectAuthTypeAdapter();
        this.mAdapter.setOnItemClickListener(new MyOnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                Intent intent = new Intent();
                // Falls back to name when type_name is null.
                intent.putExtra("name", authTypes.get(position).getType_name() == null ? authTypes.get(position).getName() : authTypes.get(position).getType_name());
                intent.putExtra("id", authTypes.get(position).getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        this.recyclerView.setAdapter(this.mAdapter);
        this.setBackClick();
        this.initData();
    }

    private void initData() {
        String page = getIntent().getStringExtra("page");
        // The "page" extra chooses the endpoint. actives sets no such extra, so a screen opened
        // through it gets the user type list.
        String url = "LiveInfoActivity".equals(page) ? "/cate/get_list" : "/user/get_user_type_list";
        this.mRequest.GetUserTypeList(0, 100, url, "4", new ResultCallback<AuthTypeResultList>() {

            @Override
            public void onCallback(AuthTypeResultList r) {
                if (r.isSuccess()) {
                    authTypes = r.getResult_data();
                        // A successful reply replaces both the kept list and the adapter's rows
                        // with the same list.
                        mAdapter.setAuthTypes(authTypes);
                } else if (r.isNetworkErr())
                    ToastUtil.showToast(mContext, mContext.getString(R.string.not_active_network), 0);
                else {
                    // A network error shows a fixed message; any other failure shows the server's
                    // message.
                    ToastUtil.showToast(mContext, r.getMsg(mContext), 1);
                }
            }
        });
    }

}
