// Stand-in for the Baidu map SDK's MKRoutePlan (not served by any registry): the routes of a driving/walking plan.
package com.baidu.mapapi;

import java.util.List;

public class MKRoutePlan {

	private final List<MKRoute> routes;

	MKRoutePlan(List<MKRoute> routes) {
		this.routes = routes;
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
