/*
 * Shows a product's about page: an HTML description in a non-scrolling web view, a set of contact
 * rows, and an optional two-column list with a button that folds it open and shut.
 * onActivityCreated reads the HTML and some contact fields from the fragment arguments. It then
 * calls setView to fill or hide the rows and wire the buttons, and only after that loads the HTML.
 * The host activity calls ShowAbout through its listener to show or hide the contact block, which
 * relies on fragment_about_ll, so it must not be called before onActivityCreated has run.
 */
package cn.velnorex.mobile.owner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.model.CompanyShopitemsBean;
import cn.velnorex.mobile.owner.model.CompanyShopmodelssBean;
import cn.velnorex.mobile.owner.widget.MyWebViewNoScroll;

import java.util.List;

public class FragmentProductAboutus extends AbstractFragment implements
		ActivityNewProductDetails.OnShowAboutListener {

	/**
	 * Root view inflated in onCreateView; onActivityCreated, setView and the adapters' callers
	 * find every child view through it.
	 */
	private View view;
	private String content;
	/**
	 * Contact values; setView hides the row of each one that is null or empty instead of showing
	 * it blank.
	 */
	private String areaname,address,email,telephone,mobile,truename,qq;
	private ListView fragment_about_listview,fragment_about_listview2;
	/**
	 * Source for the first list; only the first entry's name decides whether this list is offered
	 * at all.
	 */
	private List<CompanyShopitemsBean> items;
	private List<CompanyShopmodelssBean> modelss;
	private Button fragment_about_listview_bt,fragment_about_listview_bt2;
	private LinearLayout fragment_about_ll;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from the container are not applied to
		// the root.
		view = inflater.inflate(R.layout.fragment_product_about, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Only content, address and telephone are read from the arguments; with no arguments they
		// stay null and their rows are hidden.
		Bundle bundle = getArguments();
		if (bundle != null) {
			content = bundle.getString("content");
			address = bundle.getString("address");
			telephone = bundle.getString("telephone");
		}
		
		// Found here so ShowAbout can use it; setView has to run after the fields above are read,
		// since it decides row visibility from them.
		fragment_about_ll = (LinearLayout)view.findViewById(R.id.fragment_about_ll);
		setView();
		
		MyWebViewNoScroll latestNewsWebView = (MyWebViewNoScroll) view.findViewById(R.id.fragment_about_webview);
		// 普通网页显示
		WebSettings settings = latestNewsWebView.getSettings();
		// SINGLE_COLUMN narrows content to the screen width, and LOAD_CACHE_ELSE_NETWORK uses a
		// cached copy when one exists, even a stale one, before going to the network.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		latestNewsWebView.setVerticalScrollBarEnabled(false);//去滚动条
		latestNewsWebView.setVerticalScrollbarOverlay(false);
		latestNewsWebView.setHorizontalScrollBarEnabled(false);//去滚动条
		latestNewsWebView.setHorizontalScrollbarOverlay(false);
		// The HTML is passed as a string with no base URL, so relative links and images in it have
		// no base to resolve against.
		latestNewsWebView.loadDataWithBaseURL(null, content, "text/html" ,"utf-8",null);
	}

	private void setView(){
		TextView fragment_about_areaname = (TextView)view.findViewById(R.id.fragment_about_areaname);
		TextView fragment_about_address = (TextView)view.findViewById(R.id.fragment_about_address);
		TextView fragment_about_email = (TextView)view.findViewById(R.id.fragment_about_email);
		TextView fragment_about_telephone = (TextView)view.findViewById(R.id.fragment_about_telephone);
		TextView fragment_about_mobile = (TextView)view.findViewById(R.id.fragment_about_mobile);
		TextView fragment_about_truename = (TextView)view.findViewById(R.id.fragment_about_truename);
		TextView fragment_about_qq = (TextView)view.findViewById(R.id.fragment_about_qq);
		fragment_about_listview_bt = (Button)view.findViewById(R.id.fragment_about_listview_bt);
		fragment_about_listview_bt2 = (Button)view.findViewById(R.id.fragment_about_listview_bt2);
		fragment_about_listview = (ListView)view.findViewById(R.id.fragment_about_listview);
		fragment_about_listview2 = (ListView)view.findViewById(R.id.fragment_about_listview2);
		// Every contact field follows one rule: a non-null, non-empty value is set into its
		// TextView, otherwise the enclosing _ll row is set GONE so it takes no space. For example
		// an empty telephone hides fragment_about_telephone_ll while the address row stays.
		if(areaname!=null&&!areaname.isEmpty()){
			fragment_about_areaname.setText(areaname);
		}else{
			View fragment_about_areaname_ll = view.findViewById(R.id.fragment_about_areaname_ll);
			fragment_about_areaname_ll.setVisibility(View.GONE);
		}
		if(address!=null&&!address.isEmpty()){
			fragment_about_address.setText(address);
		}else{
			View fragment_about_address_ll = view.findViewById(R.id.fragment_about_address_ll);
			fragment_about_address_ll.setVisibility(View.GONE);
		}
		if(email!=null&&!email.isEmpty()){
			fragment_about_email.setText(email);
		}else{
			View fragment_about_email_ll = view.findViewById(R.id.fragment_about_email_ll);
			fragment_about_email_ll.setVisibility(View.GONE);
		}
		if(telephone!=null&&!telephone.isEmpty()){
			fragment_about_telephone.setText(telephone);
		}else{
			View fragment_about_telephone_ll = view.findViewById(R.id.fragment_about_telephone_ll);
			fragment_about_telephone_ll.setVisibility(View.GONE);
		}
		if(mobile!=null&&!mobile.isEmpty()){
			fragment_about_mobile.setText(mobile);
		}else{
			View fragment_about_mobile_ll = view.findViewById(R.id.fragment_about_mobile_ll);
			fragment_about_mobile_ll.setVisibility(View.GONE);
		}
		if(truename!=null&&!truename.isEmpty()){
			fragment_about_truename.setText(truename);
		}else{
			View fragment_about_truename_ll = view.findViewById(R.id.fragment_about_truename_ll);
			fragment_about_truename_ll.setVisibility(View.GONE);
		}
		if(qq!=null&&!qq.isEmpty()){
			fragment_about_qq.setText(qq);
		}else{
			View fragment_about_qq_ll = view.findViewById(R.id.fragment_about_qq_ll);
			fragment_about_qq_ll.setVisibility(View.GONE);
		}
		// initView must run before the listeners are set.
		initView();
		// Each button toggles its own list through a separate flag, so the two lists open and
		// close independently.
		fragment_about_listview_bt.setOnClickListener(ocl1);
		fragment_about_listview_bt2.setOnClickListener(ocl2);
	}
	
	/**
	 * Only one list is offered. The items list wins when its first entry has a name, and the
	 * models list is used only when that name is missing; a null or empty list offers none.
	 */
	private void initView() {
		// The emptiness checks come first so get(0) is never called on an empty list; a null name
		// counts the same as an empty one.
		String item_name = (items == null || items.isEmpty()) ? null : items.get(0).getItem_name();
		String models = (modelss == null || modelss.isEmpty()) ? null : modelss.get(0).getModels();
		if(item_name != null && !item_name.isEmpty()){
			// Only the button is made visible here; the list keeps its layout visibility until the
			// button's listener toggles it. If neither list qualifies, both buttons keep their
			// layout visibility.
			fragment_about_listview_bt.setVisibility(View.VISIBLE);
			MyOnAdapter adapter = new MyOnAdapter();
			fragment_about_listview.setAdapter(adapter);
		}else{
			if(models != null && !models.isEmpty()){
				fragment_about_listview_bt2.setVisibility(View.VISIBLE);
				MyOnAdapters adapter = new MyOnAdapters();
				fragment_about_listview2.setAdapter(adapter);
			}
		}
	}
	
	/**
	 * Binds items by position, text1 showing the item name and text2 its value; getItem and
	 * getItemId return placeholders, so code needing the row object must read items directly.
	 */
	private class MyOnAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items == null ? 0 :items.size();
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
			View view;
			// A new row is inflated on every call and convertView is not reused.
			view = LayoutInflater.from(mContext).inflate(R.layout.items_fragment_service_list, null);
			TextView items_fragment_service_text1 = (TextView) view.findViewById(R.id.items_fragment_service_text1);
			TextView items_fragment_service_text2 = (TextView) view.findViewById(R.id.items_fragment_service_text2);
			CompanyShopitemsBean bean = items.get(position);
			items_fragment_service_text1.setText(bean.getItem_name());
			items_fragment_service_text2.setText(bean.getItem_value());
			return view;
		}
	}
	
	/**
	 * Same binding as MyOnAdapter but for modelss: text1 shows the models value and text2 the
	 * models item id.
	 */
	private class MyOnAdapters extends BaseAdapter {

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
			View view;
			view = LayoutInflater.from(mContext).inflate(R.layout.items_fragment_service_list, null);
			TextView items_fragment_service_text1 = (TextView) view.findViewById(R.id.items_fragment_service_text1);
			TextView items_fragment_service_text2 = (TextView) view.findViewById(R.id.items_fragment_service_text2);
			CompanyShopmodelssBean bean = modelss.get(position);
			items_fragment_service_text1.setText(bean.getModels());
			items_fragment_service_text2.setText(bean.getModels_itemid());
			return view;
		}
	}
	
	/**
	 * True means the first list is hidden, so the first click shows it: click one sets VISIBLE and
	 * the flag to false, click two sets GONE and the flag back to true.
	 */
	private boolean inVisible1 = true;
	private View.OnClickListener ocl1 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (inVisible1) {
				fragment_about_listview.setVisibility(View.VISIBLE);
				inVisible1 = false;
			} else {
				fragment_about_listview.setVisibility(View.GONE);
				inVisible1 = true;
			}
		}
	};
	
	/**
	 * Same toggle for the second list, kept in its own flag.
	 */
	private boolean inVisible2 = true;
	private View.OnClickListener ocl2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (inVisible2) {
				fragment_about_listview2.setVisibility(View.VISIBLE);
				inVisible2 = false;
			} else {
				fragment_about_listview2.setVisibility(View.GONE);
				inVisible2 = true;
			}
		}
	};

	@Override
	public void ShowAbout(Boolean isShowAbout) {
		// isShowAbout is unboxed here, so a null argument throws NullPointerException.
		if(isShowAbout){
			fragment_about_ll.setVisibility(View.VISIBLE);
		}else{
			fragment_about_ll.setVisibility(View.GONE);
		}
	}
}
