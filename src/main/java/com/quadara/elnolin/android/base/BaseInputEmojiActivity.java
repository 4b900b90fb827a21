/*
 * Comment-input screen base that builds an input box, a send button and an emoticon panel once
 * userExit runs, and places layout resources passed to setContentView in its input container. The
 * panel and the soft keyboard take turns: the emoticon button closes the panel if it is shown;
 * otherwise it either sets mustGoEmoticon after hideInputMethod returns true, so the size listener
 * opens the panel once the layout grows back, or opens the panel directly. A shrinking layout
 * closes the panel and calls onBaseSizeChange. Emoticons picked in the fragment are inserted at
 * the cursor within a length limit.
 */
package com.quadara.elnolin.android.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.emoticon.EmoticonFragment;
import com.quadara.elnolin.android.utils.EmoticonFactory;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomEmoticonTextView;
import com.quadara.elnolin.android.widget.InputRelativeLayout;

abstract public class BaseInputEmojiActivity extends BaseUserActivity
        implements View.OnClickListener, EmoticonFragment.EmoticonCallback {
    protected CustomEmoticonTextView mCommentInput;
    protected ImageView mCommentSend;
    protected RelativeLayout mContainer;
    protected RelativeLayout mToolsContainer;
    protected View emoticonGroupContainer;
    protected EmoticonFragment mEmoticonFragment;
    /**
     * Maximum comment length, read from the same integer resource as the input's length filter.
     */
    protected int COMMENT_MAX_EMS;
    protected int mInputHeight;
    /**
     * Set when the panel should open only after the layout grows back; the next growing size
     * change consumes it.
     */
    protected boolean mustGoEmoticon;
    protected Handler mHandler = new Handler();
    protected InputRelativeLayout mInputRelativeLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void userExit(final Bundle savedInstanceState) {
        // The window layout is built here rather than in onCreate; super.setContentView is used
        // because this class's override adds into mContainer.
        super.setContentView(R.layout.activity_input_emoji);
        mContainer = (RelativeLayout) findViewById(R.id.input_container);
        mToolsContainer = (RelativeLayout) findViewById(R.id.head_container);
        // Read before initView, which passes it to setMaxEms.
        COMMENT_MAX_EMS = getResources().getInteger(R.integer.max_comment_word_length);
        initEmoticon();
        initView();
        if (getHeadLayout() != 0) {
            View tool = LayoutInflater.from(this).inflate(getHeadLayout(), mContainer, false);
            mToolsContainer.addView(tool);
        }

        // The send button starts disabled; subclasses call openSend to enable it.
        hideSend();

    }

    @Override
    public void setContentView(final int layoutResID) {
        View view = LayoutInflater.from(this).inflate(layoutResID, mContainer, false);
        mContainer.addView(view);
    }

    public int getHeadLayout() {
        return 0;
    }


    @Override
    public void onSelect(final int i, final String s, final String data) {
        // Only type 0 inserts text. Example: text abcd, cursor at 2 and s xy give abxycd with the
        // cursor moved to 4; if the result would exceed COMMENT_MAX_EMS nothing changes.
        if (i == 0) {
            String source = mCommentInput.getText().toString();
            int selection = mCommentInput.getSelectionEnd();
            String first = source.substring(0, selection);
            String rest = source.substring(selection, source.length());
            String result = first + s + rest;
            if (result.length() > COMMENT_MAX_EMS) {
                return;
            }
            mCommentInput.setText(result);
            // A failure to place the cursor is ignored; the text has already been set.
            try {
                int index = selection + s.length();
                mCommentInput.setSelection(index);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void openInputMethod() {
        Log.i("ddd", "openInputMethod");
        // The panel is hidden first, and the keyboard is requested 30 ms later through mHandler
        // after the input takes focus.
        if (mEmoticonFragment != null && mEmoticonFragment.getView() != null) {
            mEmoticonFragment.getView().setVisibility(View.GONE);
        }
        emoticonGroupContainer.setVisibility(View.GONE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                mCommentInput.requestFocus();
                imm.showSoftInput(mCommentInput, 0);
            }
        }, 30);
    }

    @Override
    public void delete() {
        Editable editable = mCommentInput.getEditableText();
        int start = mCommentInput.getSelectionStart();
        // At position 0 there is nothing before the cursor to remove.
        if (start > 0) {
            EmoticonFactory.getInstance(this).removeSmiles(editable, start);
        }
    }


    abstract protected void onEmoji();

    abstract protected void onSend(String trim);

    abstract protected void onAfterTextChanged(Editable s);

    public void initEmoticon() {
        // Created once and placed in emoticon_container with a boolean type argument set to true.
        if (mEmoticonFragment == null) {
            mEmoticonFragment = new EmoticonFragment();
            Bundle b = new Bundle();
            b.putBoolean("type", true);
            mEmoticonFragment.setArguments(b);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.emoticon_container, mEmoticonFragment);
            ft.commitAllowingStateLoss();
        }
    }

    protected void initView() {
        mCommentSend = (ImageView) findViewById(R.id.send);
        mCommentSend.setOnClickListener(this);
        mInputHeight = UtilsFactory.tools().getInputHeight();

        mInputRelativeLayout = (InputRelativeLayout) findViewById(R.id.input_screen);
        mInputRelativeLayout.setListener(new InputRelativeLayout.OnInputChangeListener() {


            @Override
            public void onSizeChange(final int y, final int oldY) {


                // A shrinking layout closes the panel before the subclass reacts; a growing or
                // equal one opens the panel only if the emoticon button asked for it.
                if (y < oldY) {

                    cancelEmoticon();
                    onBaseSizeChange();
                } else if (mustGoEmoticon) {
                    // Cleared first so later size changes do not reopen the panel.
                    mustGoEmoticon = false;
                    showEmoji();
                    onEmoji();
                }
            }
        });


        mCommentInput = (CustomEmoticonTextView) findViewById(R.id.input);
        // The length filter and setMaxEms use the same resource value as COMMENT_MAX_EMS.
        InputFilter[] fArray = new InputFilter[1];
        InputFilter countFilter = new InputFilter.LengthFilter(getResources().getInteger(
                R.integer.max_comment_word_length));
        fArray[0] = countFilter;
        mCommentInput.setFilters(fArray);

        mCommentInput.setMaxEms(COMMENT_MAX_EMS);
        mCommentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                onAfterTextChanged(s);
            }
        });

        findViewById(R.id.btn_emoticon).setOnClickListener(this);

        emoticonGroupContainer = findViewById(R.id.emoticon_container);
        // The panel's height is fixed to the value from getInputHeight.
        emoticonGroupContainer.getLayoutParams().height = mInputHeight;
    }

    private void showEmoji() {
        emoticonGroupContainer.setVisibility(View.VISIBLE);
        // The fragment's view may not exist yet, since its transaction is committed
        // asynchronously.
        if (mEmoticonFragment.getView() != null) {
            mEmoticonFragment.getView().setVisibility(View.VISIBLE);
        }
    }

    abstract protected void onBaseSizeChange();

    protected void openSend() {
        mCommentSend.setEnabled(true);
        mCommentSend.setImageResource(R.mipmap.send_button);
    }

    protected void hideSend() {
        mCommentSend.setImageResource(R.mipmap.send_comment_off);
        mCommentSend.setEnabled(false);
    }


    /**
     * Returns true only when both the container and the fragment view were visible and have just
     * been hidden; the emoticon button treats false as a request to open the panel.
     */
    protected boolean cancelEmoticon() {


        if (emoticonGroupContainer.getVisibility() == View.VISIBLE) {
            if ((mEmoticonFragment != null && mEmoticonFragment.getView() != null
                    && mEmoticonFragment.getView().getVisibility() == View.VISIBLE)) {
                emoticonGroupContainer.setVisibility(View.GONE);
                mEmoticonFragment.getView().setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because these fields are set only once userExit has run.
        if (mInputRelativeLayout != null) {
            mInputRelativeLayout.setListener(null);
        }
        if (mCommentInput != null) {
            mCommentInput.clear();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.send:
                onSend(mCommentInput.getText().toString());
                break;
            case R.id.btn_emoticon:
                // If cancelEmoticon closed the panel, the click ends there.
                if (!cancelEmoticon()) {
                    // When hideInputMethod returns true the panel waits for the size listener;
                    // otherwise it opens at once.
                    if (hideInputMethod()) {
                        mustGoEmoticon = true;
                    } else {
                        showEmoji();
                        onEmoji();
                    }
                }

                break;
        }

    }
}
