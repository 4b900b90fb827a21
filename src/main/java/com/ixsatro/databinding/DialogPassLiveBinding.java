/*
 * Wraps the inflated dialog_pass_live tree and exposes its cancel and ok buttons and the etPass
 * edit text as fields; inflate builds the tree through DataBindingUtil, bind wraps an existing
 * tree, and both pass through the constructor. No variable is declared, so the binding writes
 * nothing into these views, and mDirtyFlags alone records whether a rebind is pending.
 */
package com.ixsatro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixsatro.R;

/**
 * Binding of layout/dialog_pass_live.xml as the data binding compiler generates it: one final field per view
 * with an id that the code uses. The layout declares no variables.
 */
public class DialogPassLiveBinding extends ViewDataBinding {

    public final Button btnCancel;
    public final Button btnOk;
    public final EditText etPass;

    /**
     * -1 marks every bit dirty before the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1;

    public DialogPassLiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.btnCancel = (Button) root.findViewById(R.id.btn_cancel);
        this.btnOk = (Button) root.findViewById(R.id.btn_ok);
        this.etPass = (EditText) root.findViewById(R.id.et_pass);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which resets the flag to 0.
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
        // Returns false for every id because the layout declares none.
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

    public static DialogPassLiveBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false root only supplies
        // layout parameters.
        return DataBindingUtil.<DialogPassLiveBinding>inflate(inflater, R.layout.dialog_pass_live, root, attachToRoot);
    }

    public static DialogPassLiveBinding bind(View view) {
        return new DialogPassLiveBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
