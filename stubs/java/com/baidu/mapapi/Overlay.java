// Stand-in for the Baidu map SDK's Overlay (not served by any registry): a layer kept by a MapView.
package com.baidu.mapapi;

import java.util.List;

public abstract class Overlay {

	/** Extent of the points in micro-degrees (latitude or longitude), 0 when there are none. */
	static int spanE6(List<GeoPoint> points, boolean latitude) {
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (GeoPoint p : points) {
			int v = latitude ? p.getLatitudeE6() : p.getLongitudeE6();
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		return points.isEmpty() ? 0 : max - min;
	}
}
