/*
 * ButterKnife view binding for AdMobHolder: the constructor fills the holder's annotated view
 * fields by id from the source view, and unbind clears them again.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.google.android.gms.ads.formats.MediaView;

public class AdMobHolder_ViewBinding implements Unbinder {
    private AdMobHolder target;

    public AdMobHolder_ViewBinding(AdMobHolder target, View source) {
        this.target = target;

        // Each lookup is required: findRequiredViewAsType throws if the id is absent or the view
        // has another type, and its message names the field.
        target.admobIcon = Utils.findRequiredViewAsType(source, R.id.admob_icon, "field 'admobIcon'", AvatarImageView.class);
        target.admobTitle = Utils.findRequiredViewAsType(source, R.id.admob_title, "field 'admobTitle'", CustomTextView.class);
        target.admobSubtitle = Utils.findRequiredViewAsType(source, R.id.admob_subtitle, "field 'admobSubtitle'", CustomTextView.class);
        target.admobContent = Utils.findRequiredViewAsType(source, R.id.admob_content, "field 'admobContent'", CustomTextView.class);
        target.admobMedia = Utils.findRequiredViewAsType(source, R.id.admob_media, "field 'admobMedia'", MediaView.class);
        target.admobAction = Utils.findRequiredViewAsType(source, R.id.admob_action, "field 'admobAction'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        AdMobHolder target = this.target;
        // unbind works only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the views.
        target.admobIcon = null;
        target.admobTitle = null;
        target.admobSubtitle = null;
        target.admobContent = null;
        target.admobMedia = null;
        target.admobAction = null;
    }
}
