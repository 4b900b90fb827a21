/*
 * Wraps the inflated dialog_live_cover tree and exposes its select button and three image views as
 * fields; inflate builds the tree through DataBindingUtil and bind wraps an existing one, both
 * reaching the constructor. The layout has no variables, so a bind pass only moves mDirtyFlags
 * back to 0 and changes no view.
 */
package com.ixsatro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixsatro.R;

/**
 * Binding of layout/dialog_live_cover.xml as the data binding compiler generates it: one final field per view
 * with an id that the code uses. The layout declares no variables.
 */
public class DialogLiveCoverBinding extends ViewDataBinding {

    public final Button btnSelect;
    public final ImageView ivCover;
    public final ImageView ivClose;
    public final ImageView ivEdit;

    private long mDirtyFlags = -1;

    public DialogLiveCoverBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.btnSelect = (Button) root.findViewById(R.id.btn_select);
        this.ivCover = (ImageView) root.findViewById(R.id.iv_cover);
        this.ivClose = (ImageView) root.findViewById(R.id.iv_close);
        // A view whose id is missing from the given tree leaves its field null, since findViewById
        // returns null for it.
        this.ivEdit = (ImageView) root.findViewById(R.id.iv_edit);
        setRootTag(root);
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
            // Any nonzero value, the initial -1 included, counts as pending until executeBindings
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable is declared in the layout, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static DialogLiveCoverBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogLiveCoverBinding>inflate(inflater, R.layout.dialog_live_cover, root, attachToRoot);
    }

    public static DialogLiveCoverBinding bind(View view) {
        return new DialogLiveCoverBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
