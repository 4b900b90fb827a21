/*
 * Wraps one dialog_manager_item view tree and exposes its three image views and four text views as
 * fields, which the caller fills itself. inflate creates the tree through DataBindingUtil, bind
 * wraps a tree built elsewhere, and both reach the constructor, which looks each view up once. The
 * layout has no variables, so executeBindings changes no view and only clears the flag that
 * invalidateAll set.
 */
package com.ixsatro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.R;

/**
 * Binding of layout/dialog_manager_item.xml as the data binding compiler generates it: one final field per view
 * with an id that the code uses. The layout declares no variables.
 */
public class DialogManagerItemBinding extends ViewDataBinding {

    public final ImageView ivHead;
    public final ImageView ivSex;
    public final ImageView ivAuth;
    public final TextView tvName;
    public final TextView tvLevel;
    public final TextView tvContent;
    public final TextView tvDelete;

    private long mDirtyFlags = -1;

    public DialogManagerItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.ivHead = (ImageView) root.findViewById(R.id.iv_head);
        this.ivSex = (ImageView) root.findViewById(R.id.iv_sex);
        this.ivAuth = (ImageView) root.findViewById(R.id.iv_auth);
        this.tvName = (TextView) root.findViewById(R.id.tv_name);
        this.tvLevel = (TextView) root.findViewById(R.id.tv_level);
        this.tvContent = (TextView) root.findViewById(R.id.tv_content);
        this.tvDelete = (TextView) root.findViewById(R.id.tv_delete);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind; until that pass runs, hasPendingBindings
        // returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static DialogManagerItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogManagerItemBinding>inflate(inflater, R.layout.dialog_manager_item, root, attachToRoot);
    }

    public static DialogManagerItemBinding bind(View view) {
        // Uses the default component; the view must hold every id looked up in the constructor, or
        // the matching field stays null.
        return new DialogManagerItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
