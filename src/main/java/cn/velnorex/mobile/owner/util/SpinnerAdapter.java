/*
 * Fills a Spinner with Pair items parsed from "name|key" strings, and reads back the current
 * selection. The constructor does all the setup through selectList, so the spinner has its adapter
 * as soon as the object exists. The getters ask the spinner for its live selection on each call
 * and return null when nothing is selected.
 */
package cn.velnorex.mobile.owner.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.owner.model.Pair;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter {

	private Spinner spinner;
	private Pair selectItem;
	private String[] array;
	private Context mContext;

	public SpinnerAdapter(Context context, Spinner spinner, String[] array) {
		super();
		mContext = context;
		this.spinner = spinner;
		this.array = array;
		selectList();
	}

	private void selectList() {

		List<Pair> lst = new ArrayList<Pair>(); // 初始化列表
		for (String obj : array) { // 循环数组
			// The regex [|] matches a literal pipe, so "Red|1" gives name "Red" and key "1". Any
			// text after a second pipe is dropped, and an element with no pipe makes index 1 throw
			// ArrayIndexOutOfBoundsException.
			String name = obj.split("[|]")[0]; // 按照"|"进行分割获取name
			String key = obj.split("[|]")[1]; // 按照"|"进行分割获取key
			Pair pair = new Pair(key, name); // 初始化为Pair()
			lst.add(pair); // 将该Pair加入列表
		}
		ArrayAdapter<Pair> adapter = new ArrayAdapter<Pair>(mContext,
				R.layout.spinner, lst); // 初始化ArrayAdapter适配器
		spinner.setAdapter(adapter); // 在Spinner上设置该适配器
	}

	public Pair getSelectItem() {
		Pair pair = null;
		if (spinner.getSelectedItem() != null) {
			pair = (Pair) spinner.getSelectedItem();
			selectItem = (Pair) spinner.getSelectedItem();
		}
		return pair;
	}

	public String getSelectItemId() {
		String id = null;
		if (spinner.getSelectedItem() != null) {
			Pair pair = (Pair) spinner.getSelectedItem();
			id = pair.getId();
		}
		return id;
	}

	public String getSelectItemValue() {
		String value = null;
		if (spinner.getSelectedItem() != null) {
			Pair pair = (Pair) spinner.getSelectedItem();
			value = pair.getValue();
		}
		return value;
	}

}
