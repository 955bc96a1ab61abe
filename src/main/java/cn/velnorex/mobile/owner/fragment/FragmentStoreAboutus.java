/*
 * Shows a store's about page: contact strings, HTML content and two serializable lists arrive in
 * the fragment arguments and are copied into fields in onActivityCreated. Those fields then decide
 * which contact rows are shown, what HTML the web view renders and what the click handlers
 * forward. onActivityCreated must run after onCreateView, because every lookup goes through the
 * inflated view field. ActivityCompanyStore toggles the whole section through ShowAbout. Taps on
 * the chat, car type and service rows start a chat intent, ActivityCarType or
 * ActivityProvideService, passing along the stored lists.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.owner.activity.ActivityCarType;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.mobile.owner.activity.ActivityProvideService;
import cn.velnorex.mobile.owner.model.CompanyShopitemsBean;
import cn.velnorex.mobile.owner.model.CompanyShopmodelssBean;
import cn.velnorex.mobile.owner.widget.MyWebViewNoScroll;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentStoreAboutus extends AbstractFragment implements
		ActivityCompanyStore.OnShowAboutListener, View.OnClickListener {

	private static final String TAG = "FragmentStoreAboutus";
	/**
	 * Root inflated in onCreateView; every findViewById in this class goes through it, so it must
	 * be set before onActivityCreated or setView run.
	 */
	private View view;
	private List<CompanyShopitemsBean> items;
	private List<CompanyShopmodelssBean> modelss;
	private LinearLayout fragment_about_ll;
	/**
	 * Each string stays null when its key is absent or no arguments were given, and setView then
	 * hides the matching row.
	 */
	private String content, areaname, address, email, telephone, mobile,
			truename, qq;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied here; the
		// returned view is attached by the fragment machinery.
		view = inflater.inflate(R.layout.fragment_store_about, null);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fields must be filled before setView runs, because setView decides each row's
		// visibility from them.
		Bundle bundle = this.getArguments();

		if (bundle != null) {
			content = bundle.getString("content");
			areaname = bundle.getString("areaname");
			address = bundle.getString("address");
			email = bundle.getString("email");
			telephone = bundle.getString("telephone");
			truename = bundle.getString("truename");
			mobile = bundle.getString("mobile");
			qq = bundle.getString("qq");
			// A missing key leaves the list null; getCount in both adapters then returns 0 and
			// initView treats the list as having no first entry.
			items = (List<CompanyShopitemsBean>) getArguments().getSerializable(
					"items");
			modelss = (List<CompanyShopmodelssBean>) getArguments()
					.getSerializable("modelss");
			// modelss may be missing from the arguments; string concatenation logs it as null.
			Log.i(TAG, "modelss = " + modelss);
		}

		fragment_about_ll = (LinearLayout) view
				.findViewById(cn.velnorex.mengcheshang.R.id.fragment_about_ll);
		// Runs after fragment_about_ll is found, so ShowAbout can toggle the section from this
		// point on.
		setView();
		MyWebViewNoScroll myWebView = (MyWebViewNoScroll) view
				.findViewById(R.id.fragment_about_webview);
		WebSettings set = myWebView.getSettings();
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置排版
		// Uses cached copies when present and the network otherwise; this only affects resources
		// the HTML refers to, since the content itself is passed inline.
		set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		myWebView.setVerticalScrollBarEnabled(false); // 设置纵向滚动条
		myWebView.setVerticalScrollbarOverlay(false); // 设置滚动条遮盖
		myWebView.setHorizontalScrollBarEnabled(false);
		myWebView.setHorizontalScrollbarOverlay(false);
		// With a null base URL, relative references inside content do not resolve against any
		// site.
		myWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	/**
	 * Fills each contact row from its field, or hides the row container when the field is null or
	 * empty, then calls initView. The three clickable rows are wired to onClick first, so the chat
	 * row gets a listener even when it is then hidden.
	 */
	private void setView() {
		TextView tv_areaname = (TextView) view
				.findViewById(R.id.fragment_about_areaname);
		TextView tv_address = (TextView) view
				.findViewById(R.id.fragment_about_address);
		TextView tv_email = (TextView) view
				.findViewById(R.id.fragment_about_email);
		TextView tv_telephone = (TextView) view
				.findViewById(R.id.fragment_about_telephone);
		TextView tv_mobile = (TextView) view
				.findViewById(cn.velnorex.mengcheshang.R.id.fragment_about_mobile);
		TextView tv_truename = (TextView) view
				.findViewById(R.id.fragment_about_truename);
		TextView tv_qq = (TextView) view.findViewById(R.id.fragment_about_qq);
		View qq_ll = view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_about_qq_ll);
		RelativeLayout cartype = (RelativeLayout) view
				.findViewById(cn.velnorex.mengcheshang.R.id.cartype);
		RelativeLayout provide_service = (RelativeLayout) view.findViewById(cn.velnorex.mengcheshang.R.id.provide_service);
		qq_ll.setOnClickListener(this);
		cartype.setOnClickListener(this);
		provide_service.setOnClickListener(this);

		if (areaname != null && !areaname.isEmpty()) {

			tv_areaname.setText(areaname);
		} else {
			view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_about_areaname_ll).setVisibility(
					View.GONE);
		}
		if (address != null && !address.isEmpty()) {
			tv_address.setText(address);
		} else {
			view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_about_address_ll).setVisibility(
					View.GONE);
		}
		if (email != null && !email.isEmpty()) {
			tv_email.setText(email);
		} else {
			view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_about_email_ll).setVisibility(
					View.GONE);
		}
		if (telephone != null && !telephone.isEmpty()) {
			// Keeps at most the first seven characters and appends four asterisks: "01012345678"
			// shows as "0101234****", and the short "12345" shows as "12345****". Math.min stops
			// substring from throwing on values shorter than seven.
			String tel = telephone.substring(0, Math.min(7, telephone.length()));
			tv_telephone.setText(tel + "****");
		} else {
			view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_about_telephone_ll).setVisibility(
					View.GONE);
		}
		if (mobile != null && !mobile.isEmpty()) {
			tv_mobile.setText(mobile);
		} else {
			view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_about_mobile_ll).setVisibility(
					View.GONE);
		}
		if (truename != null && !truename.isEmpty()) {
			tv_truename.setText(truename);
		} else {
			view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_about_truename_ll).setVisibility(
					View.GONE);
		}
		if (qq != null && !qq.isEmpty()) {
			tv_qq.setText(qq);
		} else {
			view.findViewById(cn.velnorex.mengcheshang.R.id.fragment_about_qq_ll)
					.setVisibility(View.GONE);
		}
		initView();
	}

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * A null or empty list is treated as having an empty first entry. The choice
	 * between the two adapters depends only on the first entry of each list.
	 */
	private void initView() {
		String m_items = (items == null || items.isEmpty()) ? null : items.get(0).getItem_name();
		String m_modelss = (modelss == null || modelss.isEmpty()) ? null : modelss.get(0).getModels();
		// Worked case: items whose first name is "A" picks MyOnAdapter whatever modelss holds; an
		// empty items list with a first models value of "X" picks MyOnAdapters; with both empty,
		// neither adapter is created.
		if (m_items == null || m_items.isEmpty()) {
			if(m_modelss!=null && !m_modelss.isEmpty()){
			MyOnAdapters adapters = new MyOnAdapters();
			}
		} else {
			MyOnAdapter adapter = new MyOnAdapter();
		}
	}

	/**
	 * Called by ActivityCompanyStore and needs fragment_about_ll, which exists only after
	 * onActivityCreated. The Boolean is unboxed, so passing null throws NullPointerException.
	 */
	@Override
	public void ShowAbout(Boolean isShowAbout) {

		if (isShowAbout) {
			fragment_about_ll.setVisibility(View.VISIBLE);
		} else {
			fragment_about_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows items as name/value rows, inflating a fresh row on each call without using
	 * convertView. It reads the outer items field at call time.
	 */
	private class MyOnAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			View view = LayoutInflater.from(mContext).inflate(
					cn.velnorex.mengcheshang.R.layout.items_fragment_service_list, null);

			TextView tv_text1 = (TextView) view
					.findViewById(R.id.items_fragment_service_text1);
			TextView tv_text2 = (TextView) view
					.findViewById(R.id.items_fragment_service_text2);
			CompanyShopitemsBean bean = items.get(position);
			tv_text1.setText(bean.getItem_name());
			tv_text2.setText(bean.getItem_value());
			return view;
		}
	}

	/**
	 * Uses the same row layout as MyOnAdapter, filled from modelss with each bean's models text
	 * and its models_itemid.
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
			View view = LayoutInflater.from(mContext).inflate(
					cn.velnorex.mengcheshang.R.layout.items_fragment_service_list, null);

			TextView tv_text1 = (TextView) view
					.findViewById(R.id.items_fragment_service_text1);
			TextView tv_text2 = (TextView) view
					.findViewById(R.id.items_fragment_service_text2);
			CompanyShopmodelssBean bean = modelss.get(position);
			tv_text1.setText(bean.getModels());
			tv_text2.setText(bean.getModels_itemid());
			return view;
		}
	}

	@Override
	public void onClick(View v) {

		// The ids are those of the rows wired in setView, the only place this listener is set.
		switch (v.getId()) {
		case cn.velnorex.mengcheshang.R.id.fragment_about_qq_ll:
			// The check runs on every tap, so installing or removing the client while this screen
			// is open takes effect on the next tap.
			boolean isQQ = isQQClientAvailable(this.getActivity());
			if (isQQ) {
				// Built from the qq field as it stands; the row is hidden when qq is null or
				// empty, so a tap normally carries a number.
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;// uin是发送过去的qq号码
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(i);
			} else {
				Toast.makeText(this.getActivity(), "您还未安装QQ客户端，请先安装",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case cn.velnorex.mengcheshang.R.id.cartype:
			Intent intent = new Intent(this.getActivity(),
					ActivityCarType.class);
			// The list goes under the key "modeless". The cast holds because the list came out of
			// getSerializable, and a null list is passed as a null extra.
			intent.putExtra("modeless", (Serializable)modelss);
			startActivity(intent);
			break;
			
		case cn.velnorex.mengcheshang.R.id.provide_service:
			
			Intent intent1 = new Intent(this.getActivity(),
					ActivityProvideService.class);
			// Same pattern for items under the key "items"; as the last case it needs no break.
			intent1.putExtra("items", (Serializable)items);
			startActivity(intent1);
			
		}

	}

	/**
	 * Walks every installed package and returns true on the first exact name match. A null list or
	 * no match gives false.
	 */
	private boolean isQQClientAvailable(FragmentActivity activity) {
		final PackageManager mPackageManager = activity.getPackageManager();
		List<PackageInfo> pinfo = mPackageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

}
