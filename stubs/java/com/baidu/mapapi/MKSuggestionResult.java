// Stand-in for the Baidu map SDK's MKSuggestionResult (not served by any registry): a search suggestion result (no members are used).
package com.baidu.mapapi;

public class MKSuggestionResult {
}
