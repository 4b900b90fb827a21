/*
 * Input bar used for both comments and replies, made of an inflated edit box, a
 * remaining-characters tip and a submit button. Typing enables the button and updates the tip.
 * Pressing the button or the IME send key checks the length and then passes this layout to the
 * outer click listener. showCommentLayout picks the comment or reply label, and
 * resetToPreviousState moves from reply mode back to comment mode. A Comment can be cached here
 * for the caller to fetch later.
 */
package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixsatro.R;
import com.ixsatro.model.Comment;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;

/**
 * 评论布局，把评论和回复都放一起了
 */
public class CommentLayout extends FrameLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    public static final int TYPE_COMMENT = 1;//评论
    public static final int TYPE_REPLY = 2;//回复


    private Dialog mCommentDialog;

    /**
     * 提醒用户最多可写多少条
     */
    private TextView mTipsTxt;
    private EditText mCommentEdit;
    private TextView mCommentBtn;

    /**
     * Budget for the tip countdown, counted in StringUtils.calcTextSize units rather than chars.
     */
    private int maxLength = 280;
    /**
     * maxLength minus the current measured size; it goes negative once the text is over budget.
     */
    private int currentEnableSize;

    private View.OnClickListener mOnClickListener;

    /**
     * TYPE_COMMENT or TYPE_REPLY as set by showCommentLayout; it starts at 0, which matches
     * neither.
     */
    private int mType;

    private Comment cacheComment;

    public CommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        Context context = getContext();
        LayoutInflater.from(context).inflate(R.layout.comment_layout, this, true);
        mCommentEdit = (EditText) findViewById(R.id.comment_edit);
        mTipsTxt = (TextView) findViewById(R.id.comment_tips);
        mCommentBtn = (TextView) findViewById(R.id.comment_commit);
        // The button stays disabled until text is typed, and onClick uses this enabled state as
        // its empty check.
        mCommentBtn.setEnabled(false);

        mCommentBtn.setOnClickListener(this);
        mCommentEdit.addTextChangedListener(this);
        mCommentEdit.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {//点击回车时发送评论
            // Sends the IME send key through the same checks as a tap on the button.
            onClick(mCommentBtn);
            return true;
        }
        return false;
    }

    public CharSequence getText() {
        return mCommentEdit.getText();
    }

    /**
     * 设置提示语
     *
     * @param hint
     */
    public void setHint(String hint) {
        mCommentEdit.setHint(hint);
    }

    /**
     * 选中，并弹出软件盘
     */
    public void select() {
        mCommentEdit.requestFocus();
        AndroidUtils.showKeyboard(getContext(), mCommentEdit);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is stored for submission instead of being passed to super, so taps on the
        // layout itself do not fire it.
        mOnClickListener = l;
    }

    @Override
    public void onClick(View view) {
        if (!mCommentBtn.isEnabled()) {
            ToastUtil.showToast(getContext(), R.string.comment_can_not_be_empty, 0);
            return;
        }
        // Length is measured on the trimmed text, while the button's enabled state follows the
        // untrimmed length in onTextChanged.
        if (StringUtils.calcTextSize(mCommentEdit.getText().toString().trim()) > 280) {
            ToastUtil.showToast(getContext(), R.string.comment_more_then_280_char, 0);
        } else if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the raw length counts here, so text made only of spaces enables the button.
        if (s.length() == 0) {
            mCommentBtn.setEnabled(false);
        } else {
            mCommentBtn.setEnabled(true);
        }
        int curLength = StringUtils.calcTextSize(s);
        currentEnableSize = maxLength - curLength;
        // Example: with 272 units typed, 280 - 272 = 8, so "8" is shown; at 269 units the
        // remainder is 11 and the tip is cleared.
        if (currentEnableSize <= 10)//还剩10个以内才提示用户
            mTipsTxt.setText(String.valueOf(currentEnableSize));
        else
            mTipsTxt.setText("");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void showCommentLayout(int type) {
        // clear runs first so that a cached comment and old text never carry over into the new
        // mode.
        clear();
        mType = type;
        Resources res = getResources();
        String buttonText = type == TYPE_COMMENT ? res.getString(R.string.comment_commit) : res.getString(R.string.reply_commit);
        mCommentBtn.setText(buttonText);
        setVisibility(VISIBLE);
    }

    public void hideCommentLayout() {
        setVisibility(GONE);
    }

    public void cacheComment(Comment comment) {
        cacheComment = comment;
    }

    public Comment getCacheComment() {
        return cacheComment;
    }

    public void clear() {
        cacheComment = null;
        mCommentEdit.setText("");
        mCommentEdit.setHint("");
    }

    /**
     * 恢复到之前的状态，
     */
    public void resetToPreviousState() {
        // Only reply mode is reset; in comment mode the typed text is kept.
        if (mType == TYPE_REPLY) {
            clear();
            mCommentBtn.setText(R.string.comment_commit);
            mType = TYPE_COMMENT;
        }
    }

    public void setCommentBtnEnabled(boolean enabled) {
        mCommentBtn.setEnabled(enabled);
    }

    public EditText getCommentEdit() {
        return mCommentEdit;
    }
}
