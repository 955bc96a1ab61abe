// Stand-in for the Baidu map SDK's UiSettings: the map's gesture and compass switches, kept as
// plain flags (the stand-in map has no gestures).
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean compass = true;
	private boolean overlooking = true;
	private boolean rotate = true;
	private boolean scroll = true;
	private boolean zoom = true;

	UiSettings() {
	}

	public void setAllGesturesEnabled(boolean enabled) {
		overlooking = enabled;
		rotate = enabled;
		scroll = enabled;
		zoom = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}

	public void setOverlookingGesturesEnabled(boolean enabled) {
		overlooking = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotate = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scroll = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoom = enabled;
	}
}
