/*
 * Runs a search screen where the text in the edit box offers post, user and group searches, or
 * only a post search when the text starts with "#" and has at least one more character. The text
 * watcher rebuilds that option row on every edit. Picking an option, by tap or by the keyboard's
 * search key, records the trimmed key in search history, clears that kind's cached rows and shows
 * a fragment for that kind, created on first use and reused after. The fragments report back
 * through OnNotify, which shows their container or the empty view. A loader fetches the user's
 * five newest history keys into a dimmed overlay that is shown while the box is empty.
 */
package com.quadara.elnolin.android.search;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseInputActivity;
import com.quadara.elnolin.android.database.helper.PostDBHelper;
import com.quadara.elnolin.android.database.helper.SearchGroupDbHelper;
import com.quadara.elnolin.android.database.helper.SearchHistoryDbHelper;
import com.quadara.elnolin.android.database.helper.SearchUserDbHelper;
import com.quadara.elnolin.android.database.table.TableSearchHistory;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.OldMessageDialogFragment;
import com.quadara.elnolin.android.post.viewcontrol.PostListSearchNewFragment;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.InputRelativeLayout;

public class MainSearchActivity
        extends BaseInputActivity
        implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>,
        BaseSearchLazyFragment.GetEmptyList {

    View mResultHolder;
    View mSearchUserHolder;
    View mSearchPostHolder;
    View mSearchGroupHolder;
    View mSearchPostContainer;
    View mSearchUserContainer;
    View mSearchGroupContainer;
    View mEmptyResult;
    TextView mSearchUserText;
    TextView mSearchPostText;
    TextView mSearchGroupText;
    TextView mSearchWarning;
    View mSearchClear;
    EditText mSearchEdit;
    RecyclerView mSuggestionRecycle;
    private Toolbar mToolbar;
    RelativeLayout mLoadingView;
    /**
     * Trimmed key of the most recently started search. OnNotify compares it with mCurrentKey to
     * drop results for text the user has since changed.
     */
    String mLastKey;
    /**
     * Key from the "tag_key" extra or from saved state. In onCreate only a value like "#abc"
     * (starts with "#", length at least 2) starts a search at once.
     */
    String mSearchTagKey;
    /**
     * Trimmed box text as of the last edit or launch key; saved and restored as "search_key".
     */
    String mCurrentKey;
    /**
     * Kind of the last search started: 1 user, 2 post, 3 group, 0 before any. It picks what the
     * keyboard search key and the timeout retry repeat.
     */
    int searchType;
    /**
     * Set when a search starts and cleared by an edit, by OnLoadingMissing, or by OnNotify with
     * results. While it is set and the option row is hidden, the keyboard search key is not
     * handled here.
     */
    boolean searching;
    LinearLayout mLayoutHistory;
    View mHistoryView;
    /**
     * True when the last history query returned at least one row; the overlay is only reopened
     * while it is set.
     */
    boolean isHistory;
    InputRelativeLayout mSearchLayout;

    /**
     * Each result fragment is created by the first search of its kind and kept; later searches
     * only hand it a new key.
     */
    PostListSearchNewFragment mPostListSearchFragment;
    SearchPeopleFragment mSearchPeopleFragment;
    SearchGroupFragment mSearchGroupFragment;

    /**
     * REORDER_TO_FRONT brings a running instance forward, so a repeat launch delivers its key to
     * onNewIntent rather than onCreate. Each call also sends an analytics event.
     */
    public static void startSearchScreen(Context context, String tagKey) {
        Intent i = new Intent();
        UtilsFactory.analyticsUtils()
                .sendAnalytics(R.string.g_analytics_search_tl);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.putExtra("tag_key", tagKey);
        i.setClass(context, MainSearchActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String key = intent.getStringExtra("tag_key");
        if (!TextUtils.isEmpty(key)) {
            // Because this is !a || !b, the search reruns unless the key equals both the current
            // text and the stored tag key. For example, relaunching with "#x" after the box was
            // edited to "y" searches "#x" again.
            if (!key.equals(mCurrentKey) || !key.equals(mSearchTagKey)) {
                mSearchTagKey = key;
                firstLoad();
            }
        }

    }

    @Override
    public void showView() {
        // Closes the history overlay and clears its dim background.
        mHistoryView.setVisibility(View.GONE);
        mSearchLayout.setBackgroundColor(0x00000000);
        mSearchLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideView() {
        // Reopens the overlay only when history exists, the box is empty and the overlay is
        // closed, so it is never re-shown over typed text.
        if (isHistory && mSearchEdit != null && TextUtils.isEmpty(mSearchEdit.getText())
                && mHistoryView
                .getVisibility() == View.GONE) {
            mHistoryView.setVisibility(View.VISIBLE);
            mSearchLayout
                    .setBackgroundColor(ContextCompat.getColor(MainSearchActivity.this,
                            R.color.black_transparent_75_percent));
            mSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so a recreated screen keeps the last typed key instead
        // of reapplying only the launch tag.
        if (savedInstanceState != null) {
            mSearchTagKey = savedInstanceState.getString("tag_key");
            mCurrentKey = savedInstanceState.getString("search_key");
        } else {
            mSearchTagKey = getIntent().getStringExtra("tag_key");
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.mipmap.ic_back_white);

        mSearchEdit = (EditText) findViewById(R.id.main_search_text);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // With the option row shown, the search key only acts for a "#" key of two or
                    // more characters, and only when searchType is 1. In every other case it
                    // returns false.
                    if (mResultHolder.getVisibility() == View.VISIBLE) {
                        String searchText = mSearchEdit.getText().toString();
                        if (searchText.startsWith("#") && searchText.length() >= 2
                                && searchType == 1) {
                            getPostSearch();
                            return true;
                        }
                    } else {
                        // With the option row hidden and no search running, "#x" runs a post
                        // search. Plain non-empty text repeats the last kind by searchType, so
                        // with searchType still 0 nothing starts.
                        if (!searching) {
                            String searchText = mSearchEdit.getText().toString();
                            if (searchText.startsWith("#") && searchText.length() >= 2) {
                                getPostSearch();
                                return true;
                            } else if (!searchText.startsWith("#") && searchText.length() >= 1) {
                                if (searchType == 1) {
                                    getUserSearch();
                                    return true;
                                } else if (searchType == 2) {
                                    getPostSearch();
                                    return true;
                                } else if (searchType == 3) {
                                    getGroupSearch();
                                    return true;
                                }
                            }

                            // The action is consumed even when no search started, for example for
                            // "#" alone or an empty box.
                            return true;
                        }

                    }
                }
                // Returning false leaves the action to the default editor handling.
                return false;
            }
        });
        mSuggestionRecycle = (RecyclerView) findViewById(R.id.suggestion_recycle);
        mSuggestionRecycle.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mSuggestionRecycle.setLayoutManager(layoutManager);
        mSuggestionRecycle.setItemAnimator(new DefaultItemAnimator());

        mLoadingView = (RelativeLayout) findViewById(R.id.loading_container);
        mResultHolder = findViewById(R.id.main_result_containter);
        mResultHolder.setVisibility(View.GONE);
        mSearchUserHolder = findViewById(R.id.main_user_search);
        mSearchPostHolder = findViewById(R.id.main_post_search);
        mSearchGroupHolder = findViewById(R.id.main_group_search);
        mSearchPostText = (TextView) findViewById(R.id.search_post_hint);
        mSearchUserText = (TextView) findViewById(R.id.search_user_hint);
        mSearchGroupText = (TextView) findViewById(R.id.search_group_hint);
        mSearchPostContainer = findViewById(R.id.searchpost_container);
        mSearchUserContainer = findViewById(R.id.searchuser_container);
        mSearchGroupContainer = findViewById(R.id.searchgroup_container);
        mEmptyResult = findViewById(R.id.empty_container);
        mEmptyResult.setVisibility(View.GONE);
        mSearchWarning = (TextView) findViewById(R.id.search_warning);
        mLayoutHistory = (LinearLayout) findViewById(R.id.layout_search_history);
        mHistoryView = findViewById(R.id.scrollView);
        mSearchClear = findViewById(R.id.main_search_clear);
        mSearchClear.setVisibility(View.INVISIBLE);
        mSearchClear.setOnClickListener(this);
        mSearchUserHolder.setOnClickListener(this);
        mSearchPostHolder.setOnClickListener(this);
        mSearchGroupHolder.setOnClickListener(this);
        View editBackground = findViewById(R.id.main_search_input);
        editBackground.setBackground(getResources().getDrawable(R.drawable.bg_search_edittext));
        // Caps typed input at 100 characters; firstLoad truncates launch keys to the same length.
        mSearchEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(100)
        });
        // A hashtag launch key is searched at once. Otherwise the suggestions are shown and the
        // watcher is attached before the restored key is set, so setText runs afterTextChanged and
        // rebuilds the option row for it.
        if (mSearchTagKey != null && mSearchTagKey.startsWith("#") && mSearchTagKey.length() >= 2) {
            firstLoad();
        } else {
            mSuggestionRecycle.setVisibility(View.VISIBLE);
            mSearchEdit.addTextChangedListener(mTextWatcher);
            if (!TextUtils.isEmpty(mCurrentKey)) {
                try {
                    mSearchEdit.setText(mCurrentKey.trim());
                    mSearchEdit.setSelection(mCurrentKey.trim().length());
                } catch (Exception e) {
                }
            }
        }
        mSearchLayout = (InputRelativeLayout) findViewById(R.id.search_bg);
        mSearchLayout.setOnClickListener(this);

        // Starts the history query with id -1; this activity gets the callbacks and onLoadFinished
        // passes each cursor to notifyHistory.
        getLoaderManager().initLoader(-1, null, this);
    }

    /**
     * Requires a non-null mSearchTagKey. The watcher is detached while the text is set, because
     * afterTextChanged would hide all views and clear searching. getPostSearch then reads the
     * trimmed box text as the key, and the watcher is reattached so later typing still updates the
     * options. For example, a 120-character tag is cut to 100 characters before it goes into the
     * box.
     */
    public void firstLoad() {
        if (mSearchTagKey.length() > 100) {
            mSearchTagKey = mSearchTagKey.substring(0, 100);
        }
        mCurrentKey = mSearchTagKey;
        mSearchEdit.removeTextChangedListener(mTextWatcher);
        if (!TextUtils.isEmpty(mCurrentKey)) {
            try {
                mSearchEdit.setText(mCurrentKey.trim());
                mSearchEdit.setSelection(mCurrentKey.trim().length());
            } catch (Exception e) {

            }
        }
        mSearchClear.setVisibility(View.VISIBLE);
        getPostSearch();
        mSearchEdit.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the suggestions, the option row, all three result containers and the empty view. The
     * loading view and history overlay are left as they are.
     */
    public void hideAll() {
        mSuggestionRecycle.setVisibility(View.GONE);
        mResultHolder.setVisibility(View.GONE);
        mSearchPostContainer.setVisibility(View.GONE);
        mSearchUserContainer.setVisibility(View.GONE);
        mSearchGroupContainer.setVisibility(View.GONE);
        mEmptyResult.setVisibility(View.GONE);
    }

    public void hideAllWithLoading() {
        hideAll();
        hideLoad();
    }

    /**
     * True while the option row or any result container is visible. The empty view and the
     * suggestions alone do not count.
     */
    public boolean needBack() {
        if (mResultHolder.getVisibility() == View.VISIBLE) {
            return true;
        } else if (mSearchPostContainer.getVisibility() == View.VISIBLE) {
            return true;
        } else if (mSearchUserContainer.getVisibility() == View.VISIBLE) {
            return true;
        } else if (mSearchGroupContainer.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void titleBackClick() {
        // The first back press resets the screen. Clearing the text runs the watcher, which shows
        // the suggestions and possibly history, so only a later press leaves.
        if (needBack()) {
            hideAll();
            mSearchEdit.setText("");
        } else {
            super.titleBackClick();
        }
    }

    @Override
    public void onBackPressed() {
        if (needBack()) {
            hideAll();
            mSearchEdit.setText("");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shared handler for the clear button, the three option rows, the history rows and their
     * delete icons, the timeout warning and the overlay background.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search_clear:
                hideAllWithLoading();
                mSearchEdit.setEnabled(true);
                // Setting the text to null runs the watcher with empty text, which hides the clear
                // button and may reopen history.
                mSearchEdit.setText(null);
                break;
            case R.id.main_group_search:
                hideInputMethod();
                hideAllWithLoading();
                getGroupSearch();
                break;
            case R.id.main_user_search:
                hideInputMethod();
                hideAllWithLoading();
                getUserSearch();
                break;
            case R.id.main_post_search:
                hideInputMethod();
                hideAllWithLoading();
                getPostSearch();
                break;

            case R.id.txt_content:
                // The row's tag holds its key. Setting the text runs the watcher, which shows the
                // options for that key but starts no search.
                String searchKey = (String) v.getTag();
                try {
                    mSearchEdit.setText(searchKey.trim());
                    mSearchEdit.setSelection(searchKey.trim().length());

                } catch (Exception e) {

                }
                UtilsFactory.analyticsUtils()
                        .sendAnalytics(R.string.g_analytics_search_history_click);
                break;

            case R.id.main_search_icon:
                hideAllWithLoading();
                getPostSearch();

                break;
            case R.id.search_warning:
                // Only clickable after OnShowTimeOut; it repeats the last kind of search with the
                // current text.
                if (searchType == 1) {
                    getUserSearch();
                } else if (searchType == 2) {
                    getPostSearch();
                } else if (searchType == 3) {
                    getGroupSearch();
                }
                break;
            case R.id.search_bg:
                // Tapping the dimmed area outside the history list closes the overlay and the
                // keyboard.
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    mHistoryView.setVisibility(View.GONE);
                    mSearchLayout.setBackgroundColor(0x00000000);
                    mSearchLayout.setVisibility(View.GONE);
                    InputMethodManager inputMgr = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputMgr.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
                }
                break;

            case R.id.img_delete:
                // The icon's tag holds the key. The key is removed for this user only after the
                // user confirms, and the dialog is dismissed with either answer.
                final String searchStr = (String) v.getTag();

                DialogTools.showMessageDialog(this,
                        getString(R.string.delete_history_title, searchStr), R.string.no,
                        R.string.yes, new OldMessageDialogFragment.IListener() {
                            @Override
                            public void onClick(DialogFragment dialog, boolean isYes) {
                                if (isYes) {
                                    UtilsFactory.analyticsUtils()
                                            .sendAnalytics(
                                                    R.string.g_analytics_search_history_delete);
                                    SearchHistoryDbHelper.getInstance(MainSearchActivity.this)
                                            .deleteSearchKey(searchStr, getMyUserIdNotNull());
                                }
                                dialog.dismissAllowingStateLoss();
                            }
                        }, R.mipmap.icon_remove);
                break;
            default:
                break;
        }

    }

    @Override
    public void OnNotify(int type, boolean isEmpty) {
        // Results apply only when no search has run yet or the searched key still equals the box
        // text. For example, after searching "cat" and then typing "cats", mLastKey is "cat" and
        // mCurrentKey is "cats", so the callback is ignored.
        if (TextUtils.isEmpty(mLastKey) || !TextUtils.isEmpty(mLastKey) && mLastKey.equals(
                mCurrentKey)) {
            // An empty result shows the empty view and leaves searching set. Results show the
            // container for type 1, 2 or 3 and clear searching.
            if (isEmpty) {
                hideAll();
                mEmptyResult.setVisibility(View.VISIBLE);
            } else {
                hideAllWithLoading();
                if (type == 1) {
                    mSearchUserContainer.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    mSearchPostContainer.setVisibility(View.VISIBLE);
                } else if (type == 3) {
                    mSearchGroupContainer.setVisibility(View.VISIBLE);
                }
                searching = false;
            }
        }
    }

    @Override
    public void OnLoadingMissing() {
        // Clears the flag so the keyboard search key can start a search again.
        searching = false;
    }

    @Override
    public void OnShowTimeOut() {
        // Turns the warning into a retry button. Each new search sets the default text back and
        // removes the listener.
        mSearchWarning.setText(R.string.search_timeout);
        mSearchWarning.setOnClickListener(this);
    }

    /**
     * Marks a post search as running and records the trimmed text in history before the cached
     * post rows are cleared and the key is passed on. The first call creates the fragment and
     * commits it allowing state loss, so the transaction does not throw after state has been
     * saved. Later calls only show the container and reset the key.
     */
    private void getPostSearch() {
        searchType = 2;
        searching = true;
        mLastKey = mSearchEdit.getText().toString().trim();
        SearchHistoryDbHelper.getInstance(this)
                .insertOrUpdateSearchHistory(mLastKey, getMyUserIdNotNull());
        mSearchWarning.setText(R.string.no_search_result_yet);
        mSearchWarning.setOnClickListener(null);
        FragmentTransaction ft;
        if (mPostListSearchFragment == null) {
            mPostListSearchFragment = new PostListSearchNewFragment();
            mSearchPostContainer.setVisibility(View.VISIBLE);
            PostDBHelper.getInstance(this).clearSearchPost();
            mPostListSearchFragment.setSearchKey(mLastKey);
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.searchpost_container, mPostListSearchFragment);
            ft.commitAllowingStateLoss();
            UtilsFactory.analyticsUtils()
                    .sendAnalytics(R.string.g_analytics_search_post);
        } else {
            mSearchPostContainer.setVisibility(View.VISIBLE);
            PostDBHelper.getInstance(this).clearSearchPost();
            mPostListSearchFragment.setSearchKey(mLastKey);
        }

    }

    /**
     * Same flow as getPostSearch, but for users: searchType 1, the user cache and the user
     * container.
     */
    private void getUserSearch() {
        searchType = 1;
        searching = true;
        mLastKey = mSearchEdit.getText().toString().trim();
        SearchHistoryDbHelper.getInstance(this)
                .insertOrUpdateSearchHistory(mLastKey, getMyUserIdNotNull());
        mSearchWarning.setText(R.string.no_search_result_yet);
        mSearchWarning.setOnClickListener(null);
        FragmentTransaction ft;
        if (mSearchPeopleFragment == null) {
            mSearchPeopleFragment = new SearchPeopleFragment();
            mSearchUserContainer.setVisibility(View.VISIBLE);
            SearchUserDbHelper.getInstance(this).clearSearchUser();
            mSearchPeopleFragment.setSearchKey(mLastKey);
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.searchuser_container, mSearchPeopleFragment);
            ft.commitAllowingStateLoss();
            UtilsFactory.analyticsUtils()
                    .sendAnalytics(R.string.g_analytics_search_user);

        } else {
            mSearchUserContainer.setVisibility(View.VISIBLE);
            SearchUserDbHelper.getInstance(this).clearSearchUser();
            mSearchPeopleFragment.setSearchKey(mLastKey);
        }
    }

    /**
     * Same flow as getPostSearch, but for groups: searchType 3, the group cache and the group
     * container.
     */
    private void getGroupSearch() {
        searchType = 3;
        searching = true;
        mLastKey = mSearchEdit.getText().toString().trim();
        SearchHistoryDbHelper.getInstance(this)
                .insertOrUpdateSearchHistory(mLastKey, getMyUserIdNotNull());
        mSearchWarning.setText(R.string.no_search_result_yet);
        mSearchWarning.setOnClickListener(null);
        FragmentTransaction ft;
        if (mSearchGroupFragment == null) {
            mSearchGroupFragment = new SearchGroupFragment();
            mSearchGroupContainer.setVisibility(View.VISIBLE);
            SearchGroupDbHelper.getInstance(this).clearSearchGroup();
            mSearchGroupFragment.setSearchKey(mLastKey);
            ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.searchgroup_container, mSearchGroupFragment);
            ft.commitAllowingStateLoss();
            UtilsFactory.analyticsUtils()
                    .sendAnalytics(R.string.g_analytics_search_group);
        } else {
            mSearchGroupContainer.setVisibility(View.VISIBLE);
            SearchGroupDbHelper.getInstance(this).clearSearchGroup();
            mSearchGroupFragment.setSearchKey(mLastKey);
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // "LIMIT 0,5" (offset 0, five rows) is appended to the ORDER BY text, so the query returns
        // the user's five newest keys, newest first.
        String sortOrder = "timestamp" + " DESC ";
        sortOrder += "LIMIT 0,5";
        CursorLoader loader = new CursorLoader(this, TableSearchHistory.CONTENT_URI,
                null,
                "uid" + "= ?",
                new String[] {
                        getMyUserIdNotNull()
                }, sortOrder);
        return loader;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each delivered cursor rebuilds the history list from scratch.
        notifyHistory(data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both keys are saved so onCreate can restore the launch tag and the typed text.
        outState.putString("tag_key", mSearchTagKey);
        outState.putString("search_key", mCurrentKey);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only afterTextChanged acts; it runs after every change, including each setText made in code.
     */
    public TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit resets the screen: results and loading are hidden and searching is
            // cleared. The option row is then rebuilt from the new text.
            String searchText = mSearchEdit.getText().toString().trim();
            mCurrentKey = searchText;
            hideAllWithLoading();
            searching = false;
            // "#x" shows only the post option, marked in text_content colour. Plain non-empty text
            // shows all three options in primary colour. An empty box or a lone "#" hides the
            // clear button and shows the suggestions.
            if (searchText.startsWith("#") && searchText.length() >= 2) {
                mSearchClear.setVisibility(View.VISIBLE);
                mResultHolder.setVisibility(View.VISIBLE);
                mSearchPostHolder.setVisibility(View.VISIBLE);
                mSearchUserHolder.setVisibility(View.GONE);
                mSearchGroupHolder.setVisibility(View.GONE);
                mSearchPostText.setText(
                        UtilsFactory.spannableUtils().genSearchSpannable(
                                getString(R.string.search_post, searchText),
                                searchText, R.color.text_content));
            } else if (!searchText.startsWith("#") && searchText.length() >= 1) {
                mSearchClear.setVisibility(View.VISIBLE);
                mResultHolder.setVisibility(View.VISIBLE);
                mSearchPostHolder.setVisibility(View.VISIBLE);
                mSearchGroupHolder.setVisibility(View.VISIBLE);
                mSearchUserHolder.setVisibility(View.VISIBLE);
                mSearchPostText.setText(
                        UtilsFactory.spannableUtils().genSearchSpannable(
                                getString(R.string.search_post, searchText),
                                searchText, R.color.primary));
                mSearchUserText.setText(
                        UtilsFactory.spannableUtils().genSearchSpannable(
                                getString(R.string.search_user, searchText),
                                searchText, R.color.primary));
                mSearchGroupText.setText(
                        UtilsFactory.spannableUtils().genSearchSpannable(
                                getString(R.string.search_group, searchText),
                                searchText, R.color.primary));
            } else {
                mSearchClear.setVisibility(View.INVISIBLE);
                mSuggestionRecycle.setVisibility(View.VISIBLE);
            }
            // Typing closes the history overlay, and clearing the box reopens it when history
            // exists.
            if (searchText.length() > 0) {
                if (mHistoryView.getVisibility() == View.VISIBLE) {
                    mHistoryView.setVisibility(View.GONE);
                    mSearchLayout.setBackgroundColor(0x00000000);
                    mSearchLayout.setVisibility(View.GONE);
                }
            } else {
                if (isHistory && mHistoryView.getVisibility() == View.GONE) {
                    mHistoryView.setVisibility(View.VISIBLE);
                    mSearchLayout.setBackgroundColor(
                            ContextCompat.getColor(MainSearchActivity.this,
                                    R.color.black_transparent_75_percent));
                    mSearchLayout.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * Each row is inflated into mLayoutHistory. Its text and its delete icon are both tagged with
     * the key and routed to onClick, which reads the tag back. A null or empty cursor clears
     * isHistory and closes the overlay.
     */
    private void notifyHistory(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst()) {
            isHistory = true;
            mLayoutHistory.removeAllViews();
            do {
                View item = getLayoutInflater().inflate(R.layout.adapter_search_history,
                        mLayoutHistory, false);
                TextView content = (TextView) item.findViewById(R.id.txt_content);
                ImageView delView = (ImageView) item.findViewById(R.id.img_delete);
                String searchKey = cursor.getString(cursor
                        .getColumnIndex("searchkey"));
                content.setText(searchKey);

                content.setTag(searchKey);
                delView.setTag(searchKey);
                content.setOnClickListener(this);
                delView.setOnClickListener(this);
                mLayoutHistory.addView(item);

            } while (cursor.moveToNext());
        } else {
            isHistory = false;
            mHistoryView.setVisibility(View.GONE);
            mSearchLayout.setBackgroundColor(0x00000000);
            mSearchLayout.setVisibility(View.GONE);
        }
    }

    private void showLoad() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoad() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_search;
    }
}
