/*
 * Watches the accelerometer and calls a listener whenever any axis reading exceeds a fixed
 * threshold. The two static fields keep the one registered manager and listener pair. Each call to
 * setOnShakeListener unregisters the stored listener before registering the new one, so only the
 * latest caller receives shakes. onShake can fire on every sensor event during a single shake.
 */
package com.peltenor.mobilecampus.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 设置摇一摇工具类
 * 
 */
public class ShakeUtil {
	/**
	 * The threshold is compared against the absolute value of each axis. Accelerometer readings
	 * include gravity, about 9.8, so a device at rest stays below 17.
	 */
	private static int shakeDistance = 17;
	private static SensorManager sRegisteredManager;
	private static SensorEventListener sRegisteredListener;

	/**
	 * 当手机摇动后回调OnShake接口
	 */

	public static void setOnShakeListener(Context context,
			final OnShakeListener listener) {
		// The application context is used, so the sensor service is not tied to the caller's
		// activity.
		SensorManager sensorService = (SensorManager) context
				.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		SensorEventListener linstener = new SensorEventListener() {

			@Override
			public void onSensorChanged(SensorEvent event) {
				int sensorType = event.sensor.getType();
				float values[] = event.values;
				// A single axis beyond ±17 is enough; for example x = -18.2 fires even if y and z
				// are small.
				if (sensorType == Sensor.TYPE_ACCELEROMETER
						&& (Math.abs(values[0]) > shakeDistance
								|| Math.abs(values[1]) > shakeDistance || Math
								.abs(values[2]) > shakeDistance)) {
					listener.onShake();

				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};

		if (sRegisteredManager != null && sRegisteredListener != null) {
			sRegisteredManager.unregisterListener(sRegisteredListener);
		}
		sRegisteredManager = sensorService;
		sRegisteredListener = linstener;
		sensorService.registerListener(linstener,
				sensorService.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public interface OnShakeListener {
		public void onShake();
	}

}
