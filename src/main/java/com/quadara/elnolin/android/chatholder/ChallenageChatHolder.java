/*
 * Binds a chat message that carries a challenge invitation and handles taps on it. The message's
 * media holds the challenge state (STARTED or FINISHED) and its message holds the challenge type.
 * Binding picks colours and a background from the state and direction, and an icon and title from
 * the type. It also tags the bubble with whether the type is one of the four known ones. On tap,
 * an unknown type opens the app's store page. A started challenge the user received first fetches
 * its details with ChallengeGetDetailRequest, then opens the answer screen for its type. All other
 * cases open the challenge detail screen. mChallengeLoading and mPendingRequest are shared between
 * binding and the request callbacks, so that a result arriving after the holder is recycled is
 * dropped.
 */
package com.quadara.elnolin.android.chatholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.ChatEntity;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.cache.ChallengeDetailCache;
import com.quadara.elnolin.android.challenge.ChallengeDetailActivity;
import com.quadara.elnolin.android.challenge.haveyouever.HyeActivity;
import com.quadara.elnolin.android.challenge.match7.Match7NewActivity;
import com.quadara.elnolin.android.challenge.my5secrets.My5SecretsAnswerActivity;
import com.quadara.elnolin.android.request.ChallengeGetDetailRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.entity.ChallengeUtils;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.commons.constant.challenge.v2.NewChallengeStat;
import com.quadara.elnolin.commons.constant.challenge.v2.NewChallengeType;
import co.elnolin.commons.http.account.Profile;

public class ChallenageChatHolder extends BaseChatHolder implements View.OnClickListener {

    private View mChallengeParent;
    private TextView mTxtChallengeStat;
    private TextView mTxtChallengeName;
    private ImageView mImageChallenge;
    private View mChallengeLoad;
    /**
     * The bound message's uid, passed as the "uid" extra to the answer screens once the fetch
     * succeeds.
     */
    private String targetUid;

    /**
     * True from the tap that starts a fetch until it succeeds, fails, or the holder is rebound to
     * another message.
     */
    private boolean mChallengeLoading;
    /**
     * The only request whose result this holder still accepts. Callbacks compare it by identity,
     * so clearing it on rebind makes results of older fetches be ignored.
     */
    private ChallengeGetDetailRequest mPendingRequest;

    /**
     * Backgrounds are built on first need and reused on later binds of the same holder.
     */
    private Drawable mChallengeFinishDrawable;
    private Drawable mChallengeReceiveDrawable;
    private Drawable mChallengeSendDrawable;

    public ChallenageChatHolder(View itemView, boolean byMe) {
        super(itemView, byMe);

        mChallengeParent = itemView.findViewById(R.id.chat_challenage);
        mTxtChallengeStat = (TextView) mChallengeParent.findViewById(R.id.txt_challenge_status);
        mTxtChallengeName = (TextView) mChallengeParent.findViewById(R.id.txt_challenage_name);
        mImageChallenge = (ImageView) mChallengeParent.findViewById(R.id.challenge_image);
        mChallengeLoad = mChallengeParent.findViewById(R.id.challenge_load);

        mChallengeParent.setOnClickListener(this);
        mChallengeParent.setOnLongClickListener(this);
    }

