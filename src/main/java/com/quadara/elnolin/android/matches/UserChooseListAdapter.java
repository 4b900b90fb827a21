/*
 * Reuses UserListAdapter's rows as a multi-select list of people and groups. The selection itself
 * lives in UtilsFactory.chooseUtils(), so taps on a row or avatar add or remove IDs there instead
 * of opening screens. Binding reads the check state back from that shared selection. The adapter
 * registers as its callback on construction and unregisters in destory, and each choose or
 * unchoose event redraws the row holding the affected ID.
 */
package com.quadara.elnolin.android.matches;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.ChooseUtils;

import java.util.List;

public class UserChooseListAdapter extends UserListAdapter implements ChooseUtils.Callback {


    public UserChooseListAdapter() {
        // Registers with the shared selection for the adapter's lifetime; destory() must be called
        // to remove it.
        UtilsFactory.chooseUtils().registerCallBack(this);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The group header's create control is hidden, and person rows have their checkbox
        // enabled, once at creation.
        if (holder instanceof GroupHeadHolder) {
            ((GroupHeadHolder)holder).group_create.setVisibility(View.GONE);
        } else if (holder instanceof PeopleHolder) {
            ((PeopleHolder)holder).setCheckEnable(true);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The check state is read from the shared selection on every bind, so recycled holders
        // show the right state.
        if (holder instanceof GroupHolder) {
            GroupHolder groupHolder = (GroupHolder) holder;
            groupHolder.setChecked(UtilsFactory.chooseUtils().checkGroupId(groupHolder.getId()));
        } else if (holder instanceof PeopleHolder) {
            PeopleHolder peopleHolder = (PeopleHolder) holder;
            peopleHolder.setChecked(UtilsFactory.chooseUtils().checkUid(peopleHolder.getId()));
        } else if (holder instanceof GroupHeadHolder) {
            GroupHeadHolder groupHeadHolder = (GroupHeadHolder) holder;
            groupHeadHolder.group_create.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onGroupAvatarClick(GroupHolder holder) {
        // An avatar tap acts like a row tap and toggles the selection.
        onGroupClick(holder);
    }

    @Override
    protected void onProfileImageClick(PeopleHolder holder) {
        onProfileClick(holder);
    }

    @Override
    protected void onProfileClick(PeopleHolder holder) {
        String id = holder.getId();
        // A selected ID is removed; an unselected one is added only when checkMax() returns true,
        // and otherwise the tap has no effect. The flag is false for people and true for groups.
        if (UtilsFactory.chooseUtils().checkUid(id)) {
            UtilsFactory.chooseUtils().removeUid(id, false);
            holder.setChecked(false);
        } else {
            if (UtilsFactory.chooseUtils().checkMax()) {
                holder.setChecked(true);
                UtilsFactory.chooseUtils().addUid(id, false);
            }
        }
    }

    @Override
    protected void onGroupClick(GroupHolder holder) {
        String id = holder.getId();
        if (UtilsFactory.chooseUtils().checkGroupId(id)) {
            UtilsFactory.chooseUtils().removeUid(id, true);
            holder.setChecked(false);
        } else {
            if (UtilsFactory.chooseUtils().checkMax()) {
                holder.setChecked(true);
                UtilsFactory.chooseUtils().addUid(id, true);
            }
        }
    }

    @Override
    public void onChoose(String uid, boolean isGroup) {
        // Selecting and unselecting both just redraw the affected row.
        idChange(uid);
    }

    @Override
    public void onUnChoose(String uid, boolean isGroup) {
        idChange(uid);
    }

    @Override
    public void destory() {
        super.destory();
        UtilsFactory.chooseUtils().unregisterCallBack(this);
    }

    /**
     * Searches for the first group whose group ID equals the given ID, or the first profile whose
     * uid, turned into a string, equals it (uid 42 matches "42"). Index starts at 0, so when
     * nothing matches, row 0 is redrawn.
     */
    private void idChange(String id) {
        List<Object> lists = getLists();
        if (lists != null) {
            int size = lists.size();
            int index = 0;
            for (int i = 0; i < size; i++) {
                Object bean =  lists.get(i);
                boolean find = false;
                if (bean instanceof GroupFullBean) {
                    String gid = ((GroupFullBean) bean).getGroup_id();
                    if (gid.equals(id)) {
                        find = true;
                    }
                } else if (bean instanceof Profile.Extend){
                    if (id.equals(((Profile.Extend) bean).getUid() + "")) {
                        find = true;
                    }
                }
                if (find) {
                    index = i;
                    break;
                }
            }
            notifyItemChanged(index);
        }
    }
}
