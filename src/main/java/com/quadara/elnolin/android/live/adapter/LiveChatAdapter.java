/*
 * Shows live room chat messages in a RecyclerView, appending each new LiveChatBean to the end of
 * an in-memory list. Binding picks what to show by message type: type 1 shows a level badge and a
 * name-plus-content line, types 2 and 3 show green content only, and any other type hides the row.
 * Tapping the content opens the sender's profile using the bean last bound to that holder.
 */
package com.quadara.elnolin.android.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.live.bean.LiveChatBean;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends RecyclerView.Adapter<LiveChatAdapter.MyHolder> {

    /**
     * The list only grows, because addChat appends and nothing in this adapter removes or clears
     * entries.
     */
    private List<LiveChatBean> mData = new ArrayList<>();

    public void addChat(LiveChatBean bean){
        mData.add(bean);
        // The new item is always last, so with 4 messages the insert is reported at position 3.
        notifyItemInserted(mData.size()-1);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_live_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        LiveChatBean bean = mData.get(position);
        holder.bean = bean;
        // Visibility is reset on every bind because holders are recycled; a row hidden for an
        // unknown type would otherwise stay hidden when reused.
        holder.layoutChat.setVisibility(View.VISIBLE);
        int color;
        switch (bean.getType()){
            case 1:
                holder.txtLevel.setVisibility(View.VISIBLE);
                holder.txtName.setVisibility(View.GONE);

                holder.txtLevel.setImageResource(LevelBenefitUtils.getLevelRes(bean.getLevel()));
                holder.txtName.setText(bean.getName());
                holder.txtContent.setText(bean.getContent());
                // Name and content are trimmed and joined with two spaces, so name " abc " and
                // content "hi " give "abc  hi"; both must be non-null for type 1.
                String text = bean.getName().trim() +"  "+bean.getContent().trim();
                // The whole line is tinted yellow, and the name with a white color is handed to
                // genForeSpannable, whose result replaces the plain content set just above.
                color = ContextCompat.getColor(holder.txtContent.getContext(), R.color.yellow);
                holder.txtContent.setTextColor(color);
                holder.txtContent.setText(UtilsFactory.spannableUtils().genForeSpannable(text,
                        bean.getName(), R.color.white));
                break;
            case 2:
                holder.txtLevel.setVisibility(View.GONE);
                holder.txtName.setVisibility(View.GONE);
                holder.txtContent.setText(bean.getContent());
                color = ContextCompat.getColor(holder.txtContent.getContext(), R.color.green);
                holder.txtContent.setTextColor(color);
                break;
            case 3:
                holder.txtLevel.setVisibility(View.GONE);
                holder.txtName.setVisibility(View.GONE);
                holder.txtContent.setText(bean.getContent());
                color = ContextCompat.getColor(holder.txtContent.getContext(), R.color.green);
                holder.txtContent.setTextColor(color);
                break;
                default:
                    holder.layoutChat.setVisibility(View.GONE);
                    break;
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        ImageView txtLevel;
        TextView txtName;
        TextView txtContent;
        View layoutChat;

        LiveChatBean bean;

        public MyHolder(View itemView) {
            super(itemView);
            layoutChat = itemView;
            txtLevel = (ImageView) itemView.findViewById(R.id.txt_level);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            txtContent = (TextView) itemView.findViewById(R.id.txt_content);
            // The listener reads the holder's bean field at click time, so it follows rebinding;
            // before any bind the bean is null and the tap is ignored.
            txtContent.setOnClickListener(view -> {
                if (bean != null){
                    ProfileMainActivity.start(view.getContext(), bean.getY_uid());
                }
            });
        }
    }

    private int getLevelColor(int level) {
        if (level >= 50) {
            return R.drawable.round_lv50_bg;
        } else if (level >= 40) {
            return R.drawable.round_lv40_bg;
        } else if (level >= 30) {
            return R.drawable.round_lv30_bg;
        } else if (level >= 20) {
            return R.drawable.round_lv20_bg;
        } else {
            return R.drawable.round_blue_bg;
        }
    }
}
