// Stand-in for the Baidu map SDK's BMapManager (not served by any registry). The key check is a licence
// check of Baidu's service: here it always refuses, whatever the key, and reports
// onGetPermissionState(ERROR_PERMISSION_DENIED) on the main thread. Location goes through MKLocationManager.
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {

	static final int ERROR_PERMISSION_DENIED = 300;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final MKLocationManager locationManager;
	private MKGeneralListener generalListener;

	public BMapManager(Context context) {
		locationManager = new MKLocationManager(context);
	}

	public boolean init(String strKey, MKGeneralListener listener) {
		generalListener = listener;
		reportRefusal();
		return false;
	}

	/** Tells the general listener (on the main thread) that the key was refused. */
	void reportRefusal() {
		final MKGeneralListener listener = generalListener;
		if (listener == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetPermissionState(ERROR_PERMISSION_DENIED);
			}
		});
	}

	public boolean start() {
		// the map engine does not run: the key was refused
		return false;
	}

	public boolean stop() {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
