// Stand-in for the octopus wheelview library's ArrayWheelAdapter: the items of an array, shown by
// their toString().
package cn.org.octopus.wheelview.widget;

public class ArrayWheelAdapter<T> implements WheelAdapter {
	protected final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		if (index < 0 || index >= items.length || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
