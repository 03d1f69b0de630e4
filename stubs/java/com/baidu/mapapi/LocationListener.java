// Stand-in for the Baidu map SDK's LocationListener (not served by any registry): receives location fixes.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
