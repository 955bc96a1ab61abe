/*
 * Shows a store's about page from fragment arguments: contact text fields, an HTML description in
 * a web view, and two optional lists of service items and models. onActivityCreated copies the
 * argument strings and serialized lists into fields. setView then fills the text views, and
 * initView decides which list buttons to reveal and attaches adapters that read those fields
 * directly. Each button toggles its list between VISIBLE and GONE through a boolean flag that
 * starts true, so the first tap shows the list.
 */
package cn.velnorex.mobile.carservice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.model.CompanyShopitemsBean;
import cn.velnorex.mobile.carservice.model.CompanyShopmodelssBean;
import cn.velnorex.mobile.carservice.widget.MyWebViewNoScroll;
import cn.velnorex.mobile.service.R;

import java.util.List;

public class FragmentStoreAboutus extends AbstractFragment {

	private View view;
	private ListView fragment_about_listview;
	private ListView fragment_about_listview2;
	private String content;
	private String areaname;
	private String address;
	private String email;
	private String telephone;
	private String truename;
	private String qq;
	private List<CompanyShopitemsBean> items;
	private List<CompanyShopmodelssBean> modelss;
	private Button fragment_about_listview_bt;
	private Button fragment_about_listview_bt2;
	
	/**
	 * True means list 1 counts as hidden; each tap flips the flag and the visibility together, so
	 * tap one shows the list and tap two hides it.
	 */
	private boolean inVisible1 = true;
	private View.OnClickListener listview1ToggleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(inVisible1){
				fragment_about_listview.setVisibility(View.VISIBLE);
				inVisible1 = false;
			}else{
				fragment_about_listview.setVisibility(View.GONE);
				inVisible1 = true;
			}
		}
	};
	
	private boolean inVisible2 = true;
	private View.OnClickListener listview2ToggleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if(inVisible2){
				fragment_about_listview2.setVisibility(View.VISIBLE);
				inVisible2 = false;
			}else{
				fragment_about_listview2.setVisibility(View.GONE);
				inVisible2 = true;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_store_about, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without arguments every field stays null: the text views get null text, both list
		// buttons keep their layout state, and the web view is given null content.
		Bundle args = getArguments();
		if(args != null){
			content = args.getString("content");
			areaname = args.getString("areaname");
			address = args.getString("address");
			email = args.getString("email");
			telephone = args.getString("telephone");
			truename = args.getString("truename");
			qq = args.getString("qq");
			// getArguments() returns the same Bundle as args; the cast to a typed List is
			// unchecked, so an element of another type fails only when an adapter reads that row.
			items = (List<CompanyShopitemsBean>) getArguments().getSerializable("items"); // 参数名字和值
			modelss = (List<CompanyShopmodelssBean>) getArguments().getSerializable("modelss"); // 参数名字和值
		}
		
		// Both list views must be found before setView, because initView, which setView calls,
		// attaches adapters to them.
		fragment_about_listview = (ListView) view.findViewById(R.id.fragment_about_listview);
		fragment_about_listview2 = (ListView) view.findViewById(R.id.fragment_about_listview2);
		setView();
		
		MyWebViewNoScroll about_webView = (MyWebViewNoScroll) view.findViewById(R.id.fragment_about_webview);
		WebSettings settings = about_webView.getSettings();
		//支持自适应
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		//优先使用缓存
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		about_webView.setVerticalScrollBarEnabled(false);
		about_webView.setVerticalScrollbarOverlay(false); 		
		about_webView.setHorizontalScrollBarEnabled(false);
		about_webView.setHorizontalScrollbarOverlay(false); 
		
		// The content is loaded as HTML text with a null base URL, so relative links inside it
		// resolve against about:blank.
		about_webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}
	
	private void setView(){
		TextView fragment_about_areaname = (TextView) view.findViewById(R.id.fragment_about_areaname);
		TextView fragment_about_address = (TextView) view.findViewById(R.id.fragment_about_address);
		TextView fragment_about_email = (TextView) view.findViewById(R.id.fragment_about_email);
		TextView fragment_about_telephone = (TextView) view.findViewById(R.id.fragment_about_telephone);
		TextView fragment_about_truename = (TextView) view.findViewById(R.id.fragment_about_truename);
		TextView fragment_about_qq = (TextView) view.findViewById(R.id.fragment_about_qq);
		
        fragment_about_listview_bt = (Button) view.findViewById(R.id.fragment_about_listview_bt);
		fragment_about_listview_bt2 = (Button) view.findViewById(R.id.fragment_about_listview_bt2);
		
		fragment_about_areaname.setText(areaname);
		fragment_about_address.setText(address);
		fragment_about_email.setText(email);
		fragment_about_telephone.setText(telephone);
		fragment_about_truename.setText(truename);
		fragment_about_qq.setText(qq);
        initView();
		fragment_about_listview_bt.setOnClickListener(listview1ToggleListener);//设置隐藏显示
		fragment_about_listview_bt2.setOnClickListener(listview2ToggleListener);
		
	}
	
	/**
	 * 有数据时显示对应列表的按钮并设置Adapter
	 */
	private void initView(){
		// Only the first row decides whether a list is offered, and its item_name or models value
		// must be non-null and non-empty. For example, items holding one row with name "" leaves
		// button 1 hidden even though that row exists.
		String title = (items != null && !items.isEmpty()) ? items.get(0).getItem_name() : null;
		String name = (modelss != null && !modelss.isEmpty()) ? modelss.get(0).getModels() : null;
		
		if(title != null && !title.isEmpty()){
			fragment_about_listview_bt.setVisibility(View.VISIBLE);//可以隐藏
			// An adapter is attached only when its button is revealed; otherwise the list view has
			// no adapter at all.
			MyOnAdapter myOnAdapter = new MyOnAdapter();
			fragment_about_listview.setAdapter(myOnAdapter);
		}
		if(name != null && !name.isEmpty()){
			fragment_about_listview_bt2.setVisibility(View.VISIBLE);//可以隐藏
			MyOnAdapters myOnAdapters = new MyOnAdapters();
			fragment_about_listview2.setAdapter(myOnAdapters);
		}
	}
	
	/**
	 * 服务项目Adapter
	 */
	private class MyOnAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reads the field on every call, so a null items list counts as zero rows.
			return items == null ? 0 : items.size();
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
			// Inflates a fresh row on every call without reusing convertView, and fills the two
			// text views with item_name and item_value.
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.items_fragment_service_list, null);
			TextView tv1 = (TextView) itemView.findViewById(R.id.items_fragment_service_text1);
			TextView tv2 = (TextView) itemView.findViewById(R.id.items_fragment_service_text2);
			CompanyShopitemsBean serviceitems = items.get(position);
			String text1 = serviceitems.getItem_name();
			String text2 = serviceitems.getItem_value();
			tv1.setText(text1);
			tv2.setText(text2);
			return itemView;
		}
		
	}
	/**
	 * Uses the same row layout and text view ids as MyOnAdapter, fed from modelss, showing models
	 * and models_itemid.
	 */
	private class MyOnAdapters extends BaseAdapter{

		@Override
		public int getCount() {
			return modelss == null ? 0 : modelss.size();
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
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.items_fragment_service_list, null);
			TextView tv1 = (TextView) itemView.findViewById(R.id.items_fragment_service_text1);
			TextView tv2 = (TextView) itemView.findViewById(R.id.items_fragment_service_text2);
			CompanyShopmodelssBean servicemodelss = modelss.get(position);
			String text1 = servicemodelss.getModels();
			String text2 = servicemodelss.getModels_itemid();
			tv1.setText(text1);
			tv2.setText(text2);
			return itemView;
		}
		
	}
}
