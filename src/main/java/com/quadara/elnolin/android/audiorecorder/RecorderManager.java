/*
 * Starts and stops voice recording to a file, preferring an MP3 recorder and falling back to the
 * platform MediaRecorder, which writes AAC in MPEG-4. The first successful start with no stored
 * choice saves which encoder worked in shared preferences, and later starts reuse that choice
 * without trying the other. One shared instance is kept through getInstance. stop checks the MP3
 * recorder first, releases whichever recorder is set and, when given a callback, calls it 200 ms
 * later on the UtilsFactory handler unless destroy clears it first.
 */
package com.quadara.elnolin.android.audiorecorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.support.ElnolinSdk;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.czt.mp3recorder.MP3Recorder;

import java.io.File;

public class RecorderManager {

    private Context mContext;
    private RecorderManager.OnRecordStopCallback mCallback;
    private static RecorderManager mInstance;
    private MP3Recorder mp3Recorder;
    private MediaRecorder mMediaRecorder;

    RecorderManager(Context context){
        mContext = context.getApplicationContext();
    }

    /**
     * Not synchronized, and the context passed on later calls is ignored once the instance exists.
     */
    public static RecorderManager getInstance(Context context){
        if (mInstance == null){
            mInstance = new RecorderManager(context);
        }
        return mInstance;
    }

    public boolean start(File file){
        boolean success = false;
        // remembered encoder: "1" = mp3, "2" = default MediaRecorder
        String recorder = SharedPref.read("audio_encordernew", mContext);
        // No stored choice: try MP3, fall back to MediaRecorder, and remember whichever started;
        // if both fail nothing is stored, so the next call tries both again.
        if (TextUtils.isEmpty(recorder)){
            success = createAudioRecorderMp3(file);
            if (!success){
                success = createAudioRecorderDefault(file);
                if(success){
                    SharedPref.write("audio_encordernew", "2", mContext);
                }
            }
            else{
                SharedPref.write("audio_encordernew", "1", mContext);
            }
        }
        else{
            // Only a value read as 1 selects MP3 and any other value uses MediaRecorder; a failed
            // start is returned, but the stored choice is not changed.
            success = true;
            if(NumberUtils.getInt(recorder) == 1)
                success = createAudioRecorderMp3(file);
            else
                success = createAudioRecorderDefault(file);
        }
        return success;
    }

    private boolean createAudioRecorderMp3(File file) {
        boolean success;
        try{
            mp3Recorder = ElnolinSdk.createMp3Recorder(file);
            mp3Recorder.start();
            success = true;
        }
        catch (Exception e){
            Logger.e(e);
            success = false;
            mp3Recorder = null;
        }
        catch (Error error){
            Logger.e(error);
            success = false;
            mp3Recorder = null;
        }

        return success;
    }

    private boolean createAudioRecorderDefault(File file) {
        boolean success;
        Log.i("mp3", "start mp3 default");
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(file.getAbsolutePath());
        int sampleRate = 44100;
        int bufferSize = 0;
        int[] sampleRates = new int[]{8000, 11025, 16000, 22050, 44100};
        // Takes the first rate in the list whose minimum buffer size is positive; if 8000
        // qualifies, 8000 is used, and if none does, 44100 stays.
        for (int rate : sampleRates) {
            bufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize > 0) {
                sampleRate = rate;
                break;
            }
        }
        mMediaRecorder.setAudioSamplingRate(sampleRate);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            success = true;
        } catch (Exception e) {
            // Releases the half-prepared recorder and clears the field so stop will not try to
            // stop it.
            mMediaRecorder.release();
            mMediaRecorder = null;
            Logger.e(e);
            success = false;
        }
        return success;
    }

    public void stop(OnRecordStopCallback onStopCallback){
        if(mp3Recorder != null){
            mp3Recorder.stop();
            mp3Recorder = null;
        }
        else if (mMediaRecorder != null){
            try{
                mMediaRecorder.stop();
            }
            catch (Exception e){
                Logger.e(e);
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        else{
            // Nothing was recording, so the callback is neither stored nor called.
            return;
        }
        mCallback = onStopCallback;
        if(mCallback != null){
            // The delayed task rereads mCallback, so a destroy call within the 200 ms suppresses
            // the notification.
            UtilsFactory.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mCallback != null)
                        mCallback.onStopSuccess();
                }
            }, 200);
        }
    }

    public void destroy(){
        mCallback = null;
    }
    public interface OnRecordStopCallback{
        void onStopSuccess();
    }
}
