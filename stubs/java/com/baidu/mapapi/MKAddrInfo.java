// Stand-in for the Baidu map SDK's MKAddrInfo (not served by any registry): a geocoding result.
package com.baidu.mapapi;

public class MKAddrInfo {
	public GeoPoint geoPt;
}