    @Override
    protected void chatEntity(ChatEntity chatEntity, ChatEntity previousEntity) {
        // Updated on every bind, including rebinds to the same message.
        targetUid = chatEntity.getUid();
        // A fetch still running belongs to the message bound before; a rebind to that same
        // message (a list refresh) keeps it.
        if (this.chatEntity == null || !TextUtils.equals(this.chatEntity.getMessageId(), chatEntity.getMessageId())) {
            mPendingRequest = null;
            mChallengeLoading = false;
            mChallengeLoad.setVisibility(View.GONE);
        }

        Context context = itemView.getContext();

        // Media matching neither STARTED nor FINISHED leaves the colours, status text and
        // background from the previous bind in place.
        if (NewChallengeStat.STARTED.toString().equals(chatEntity.getMedia())) {
            // A received started challenge uses light text on the primary background; the sender's
            // own copy uses dark text on white.
            if (!chatEntity.isSend()) {
                mTxtChallengeStat.setTextColor(ContextCompat.getColor(context, R.color.white));
                mTxtChallengeName.setTextColor(ContextCompat.getColor(context, R.color.white));
                mTxtChallengeStat.setText(context.getString(R.string.challenge_format));
                if (mChallengeReceiveDrawable == null) {
                    mChallengeReceiveDrawable = DrawableColorUtil.getRoundColorDrawable(context, R.color.primary, R.dimen.padding_4dp);
                }
                mChallengeParent.setBackground(mChallengeReceiveDrawable);
            } else {
                mTxtChallengeStat.setTextColor(ContextCompat.getColor(context, R.color.primary));
                mTxtChallengeName.setTextColor(ContextCompat.getColor(context, R.color.black));
                if (mChallengeSendDrawable == null) {
                    mChallengeSendDrawable = DrawableColorUtil.getRoundColorDrawable(context, R.color.white, R.dimen.padding_4dp);
                }
                mChallengeParent.setBackground(mChallengeSendDrawable);
                mTxtChallengeStat.setText(R.string.challenge_send);
            }
        } else if (NewChallengeStat.FINISHED.toString().equals(chatEntity.getMedia())) {
            mTxtChallengeStat.setTextColor(ContextCompat.getColor(context, R.color.white));
            mTxtChallengeName.setTextColor(ContextCompat.getColor(context, R.color.white));
            mTxtChallengeStat.setText(R.string.game_played);
            if (mChallengeFinishDrawable == null) {
                mChallengeFinishDrawable = DrawableColorUtil.getHollowRoundColorDrawable(context, R.color.white, R.dimen.padding_4dp, R.dimen.padding_4dp, R.color.black_transparent_25_percent);
            }
            mChallengeParent.setBackground(mChallengeFinishDrawable);
        }

        // The tag marks whether this app version knows the challenge type
        mChallengeParent.setTag(Boolean.TRUE);

        // Known types set their icon and title; each comparison uses the enum's string form.
        if (NewChallengeType.HAVE_YOU_EVER.toString().equals(chatEntity.getMessage())) {
            mImageChallenge.setImageResource(R.mipmap.game_hye);
            mTxtChallengeName.setText(R.string.have_you_ever);
        } else if (NewChallengeType.MY_5_SECRETS.toString().equals(chatEntity.getMessage())) {
            mImageChallenge.setImageResource(R.mipmap.game_my5secret);
            mTxtChallengeName.setText(R.string.my_5_secrets);
        } else if (NewChallengeType.MATCH7_YES_NO.toString().equals(chatEntity.getMessage())) {
            mImageChallenge.setImageResource(R.mipmap.game_match7);
            mTxtChallengeName.setText(R.string.match7_yes_no);
        } else if (NewChallengeType.MATCH7_CHOOSE_ONE.toString().equals(chatEntity.getMessage())) {
            mImageChallenge.setImageResource(R.mipmap.game_match7);
            mTxtChallengeName.setText(R.string.match7_pick_one);
        } else {
            // FALSE sends a later tap to the store page, and the status text is cleared.
            mChallengeParent.setTag(Boolean.FALSE);
            mTxtChallengeStat.setText(null);
            mImageChallenge.setImageResource(R.mipmap.ic_for_new_game);
            mTxtChallengeName.setText(R.string.update_for_new_game);
        }
    }

