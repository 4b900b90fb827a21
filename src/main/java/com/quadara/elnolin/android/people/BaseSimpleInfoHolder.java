package com.quadara.elnolin.android.people;

import android.view.View;

import com.quadara.elnolin.android.contracts.BaseInfoHolder;

/**
 * Row of a person who is only known by id, name and picture (no profile actions): the avatar,
 * title and detail row of BaseInfoHolder. A tap on the row goes to onHolderClick.
 */
public abstract class BaseSimpleInfoHolder extends BaseInfoHolder {

    public BaseSimpleInfoHolder(View view) {
        super(view);
    }
}
