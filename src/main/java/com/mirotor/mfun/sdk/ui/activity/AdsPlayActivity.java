/*
 * Plays a video ad full screen, counts down its remaining seconds and, once playback completes for
 * a logged-in user, asks the presenter for the ad reward. onCreate binds the views, registers with
 * the MfunPresenter singleton and reads the ad data from intent extras; playback starts only when
 * a URL and a vid other than -1 arrive. The prepared callback mutes the player and seeds the
 * countdown, while buffering events, onPause and onResume stop and restart the handler's
 * once-a-second tick. Closing before completion asks for confirmation, and closing after it sets
 * RESULT_OK; the presenter answers through adsRewardSuccess.
 */
package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadara.mfun.proto.ad.AdAd;
import com.bumptech.glide.Glide;
import com.mirotor.mfun.sdk.MfunContacts;
import com.mirotor.mfun.sdk.R;
import com.mirotor.mfun.sdk.R2;
import com.mirotor.mfun.sdk.eth.MfunContract;
import com.mirotor.mfun.sdk.eth.MfunPresenter;
import com.mirotor.mfun.sdk.eth.UserPresenter;
import com.mirotor.mfun.sdk.ui.dialog.AdsColseConfirmDialog;
import com.mirotor.mfun.sdk.ui.dialog.AdsCongratulationsFragmentDialog;
import com.mirotor.mfun.sdk.utils.SystemUtilsMfun;
import com.mirotor.mfun.sdk.utils.ToastUtils;
import com.mirotor.mfun.sdk.utils.VideoCacheManager;
import com.elnolin.common.NoFastClickUtils;

import java.lang.reflect.Field;
import java.util.List;

public class AdsPlayActivity extends AppCompatActivity implements MfunContract.AdsIView {
  @BindView(R2.id.videoView) VideoView videoView;
  @BindView(R2.id.time) TextView timeTv;
  @BindView(R2.id.close) TextView closeTv;
  @BindView(R2.id.progressBar) ProgressBar progress;
  @BindView(R2.id.view) TextView view;
  @BindView(R2.id.adsIcon) ImageView adsIcon;
  @BindView(R2.id.adsName) TextView adsName;
  @BindView(R2.id.downLoadLayout) RelativeLayout downLoadLayout;
  @BindView(R2.id.content) TextView content;
  @BindView(R2.id.volume) ImageView volumeIcon;

  private MfunPresenter mfunPresenter;
  private String adsVideoUrl;
  /**
   * Ad id from the "ADS_VID" extra, -1 when the extra is missing; it is sent to getAdsReward on
   * completion.
   */
  private int vid;
  /**
   * Seconds left on the countdown; it stays 0 until the prepared callback sets it, so onResume
   * cannot start a tick before the video is ready.
   */
  private int recLen = 0;
  private UserPresenter mUserPresenter;
  /**
   * Set only by the completion listener; it decides whether closing asks for confirmation or
   * returns RESULT_OK.
   */
  private boolean isFinishAds;
  private String title;
  private String linkUrl;
  private String adsContent;
  private String imgUrl;
  private VideoCacheManager cacheManager;



