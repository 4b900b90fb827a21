/*
 * Shows the signed-in user's invitation code with a copy-to-clipboard action, above a four-column
 * grid of invite rewards read from a string array. onCreateView inflates the layout, hides the
 * invite-now view, writes a fixed points label, and fills in the code from the PeopleCache entry
 * for the current uid when one exists. MyAdapter and MyHolder draw the grid. The copy click copies
 * whatever text the code view holds at that moment.
 */
package com.quadara.elnolin.android.point.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

public class InviteProfileFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Captured in onCreateView and used later by onClick and by MyAdapter's field initializer. The
     * adapter must therefore be built only after this is set, as it is below.
     */
    private Context mContext;
    private RecyclerView mRewardView;
    private CustomTextView txtCopy;
    private CustomTextView txtCode;
    private CustomTextView txtInvite;
    private CustomTextView txtInvitePoint;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_invite_profile, container, false);
        mContext = getContext();
        mRewardView = (RecyclerView) view.findViewById(R.id.reward);
        txtCopy = (CustomTextView) view.findViewById(R.id.txt_copy);
        txtCode = (CustomTextView) view.findViewById(R.id.txt_code);
        txtInvite = (CustomTextView) view.findViewById(R.id.txt_invite_now);
        txtInvite.setVisibility(View.GONE);
        txtInvitePoint = (CustomTextView) view.findViewById(R.id.invite_points);

        // Four spans per row: for example, seven reward entries lay out as a row of four followed
        // by a row of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mRewardView.setLayoutManager(gridLayoutManager);
        mRewardView.setAdapter(new MyAdapter());

        // The label always shows the literal "1000" formatted through R.string.task_point. It does
        // not read a value from the presenter.
        txtInvitePoint.setText(getString(R.string.task_point, "1000"));
        Profile.Extend me = PeopleCache.getInstance(mContext).getInMainThread(UtilsFactory.accountUtils().getUid(), false);
        // When the cache has no entry, txtCode keeps its layout text, and the copy action copies
        // that text instead.
        if (me != null) {
            txtCode.setText(me.getNid());
        }

        txtCopy.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_copy:
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // "elnolin" is only the clip label. The copied content is whatever txtCode currently
                // shows.
                ClipData clip = ClipData.newPlainText("elnolin", txtCode.getText().toString());
                cm.setPrimaryClip(clip);
                UtilsFactory.tools().showToast(R.string.copy_success);

        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        /**
         * The array is read once, when the adapter is constructed. Its length sets the item count,
         * and each entry gives the point text for its row.
         */
        private String[] points = mContext.getResources().getStringArray(R.array.point_invite_points);

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reward, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Labels count from 1, so position 0 shows day 1 beside points[0], position 1 shows
            // day 2 beside points[1], and so on.
            holder.txtDate.setText(getString(R.string.checkin_day, String.valueOf(position + 1)));
            holder.txtPoint.setText(points[position]);
        }

        @Override
        public int getItemCount() {
            // A null array yields an empty grid rather than a crash in the length lookup.
            if (points != null) {
                return points.length;
            }
            return 0;
        }
    }

    /**
     * Looks up the date and point views once per inflated item, so binding only sets their text.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private CustomTextView txtDate;
        private CustomTextView txtPoint;
        public MyHolder(View itemView) {
            super(itemView);
            txtDate = (CustomTextView) itemView.findViewById(R.id.txt_date);
            txtPoint = (CustomTextView) itemView.findViewById(R.id.txt_point);
        }
    }
}
