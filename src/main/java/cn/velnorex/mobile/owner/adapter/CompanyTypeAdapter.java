/*
 * Shows the text of each UserSettingCatidBean in a list and colors one chosen row orange. It uses
 * the same row layout and text view as the city list.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.UserSettingCatidBean;

import java.util.List;

public class CompanyTypeAdapter extends BaseAdapter{

	private List<UserSettingCatidBean> firstTypeBeans;
	private Context mContext;
	/**
	 * The value -1 leaves every row black. A new index shows only after the list view redraws.
	 */
	int selectedIndex = -1;
	
	public CompanyTypeAdapter(Context mContext,List<UserSettingCatidBean> firstTypeBeans){
		this.firstTypeBeans=firstTypeBeans;
		this.mContext=mContext;
	}
	
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex=selectedIndex;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return firstTypeBeans==null?0:firstTypeBeans.size();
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
		// A fresh row is inflated on every call without a parent, and convertView is ignored.
		View view=LayoutInflater.from(mContext).inflate(R.layout.item_myaddress_city_listview, null);
		TextView item_address_city_et=(TextView) view.findViewById(R.id.item_address_city_et);
		item_address_city_et.setText(firstTypeBeans.get(position).getText());
		if(selectedIndex==position){
			item_address_city_et.setTextColor(mContext.getResources().getColor(R.color.orange));
		}else{
			item_address_city_et.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return view;
	}

}
