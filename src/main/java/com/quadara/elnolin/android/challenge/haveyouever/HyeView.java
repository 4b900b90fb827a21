/*
 * Draws a draggable question card on a transparent SurfaceView and turns a left or right swipe
 * into an answer for the current question. The host supplies the card bitmap, resting position,
 * screen size, question list and a laid-out TextView whose lines are copied onto the card.
 * surfaceCreated draws the card at rest, and drags redraw it under the finger. Releasing the drag,
 * or calling onDrawBack with a button direction, reports the first or second option through
 * IHaveYouEver, animates the card off screen and then loads the next question through
 * updateDrawing. The view shares two counters: count picks the next question to display and
 * answerCount picks the next one to answer.
 */
package com.quadara.elnolin.android.challenge.haveyouever;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.ChallengeCache;
import com.quadara.elnolin.android.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HyeView extends SurfaceView implements SurfaceHolder.Callback {

  private final String TAG = getClass().getSimpleName();

  /**
   * Values for onDrawBack's direct argument: 1 sends the card left and any other positive value
   * sends it right, while touch release passes -1 so that the drag position decides.
   */
  public static final int mButtonLeft = 1;
  public static final int mButtonRight = 2;

  /**
   * Set to true when a swipe-out animation starts and back to false in updateDrawing; while it is
   * true, onTouchEvent ignores every event.
   */
  public boolean lockCanvas = false;

  /**
   * Lines of the text view's content as laid out, paired by index with each line's half width so
   * every line can be centred under the card's middle.
   */
  private String[] contentBoundry;
  private int[] contentBoundryPosition;

  /**
   * Offset from the touch point to the card's top-left corner, set on ACTION_DOWN. Example: initX
   * 100 with the finger down at x 300 gives -200, so a finger at 500 draws the card at 300 and the
   * grabbed point stays under the finger.
   */
  private float deltaX, deltaY;

  private Bitmap bitmap;
  /**
   * Half of the card bitmap's width and height, so adding width to the card's left edge gives its
   * horizontal middle.
   */
  private int width, height;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textSmallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textLargePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private int initX, initY;

  /**
   * Whether ACTION_DOWN landed on the card at its resting position; move and up events are handled
   * only when it did.
   */
  private boolean insideArea;

  // content listener
  private IHaveYouEver listener;

  public void setListener (IHaveYouEver listener) {
    this.listener = listener;
  }

  private SurfaceHolder surfaceHolder = null;

  private String mContent;
  private int contentXPos;
  private String mTitle;
  private int titleXPos, titleYPadding;

  private Context mContext;
  private TextView mTextView;
  private int mContentYPosition;

  private int titleFontHeight, contentFontHeight;
  private int screenWidth, screenHeight;
  private float halfScreenWidth, halfScreenHeight;
  /**
   * Holds the card's top-left corner from the last drag frame (offset plus touch point), which
   * onDrawBack compares with half the screen size to choose the exit direction.
   */
  private int centerImageX, centerImageY;

  /**
   * Index into bitmapQuestion, which holds five pictures; updateDrawing sets it from count.
   */
  private int mIdx = 0;

  private boolean leftAnimation;
  private boolean bottomAnimation;
  /**
   * Index of the next question to load. After updateDrawing shows question n it holds n + 1, so
   * the updateStaticCard calls pass the question after the one on the card.
   */
  private int count = 0;
  private int padding, questionImageHeight, questionImageWidth; // margin on top

  private List<Bitmap> bitmapQuestion;

  private int yOffsetPadding;
  private int mMobile;

  private MediaPlayer player;

  private boolean isPlayMusic = false;

  private List<ChallengeCache.QuestionItem> mQuestions;

  /**
   * Index of the next question to answer, advanced once per onDrawBack and kept separately from
   * count.
   */
  private int answerCount = 0;

  public interface IHaveYouEver{
    void updateStaticCard(String content,int pos);
    void processSelectedAnswer(long qId, ChallengeCache.OptionItem option, int pos);
    void animDirection(boolean isMobileLeft, boolean isLastMove);
  }

  public HyeView(Context context) {
    super(context);
    mContext = context;
    setUpView();
  }

  public HyeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    setUpView();
  }

  public HyeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
    setUpView();
  }

  /**
   * Recycles only the question pictures; the card bitmap comes from setCardBitmap and is left to
   * the caller.
   */
  public void destroy () {
    for (int i = 0; i < bitmapQuestion.size(); i++) {
      Bitmap b = bitmapQuestion.get(i);
      if (b != null && !b.isRecycled()) {
        b.recycle();
      }
    }
  }

  private void setUpView() {
    getHolder().addCallback(this);

    padding = (int) getResources().getDimension(R.dimen.padding_42dp);
    yOffsetPadding = (int) getResources().getDimension(R.dimen.padding_24dp);
    mMobile = getResources().getDimensionPixelSize(R.dimen.padding_30dp);

    textSmallPaint.setTextSize(getResources().getDimension(R.dimen.font_size_18dp));
    textSmallPaint.setColor(ContextCompat.getColor(mContext, R.color.text_primary));

    textLargePaint.setTextSize(getResources().getDimension(R.dimen.font_size_18dp));
    textLargePaint.setColor(ContextCompat.getColor(mContext, R.color.text_darkgrey));

    bitmapQuestion = new ArrayList<Bitmap>();
    bitmapQuestion.add(
        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.haveyouever_q1),
            getResources().getDimensionPixelSize(R.dimen.haveyouever_question_img_size),
            getResources().getDimensionPixelSize(R.dimen.haveyouever_question_img_size), false));
    bitmapQuestion.add(
        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.haveyouever_q2),
            getResources().getDimensionPixelSize(R.dimen.haveyouever_question_img_size),
            getResources().getDimensionPixelSize(R.dimen.haveyouever_question_img_size), false));
    bitmapQuestion.add(
        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.haveyouever_q3),
            getResources().getDimensionPixelSize(R.dimen.haveyouever_question_img_size),
            getResources().getDimensionPixelSize(R.dimen.haveyouever_question_img_size), false));
    bitmapQuestion.add(
        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.haveyouever_q4),
            getResources().getDimensionPixelSize(R.dimen.haveyouever_question_img_size),
            getResources().getDimensionPixelSize(R.dimen.haveyouever_question_img_size), false));
    bitmapQuestion.add(
        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.haveyouever_q5),
            getResources().getDimensionPixelSize(R.dimen.haveyouever_question_img_size),
            getResources().getDimensionPixelSize(R.dimen.haveyouever_question_img_size), false));

    // All five pictures are scaled to the same dimension, so the first one's size holds for all of
    // them.
    questionImageHeight = bitmapQuestion.get(0).getHeight();
    questionImageWidth = bitmapQuestion.get(0).getWidth();

    mTitle = getResources().getString(R.string.pernahkah_kamu);
    // Half the title width; drawing at the card middle minus this value centres the title.
    titleXPos = (int) textSmallPaint.measureText(mTitle) / 2;

    Rect r = new Rect();
    // "Py" has both an ascender and a descender, so its bounds give a full line height for placing
    // text baselines.
    String testCharValue = "Py";
    textSmallPaint.getTextBounds(testCharValue, 0, testCharValue.length(), r);
    titleFontHeight = r.height();

    titleYPadding = getResources().getDimensionPixelSize(R.dimen.padding_6dp);

    textLargePaint.getTextBounds(testCharValue, 0, testCharValue.length(), r);
    contentFontHeight = r.height();
    // screenWidth and screenHeight are still zero at this point; setScreenWidth and
    // setScreenHeight set the real halves later.
    halfScreenWidth = screenWidth/2;
    halfScreenHeight = screenHeight/2;

    mContent = "";
    measureDefaultText(mContent);

    setUpMusic();
  }

  public void setContentTextView(TextView contentTextView) {
    mTextView = contentTextView;
  }

  private void setUpMusic() {
    AssetFileDescriptor assetFileDescriptor = null;
    try {
      // A player that is still playing is stopped and released before a new one replaces it.
      if(player !=null && player.isPlaying()){player.stop();player.release();}
      assetFileDescriptor = getContext().getAssets().openFd("sounds/match7_swipe.mp3");
      player = new MediaPlayer();
      // The offset and length select the sound within the file that openFd returns, rather than
      // reading the whole descriptor.
      player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
      // prepare() blocks until the sound is ready. Any failure here is only logged, which can
      // leave player unprepared or null; playMusic checks for null.
      player.prepare();
    } catch (Exception e) {
      Logger.error(TAG, "Exception : " + e);
    } finally {
      try {
        if (assetFileDescriptor != null) {
          assetFileDescriptor.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void setValues(List<ChallengeCache.QuestionItem> mQuestions) {
    this.mQuestions = mQuestions;
  }

  /**
   * preset optional values default card view
   */
  private void measureDefaultText(String content) {
    contentXPos = (int) textLargePaint.measureText(content) / 2;
  }

  /**
   * Resting top-left corner of the card on the surface, used as the draw position in initDraw and
   * as the hit area for touches.
   */
  public void setInitPosition(int initX, int initY) {
    this.initX = initX;
    this.initY = initY;

  }

  public void setCardBitmap (Bitmap cardBitmap){
    // A null bitmap is ignored, so the previous card and its half sizes stay in use.
    if (cardBitmap != null) {
      this.bitmap = cardBitmap;
      height = bitmap.getHeight() / 2;
      width = bitmap.getWidth() / 2;
    }
  }

  /**
   * Shows question count on the card and advances count; isReset restarts from the first question.
   * Once count reaches the list size, the method does nothing. It re-reads the text view's lines,
   * so setContentTextView must be called first.
   */
  public void updateDrawing(boolean isReset) {
    if (isReset) {
      count = 0;
    }
    if (mQuestions != null && mQuestions.size() > 0) {
      if (count < mQuestions.size()) {
        // reset the swipe direction indicator
        if (listener != null) {
          listener.animDirection(false,true);
        }

        lockCanvas = false;
        setContent(mQuestions.get(count).subject);
        setTitle(count);
        measureDefaultText(mContent);
        contentBoundry = boundryText();
        // When the text view has no lines, the old positions array is kept, and drawing falls back
        // to mContent because of the length checks.
        if(contentBoundry.length>0){
          contentBoundryPosition = new int[contentBoundry.length];
          for(int i=0;i<contentBoundry.length;i++){
            contentBoundryPosition[i] = (int)textLargePaint.measureText(contentBoundry[i]) / 2;
          }
        }
        invalidate();
        count++;
      }
    }
  }

  /**
   * Returns true for every event, even while locked, so the view keeps receiving the rest of each
   * gesture.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {

    int X = 0;
    int Y = 0;

    if (!lockCanvas) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        deltaX = initX - event.getX();
        deltaY = initY - event.getY();
        if (bitmap != null) {
          insideArea = ((new Rect(initX, initY, initX + bitmap.getWidth(),
              initY + bitmap.getHeight()))).contains((int) event.getX(), (int) event.getY());
        }
      }

      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        // surfaceHolder stays null until surfaceCreated, so drags before then depend on
        // surfaceCreated having run.
        if (insideArea && surfaceHolder.getSurface().isValid()) {
          drawOnTouch(event, false);
        }
      }

      if (event.getAction() == MotionEvent.ACTION_UP) {
        if (insideArea) {
          Y = (int) event.getY();
          X = (int) event.getX();

          if (mQuestions != null && count < mQuestions.size()) {
            //========update question and answer=======
            listener.updateStaticCard(mQuestions.get(count).subject, count);
          }

          // Passing -1 lets the last drag frame decide the direction; the animation adds the
          // offset to X and Y, so it starts where the finger left the card.
          onDrawBack(X, Y, -1);
        }
      }
    }
    return true;
  }

  /**
   * Splits the content text view into its laid-out lines and records
   * its vertical position below the action bar and status bar.
   *
   * @return the text of each line
   */
  private String[] boundryText() {
    List<String> lines = new ArrayList<String>();
    int linesCount = mTextView.getLineCount();
    for (int i = 0; i < linesCount; i++) {
      int lineStart = mTextView.getLayout().getLineStart(i);
      int lineEnd = mTextView.getLayout().getLineEnd(i);
      String line = mTextView.getText().subSequence(lineStart, lineEnd).toString();
      lines.add(line);
    }

    TypedValue tv = new TypedValue();
    int actionBarHeight = 0;
    if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
      actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
          getResources().getDisplayMetrics());
    }

    int statusBarHeight = 0;

    if(mContext instanceof Activity){
      Rect rectangle = new Rect();
      Window window = ((Activity) mContext).getWindow();
      window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
      statusBarHeight = rectangle.top;
    }

    int[] textLocation = new int[2];
    mTextView.getLocationOnScreen(textLocation);

    // Screen y of the text view without the action bar and status bar heights. Example: text at
    // screen y 400 with a 168 px bar and 72 px status bar gives 160.
    mContentYPosition = textLocation[1] - actionBarHeight - statusBarHeight;

    return lines.toArray(new String[lines.size()]);
  }

  /**
   * Redraws the card at the touch point plus the offset; resetDelta clears the offset so the touch
   * point becomes the top-left corner. The hit test uses the resting rectangle, so frames stop
   * when the finger leaves that area.
   */
  public void drawOnTouch(MotionEvent event, boolean resetDelta) {

    float x = event.getX();
    float y = event.getY();

    if (resetDelta) {
      deltaX = 0f;
      deltaY = 0f;
    }

    if (mQuestions != null && count < mQuestions.size()) {
      //========update question and answer=======
      listener.updateStaticCard(mQuestions.get(count).subject, count);
    }

    if (((new Rect(initX, initY, initX + bitmap.getWidth(), initY + bitmap.getHeight())).contains(
        (int) x, (int) y))) {

      centerImageX = (int)(deltaX + x);
      centerImageY = (int)(deltaY + y);

      // Example: with a 1080 px screen the half is 540, so a card whose left edge is at 300 counts
      // as moving left.
      leftAnimation = centerImageX < halfScreenWidth ? true:false;

      Canvas canvas = surfaceHolder.lockCanvas();
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

      if (bitmap != null) {
        canvas.drawBitmap(bitmap, deltaX + x, deltaY + y, paint);
      }

      int paddingOnTouch1;

      paddingOnTouch1 = (int)(deltaY + y + padding);
      canvas.drawBitmap(bitmapQuestion.get(mIdx), deltaX + x + width - questionImageWidth/2, paddingOnTouch1,
          paint);

      canvas.drawText(mTitle, deltaX + x + width - titleXPos, paddingOnTouch1 + titleFontHeight + questionImageHeight + titleYPadding,
          textSmallPaint);
      //content
      if(contentBoundry!=null && contentBoundry.length>0){
        int totalPadding =0;
        for(int i=0;i<contentBoundry.length;i++){
          // initY - deltaY equals the ACTION_DOWN y, so each line moves by the vertical drag
          // distance from where the text view shows it, and consecutive lines are yOffsetPadding
          // apart.
          canvas.drawText(contentBoundry[i], deltaX + x + width - contentBoundryPosition[i], y - (initY - deltaY) + mContentYPosition + contentFontHeight + totalPadding + yOffsetPadding, textLargePaint);
          totalPadding+=yOffsetPadding;
        }
      }else{
        canvas.drawText(mContent, x + deltaX + width - contentXPos, y + deltaY + height, textLargePaint);
      }
      // report the swipe direction
      listener.animDirection(leftAnimation,false);
      surfaceHolder.unlockCanvasAndPost(canvas);
    }
  }

  private void setTitle(int count) {
    mIdx = count;
  }

  public void setContent(String content) {
    mContent = content;
  }

  /**
   * Screen width, used as the bound of the swipe-out animation
   * @param screenWidth
   */
  public void setScreenWidth(int screenWidth) {
    this.screenWidth = screenWidth;
    // Integer division happens before the conversion to float, so an odd width rounds down: 1081
    // gives 540.
    halfScreenWidth = screenWidth/2;
  }

  public void setScreenHeight(int screenHeight) {
    this.screenHeight = screenHeight;
    halfScreenHeight = screenHeight/2;
  }

  /**
   * Draws the card at rest; nothing is drawn while the surface is invalid.
   */
  private void initDraw() {

    if (surfaceHolder.getSurface().isValid()) {

      measureDefaultText(mContent);
      contentBoundry = boundryText();

      if(contentBoundry.length>0){
        contentBoundryPosition = new int[contentBoundry.length];
        for(int i=0;i<contentBoundry.length;i++){
          contentBoundryPosition[i] = (int)textLargePaint.measureText(contentBoundry[i]) / 2;
        }
      }

      Canvas c = surfaceHolder.lockCanvas();
      c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      if (bitmap != null) {
        c.drawBitmap(bitmap, initX, initY, paint);
      }

      int paddingOnTouch1;

      paddingOnTouch1 = (initY + padding);

      // Centres the picture on the card. Example: a 600 px card gives width 300, so a 120 px
      // picture starts at initX + 240.
      c.drawBitmap(bitmapQuestion.get(mIdx), initX + width - questionImageWidth/2, paddingOnTouch1,
          paint);

      c.drawText(mTitle, initX + width - titleXPos,
          paddingOnTouch1 + titleFontHeight + questionImageHeight + titleYPadding, textSmallPaint);

      //content
      if(contentBoundry!=null && contentBoundry.length>0){
        int totalPadding=0;
        for(int i=0;i<contentBoundry.length;i++){
          // The first line's baseline sits yOffsetPadding below the card's vertical middle, and
          // each following line sits another yOffsetPadding lower.
          c.drawText(contentBoundry[i], initX + width - contentBoundryPosition[i], initY + height + totalPadding + yOffsetPadding, textLargePaint);
          totalPadding+=yOffsetPadding;
        }
      }else{
        c.drawText(mContent, initX + width - contentXPos, initY + height, textLargePaint);
      }
      surfaceHolder.unlockCanvasAndPost(c);
    }
  }

  @Override public void surfaceCreated(SurfaceHolder surfaceHolder) {
    this.surfaceHolder = surfaceHolder;
    // With a transparent format and a CLEAR fill on every frame, only the card's pixels cover what
    // lies behind the surface.
    this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
    initDraw();
  }

  @Override
  public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

  }

  //========For touching=============
  public void onDrawBack(final int x, final int y, int direct) {

    if(isPlayMusic)
    playMusic();

    leftAnimation = centerImageX < halfScreenWidth ? true:false;
    // The vertical drift follows the last drag frame even on the button path: down when the card
    // was below the screen's half height, otherwise up.
    bottomAnimation = centerImageY > halfScreenHeight ? true: false;

    if (direct > 0) {
      deltaX = 0f;
      deltaY = 0f;
      leftAnimation = direct == mButtonLeft;
      if (count < mQuestions.size()) {
        //========update question and answer=======
        listener.updateStaticCard(mQuestions.get(count).subject, count);
      }
    }
    //========Answer==============
    if(answerCount < mQuestions.size()){
      ChallengeCache.QuestionItem questionItem = mQuestions.get(answerCount);
      // Left selects the first option and right the second, so each question needs at least two
      // options.
      if(leftAnimation){
        listener.processSelectedAnswer(questionItem.id,questionItem.optionList.get(0),answerCount);
      }else{
        listener.processSelectedAnswer(questionItem.id,questionItem.optionList.get(1),answerCount);
      }
      answerCount++;
    }
    // Locks out touches until updateDrawing runs at the end of the animation.
    lockCanvas = true;
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      // The frame position lives in the runnable's fields, so each run continues from where the
      // previous one stopped.
      int x1 = x, y1 = y;

      @Override public void run() {
        Canvas canvas = surfaceHolder.lockCanvas();
        // Without a canvas, no further frame is scheduled.
        if (canvas == null) {
          return;
        }

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if (bitmap != null) {
          canvas.drawBitmap(bitmap, x1 + deltaX, y1 + deltaY, paint);
        }


        int paddingOnTouch1;

        paddingOnTouch1 = (int)(y1 + deltaY + padding);

        canvas.drawBitmap(bitmapQuestion.get(mIdx), x1 + deltaX + width - questionImageWidth/2,
            paddingOnTouch1, paint);

        canvas.drawText(mTitle, x1 + deltaX + width - titleXPos,
            paddingOnTouch1  + titleFontHeight + questionImageHeight + titleYPadding, textSmallPaint);

        if(contentBoundry!=null && contentBoundry.length>0){
          int totalPadding=0;
          for(int i=0;i<contentBoundry.length;i++){
            canvas.drawText(contentBoundry[i], x1 + deltaX + width - contentBoundryPosition[i], y1 - (initY - deltaY) + mContentYPosition + contentFontHeight +  totalPadding + yOffsetPadding, textLargePaint);
            totalPadding+=yOffsetPadding;
          }
        }else{
          canvas.drawText(mContent, x1 + deltaX + width - contentXPos, y1 + deltaY + height,
              textLargePaint);
        }

        surfaceHolder.unlockCanvasAndPost(canvas);

        // The card drifts 20 px vertically each frame, which is about every 5 ms after the first
        // 30 ms delay.
        if(bottomAnimation){
          y1 +=20;
        }else{
          y1 -=20;
        }

        // The card moves mMobile px per frame until it is two screen widths away. Example:
        // starting at 300 on a 1080 px screen with a step of 90 px, it takes 21 frames to pass
        // 2160.
        if (leftAnimation) {
          x1 -= mMobile;
          if (x1 > -(screenWidth * 2)) {
            handler.postDelayed(this, 5L);
          } else {
            // Loads the next question and clears lockCanvas so that touches work again.
            updateDrawing(false);
          }
        } else {
          x1 += mMobile;
          if (x1 < (screenWidth * 2)) {
            handler.postDelayed(this, 5L);
          } else {
            updateDrawing(false);
          }
        }

      }
    }, 30L);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Setting player to null after release makes playMusic do nothing once the view is detached.
    if(player !=null){
      if(player.isPlaying()){player.stop();}
      player.release();
      player = null;
    }
  }

  private void playMusic() {
    // A sound still playing from the previous swipe is rewound, so each swipe starts it from the
    // beginning.
    if (player != null && player.isPlaying()) {player.seekTo(0);}
    if(player !=null){ player.start(); }
  }

  private void stopMusic() {
    if(player !=null && player.isPlaying()){
      player.stop();player.release();
    }
  }

  /**
   * Off by default; when enabled, onDrawBack plays the swipe sound at the start of each swipe-out.
   */
  public void setPlayMusic(boolean playMusic) {
    isPlayMusic = playMusic;
  }
}
