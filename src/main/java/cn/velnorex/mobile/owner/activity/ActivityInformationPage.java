/*
 * Shows a news list that is fetched ten rows per page from a remote endpoint and filtered by
 * category (kindid), keyword and city, with a rolling banner above it. Pull-down reloads page 1,
 * pull-up asks for the next page, and search or a category tab resets paging and starts a fresh
 * load. Each load goes through initData, which is guarded by isLoadMore so only one request runs
 * at a time. The success callback appends or replaces rows, and page-1 responses also refill the
 * banner. setfailed rolls paging back after an empty or failed load. Tapping a row or the banner
 * opens either a detail screen by item id or another screen given a URL, chosen by whether fromurl
 * is blank.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.InformationAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.InformationPageListBean;
import cn.velnorex.mobile.owner.model.InformationViewPager;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.AutoRollLayoutWithTitle;

import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯列表
 */
public class ActivityInformationPage extends Container implements AdapterView.OnItemClickListener,View.OnClickListener{
	private AutoRollLayoutWithTitle product_information_viewpager;
	private PullToRefreshScrollView information_scroll;
	private ListView information_listview;
	/**
	 * Four category tabs. The array index is the argument that onClick passes to doSelect,
	 * alongside kindid values 520 to 523.
	 */
	private TextView[] tabs = new TextView[4];
	/**
	 * 1-based page number sent to the server. Pull-up increments it, and setfailed decrements it
	 * when above 1, so the next pull-up retries the same page.
	 */
	private int page=1;
	private int kindid=520;
	private GifView gf1;
	private InformationAdapter informationAdapter;
	private String keyword="";
	private String city="";
	/**
	 * True while a request is outstanding, and initData does nothing while it is set. It is
	 * cleared by a non-empty success, setfailed, SearchData and doSelect.
	 */
	private boolean isLoadMore=false;
	/**
	 * Incremented only by SearchData. Callbacks compare it with the value captured when the
	 * request started and drop their result if it changed.
	 */
	private int requestSeq=0;
	/**
	 * The adapter is built with this list and afterwards only notified, so the list is always
	 * cleared and filled in place, never reassigned.
	 */
	private List<InformationPageListBean> informationPageListBeans=new ArrayList<InformationPageListBean>();
	/**
	 * Banner items from the last page-1 response. shocl indexes it by the banner's current
	 * position.
	 */
	private List<InformationViewPager> informationViewPagers;
	private EditText search_edittext;//搜索框
	private ImageView search_img;//搜索按钮
	private LinearLayout search_ll;
	private TextView.OnEditorActionListener soeal=new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			int length = search_edittext.getText().length();
			if(length>0){
				SearchData();
			}
			return false;
		}
	};
	private TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The search button is enabled only while there is text, because socl calls SearchData
			// without checking the length.
			if(s.length()>0){
				search_img.setBackgroundResource(R.drawable.shape_halfright_roundrect_orange);
				search_img.setEnabled(true);
			}else{
				search_img.setBackgroundResource(R.drawable.shape_halfright_roundrect_dark);
				search_img.setEnabled(false);
			}
		}
	};
	private View.OnClickListener socl=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SearchData();
		}
	};
	/**
	 * Both pull handlers wait one second on a worker thread, then touch page, the list and views
	 * only through runOnUiThread.
	 */
	private PullToRefreshBase.OnRefreshListener2<ScrollView> or=new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		//顶部下拉刷新
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			//刷新
			new Thread(new Runnable() {
				public void run() {
				    try {
						Thread.sleep(1000);
						((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Clears rows and resets to page 1. If a request is still pending,
							// initData is skipped and the pending request's completion ends the
							// refresh indicator.
							informationPageListBeans.clear();
							informationAdapter.notifyDataSetChanged();
							page=1;
							initData();
						}
					});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
		    }).start();
		}
		//底部加载更多
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(1000);
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A load is already running, so the indicator is closed at once
								// and page is left unchanged.
								if(isLoadMore){
									information_scroll.onRefreshComplete();
									return;
								}
								// For example page 2 becomes 3. If page 3 comes back empty,
								// setfailed moves it back to 2.
								page++;
								initData();
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	};
	private LinearLayout.OnClickListener seocl=new LinearLayout.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Scrolls the outer scroll view so the search row sits at the top.
			int top = search_ll.getTop();
			information_scroll.scrollTo(0, top);
			search_edittext.setFocusable(true);
		}
	};
	private View.OnClickListener cocl=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(mContext,ActivityMoreCityList.class);
			// Request code 668 is matched in onActivityResult together with result code 667.
			startActivityForResult(intent,668);
		}
	};
	private TextView.OnClickListener shocl=new TextView.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// This listener is attached only after a page-1 response has set
			// informationViewPagers, so the index refers to that list.
			int index = product_information_viewpager.getCurrentItemIndex();
			InformationViewPager informationViewPager = informationViewPagers.get(index);
			String fromurl = informationViewPager.getFromurl();
			//点击图片空跳转到单个资讯详情，点击有跳转的图片跳转新界面
			if(StringUtil.isBlank(fromurl)){
				int itemid = informationViewPager.getItemid();
				Intent intent=new Intent(mContext,ActivityInforMationDetails.class);
				intent.putExtra("itemid", itemid);
				mContext.startActivity(intent);
			}else{
				Intent intent=new Intent(mContext,ActivityViewpagerAdware.class);
				intent.putExtra("imgurl", fromurl);
				intent.putExtra("imgalt", informationViewPager.getTypename());
				mContext.startActivity(intent);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_infomation_page);
		MyActivityManager.getInstance().addActivity(this);
		// Views must be bound before initData, because its callback uses the scroll view, the
		// list, the adapter and the loading GIF.
		initTitle();
		initView();
		initData();
	}
	private void initTitle() {
		View header_back = findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(this);
		TextView header_title=(TextView) findViewById(R.id.header_title);
		header_title.setText("资讯");
	}
	private void initView() {
		//viewpager
		product_information_viewpager=(AutoRollLayoutWithTitle) findViewById(cn.velnorex.mobile.chat.R.id.product_information_viewpager);
		//滚动
		information_scroll=(PullToRefreshScrollView) findViewById(R.id.information_scroll);
		// BOTH enables pull-down and pull-up, which are handled by the two methods of or.
		information_scroll.setMode(PullToRefreshBase.Mode.BOTH);
		//listview
		information_listview=(ListView) findViewById(R.id.information_listview);
		setAdapter();
		gf1=  (GifView) findViewById(com.baidu.navisdk.R.id.bnav_rg_main_auxiliary_guide);
		// Loading animation, visible until the first response and shown again by doSelect. Success
		// and setfailed hide it.
		gf1.setGifImage(R.drawable.loadding2);
		gf1.setShowDimension(100, 100);
		gf1.setGifImageType(GifView.GifImageType.WAIT_FINISH);
		gf1.setVisibility(View.VISIBLE);
		
		//资讯分类
		TextView  information_tab_1=(TextView) findViewById(R.id.information_tab_1);
		TextView  information_tab_2=(TextView) findViewById(R.id.information_tab_2);
		TextView  information_tab_3=(TextView) findViewById(R.id.information_tab_3);
		TextView  information_tab_4=(TextView) findViewById(R.id.information_tab_4);
		tabs[0]=information_tab_1;
		tabs[1]=information_tab_2;
		tabs[2]=information_tab_3;
		tabs[3]=information_tab_4;
		tabs[0].setOnClickListener(this);
		tabs[1].setOnClickListener(this);
		tabs[2].setOnClickListener(this);
		tabs[3].setOnClickListener(this);
		
		//搜索框
		search_edittext=(EditText) findViewById(R.id.search_edittext);
		search_edittext.setFocusable(true);
		search_ll=(LinearLayout) findViewById(R.id.search_ll);
		search_edittext.setOnClickListener(seocl);
		//滚动到顶部
		information_scroll.scrollTo(0, 0);
		// Only the city label is restored here. The city request parameter stays empty until
		// SearchData reads the area id preference.
		String stringValue=UtilPreference.getStringValue(mContext,"seacrhcity");
		if(stringValue!=null){
			TextView search_city=(TextView) findViewById(R.id.search_city);
			search_city.setText(stringValue);
		}
		//搜索按钮
		search_img=(ImageView) findViewById(R.id.search_img);
		search_edittext.addTextChangedListener(watcher);
		search_img.setOnClickListener(socl);
		// Starts disabled because the field starts empty. The watcher toggles it after that.
		search_img.setEnabled(false);
		findViewById(R.id.search_city_ll).setOnClickListener(cocl);
		//点击搜索
		search_edittext.setOnEditorActionListener(soeal);
		//赋值listener
		information_scroll.setOnRefreshListener(or);
		
	}
	/**
	 * Hides the keyboard, takes city from the stored area id and the trimmed keyword, and resets
	 * paging. It bumps requestSeq so earlier callbacks are ignored, and clears isLoadMore so the
	 * new request is sent even if one is pending.
	 */
	private void SearchData() {
		InputMethodManager imm=(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search_edittext.getWindowToken(), 0);
		String seacrhcityareaid=UtilPreference.getStringValue(mContext,"seacrhcityareaid");
		city=seacrhcityareaid;
		keyword= search_edittext.getText().toString().trim();
		page=1;
		requestSeq++;
		isLoadMore=false;
		informationPageListBeans.clear();
		informationAdapter.notifyDataSetChanged();
		initData();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the city picker result is handled, and only the label changes. The city used in
		// requests is read from preferences on the next SearchData.
		if(requestCode==668&&resultCode==667){
			Bundle extras = data.getExtras();
			String result = extras.getString("result");
			TextView search_city=(TextView) findViewById(R.id.search_city);
			search_city.setText(result);
		}
	}
	/**
	 * Sends a GET with page, rows=10, kindid, keyword, city and an empty elite. The response's
	 * "rows" JSON text is parsed by Gson into beans.
	 */
	private void initData() {
		if(!isLoadMore){
			isLoadMore=true;
			final int seq=requestSeq;
			String  urlString="http://www.carnews.example/api/app/article/articlelist.php";
			RequestParams  params=new RequestParams();
			params.add("page",String.valueOf(page));
			params.add("rows","10");
			params.add("kindid",String.valueOf(kindid));
			params.add("keyword",keyword);
			params.add("city",city);
			params.add("elite","");
			HttpUtil.get(urlString,params,new HttpUtil.RequestListener() {
				@Override
				public void success(String response) {
					// A search started after this request, so this result belongs to an older
					// query.
					if(seq!=requestSeq){
						return;
					}
					try {
						JSONObject  allJson=new JSONObject(response);
						String rows = allJson.getString("rows");
						Type listType = new TypeToken<List<InformationPageListBean>>() {}.getType();
						Gson gson=new Gson();
						List<InformationPageListBean> fromJson = gson.fromJson(rows, listType);
						// An empty page is treated as the end of data and goes through setfailed,
						// which rolls page back.
						if(fromJson.size()==0){
							setfailed();
						}else{
							// Page 1 replaces the list instead of appending to whatever it held.
							if(page==1){
								informationPageListBeans.clear();
							}
							for (InformationPageListBean informationPageListBean : fromJson) {
								informationPageListBeans.add(informationPageListBean);
							}
							setAdapter();
							//设置动画消失
							information_scroll.onRefreshComplete();
							gf1.setVisibility(View.GONE);
							UtilDensity.setListViewHeightBasedOnChildren(information_listview);
							// Cleared only after the rows are applied, which allows the next
							// pull-up.
							isLoadMore=false;
							
							// The banner is refreshed only with the first page, from the "thumbs"
							// key. The click listener is set together with the banner list it
							// reads.
							if(page==1){
								String thumbs = allJson.getString("thumbs");
								Type vtype = new TypeToken<List<InformationViewPager>>() {}.getType();
								informationViewPagers = gson.fromJson(thumbs, vtype);
								product_information_viewpager.setItems(informationViewPagers);
								product_information_viewpager.setOnClickListener(shocl);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON or a missing key is handled like a network failure.
						setfailed();
					}
				}
				@Override
				public void failed(Throwable error) {
					if(seq!=requestSeq){
						return;
					}
					setfailed();
				}
			});
		}
	}
	/**
	 * Ends the refresh indicator, frees the in-flight guard, hides the GIF and steps page back (3
	 * becomes 2; 1 stays 1). The same toast is shown for empty and failed loads.
	 */
	private void setfailed(){
		information_scroll.onRefreshComplete();
		isLoadMore=false;
		gf1.setVisibility(View.GONE);
		if(page>1){
			 page--;
		}
		ToastUtil.showS(mContext, "没有更多数据了");
	}
	/**
	 * The first call comes from initView and creates the adapter and click listener. Later calls
	 * only notify it. The list height helper runs in both cases.
	 */
	private void setAdapter() {
		if(informationAdapter==null){
			informationAdapter=new InformationAdapter(mContext,informationPageListBeans);
			information_listview.setAdapter(informationAdapter);
			information_listview.setOnItemClickListener(this);
			UtilDensity.setListViewHeightBasedOnChildren(information_listview);
		}else{
			informationAdapter.notifyDataSetChanged();
			UtilDensity.setListViewHeightBasedOnChildren(information_listview);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The banner auto-rolls only while the screen is resumed.
		product_information_viewpager.setAllowAutoRoll(true);
	}
	@Override
	public void onPause() {
		super.onPause();
		product_information_viewpager.setAllowAutoRoll(false);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position indexes the shared list directly, and the branch works the same way as the
		// banner click.
		InformationPageListBean informationPageListBean = informationPageListBeans.get(position);
		String fromurl = informationPageListBean.getFromurl();
		//点击图片空跳转到单个资讯详情，点击有跳转的图片跳转新界面
		if(StringUtil.isBlank(fromurl)){
			int itemid = informationPageListBean.getItemid();
			Intent intent=new Intent(mContext,ActivityInforMationDetails.class);
			intent.putExtra("itemid", itemid);
			mContext.startActivity(intent);
		}else{
			Intent intent=new Intent(mContext,ActivityViewpagerAdware.class);
			intent.putExtra("imgurl", fromurl);
			intent.putExtra("imgalt", informationPageListBean.getTypename());
			mContext.startActivity(intent);
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.header_back:
			onBackPressed();
			break;
		case R.id.information_tab_1:
			// Each tab sets kindid first, because doSelect's initData reads it.
			kindid=520;
			doSelect(0);
			break;
		case R.id.information_tab_2:
			kindid=521;
			doSelect(1);
			break;
		case R.id.information_tab_3:
			kindid=522;
			doSelect(2);
			break;
		case R.id.information_tab_4:
			kindid=523;
			doSelect(3);
			break;
		default:
			break;
		}
	}
	/**
	 * Cancels requests for this context through HttpUtil, resets paging and rows, and clears the
	 * keyword but not the city, then loads. requestSeq is not changed here.
	 */
	private void doSelect(int i) {
		HttpUtil.onCancelRequest(mContext);
		isLoadMore=false;
		page=1;
		informationPageListBeans.clear();
		informationAdapter.notifyDataSetChanged();
		gf1.setVisibility(View.VISIBLE);
		information_scroll.scrollTo(0, 0);
		keyword="";
		initData();
		information_listview.setSelection(0);
		// The selected tab gets the selector background and orange text. Every other tab gets a
		// white background and black text.
		for (int j = 0; j < tabs.length; j++) {
			if(j==i){
				tabs[j].setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				tabs[j].setTextColor(getResources().getColor(R.color.orange));
				continue;
			}
			tabs[j].setBackgroundColor(getResources().getColor(R.color.white));
			tabs[j].setTextColor(getResources().getColor(R.color.black));
		}
	}
}
