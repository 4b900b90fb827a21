/*
 * Wraps the inflated dialog_btn view tree and hands out its three TextViews as fields; inflate
 * builds the tree through DataBindingUtil, bind wraps a tree that already exists, and both end in
 * the constructor. With no variables, the only state is mDirtyFlags, which the constructor marks
 * dirty and executeBindings clears, so a pending binding lasts until the first rebind pass runs.
 */
package com.ixsatro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsatro.R;

/**
 * Binding of layout/dialog_btn.xml as the data binding compiler generates it: one final field per view
 * with an id that the code uses. The layout declares no variables.
 */
public class DialogBtnBinding extends ViewDataBinding {

    public final TextView tvTakePhotos;
    public final TextView tvSelectPhoto;
    public final TextView tvCanel;

    /**
     * All bits set until the constructor's invalidateAll replaces them with 1, so
     * hasPendingBindings reports true from the start.
     */
    private long mDirtyFlags = -1;

    public DialogBtnBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.tvTakePhotos = (TextView) root.findViewById(R.id.tv_take_photos);
        this.tvSelectPhoto = (TextView) root.findViewById(R.id.tv_select_photo);
        this.tvCanel = (TextView) root.findViewById(R.id.tv_canel);
        // Stores this binding on the root so DataBindingUtil can find it again from that view.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static DialogBtnBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<DialogBtnBinding>inflate(inflater, R.layout.dialog_btn, root, attachToRoot);
    }

    public static DialogBtnBinding bind(View view) {
        return new DialogBtnBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
