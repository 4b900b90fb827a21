/*
 * Shows a live camera preview on a TextureView, crops it to fill the view, and captures square
 * photos from preview frames. The surface listener drives the camera's lifetime: when the texture
 * becomes available it attaches an open camera or calls switchCamera, which releases any current
 * camera, flips id and builds a new one through createCamera and open. createCamera also stores
 * the preview size and rotation, which transformVideo and onSizeChanged use to scale the texture.
 * takePhoto grabs one preview frame, writes a JPEG on a worker thread and reports through
 * OnCamTakeCallback, while switchFlash cycles a counter across torch, off and auto.
 */
package com.quadara.elnolin.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.quadara.elnolin.android.tools.BitmapUtils;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.camera.CamParaUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraSurfaceView extends TextureView {
	/**
	 * Camera selector shared by createCamera, isFront and getCameraDisplayOrientation;
	 * switchCamera toggles it between 0 and 1, and the last two pass it to Camera.getCameraInfo as
	 * a camera index.
	 */
	private int id=0;
	private int cameraNumber = Camera.getNumberOfCameras();
	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The listener ties the camera to the texture's life: a camera is opened only once a
		// surface exists, and it is released when the surface goes away.
		this.setSurfaceTextureListener(new SurfaceTextureListener() {
			
			@Override
			public void onSurfaceTextureUpdated(SurfaceTexture surface) {
				
			}
			
			@Override
			public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
				// The callback is cleared and the preview stopped before release; nulling mCamera
				// makes the next onSurfaceTextureAvailable open a camera again through
				// switchCamera.
				if (mCamera != null) {
					mCamera.setPreviewCallback(null);
					mCamera.stopPreview();
					mCamera.release();
					mCamera = null;
				}
				// Returning true tells TextureView to release the SurfaceTexture itself.
				return true;
			}
			
			@Override
			public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
				if (mCamera != null) {
					try {
						// Re-attaches the texture so the preview keeps drawing after a resize; an
						// IOException here is ignored.
						mCamera.setPreviewTexture(surface);
					} catch (IOException e) {
						
					}
				}
			}
			
			@Override
			public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
				if (mCamera != null) {
					try {
						mCamera.setPreviewTexture(surface);
					} catch (IOException e) {
						
					}
				} else {
					// No camera yet: because the constructor leaves id at 1, this first switch
					// sets id to 0 and goes through open(true).
					switchCamera();
				}
			}
		});
        id = 1;

	}
	/**
	 * Scans cameras in index order and opens the first match: with front true it takes the first
	 * back-facing camera, with false the first front-facing one. Returns null when nothing
	 * matches, including when the device reports zero cameras.
	 */
	private static Camera open(boolean front) {
        
		int numberOfCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (front && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return Camera.open(i);
			} else if (!front && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return Camera.open(i);
			}
		}

		return null;
	}
	
	/**
	 * Reused across calls to transformVideo; it is reset rather than reallocated.
	 */
	private Matrix matrix;
	
	/**
	 * Makes the preview fill the view like a center crop. TextureView stretches its content to the
	 * view size, so preScale first undoes that stretch back to the true video size, preTranslate
	 * centres it, and postScale about the view centre, by the larger view/video ratio, grows it
	 * until both sides cover the view. Example: a 1080x1080 view with a 1280x720 preview at 90
	 * degrees gives 720x1280; scale is max(1.5, 0.84) = 1.5, so the width fills 1080 exactly and
	 * the height becomes 1920, cropping 420 px at top and bottom.
	 */
	private void transformVideo(int videoWidth, int videoHeight, int orientation) {
		// Any zero size, such as before layout or before createCamera has stored a preview size,
		// leaves the current transform unchanged.
		if (this.getHeight() == 0 || this.getWidth() == 0 || videoHeight == 0 || videoWidth == 0) {
			return;
		}
		// At 90 or 270 degrees the displayed frame is portrait, so its width and height swap.
		if (orientation == 90 || orientation == 270) {
			int tempWidth = videoWidth;
			videoWidth = videoHeight;
			videoHeight = tempWidth;
		}
		
		float widthScale = (float) this.getWidth() / videoWidth;
		float heightScale = (float) this.getHeight() / videoHeight;
		float scale = Math.max(widthScale, heightScale);
		if (matrix == null) {
			matrix = new Matrix();
		} else {
			matrix.reset();
		}
		matrix.preTranslate((this.getWidth() - videoWidth) / 2, (this.getHeight() - videoHeight) / 2);
		matrix.preScale((float) videoWidth / this.getWidth(), (float) videoHeight / this.getHeight());
		matrix.postScale(scale, scale, this.getWidth() / 2, this.getHeight() / 2);
		setTransform(matrix);
		this.postInvalidate();
	}

	/**
	 * These hold the last preview size and rotation that createCamera chose, so that onSizeChanged
	 * can redo the transform when the view is resized.
	 */
	public int previewHeight;
	public int previewWidth;
	public int previewRotation;
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		transformVideo(previewWidth, previewHeight, previewRotation);
	}

	private Camera mCamera;

	public Camera getCamera() {
		return mCamera;
	}
	
	/**
	 * Reports whether the camera at index id faces front; takePhoto uses this to choose how the
	 * photo is saved.
	 */
	public boolean isFront() {
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		Camera.getCameraInfo(id, cameraInfo);
		return  cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	/**
	 * Opens a camera for the current id and configures it with the largest supported preview size,
	 * a picture size matched to the preview's aspect ratio, JPEG output when supported,
	 * continuous-video focus when offered, and the display orientation. The flash counter is reset
	 * to 0, but the camera's flash mode is left as it is. Any exception, including a null camera
	 * from open, is logged, any opened camera is released and null is returned.
	 */
	private Camera createCamera() {
		mCurrentFlashMode = 0;
		Camera targetCamera = null;
		try {
			targetCamera = open(id==0);
            Camera.Parameters param = targetCamera.getParameters();
            List<Camera.Size> pictureSizeList = param.getSupportedPreviewSizes();
            List<Camera.Size> picturesSize = param.getSupportedPictureSizes();
            List<Integer> picFormats = param.getSupportedPictureFormats();
            List<String> focusModes = param.getSupportedFocusModes();
            
            CamParaUtil.getInstance().printSupportPreviewSize(pictureSizeList);
            CamParaUtil.getInstance().printSupportPictureSize(picturesSize);
            CamParaUtil.getInstance().printSupportPictureMode(picFormats);
            CamParaUtil.getInstance().printSupportFocusMode(focusModes);
            
            if(picFormats.contains(ImageFormat.JPEG)){
                Logger.error(TAG, "setPicMode PIC_MODE_JPEG");
                param.setPictureFormat(ImageFormat.JPEG);

            }
           
            Camera.Size previewSize = CamParaUtil.getInstance().getMaxSupportPreviewSize(pictureSizeList);
            param.setPreviewSize(previewSize.width, previewSize.height);
            
            // Aspect ratio of the preview; for example, 1920x1080 gives about 1.78, and the
            // picture size is chosen from this ratio and the preview height.
            float factor = (float) previewSize.width / previewSize.height;
            Camera.Size currentSize = CamParaUtil.getInstance().getPropPictureSize(picturesSize, factor, previewSize.height);
            param.setPictureSize(currentSize.width, currentSize.height); //图片尺寸
            int orientation = getCameraDisplayOrientation();
            targetCamera.setDisplayOrientation(orientation);
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
            previewRotation = orientation;
           
			// Fits the texture to the new preview size straight away, since onSizeChanged fires
			// only when the view is resized.
			transformVideo(previewSize.width, previewSize.height, orientation);
           //配置好预览配置
            if (focusModes.contains("continuous-video")) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // None of the parameter changes above take effect until this single setParameters
            // call.
            targetCamera.setParameters(param);
            return targetCamera;
		}catch(Exception ex){
			Logger.e(ex);
			if (targetCamera != null) {
				targetCamera.release();
			}
		}
		return null;
	}
	
    /**
     * Gives the degrees to pass to setDisplayOrientation so the preview looks upright at the
     * current screen rotation. Example: a back camera with sensor orientation 90 on an unrotated
     * screen gives (90 - 0 + 360) % 360 = 90; a front camera with sensor orientation 270 gives
     * (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
     */
    public int getCameraDisplayOrientation()
    {
        int rotateAngle = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        WindowManager wm = (WindowManager) getContext(). getSystemService(Context.WINDOW_SERVICE);
		int orientation  = wm.getDefaultDisplay().getRotation();
		switch(orientation){
		case Surface.ROTATION_0:
			rotateAngle = 0;
			break;
		case Surface.ROTATION_90:
			rotateAngle = 90;
			break;
		case Surface.ROTATION_180:
			rotateAngle = 180;
			break;
		case Surface.ROTATION_270:
			rotateAngle = 270;
			break;
		}
        
        int result;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        {
            // 如果是前置摄像头,rotateAngle无论是0~180还是180~360，映射的结果都是一样的
            result = (info.orientation + rotateAngle) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        }
        else
        {
            // 后置摄像头，

            result = (info.orientation - rotateAngle + 360) % 360;      // 顺时针和逆时针画的结果应该是映射的结果一样的
        }

        return result;
    }
    
	public void stopPreview() {
		if(mCamera != null) {
			mCamera.stopPreview();
		}
	}

	/**
	 * Resumes the preview after takePhoto, which leaves it stopped.
	 */
	public void startPreview() {
		if(mCamera != null) {
			mCamera.startPreview();
		}
	}

	public int getCamertaNumbers() {
		return Camera.getNumberOfCameras();
	}
	
	/**
	 * Receives the outcome of switchCamera through the listener set with setCallback.
	 */
	public interface OnCamOpenCallback {
		public void cameraHasOpened();
		public void cameraOpenFail();
		public void cameraSwitchFail();
	}
	
	OnCamTakeCallback mTakeCallback;
	/**
	 * Receives takePhoto's result. Both methods run on takePhoto's worker thread, except the
	 * immediate failure when no camera is open, which runs on the caller's thread.
	 */
	public interface OnCamTakeCallback {
		public void cameraTakeSuccess();
		public void cameraTakeFail();
	}
	private static final String TAG = CameraSurfaceView.class.getSimpleName();

	/**
	 * Releases the open camera, flips id between 0 and 1, opens a camera through createCamera,
	 * attaches the texture if one exists and starts the preview. Example: id 1 becomes 0 and
	 * open(true) is used; id 0 becomes 1 and open(false) is used.
	 */
	public void switchCamera() {
		if(mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		if(id == 0) {
			id++;
			mCamera = createCamera();
		} else {
			id = 0;
			mCamera = createCamera();
		}
		// If createCamera returned null, the calls below throw, and the catch reports
		// cameraOpenFail instead of cameraHasOpened.
		try {
			// Before the surface exists, the preview starts without a texture;
			// onSurfaceTextureAvailable attaches it later.
			if(getSurfaceTexture() != null) {
				mCamera.setPreviewTexture(getSurfaceTexture());
			}
			mCamera.startPreview();
			if(mCallback != null) {
				mCallback.cameraHasOpened();
			}
		} catch (Exception e) {
			Logger.e(e);
			if(mCallback != null) {
				mCallback.cameraOpenFail();
			}
		}
	}
	
	/**
	 * True when the camera offers torch or off as a flash mode; false when no camera is open or
	 * the mode list is null.
	 */
	public boolean isSupportFlash() {
		if (mCamera == null) {
			return false;
		}
		Camera.Parameters params = mCamera.getParameters();
        if(params == null) {
   	 	    return false;
   	 	}
        List<String> flashModes = params.getSupportedFlashModes();
        if(flashModes == null)
        {
   	 	    return false;
   	 	}
        if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH) || flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
        	return true;
		}
        return false;
	}
	
	
	/**
	 * Captures the next preview frame instead of calling takePicture, crops it to a centred square
	 * whose side is min(width, height), and saves it as a JPEG to savePath on a new thread. The
	 * preview stays stopped after the frame arrives until startPreview is called. With no open
	 * camera it fails at once.
	 */
	public void takePhoto(String savePath){
		if (mCamera == null) {
			if (mTakeCallback != null) {
				mTakeCallback.cameraTakeFail();
			}
			return;
		}
		final String mSavePath = savePath;
	    mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Freezes the preview on the captured frame.
                camera.stopPreview();
                final Camera.Size size = camera.getParameters().getPreviewSize();
                final int imageFormat = camera.getParameters().getPreviewFormat();
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        if(data != null){
                            YuvImage image = new YuvImage(data, imageFormat, size.width, size.height, null);

                            // Both crop sides equal the shorter image side, which gives a centred
                            // square; for example, 1920x1080 yields left 420, top 0, right 1500
                            // and bottom 1080.
                            int cropWidth = image.getWidth() > image.getHeight() ? image.getHeight() : image.getWidth();
                            int cropHeight = image.getWidth() > image.getHeight() ? image.getHeight() : image.getWidth();
                            boolean saveSuccess = false;
                            try {
                            	ByteArrayOutputStream  stream = new ByteArrayOutputStream();
                                int degree = getCameraDisplayOrientation();
                                boolean compressed;
                                // Back camera: the JPEG bytes are saved unchanged, and the
                                // rotation is recorded only in the EXIF orientation tag.
                                if (!isFront()) {
                                	int cropLeft=(image.getWidth()-cropWidth)/2;
                                    int cropTop=(image.getHeight()-cropHeight)/2;
                                    int cropRight=(image.getWidth()+cropWidth)/2;
                                    int cropBottom=(image.getHeight()+cropHeight)/2;
                                	compressed = image.compressToJpeg(new Rect(cropLeft, cropTop, cropRight, cropBottom), 100, stream);
                                	if (compressed) {
                    					File file = new File(mSavePath);
                    					// Only 90, 180 and 270 map to EXIF rotations; any other
                    					// degree is written as normal orientation.
                    					int orientaion = ExifInterface.ORIENTATION_NORMAL;
                    					if (degree == 90) {
                    						orientaion = ExifInterface.ORIENTATION_ROTATE_90;
                    					} else if (degree == 270) {
                    						orientaion = ExifInterface.ORIENTATION_ROTATE_270;
                    					} else if (degree == 180) {
                    						orientaion = ExifInterface.ORIENTATION_ROTATE_180;
                    					}
                    					FileUtil.saveByteToFile(stream.toByteArray(), file);
                						ExifInterface exif = new ExifInterface(mSavePath);
                						exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientaion + "");
                						exif.saveAttributes();
                                	}
                                } else {
                                    // Front camera: the JPEG is decoded, its pixels are rotated by
                                    // the display orientation plus 180 degrees, and the bitmap is
                                    // saved again, so no EXIF tag is written.
                                    int cropLeft=(image.getWidth()-cropWidth)/2;
                                    int cropTop=(image.getHeight()-cropHeight)/2;
                                    int cropRight=(image.getWidth()+cropWidth)/2;
                                    int cropBottom=(image.getHeight()+cropHeight)/2;

                    				compressed = image.compressToJpeg(new Rect(cropLeft, cropTop, cropRight, cropBottom), 100,stream);
                                    if(compressed){
	                        			Bitmap decoded = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
	                        			stream.close();
	                        			// Nulled after closing so that the shared close below is
	                        			// skipped for this branch.
	                        			stream = null;
	                                    Bitmap rotated = BitmapUtils.rotateNewBitmap(decoded, (getCameraDisplayOrientation() + 180) % 360);
	                        			if (rotated != null) {
	                        				FileUtil.saveBitmap(rotated, mSavePath);
	                        			}
	                        			if (rotated != null && !rotated.isRecycled()) {
	                        				rotated.recycle();
	                        			}
	                        			if (decoded != null && !decoded.isRecycled()) {
	                        				decoded.recycle();
	                        			}
                                    }
                                }
                                if (stream != null) {
                                    stream.close();
                                }
                                // Success depends only on compression; if saving throws, the catch
                                // leaves saveSuccess false.
                                saveSuccess = compressed;
                            } catch (Exception e) {
                                Logger.e(e);
                            } catch (OutOfMemoryError e) {
                                Logger.e(e);
                            }
                            if(saveSuccess){
                                if (mTakeCallback != null) {
                                    mTakeCallback.cameraTakeSuccess();
                                }
                            }else{
                                if (mTakeCallback != null) {
                                    mTakeCallback.cameraTakeFail();
                                }
                            }
                        }else{
                            if (mTakeCallback != null) {
                                mTakeCallback.cameraTakeFail();
                            }
                        }
                    }
                }).start();
            }
        });
	}
	
	/**
	 * Receives switchCamera results; may be null.
	 */
	OnCamOpenCallback mCallback;
	
	public void setCallback(OnCamOpenCallback callback) {
		mCallback = callback;
	}
	
	public void setTakeCallback(OnCamTakeCallback callback) {
		mTakeCallback = callback;
	}
	private int mCurrentFlashMode =0;//0 auto; 1 torch; 2 off;
	
	/**
	 * Only resets the counter; the camera's flash mode stays as it is until the next switchFlash.
	 */
	public void setFlashAuto(){
		mCurrentFlashMode = 0;
	}
	/**
	 * Advances the counter from 0 to 1 to 2 and back to 0, setting torch, off and auto in turn
	 * when that mode is supported and not already active, and returns the new counter. The counter
	 * advances even when a mode is unsupported, so it can differ from the camera's real mode. With
	 * no camera or no flash modes, it returns the counter unchanged.
	 */
	public int switchFlash() {
		if (mCamera == null) {
			return mCurrentFlashMode;
		}
		try {
			Camera.Parameters params = mCamera.getParameters();
	        if(params == null) {
	   	 	    return mCurrentFlashMode;
	   	 	}
	        List<String> flashModes = params.getSupportedFlashModes();
	        if(flashModes == null){
	   	 	    return mCurrentFlashMode;
	   	 	}
	        String flashMode = params.getFlashMode();
	        // The modulo keeps the case index within 0 to 2.
	        switch (mCurrentFlashMode % 3) {
	        case 0:
	        	mCurrentFlashMode++;
	        	if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
					if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						mCamera.setParameters(params);
					}
				}
				break;
			case 1:
				mCurrentFlashMode++;
	        	if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
					if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						mCamera.setParameters(params);
					}
				}
				break;
			case 2:
	        	mCurrentFlashMode++;
	        	if (!Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
					if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
						mCamera.setParameters(params);
					}
				}
				break;
			default:
				break;
			}
			mCurrentFlashMode = mCurrentFlashMode % 3;
			return mCurrentFlashMode;
		} catch (Exception ex) {
			// If getParameters or setParameters throws, the counter may already have advanced;
			// here it is only wrapped back into 0 to 2.
			mCurrentFlashMode = mCurrentFlashMode % 3;
			
		}
		return mCurrentFlashMode;
		
	}

}
