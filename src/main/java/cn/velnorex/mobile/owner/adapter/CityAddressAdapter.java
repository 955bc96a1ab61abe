/*
 * Shows city area names from OrderAddressCityBean in a list and marks the chosen row in orange,
 * leaving the others black. The choice comes from setSelectedIndex and takes effect when the list
 * is redrawn.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.OrderAddressCityBean;

import java.util.List;

public class CityAddressAdapter extends BaseAdapter{

	private List<OrderAddressCityBean> myAddressCityBeans;
	private Context mContext;
	/**
	 * The value -1 means no row is chosen, so every row is drawn black.
	 */
	int selectedIndex = -1;
	
	public CityAddressAdapter(Context mContext,List<OrderAddressCityBean> myAddressCityBeans){
		this.myAddressCityBeans=myAddressCityBeans;
		this.mContext=mContext;
	}
	
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex=selectedIndex;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never called.
		return myAddressCityBeans==null?0:myAddressCityBeans.size();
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
		// Each call inflates a fresh row and ignores convertView. The text color is therefore
		// always set from selectedIndex and is never carried over from an earlier row.
		View view=LayoutInflater.from(mContext).inflate(R.layout.item_myaddress_city_listview, null);
		TextView item_address_city_et=(TextView) view.findViewById(R.id.item_address_city_et);
		item_address_city_et.setText(myAddressCityBeans.get(position).getAreaname());
		if(selectedIndex==position){
			item_address_city_et.setTextColor(mContext.getResources().getColor(R.color.orange));
		}else{
			item_address_city_et.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return view;
	}

}
