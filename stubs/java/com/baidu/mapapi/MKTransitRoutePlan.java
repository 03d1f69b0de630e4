// Stand-in for the Baidu map SDK's MKTransitRoutePlan (not served by any registry): the routes of a transit plan.
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRoutePlan {

	final List<MKRoute> routes;

	MKTransitRoutePlan(List<MKRoute> routes) {
		this.routes = routes;
	}
}