    @Override
    public void onClick(View view) {
        // Every bind sets the tag to TRUE or FALSE, so it is always present once the holder has
        // been bound.
        boolean hasChallengeData = (Boolean) mChallengeParent.getTag();
        final Context context = view.getContext();
        if (!hasChallengeData) {
            // The market: scheme opens this app's own listing; if no app handles it,
            // ActivityNotFoundException is logged and the tap does nothing more.
            String url = "market://details?id=" + context.getPackageName();
            Intent intent0 = new Intent(Intent.ACTION_VIEW);
            intent0.setData(Uri.parse(url));
            try {
                context.startActivity(intent0);
            } catch (ActivityNotFoundException e) {
                Log.w("dai", "no activity for " + url);
            }
            return;
        }

        // Only a received, still-started challenge needs the detail fetch; the sender's copy and
        // finished ones go straight to the detail screen.
        if (NewChallengeStat.STARTED.toString().equals(chatEntity.getMedia())) {
            if (!chatEntity.isSend()) {
                // mChallengeLoading ignores repeat taps while a fetch is running. The spinner
                // stays visible until the request succeeds or fails, or the holder is rebound.
                if (!mChallengeLoading) {
                    mChallengeLoad.setVisibility(View.VISIBLE);
                    mChallengeLoading = true;
                    final ChallengeGetDetailRequest request = new ChallengeGetDetailRequest();
                    mPendingRequest = request;
                    // The challenge id is the message id parsed as a long.
                    request.setRequest(NumberUtils.getLong(chatEntity.getMessageId()));
                    request.register(new BaseRequest.Callback() {
                        @Override
                        public void onSuccess() {
                            // Unregistering first means the callback is dropped from the request,
                            // whatever the outcome below.
                            request.unregister(this);
                            // The result is used only if the holder is still waiting for this
                            // exact request; after a rebind to another message mPendingRequest was
                            // cleared and the result is discarded.
                            if (mChallengeLoading && mPendingRequest == request) {
                                mPendingRequest = null;
                                mChallengeLoad.setVisibility(View.GONE);
                                mChallengeLoading = false;
                                ChallengeDetailCache data = request.getData();
                                // The challenge may have been finished since the message arrived;
                                // then the detail screen opens instead of an answer screen.
                                if (data.stat == ChallengeUtils.ChallengeState.FINISHED) {
                                    ChallengeDetailActivity.startChallengeDetailScreen(context, NumberUtils.getLong(chatEntity.getMessageId()), chatEntity.getMessage().toString(), uid);
                                } else {
                                    Log.i("dai", "holder targetUid = " + targetUid);
                                    // Types outside these four only hide the spinner.
                                    switch (data.type) {
                                        case MY_5_SECRETS:
                                            // Every answer screen gets the questions wrapped in a
                                            // ChallengeCache, plus the target uid, the challenge
                                            // id, ga_type 1 and is_reply true.
                                            final ChallengeCache cache = new ChallengeCache();
                                            cache.setQuestions(data.questionList);
                                            Intent intent = new Intent(context, My5SecretsAnswerActivity.class);
                                            intent.putExtra("challenge_question", cache);
                                            intent.putExtra("uid", targetUid);
                                            intent.putExtra("challenge_id", data.id);
                                            intent.putExtra("ga_type", 1);
                                            intent.putExtra("is_reply", true);
                                            context.startActivity(intent);
                                            break;
                                        case HAVE_YOU_EVER:
                                            final ChallengeCache questionCache = new ChallengeCache();
                                            questionCache.setQuestions(data.questionList);
                                            Intent intent1 = new Intent(context, HyeActivity.class);
                                            intent1.putExtra("challenge_question", questionCache);
                                            intent1.putExtra("uid", targetUid);
                                            intent1.putExtra("challenge_id", data.id);
                                            intent1.putExtra("ga_type", 1);
                                            intent1.putExtra("is_reply", true);
                                            context.startActivity(intent1);
                                            break;
                                        case MATCH7_YES_NO:
                                        case MATCH7_CHOOSE_ONE:
                                            final Intent intent2 = new Intent(context, Match7NewActivity.class);
                                            // Both Match7 variants share one screen, told apart by
                                            // the type name in match7_type.
                                            intent2.putExtra("match7_type", data.type.toString());
                                            intent2.putExtra("is_reply", true);
                                            intent2.putExtra("challenge_id", data.id);
                                            intent2.putExtra("uid", targetUid);
                                            final ChallengeCache questionCache1 = new ChallengeCache();
                                            questionCache1.setQuestions(data.questionList);
                                            intent2.putExtra("challenge_question", questionCache1);
                                            intent2.putExtra("ga_type", 1);
                                            context.startActivity(intent2);
                                            break;

                                    }


                                }
                            }
                        }

                        @Override
                        public void onFail() {
                            request.unregister(this);
                            // Unlike success, failure checks only the pending request, then clears
                            // the loading state so that another tap can retry.
                            if (mPendingRequest == request) {
                                mPendingRequest = null;
                                mChallengeLoad.setVisibility(View.GONE);
                                mChallengeLoading = false;
                            }
                        }
                    });
                    request.run();
                }
            } else {
                // The sender's own started challenge opens the detail screen with no fetch.
                ChallengeDetailActivity.startChallengeDetailScreen(context, NumberUtils.getLong(chatEntity.getMessageId()), chatEntity.getMessage().toString(), uid);
            }
        } else {
            // FINISHED or any other media value also goes to the detail screen.
            ChallengeDetailActivity.startChallengeDetailScreen(context, NumberUtils.getLong(chatEntity.getMessageId()), chatEntity.getMessage().toString(), uid);
        }


    }

    @Override
    public void onGroupChange(GroupFullBean group) {

    }

    @Override
    public void onPeopleChange(Profile.Extend people) {

    }

}
