/*
 * Builds rows for submitted forms, showing company, models, product count, product list and the
 * time each was added. When the row belongs to the user saved in preferences, the company appears
 * in full. Otherwise it is masked. The data string passed in is the month-day text that each
 * addtime is compared with, so rows added today are labelled with their time only. Every call
 * inflates a new row against the parent without attaching it.
 */
package cn.velnorex.mobile.owner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.MyFromCommitListBean;
import cn.velnorex.mobile.owner.util.UtilPreference;

import java.util.List;

public class HomepageFromAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyFromCommitListBean> myFromCommitListBeans;
	/**
	 * This is compared with the "MM-dd" part cut from each addtime. A match shows the prefix "今天 "
	 * followed by the time.
	 */
	private String data;

	public HomepageFromAdapter(Context mContext,
			List<MyFromCommitListBean> myFromCommitListBeans, String data) {
		this.mContext = mContext;
		this.myFromCommitListBeans = myFromCommitListBeans;
		this.data = data;
	}

	@Override
	public int getCount() {
		return myFromCommitListBeans == null ? 0 : myFromCommitListBeans.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Both getItem and getItemId return the position itself.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		convertView = LayoutInflater.from(mContext).inflate(R.layout.item_homepage_myfrom, arg2, false);
		TextView item_homepage_from_number = (TextView) convertView.findViewById(R.id.item_homepage_from_number);
		TextView item_homepage_from_company = (TextView) convertView.findViewById(R.id.item_homepage_from_company);
		TextView item_homepage_from_addtime = (TextView) convertView.findViewById(R.id.item_homepage_from_addtime);
		TextView car_name = (TextView) convertView.findViewById(R.id.car_name);
		TextView poduct_num = (TextView) convertView.findViewById(R.id.poduct_num);
		
		
		MyFromCommitListBean myFromCommitListBean = myFromCommitListBeans.get(position);
		String username = myFromCommitListBean.getUsername();		
		String savedUsername = UtilPreference.getStringValue(mContext, "username");
		// A row counts as the current user's when the username saved in preferences equals the
		// row's username. If no name is saved, the row always takes the masked branch.
		if(savedUsername != null &&savedUsername.equals(username)){
			
			item_homepage_from_company.setText(myFromCommitListBean.getCompany());
		}else{
			// Other users' companies are masked: area name plus the last third of the company name
			String company = myFromCommitListBean.getCompany();
			int length = company.length();
			// Example: a company name of 10 characters gives pos2 = 20/3 = 6, so the last 4
			// characters are shown. A name of 9 characters shows its last 3.
			int pos2 = length*2/3;
			String subStr = company.substring(pos2, length);
			item_homepage_from_company.setText(myFromCommitListBean.getAreaname()+"****"+subStr);
		}
		
		
		String models = myFromCommitListBean.getModels();
		// A null or empty models value shows "通用" in place of the models text.
		if(TextUtils.isEmpty(models)){
			item_homepage_from_number.setText("通用");
		}else{
			item_homepage_from_number.setText(models);
		}
		poduct_num.setText(myFromCommitListBean.getProductnum());
		String addtime = myFromCommitListBean.getAddtime();
		
		car_name.setText(myFromCommitListBean.getProductlist());
		// For an addtime like "yyyy-MM-dd HH:mm", datas is "MM-dd", the text after the first '-'
		// and up to the first space, and time is "HH:mm". The addtime must contain both a '-' and
		// a space.
		String datas = addtime.substring(addtime.indexOf("-")+1, addtime.indexOf(" "));
		String time = addtime.substring(addtime.indexOf(" ")+1, addtime.length());
		if(datas.equals(data)){
			item_homepage_from_addtime.setText("今天 "+time);
		}else{
			// Rows from other days show "MM-dd HH:mm", which is addtime with the year removed.
			item_homepage_from_addtime.setText(addtime.substring(addtime.indexOf("-")+1, addtime.length()));
		}
		return convertView;
	}

}
