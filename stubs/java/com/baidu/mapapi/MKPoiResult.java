// Stand-in for the Baidu map SDK's MKPoiResult (not served by any registry): a point-of-interest search result (no members are used).
package com.baidu.mapapi;

public class MKPoiResult {
}
