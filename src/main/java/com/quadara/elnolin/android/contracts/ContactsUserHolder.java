/*
 * Row holder for a phone contact with an invite button: clicks on that button go to the abstract
 * onInviteClick, other clicks go to the parent, and tapping the row itself does nothing.
 */
package com.quadara.elnolin.android.contracts;

import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.people.BaseSimpleInfoHolder;

public abstract class ContactsUserHolder extends BaseSimpleInfoHolder {
    private View mButton;
    public ContactsUserHolder(View contentView) {
        super(contentView);
        mButton = contentView.findViewById(R.id.btn_invite);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onHolderClick() {
    }

    public abstract void onInviteClick(ContactsUserHolder holder);

    @Override
    public void onClick(View v) {
        if(v == mButton) {
            onInviteClick(this);
        }else {
            super.onClick(v);
        }
    }
}
