// Stand-in for the Baidu map SDK's MKSearch (not served by any registry). Searches run on Baidu's service,
// which the refused key check shuts off: every search reports "no result" on the main thread. Route searches
// give the listener a null result with ERROR_PERMISSION_DENIED; a geocode request is refused at once (-1)
// and never answered.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	private int drivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(null, BMapManager.ERROR_PERMISSION_DENIED);
			}
		});
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(null, BMapManager.ERROR_PERMISSION_DENIED);
			}
		});
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(null, BMapManager.ERROR_PERMISSION_DENIED);
			}
		});
		return 0;
	}

	public int geocode(String address, String city) {
		return -1;
	}
}