  @OnClick(R2.id.close)
  public void closeAds() {
    // Before completion a confirm dialog opens: its first listener finishes without setting a
    // result, and its second only dismisses the dialog so the ad keeps playing.
    if (!isFinishAds) {
      AdsColseConfirmDialog confirmDialog = new AdsColseConfirmDialog();
      confirmDialog.init(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Taps that NoFastClickUtils reports as too fast are dropped, so a double tap cannot run
          // the listener twice.
          if (NoFastClickUtils.isFastClick()) {
            return;
          }
          confirmDialog.dismiss();
          AdsPlayActivity.this.finish();
        }
      }, new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (NoFastClickUtils.isFastClick()) {
            return;
          }
          confirmDialog.dismiss();
        }
      });
      confirmDialog.show(getSupportFragmentManager(), "ads");
    } else {
      setResult(Activity.RESULT_OK);
      AdsPlayActivity.this.finish();
    }
  }

  @Override public void onBackPressed() {
    // The back key takes the same path as the close button, so it cannot skip the confirmation.
    closeAds();
  }

  @OnClick(R2.id.view)
  public void goAppStore() {
    if (NoFastClickUtils.isFastClick()) {
      return;
    }
    if (!TextUtils.isEmpty(linkUrl)) {
      SystemUtilsMfun.goAppStore(linkUrl, this);
    }
  }

  @OnClick(R2.id.volume)
  public void onclickSlient() {
    // Selected means sound on: onPrepared starts with selected false at volume 0, so a tap on a
    // muted player sets volume 1 and marks the icon selected, and the next tap reverses both.
    if (volumeIcon.isSelected()) {
      setVolume(0f, videoView);
    } else {
      setVolume(1f, videoView);
    }
    volumeIcon.setSelected(!volumeIcon.isSelected());
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView; Android throws if they are
    // requested after content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.mfun_activity_ads_play);
    // Views must be bound before initData, which writes to them.
    ButterKnife.bind(this);
    cacheManager = VideoCacheManager.getVideoCacheManager(this);
    mfunPresenter = MfunPresenter.getInstance();
    mUserPresenter = UserPresenter.getInstance();
    // Registration lets presenter callbacks such as adsRewardSuccess reach this activity;
    // onDestroy undoes it.
    mfunPresenter.addIView(this);
    progress.setVisibility(View.VISIBLE);
    initData();
  }

  private void initData() {
    adsVideoUrl = getIntent().getStringExtra("ADS_URL");
    vid = getIntent().getIntExtra("ADS_VID",-1);
    title = getIntent().getStringExtra("ADS_TITLE");
    imgUrl = getIntent().getStringExtra("ADS_IMG");
    linkUrl = getIntent().getStringExtra("ADS_LINK");
    adsContent = getIntent().getStringExtra("ADS_CONTENT");
    // With no link the whole download bar is hidden, and the icon, name and text are never loaded.
    if (TextUtils.isEmpty(linkUrl)) {
      downLoadLayout.setVisibility(View.GONE);
    } else {
      Glide.with(this).load(imgUrl).into(adsIcon);
      adsName.setText(title);
      content.setText(adsContent);
    }
    // Without a URL, or with vid -1, nothing plays and the progress bar stays visible.
    if (!TextUtils.isEmpty(adsVideoUrl) && vid != -1) {
      playVideo(adsVideoUrl);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (videoView != null && !TextUtils.isEmpty(adsVideoUrl)) {
      videoView.start();
    }
    // The countdown restarts only while it is still running; pending ticks are removed first so
    // two chains cannot both decrement and count two seconds per second.
    if (!isFinishAds && recLen > 0) {
      handler.removeMessages(1);
      handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Dropping the pending tick freezes the countdown while the activity is paused.
    handler.removeMessages(1);
    if (videoView != null) {
      videoView.pause();
    }
  }

  public void playVideo(String url) {
    // The URL is rewritten through the cache manager's proxy, so the VideoView reads the proxy
    // URL, not the original one.
    Uri uri = Uri.parse(cacheManager.getProxy().getProxyUrl(url));
    videoView.setVideoURI(uri);
    videoView.start();
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override public void onCompletion(MediaPlayer mp) {
        isFinishAds = true;
        // A logged-out viewer still gets isFinishAds set, so closing returns RESULT_OK, but no
        // reward is requested.
        if (mUserPresenter.isLogin()) {
          mfunPresenter.getAdsReward(vid);
        }
      }
    });
    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener and no reward is requested.
        videoView.stopPlayback();
        ToastUtils.showToast(AdsPlayActivity.this, R.string.video_play_error);
        return true;
      }
    });
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override public void onPrepared(MediaPlayer mp) {
        progress.setVisibility(View.INVISIBLE);
        volumeIcon.setSelected(false);
        // Each preparation starts muted, and the icon is set unselected to match the state
        // onclickSlient expects.
        setVolume(0f, videoView);
        // Integer division truncates: a 15800 ms video gives recLen 15, and the first tick, posted
        // at once, shows "14s".
        recLen = (mp.getDuration() / 1000);// duration is in milliseconds
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 0);
      }
    });
    videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
      @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start stops the tick so the countdown does not run while the video stalls;
        // buffering end posts an immediate tick, which subtracts one second at once.
        switch (what) {
          case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            progress.setVisibility(View.VISIBLE);
            handler.removeMessages(1);
            break;
          case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            progress.setVisibility(View.INVISIBLE);
            Message message = handler.obtainMessage(1);
            handler.sendMessageDelayed(message, 0);
            break;
        }
        return false;
      }
    });
  }

  // Counts the remaining seconds down once per second
  final Handler handler = new Handler() {
    // Decrements before displaying and reschedules only while recLen stays above 0, so a countdown
    // from 3 shows "2s", "1s", "0s" and then stops.
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        recLen--;
        if (timeTv != null) {
          timeTv.setText(recLen + "s");
        }
        if (recLen > 0) {
          Message message = handler.obtainMessage(1);
          handler.sendMessageDelayed(message, 1000);
        }
      }
    }
  };

  private void setVolume(float volume, Object obj) {
    try {
      // Volume is set on the VideoView's private mMediaPlayer field, read by reflection; any
      // exception, such as a missing field or a null player, is caught and logged, and the volume
      // stays as it was.
      Class<?> videoViewClass = Class.forName("android.widget.VideoView");
      Field field = videoViewClass.getDeclaredField("mMediaPlayer");
      field.setAccessible(true);
      MediaPlayer mediaPlayer = (MediaPlayer) field.get(obj);
      mediaPlayer.setVolume(volume, volume);
    } catch (Exception e) {
      Log.e("mfunTag", "setVolume: "+e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Ad lists are not used on this screen.
   */
  @Override public void showAdsList(boolean success, String errorLog,
      List<AdAd.VideoAdvertisement> listList) {
  }

  @Override public void adsRewardSuccess(boolean success, String errorMassage,
      AdAd.ReadRewardResp readRewardResp) {
    // On success the reward token travels as a double under MfunContacts.TASK_DIALOG_FRAGMENT; on
    // failure the activity finishes without setting a result.
    if (success) {
      AdsCongratulationsFragmentDialog congratFragmentDialog = new AdsCongratulationsFragmentDialog();
      Bundle bundle = new Bundle();
      bundle.putDouble(MfunContacts.TASK_DIALOG_FRAGMENT, readRewardResp.getToken());
      congratFragmentDialog.setArguments(bundle);
      congratFragmentDialog.show(getFragmentManager(),null);
    } else {
      finish();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unregistering stops the presenter from calling back into a destroyed activity.
    mfunPresenter.removeIView(this);
  }
}
