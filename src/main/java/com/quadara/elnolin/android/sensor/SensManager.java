/*
 * Turns accelerometer readings into shake callbacks for an OnShakeListener. getInstance hands out
 * one shared object built on the application context. start registers it with the system
 * SensorManager at UI rate, onSensorChanged checks each reading, and stop unregisters it and drops
 * the listener. isRunning reports whether a registration is active, so another shake can only be
 * detected after a fresh call to start.
 */
package com.quadara.elnolin.android.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.quadara.elnolin.android.utils.UtilsFactory;

public class SensManager implements SensorEventListener {

    private static SensManager mInstance;
    private Context mContext;
    private SensorManager mSensorManager;
    private OnShakeListener mListener;

    SensManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SensManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SensManager(context);
        }
        return mInstance;
    }

    /**
     * The listener is replaced on every call, but registration happens only while mSensorManager
     * is null, so calling start while running just swaps the listener. If registerListener returns
     * false, for instance when no accelerometer exists, mSensorManager goes back to null, so
     * isRunning stays false and unSupportShake is sent.
     */
    public void start(OnShakeListener listener) {
        mListener = listener;
        Log.i("Sens", "start sens listener---");
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

            if (!mSensorManager.registerListener(this, mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI)) {
                mSensorManager = null;
                if (mListener != null) mListener.unSupportShake();
            }
        }
    }

    /**
     * Clearing mSensorManager lets a later start register again, and clearing mListener stops any
     * further callbacks.
     */
    public void stop() {
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
        mSensorManager = null;
        mListener = null;
    }

    public boolean isRunning() {
        return mSensorManager != null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            // Android gives accelerometer values in m/s² per axis; taking absolute values makes a
            // reading of -20 on x count like 20, which passes the check against 19.
            float x = Math.abs(values[0]);
            float y = Math.abs(values[1]);
            float z = Math.abs(values[2]);

            // a strong acceleration on any axis counts as a shake; listening ends after one
            if (Math.abs(x) > 19 || Math.abs(y) > 19 || Math.abs(z) > 19) {
                if (mListener != null)
                    mListener.onShake();
                UtilsFactory.tools().vibrate(500L);
                stop();
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        public void onShake();

        public void unSupportShake();
    }
}
