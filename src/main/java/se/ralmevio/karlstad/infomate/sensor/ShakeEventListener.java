package se.ralmevio.karlstad.infomate.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the accelerometer and reports a shake when the acceleration beyond gravity passes a
 * threshold; readings within a second of a reported shake belong to the same shake.
 */
public class ShakeEventListener implements SensorEventListener {

	/** Acceleration beyond gravity, in m/s², that counts as a shake. */
	private static final float SHAKE_THRESHOLD = 8f;
	private static final long SHAKE_GAP_NS = 1000000000L;

	private OnShakeListener mShakeListener;
	private long mLastShake = -SHAKE_GAP_NS;

	public interface OnShakeListener {
		void onShake();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		double beyondGravity = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);

		if (beyondGravity > SHAKE_THRESHOLD && event.timestamp - mLastShake >= SHAKE_GAP_NS) {
			mLastShake = event.timestamp;
			if (mShakeListener != null) {
				mShakeListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
