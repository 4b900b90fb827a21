/*
 * Wraps the fragment_playvideo tree and exposes its chat RecyclerView, animation image,
 * gift-animation layer, star content layout and count text as fields. inflate builds the tree
 * through DataBindingUtil, bind wraps an existing one, and both end in the constructor, which
 * resolves every view once by id. The layout has no variables, so a rebind only clears mDirtyFlags
 * and touches no view.
 */
package com.ixsatro.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsatro.R;

/**
 * Binding of layout/fragment_playvideo.xml as the data binding compiler generates it: one final field per view
 * with an id that the code uses. The layout declares no variables.
 */
public class FragmentPlayvideoBinding extends ViewDataBinding {

    public final RecyclerView lvChat;
    public final ImageView ivAnim;
    public final LinearLayout llGiftAnimLayer;
    public final RelativeLayout rlStarContent;
    public final TextView tvOctopusCount;

    /**
     * Starts with every bit set so hasPendingBindings is true even before invalidateAll sets it to
     * 1.
     */
    private long mDirtyFlags = -1;

    public FragmentPlayvideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.lvChat = (RecyclerView) root.findViewById(R.id.lv_chat);
        this.ivAnim = (ImageView) root.findViewById(R.id.iv_anim);
        this.llGiftAnimLayer = (LinearLayout) root.findViewById(R.id.ll_gift_anim_layer);
        this.rlStarContent = (RelativeLayout) root.findViewById(R.id.rl_star_content);
        this.tvOctopusCount = (TextView) root.findViewById(R.id.tv_octopus_count);
        // Tags the root with this binding, which DataBindingUtil uses to find it from the view
        // later.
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
        // Always false: nothing observable is bound, so no field change can dirty the binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing to 0 is the whole bind pass; hasPendingBindings turns false after it.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static FragmentPlayvideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentPlayvideoBinding>inflate(inflater, R.layout.fragment_playvideo, root, attachToRoot);
    }

    public static FragmentPlayvideoBinding bind(View view) {
        return new FragmentPlayvideoBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
