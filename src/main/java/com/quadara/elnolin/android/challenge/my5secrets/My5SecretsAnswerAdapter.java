/*
 * Supplies the option rows for one question's ListView: each row shows the option text with a
 * letter label starting at A, and getItemId exposes the option's own id; a null option list
 * behaves as empty.
 */
package com.quadara.elnolin.android.challenge.my5secrets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.ChallengeCache;

import java.util.List;

public class My5SecretsAnswerAdapter extends BaseAdapter{

    private Activity mActivity = null;
    private List<ChallengeCache.OptionItem> mAnswerList = null;

    public My5SecretsAnswerAdapter(Activity activity, List<ChallengeCache.OptionItem> answerList) {
        mActivity = activity;
        mAnswerList = answerList;
    }

    @Override
    public int getCount() {
        if (mAnswerList == null) {
            return 0;
        }
        return mAnswerList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mAnswerList == null) {
            return null;
        }
        return mAnswerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (mAnswerList == null) {
            return 0;
        }
        return mAnswerList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        My5SecretsViewHolder holder;

        // Rows are recycled through a view holder stored as the view tag; a row is inflated only
        // when no convertView is given.
        if (convertView == null) {
            v = inflater.inflate(R.layout.adapter_item_my5secrets, null);
            holder = new My5SecretsViewHolder();
            holder.mIndex = (TextView) v.findViewById(R.id.my5secrets_item_number);
            holder.mContent = (TextView) v.findViewById(R.id.my5secrets_item_content);
            holder.mLayout = v.findViewById(R.id.my5secrets_item_layout);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (My5SecretsViewHolder) v.getTag();
        }
        // Background and check icon are set on every bind, so a recycled row always starts
        // unselected.
        holder.mLayout.setBackgroundResource(R.drawable.my5secrets_item_list_normal);
        holder.mContent.setText(mAnswerList.get(position).content);
        // Adds the row index to the character code of 'A': position 0 gives A, position 2 gives C.
        holder.mIndex.setText(Character.toString((char) (position + 65)));
        holder.mIndex.setBackgroundResource(R.mipmap.my5secrets_check_off);
        return v;
    }
}
