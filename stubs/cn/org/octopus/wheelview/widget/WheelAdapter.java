// Stand-in for the octopus wheelview library's WheelAdapter: the items a WheelView turns through.
package cn.org.octopus.wheelview.widget;

public interface WheelAdapter {
	int getItemsCount();

	/** The text of an item. */
	String getItem(int index);
}
