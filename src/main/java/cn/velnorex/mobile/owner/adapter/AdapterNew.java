/*
 * Gives the owner module its own name for the chat module's AdapterNew. The constructor passes all
 * four arguments straight through and adds nothing.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.widget.ListView;

import cn.velnorex.mobile.owner.model.NewVO;

import java.util.List;

/** The latest-market and latest-sales rows: chat's AdapterNew. */
public class AdapterNew extends cn.velnorex.mobile.chat.adapter.AdapterNew {

	public AdapterNew(Context context, List<NewVO> list, ListView listView, int newType) {
		super(context, list, listView, newType);
	}
}
