// Stand-in for the Baidu map SDK's MKPlanNode (not served by any registry): a start or end point of a route search.
package com.baidu.mapapi;

public class MKPlanNode {
	public GeoPoint pt;
}
