/*
 * Shows a person's quiz profiles, read from that person's row in the local people table. The uid
 * and the own-profile flag come from saved state if present, otherwise from the arguments set by
 * setUid. resetUid can later replace them and restart the load. onCreateView starts a CursorLoader
 * for the row only once a uid is known. setData feeds the row's tags column into the maps utility
 * and parses its quiz_profile JSON into QuizProfile objects for the adapter. It shows the empty
 * view when there is no row, no quiz or a parse failure, and quiz taps go to the host activity
 * through ProfileQuizFragmentCallback.
 */
package com.quadara.elnolin.android.profile;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.commons.http.entity.quiz.QuizProfile;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class ProfileQuizFragment extends BaseFragment implements LoaderManager
        .LoaderCallbacks<Cursor>, View.OnClickListener {

    private boolean isMySelf;
    private String mUid;
    private ProfileQuizAdapter mQuizAdapter;
    private View mQuizEmpty;

    /**
     * Replaces the whole argument bundle with setArguments, so it belongs before the fragment is
     * attached. The keys must match those read in onCreateView.
     */
    public void setUid(String uid, boolean isMySelf) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("myself", isMySelf);
        bundle.putString("uid", uid);
        setArguments(bundle);
    }

    /**
     * With no activity yet, only the arguments are written. Once attached, the fields and the
     * existing arguments are updated, then the loader is restarted so onCreateLoader queries with
     * the new uid.
     */
    public void resetUid(String uid, boolean isMySelf){
        if (getActivity() == null) {
            setUid(uid, isMySelf);
        }else {
            this.mUid = uid;
            this.isMySelf = isMySelf;
            Bundle args = getArguments();
            if (args != null) {
                args.putBoolean("myself", isMySelf);
                args.putString("uid", uid);
            }
            // Uses the same id, -1, as initLoader, so this replaces that loader rather than
            // starting a second one.
            getLoaderManager().restartLoader(-1, null, this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved values take precedence over the arguments when onCreateView runs again.
        outState.putBoolean("myself", isMySelf);
        outState.putString("uid", mUid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mUid = savedInstanceState.getString("uid");
            isMySelf = savedInstanceState.getBoolean("myself");
        } else {
            // getArguments() is used without a null check, so setUid or resetUid must have
            // supplied arguments before the view is created.
            mUid = getArguments().getString("uid");
            isMySelf = getArguments().getBoolean("myself");
        }
        View root = inflater.inflate(R.layout.fragment_profile_quiz, container, false);
        RecyclerView mProfileQuiz = (RecyclerView) root.findViewById(R.id.recycler_profile_quiz);
        mProfileQuiz.setHasFixedSize(true);
        mProfileQuiz.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false));

        // Both backgrounds use the same color and dimensions and differ only in the last argument:
        // 0 for the normal state, black_25 for the pressed state.
        final Drawable[] drawables = new Drawable[2];

        drawables[0] = DrawableColorUtil.getHollowRoundColorDrawable(getContext(),
                R.color.black_25, R.dimen.padding_1dp, R.dimen.padding_2dp, 0);
        drawables[1] = DrawableColorUtil.getHollowRoundColorDrawable(getContext(),
                R.color.black_25, R.dimen.padding_1dp, R.dimen.padding_2dp, R.color.black_25);

        // The override reads the QuizProfile that ProfileQuizAdapter stored as the clicked view's
        // tag during binding.
        mQuizAdapter = new ProfileQuizAdapter(getContext(), drawables[0], drawables[1]) {
            @Override
            public void onClickQuiz(View view) {
                final QuizProfile profile = (QuizProfile) view.getTag();
                // When no callback is returned, the click is ignored.
                ProfileQuizFragmentCallback callback = getActivityCallback(ProfileQuizFragmentCallback.class);
                if(callback != null) {
                    callback.onQuizClick(profile);
                }
            }
        };
        mProfileQuiz.setAdapter(mQuizAdapter);
        mQuizEmpty = root.findViewById(R.id.quiz_empty);
        TextView quizEmptyText = (TextView) root.findViewById(R.id.quiz_empty_text);
        quizEmptyText.setBackground(DrawableColorUtil.getHollowRoundColorDrawable(getContext(),
                R.color.black_25, R.dimen.padding_1dp, R.dimen.padding_2dp, 0));
        quizEmptyText.setText(isMySelf? R.string.profile_my_quiz_empty : R.string.profile_other_quiz_empty);

        // Without a uid, the loader is not started until resetUid supplies one.
        if (mUid == null) {
            return root;
        }
        getLoaderManager().initLoader(-1, null, this);

        return root;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // A null projection returns every column, which setData needs for "tags" and
        // "quiz_profile". The selection matches rows whose uid equals mUid.
        return new CursorLoader(
                getContext(),
                TablePeople.CONTENT_URI,
                null,
                "uid = ?  ",
                new String[]{mUid},
                null
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        setData(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    private void setData(Cursor data) {

        // An empty cursor means the person has no row yet, so only the empty view is shown.
        if (data.moveToFirst()) {
            String tags = data.getString(data.getColumnIndex("tags"));
            HashMap<String, String> tagMaps = UtilsFactory.elnolinMapsUtils().toMap(tags);
            UtilsFactory.elnolinMapsUtils().initUitils(tagMaps);
            Type type = new TypeToken<List<QuizProfile>>() {
            }.getType();
            try {
                String jsonStr = data.getString(data.getColumnIndex("quiz_profile"));
                // TypeToken keeps the List<QuizProfile> element type that a plain List.class would
                // lose, and the cast is unchecked.
                List<QuizProfile> profileTags = (List<QuizProfile>) UtilsFactory.elnolinMapsUtils().fromJson(jsonStr, type);
                mQuizAdapter.setData(profileTags);
                // Both a null result and an empty list count as no quizzes and show the empty
                // view.
                if(profileTags != null && profileTags.size() > 0) {
                    mQuizEmpty.setVisibility(View.GONE);
                }else {
                    mQuizEmpty.setVisibility(View.VISIBLE);
                }
            } catch (Exception E) {
                // Any parse error clears the adapter and shows the empty view instead of leaving
                // stale quizzes on screen.
                Log.w("ProfileQuizFragment", "Unable to parse quiz profiles", E);
                mQuizAdapter.setData(null);
                initTag();
            }
        } else {
            initTag();
        }

    }

    /**
     * Shared by the no-row case and the parse-failure case.
     */
    public void initTag() {
        mQuizEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Implemented by the host activity and looked up through getActivityCallback on each quiz
     * click.
     */
    public interface ProfileQuizFragmentCallback {
        void onQuizClick(QuizProfile profile);
    }
}
