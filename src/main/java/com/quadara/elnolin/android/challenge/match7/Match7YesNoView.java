/*
 * Draws a draggable question card on a transparent surface: the card bitmap, a small title, the
 * content text and a yes or no stamp. A drag or button press is turned into an answer through the
 * IMatch7 listener. On touch down the view records the finger's offset from the card's resting
 * top-left. Touch move redraws the card under the finger through drawOnTouch. Touch up goes to
 * onDrawBack, which reports the answer, locks touch and runs a Handler loop that slides the card
 * off screen before updateDrawing loads the next question. Callers set the card bitmap, resting
 * position, questions and listener before touches arrive, since the touch path reads all four.
 */
package com.quadara.elnolin.android.challenge.match7;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.ChallengeCache.OptionItem;
import com.quadara.elnolin.android.cache.ChallengeCache.QuestionItem;
import com.quadara.elnolin.android.utils.Logger;

import java.io.IOException;
import java.util.List;

public class Match7YesNoView extends SurfaceView implements SurfaceHolder.Callback {
	private int padding;
	private int yOffsetPadding;
    
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textSmallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textLargePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private Bitmap bitmap, bitmapYes, bitmapNo;

    /**
     * Set by setCardBitmap to half the bitmap's width and height. initX + width is therefore the
     * card's horizontal middle, and each text x subtracts half the text width from it to centre
     * the text.
     */
    private int width, height; //the center point of card

    private String mTitle, mContent;

    private float deltaX, deltaY;

    private boolean insideArea;
    /**
     * True from onDrawBack until updateDrawing shows another question. While it is set, touches
     * are consumed but ignored, and it stays set once all questions are shown.
     */
    public boolean lockCanvas = false;
	
    private int titleXPos, titleYPos, contentXPos;
    
    private int centerImageX, centerImageY;
    private float halfScreenWidth, halfScreenHeight;
    private boolean leftAnimation, bottomAnimation;
    
    private SurfaceHolder surfaceHolder = null;
    
    private int screenWidth,screenHeight;

    /**
     * Top-left of the card at rest; also the hit rectangle for touches.
     */
    private int initX, initY;
    
    /**
     * Index of the next question updateDrawing will show. While question k is on the moving card,
     * count is k + 1, so updateStaticCard is fed the question that comes after it.
     */
    private int count = 0;
    
    /**
     * Words of the content when it is too wide for the card, drawn one per line; null when the
     * content fits on one line.
     */
    private String [] contentBoundry;
    /**
     * Half the measured width of each entry in contentBoundry, used to centre that line.
     */
    private int [] contentBoundryPosition;
    
    /**
     * Horizontal pixels the card moves per animation frame.
     */
    private int mMobile;
    
    private List<QuestionItem> mQuestions;
    private boolean isPlayMusic = false;
    
    private int yCenter;
    /**
     * Side values for onDrawBack; the touch path passes -1 instead, which lets the release
     * position choose the side.
     */
    public static final int mButtonLeft = 1;
    public static final int mButtonRight = 2;
    
    /**
     * Index of the next question to report an answer for. It advances apart from count.
     */
    private int answerCount = 0;
    
    public interface IMatch7{
        void processSelectedAnswer(long questionId, final OptionItem answers, final int side);
        void updateStaticCard(String contentText, String title);
    }
    
    private IMatch7 listener;
    
    public void setListener(IMatch7 listener) {
		this.listener = listener;
	}

    public Match7YesNoView(Context context) {
        super(context);
        setUpView();
    }

    public Match7YesNoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public Match7YesNoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    public void destory(){
    	if(bitmap!=null && !bitmap.isRecycled()){
    		bitmap.recycle();
    	}
    	if(bitmapYes!=null && !bitmapYes.isRecycled()){
    		bitmapYes.recycle();
    	}
    	if (bitmapNo!=null && !bitmapNo.isRecycled()) {
    		bitmapNo.recycle();
		}
    }
    
