// Stand-in for the Baidu map SDK's OverlayOptions: describes something to put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
