package cn.velnorex.mobile.owner.adapter;

import android.content.Context;

/** The choices of a product-list filter: carservice's AdapterProductScreenList. */
public class AdapterProductScreenList extends cn.velnorex.mobile.carservice.adapter.AdapterProductScreenList {

	/**
	 * Only passes the context and the choice strings to the parent.
	 */
	public AdapterProductScreenList(Context context, String[] strings) {
		super(context, strings);
	}
}
