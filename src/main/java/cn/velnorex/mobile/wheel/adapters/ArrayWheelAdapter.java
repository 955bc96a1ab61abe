package cn.velnorex.mobile.wheel.adapters;

import android.content.Context;

/**
 * The items of an array for a WheelView, with the size (in sp) to show them at.
 */
public class ArrayWheelAdapter<T> extends cn.org.octopus.wheelview.widget.ArrayWheelAdapter<T> {

	/**
	 * In sp; it stays 0 until set, which leaves the wheel's text size unchanged.
	 */
	private int textSize;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(items);
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}
}