    /**
     * Screen sizes are still 0 here, so the halves stay 0 until setScreenWidth and setScreenHeight
     * run.
     */
    private void setUpView() {
        getHolder().addCallback(this);
		
		padding = (int) getResources().getDimension(R.dimen.padding_37dp);
		yOffsetPadding = (int)getResources().getDimension(R.dimen.padding_24dp);
		yCenter  = (int)getResources().getDimension(R.dimen.padding_18dp);
		mMobile = getResources().getDimensionPixelSize(R.dimen.padding_30dp);
		
        textSmallPaint.setTextSize(getResources().getDimension(R.dimen.font_size_16dp));
        textSmallPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_grey));

        textLargePaint.setTextSize(getResources().getDimension(R.dimen.font_size_22dp));
        textLargePaint.setColor(ContextCompat.getColor(getContext(), R.color.text_darkgrey));

        bitmapYes = BitmapFactory.decodeResource(getResources(), R.mipmap.match7_stamp_yes);
        bitmapNo = BitmapFactory.decodeResource(getResources(), R.mipmap.match7_stamp_no);
        
        mTitle = "Question";
        mContent = "Zodiak";
        
        halfScreenWidth = screenWidth/2;
        halfScreenHeight = screenHeight/2;

        // height is 0 until setCardBitmap runs, so titleYPos is only provisional here;
        // updateDrawing and initDraw measure again.
        measureDefaultText(mTitle, mContent);
        
        setUpMusic();
    }
    
    /**
     * Opens the bundled swipe sound as an asset descriptor and gives its offset and length to a
     * new MediaPlayer, prepared synchronously. Failures are only logged, leaving player null or
     * unprepared, and playMusic then does nothing useful. The descriptor can be closed in finally
     * once setDataSource has returned.
     */
    private void setUpMusic() {
        AssetFileDescriptor mediaFile = null;
        try {
            if(player!=null && player.isPlaying()){
                player.stop();
                player.release();
            }
            mediaFile = getContext().getAssets().openFd("sounds/match7_swipe.mp3");
            player = new MediaPlayer();
            player.setDataSource(mediaFile.getFileDescriptor(),
                    mediaFile.getStartOffset(), mediaFile.getLength());
            player.prepare();
        } catch (Exception e) {
            Logger.error("Match7Yes", "Exception : " + e);
        }finally {
            if(null != mediaFile){
                try {
                    mediaFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void setValues(List<QuestionItem> list){
    	mQuestions = list;
    }

    /**
     * Measure title and content
     */
    private void measureDefaultText(String title, String content){

        titleYPos = height-padding;
        titleXPos = (int)textSmallPaint.measureText(title)/2;
        contentXPos = (int)textLargePaint.measureText(content)/2;
    }

    public void setInitPosition(final int initX, final int initY){
        this.initX = initX;
        this.initY = initY;
    }
    
    /**
     * Update card title and content
     */
    public void updateDrawing(){
    	// Does nothing with no questions, leaving lockCanvas unchanged.
    	if(mQuestions == null || mQuestions.size() <= 0 ) return;
    	
    	if(count < mQuestions.size()){
    		lockCanvas = false;
    		
    		QuestionItem mItem = mQuestions.get(count);
    		setContent(mItem.subject);
    		// Question numbers shown to the user are 1-based, hence count + 1.
    		setTitle(getResources().getString(R.string.question_num, count + 1));
    		measureDefaultText(mTitle, mContent);

            // Splits the content again for the new question so that the line widths below match
            // it.
            contentBoundry = boundryText(mContent);

            if(contentBoundry != null && contentBoundry.length > 0 ){
                contentBoundryPosition = new int[contentBoundry.length];
                for(int i = 0; i < contentBoundry.length; i++){
                    contentBoundryPosition[i] = (int)textLargePaint.measureText(contentBoundry[i])/2;
                }
            }
    		
    		invalidate();
    		count++;
    	}
    }
    
    /**
     * Handle Motion event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	if(!lockCanvas){
    		if(event.getAction() == MotionEvent.ACTION_DOWN){

    			// Offset from finger to card left. For example, initX 40 and a touch at 140 give
    			// deltaX -100, so dragging to 200 draws the card at 100 and keeps the grab point
    			// under the finger.
    			deltaX = initX - event.getX();
    			deltaY = initY - event.getY();

    			// Only a press that starts inside the card's resting rectangle can drag or release
    			// it.
    			Rect imageRect = new Rect(initX, initY, initX + bitmap.getWidth(),
    					initY + bitmap.getHeight());
    			insideArea = imageRect.contains((int) event.getX(), (int) event.getY());

    		}

    		if(event.getAction() == MotionEvent.ACTION_MOVE){
    			if(insideArea) {
    				if(surfaceHolder.getSurface().isValid())
    					drawOnTouch(event, false);
    			}
    		}

    		// The static card is refreshed first, then onDrawBack with side -1 picks the direction
    		// from the last drawn position.
    		if(event.getAction() == MotionEvent.ACTION_UP){
    			if(insideArea){
    				int lastPosY = (int)event.getY(), lastPosX = (int)event.getX();
    				if(mQuestions!=null && count  < mQuestions.size()){
    					final QuestionItem mItem = mQuestions.get(count);
    					listener.updateStaticCard(mItem.subject, 
    							getResources().getString(R.string.question_num, count + 1));
    				}
    				onDrawBack(lastPosX, lastPosY, -1);
    			}
    		}
    	}
        // Every event is consumed, even while locked, so touches never pass to views below.
        return true;
    }

    /**
     * Split word if text length greater than view width
     * @param text content paragraph
     */
    private String [] boundryText(String text){
        // Tests mContent against the card width (2 * width) less padding. For example, a 600 px
        // card with padding 100 splits any content wider than 500 px at single spaces.
        if(textLargePaint.measureText(mContent) > (width*2) - padding){
           return mContent.split(" ");
        }
        return null;
    }
    
    /**
     * isMyCard true zeroes the grab offset, so the card's top-left follows the finger exactly.
     */
    public void drawOnTouch(MotionEvent event ,boolean isMyCard){
        float dragX = event.getX(), dragY = event.getY();

        if(isMyCard) {
            deltaX = 0;
            deltaY = 0;
        }

        if(mQuestions!=null && count  < mQuestions.size()){
        	final QuestionItem mItem = mQuestions.get(count);
        	listener.updateStaticCard(mItem.subject, 
        			getResources().getString(R.string.question_num, count + 1));
        }
        
        Rect imageRect = new Rect(initX, initY, initX + bitmap.getWidth(),
    			initY + bitmap.getHeight());
        
        // The card follows only while the finger stays inside the resting rectangle. Moves outside
        // it redraw nothing, so the card stays at its last drawn position.
        if(imageRect.contains((int) dragX, (int) dragY)){
        	// Despite the names, these hold the drawn top-left of the card, which onDrawBack
        	// compares with the screen halves.
        	centerImageX = (int)(deltaX + dragX);
        	centerImageY = (int)(deltaY + dragY);

        	// A card pushed left of the screen middle shows the no stamp and answers with option 1
        	// on release.
        	leftAnimation = centerImageX < halfScreenWidth;

        	Canvas c = surfaceHolder.lockCanvas();
        	c.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);

        	if(bitmap!=null) c.drawBitmap(bitmap, deltaX + dragX, deltaY + dragY, paint);

        	c.drawText(mTitle, deltaX + dragX + width - titleXPos, 
        			deltaY + dragY + height-titleYPos, textSmallPaint);
            int contentHeightSpace = 0;
        	
        	if(contentBoundry != null && contentBoundry.length > 0){
        		for(int i = 0; i < contentBoundry.length ;i++){
                    // Wrapped lines start yCenter above the card's vertical middle, each next line
                    // yOffsetPadding lower.
                    c.drawText(contentBoundry[i], deltaX + dragX + width -  contentBoundryPosition[i],
                            deltaY + dragY + height + contentHeightSpace - yCenter, textLargePaint);
                    contentHeightSpace += yOffsetPadding; 
                }
        	} else {
        		c.drawText(mContent, deltaX + dragX + width - contentXPos, 
            			deltaY + dragY + height, textLargePaint);
        	}
        	
        	// The no stamp sits padding from the card's top-left. The yes stamp is shifted by
        	// width into the right half.
        	if(leftAnimation){
        		c.drawBitmap(bitmapNo, dragX + deltaX + padding, dragY + deltaY + padding, paint);
        	} else {
        		c.drawBitmap(bitmapYes, dragX + deltaX + width + padding, dragY + deltaY + padding, paint);
        	}
        	
        	surfaceHolder.unlockCanvasAndPost(c);
        }
    }
    
    public String getTitle() {
		return mTitle;
	}
    public void setTitle(String  title) {
    	mTitle = title;
	}
	private String getContent() {
		return mContent;
	}
	public void setContent(String content) {
    	mContent = content;
	}
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
		// Integer division happens before widening to float, so odd widths lose half a pixel.
		halfScreenWidth = screenWidth/2;
	}
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
		halfScreenHeight = screenHeight/2;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		// A transparent format lets the cleared areas around the card show what lies beneath the
		// surface.
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		initDraw();
	}
	
	public void initDraw(){
		if(!surfaceHolder.getSurface().isValid())
			return;
		
		measureDefaultText(mTitle, mContent);
		contentBoundry = boundryText(mContent);
		if(contentBoundry != null && contentBoundry.length > 0 ){
            contentBoundryPosition = new int[contentBoundry.length];
            for(int i = 0; i < contentBoundry.length; i++){
                contentBoundryPosition[i] = (int)textLargePaint.measureText(contentBoundry[i])/2;
            }
        }
		
		Canvas c = surfaceHolder.lockCanvas();
    	if(c!=null){
    		c.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
    		
    		if(bitmap!=null) c.drawBitmap(bitmap, initX, initY, paint);
    		
    		// The title baseline sits padding below the card top, matching the top + height -
    		// titleYPos used while dragging.
    		c.drawText(mTitle, initX + width - titleXPos,
					initY + getResources().getDimension(R.dimen.padding_37dp), textSmallPaint);
    		
    		int contentHeightSpace = 0;
    		if(contentBoundry != null && contentBoundry.length > 0){
    			for(int i = 0; i < contentBoundry.length ;i++){
    				// At rest, wrapped lines begin yOffsetPadding below the middle, not yCenter
    				// above it as while dragging, so the text shifts when a drag starts.
    				c.drawText(contentBoundry[i], initX + width -
                            contentBoundryPosition[i], initY + height + contentHeightSpace + yOffsetPadding, textLargePaint);
    				contentHeightSpace += yOffsetPadding; 
    			}
    		} else {
    			c.drawText(mContent, initX + width - contentXPos,
    					initY + height, textLargePaint);
    		}
    	}
    	
    	// Any exception from posting the frame is ignored.
    	try {
    		surfaceHolder.unlockCanvasAndPost(c);
    	}catch(Exception e){}
	}
	
	public void onDrawBack(final int lastXPos, final int lastYPos, final int side){

        if(isPlayMusic){
            playMusic();
        }
		leftAnimation = centerImageX < halfScreenWidth;
		bottomAnimation = centerImageY > halfScreenHeight;
		// Button path: the offset is cleared so the card is drawn at lastXPos/lastYPos, and the
		// side alone sets the direction. bottomAnimation still comes from the last drag.
		if(side > 0){
			deltaX = 0;
			deltaY = 0;
			leftAnimation = side == mButtonLeft;
			if(count < mQuestions.size()){
				final QuestionItem mItem = mQuestions.get(count);
				listener.updateStaticCard(mItem.subject, 
    					getResources().getString(R.string.question_num, count + 1));
			}
		}
		
		// Left answers with optionList entry 1 and right with entry 0, so each question needs at
		// least two options. Once answerCount reaches the list size, no answer is reported but the
		// card still animates.
		if(answerCount < mQuestions.size()){
			final QuestionItem mItem = mQuestions.get(answerCount);
			final long questionId = mItem.id;
			if(leftAnimation){
		        listener.processSelectedAnswer(questionId, mItem.optionList.get(1), answerCount);
			}else{
				listener.processSelectedAnswer(questionId, mItem.optionList.get(0), answerCount);
			}
			answerCount++;
		}

        lockCanvas = true;
        
        // The Handler binds to the calling thread's looper, so the frames are drawn on that
        // thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            // The loop starts at the release point. Adding deltaX gives the same top-left the drag
            // last drew.
            int x = lastXPos, y = lastYPos;

            @Override
            public void run() {

                int contentHeightSpace = 0;
            	Canvas c = surfaceHolder.lockCanvas();
            	if(c!=null){	
                	c.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
                	
                	if(bitmap!=null) c.drawBitmap(bitmap, x + deltaX, y + deltaY, paint);
                	
                	c.drawText(mTitle, x + deltaX + width - titleXPos,
                			y + deltaY + height - titleYPos, textSmallPaint);

                	if(contentBoundry != null && contentBoundry.length > 0){
                		for(int i = 0; i < contentBoundry.length ;i++){
                			c.drawText(contentBoundry[i], x + deltaX + width - contentBoundryPosition[i],
                                    y + deltaY + height + contentHeightSpace, textLargePaint);
                			contentHeightSpace += yOffsetPadding;
                        }
                	} else {
                		c.drawText(mContent, x + deltaX + width - contentXPos,
                				y + deltaY + height, textLargePaint);
                	}
                	
                	if(leftAnimation){
                		c.drawBitmap(bitmapNo, x + deltaX + padding, y + deltaY + padding, paint);
                	} else {
                		c.drawBitmap(bitmapYes, x + deltaX + width + padding, y + deltaY + padding, paint);
                	}
                	
                    surfaceHolder.unlockCanvasAndPost(c);
                    // The card also drifts 20 px per frame, downward if it was released below the
                    // screen middle and upward otherwise.
                    y = bottomAnimation ? y+20 : y-20;
                    if(leftAnimation){
                    	//to left
                    	x = x-mMobile;
                        // Frames repeat every 5 ms until x passes twice the screen width. For
                        // example, x 300, mMobile 90 and width 1080 take 28 frames to reach -2220;
                        // updateDrawing then shows the next question and unlocks touch.
                        if (x > -(screenWidth*2)) {
                            handler.postDelayed(this, 5);
                        } else {
                            updateDrawing();
                        }
                    } else {
                    	//to right
                    	x = x + mMobile;
                        if (x < (screenWidth*2)) {
                            handler.postDelayed(this, 5);
                        } else {
                            updateDrawing();
                        }
                    }
                    
                }
            }
        }, 30);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
    
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	// onDetachedFromWindow nulls the player, so reattaching builds a new one.
    	if (player == null) {
    		setUpMusic();
    	}
    }

    @Override
    protected void onDetachedFromWindow() {
    	super.onDetachedFromWindow();
    	
    	// Releases the player when the view leaves the window and nulls the field, so playMusic
    	// skips it until it is rebuilt.
    	if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }
    
 // MediaPlayer
    private MediaPlayer player;

    /**
     * A sound still playing is rewound, so quick swipes restart it instead of being ignored.
     */
    private void playMusic() {
        if (player != null && player.isPlaying()) {
            player.seekTo(0);
        }
        
        if(player != null)
        player.start();
    }

    private void stopMusic() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player.release();
        }
    }

	public void setPlayMusic(boolean ifPlay) {
		isPlayMusic = ifPlay;
	}
	
	/**
	 * Setting card bitmap
	 */
	public void setCardBitmap(Bitmap b){
	
		// A null bitmap is ignored and the previous one kept. The halves use integer division, so
		// a 601 px width gives 300.
		if(b!=null){
			bitmap = b;
			height = bitmap.getHeight()/2;
			width = bitmap.getWidth()/2;
		}
	
	}
	
}
