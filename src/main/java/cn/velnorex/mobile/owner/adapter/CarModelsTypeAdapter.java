/*
 * Shows car model names in a list, one text row for each CarModelsBean, and marks one chosen row
 * by its text color. The caller sets the choice with setSelectedIndex and then redraws the list,
 * because getView reads selectedIndex each time it draws a row.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.CarModelsBean;

import java.util.List;

public class CarModelsTypeAdapter extends BaseAdapter{

	private List<CarModelsBean> myAddressCityBeans;
	private Context mContext;
	/**
	 * The value -1 matches no position, so every row stays black until a selection is set.
	 */
	int selectedIndex = -1;
	
	public CarModelsTypeAdapter(Context mContext,List<CarModelsBean> myAddressCityBeans){
		this.myAddressCityBeans=myAddressCityBeans;
		this.mContext=mContext;
	}
	
	/**
	 * This only stores the index. Rows already on screen keep their old color until the list view
	 * redraws them.
	 */
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex=selectedIndex;
	}
	
	@Override
	public int getCount() {
		// This calls size() with no null check, so the list given to the constructor must not be
		// null.
		return myAddressCityBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row's color
		// is set again from selectedIndex.
		View view=LayoutInflater.from(mContext).inflate(R.layout.item_mycar_models_listview, null);
		TextView item_address_city_et=(TextView) view.findViewById(R.id.item_address_city_et);
		item_address_city_et.setText(myAddressCityBeans.get(position).getModels());
		if(selectedIndex==position){
			item_address_city_et.setTextColor(mContext.getResources().getColor(R.color.orange));
		}else{
			item_address_city_et.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return view;
	}

}
