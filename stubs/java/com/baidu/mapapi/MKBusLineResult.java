// Stand-in for the Baidu map SDK's MKBusLineResult (not served by any registry): a bus line search result (no members are used).
package com.baidu.mapapi;

public class MKBusLineResult {
}
