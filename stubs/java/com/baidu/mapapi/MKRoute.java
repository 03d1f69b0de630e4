// Stand-in for the Baidu map SDK's MKRoute (not served by any registry): one route, as its points.
package com.baidu.mapapi;

import java.util.List;

public class MKRoute {

	final List<GeoPoint> points;

	MKRoute(List<GeoPoint> points) {
		this.points = points;
	}
}
