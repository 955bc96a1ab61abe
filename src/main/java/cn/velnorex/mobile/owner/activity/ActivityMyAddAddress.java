/*
 * Screen for creating a new delivery address or editing a saved one, then sending it to the
 * server. onCreate reads the item id extra: "-1" selects add mode, and any other value loads the
 * stored address through initData and fills the form with setView. The area field opens a
 * full-screen popup with province, city and town lists. The province list is fetched once at
 * startup, and each pick requests the children of the chosen id. setCityAdapter and setTownAdapter
 * either show the next list or, when it is empty, end the choice at the current level. The id of
 * the deepest level picked becomes areaid, which DoCommit requires along with name, mobile and
 * address; isCommit blocks a second submit until the request answers.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.CityAddressAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.model.MyShopAddressBean;
import cn.velnorex.mobile.owner.model.OrderAddressCityBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext is not declared here, so it comes from Container; onCreate sets it before any request,
 * toast or popup uses it.
 */
public class ActivityMyAddAddress extends Container implements OnClickListener{
	private static final String tag = "tianjiashouhuoActivity";
	 
	private EditText myadd_addaddress_turename,myadd_addaddress_mobile,myadd_addaddress_address,
	                 myadd_addaddress_postcode;
	private TextView myadd_addaddress_areaname;
	
	
	/**
	 * Set when DoCommit starts and cleared on every validation failure and on every network
	 * outcome (success, JSON error, failure), so only one save request can be in flight at a time.
	 */
	private boolean isCommit = false;
 
	private String username;
	/**
	 * Area id sent on save. In edit mode it comes from the loaded record; otherwise it is the
	 * deepest level picked in the popup: the town, or the city if it has no towns, or the province
	 * if it has no cities.
	 */
	private String areaid;
	
	/**
	 * Compared with equals in onCreate and DoCommit, so it must hold a value by the time those
	 * run.
	 */
	private String address_itemid; //收货地址的ID，-1添加，其他是编辑
	
	//省市区
	private String province = "";
	/**
	 * Names and ids of the current popup choice. They persist across popup openings so
	 * showCityPopup can restore the highlights, and the names are joined to form the text shown in
	 * the area field.
	 */
	private String provinceid = "";
	private String city = "";
	private String cityid = "";
	private String town = "";
	private String townid = "";
	/**
	 * Set by showCityPopup only when the remembered name still appears in the cached list; this
	 * decides whether the tab shows that name or the prompt text.
	 */
	private Boolean isHaveCity = false;
	private Boolean isHaveTown = false;
	
	
	/**
	 * Replies of the city-list request for parent 0, for the chosen province and for the chosen
	 * city. Gson replaces each list whole on every successful load, and the adapters are rebuilt
	 * afterwards.
	 */
	private List<OrderAddressCityBean> myAddressProvinceBeans = new ArrayList<>();
	private List<OrderAddressCityBean> myAddressCityBeans = new ArrayList<>();
	private List<OrderAddressCityBean> myAddressTownBeans = new ArrayList<>();
	
	/**
	 * Popup adapters and views are reassigned each time showCityPopup inflates the layout; they
	 * stay null until the popup has been opened once.
	 */
	private CityAddressAdapter myProvinceAdapter;
	private CityAddressAdapter myCityAdapter;
	private CityAddressAdapter myTownAdapter;
	private PopupWindow popupWindow ;
	private ListView item_address_listview1;
	private ListView item_address_listview2;
	private ListView item_address_listview3;
	private TextView item_address_et1;
	private TextView item_address_et2;
	private TextView item_address_et3;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myadd_adddress);
		MyActivityManager.getInstance().addActivity(this);
		mContext =this;
		Bundle extras = getIntent().getExtras(); 
	    if(extras != null){
	    	address_itemid = extras.getString("address_itemid"); //用的是字符串
	    }
		// initView must run first so the views and username exist; the province request then runs
		// in the background so the list is usually filled before the popup is opened.
		initView();
		initProvinceData();
		
		TextView myadd_addaddress_title = (TextView) findViewById(R.id.myadd_addaddress_title);
		// Add mode starts with an empty form and no areaid, so an area has to be picked before
		// commit can pass validation.
		if(address_itemid.equals("-1")){
			myadd_addaddress_title.setText("添加收货地址");
		}else{
			myadd_addaddress_title.setText("编辑收货地址");
			initData();
		}
	}


	private void initView() {
		 // Read once here and sent with both the load and the save requests.
		 username  = UtilPreference.getStringValue(this, "username"); 
		 Button myadd_addaddress_back = (Button) findViewById(R.id.myadd_addaddress_back);
		 myadd_addaddress_areaname = (TextView) findViewById(R.id.myadd_addaddress_areaname); 
		 myadd_addaddress_mobile = (EditText) findViewById(R.id.myadd_addaddress_mobile);
		 myadd_addaddress_turename = (EditText) findViewById(R.id.myadd_addaddress_turename);
		 myadd_addaddress_address = (EditText) findViewById(R.id.myadd_addaddress_address);
		 myadd_addaddress_postcode = (EditText) findViewById(R.id.myadd_addaddress_postcode);
		 Button myadd_addaddress_commit = (Button) findViewById(R.id.myadd_addaddress_commit);
		 
		 
		 
		 // All three share this activity's onClick, which dispatches on the view id.
		 myadd_addaddress_commit.setOnClickListener(this);
		 myadd_addaddress_back.setOnClickListener(this);
		 myadd_addaddress_areaname.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.myadd_addaddress_back){
			this.onBackPressed();
		}
		if(v.getId() == R.id.myadd_addaddress_commit){
			DoCommit();
		}
		if(v.getId() == R.id.myadd_addaddress_areaname){
			showCityPopup();
		}
	}
 
	/**
	 * Requests the top-level areas with parentid 0. The body is parsed as a JSON array of
	 * OrderAddressCityBean only when UtilDensity.isMessyCode returns false for it; a failed
	 * request is ignored and the list stays empty.
	 */
	private void initProvinceData(){
		String url = "http://www.carhub.example/api/app/member/cityList.php";
		RequestParams params = new RequestParams(); 
		params.put("parentid", "0");
		HttpUtil.get(url, params, new RequestListener() {
			@Override
			public void success(String response) {
				 if(!UtilDensity.isMessyCode(response)){
					 Type listType = new TypeToken<List<OrderAddressCityBean>>(){}.getType();   
					 Gson gson= new Gson();  
					 myAddressProvinceBeans = gson.fromJson(response, listType);
				 }
			}
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	
	
	/**
	 * Loads the address for username and address_itemid. The reply must carry an integer "body";
	 * only 1 leads to the whole reply object being mapped onto MyShopAddressBean. Any other value
	 * leaves the form untouched, and a missing or non-integer field ends in the catch.
	 */
	private void initData(){
		String url = "http://www.carhub.example/api/app/member/addresscontent.php";
		RequestParams params = new RequestParams(); 
		params.put("username", username);
		params.put("address_itemid", address_itemid);
		HttpUtil.get(url, params, new RequestListener() {
			@Override
			public void success(String response) {
				 try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					if(body == 1){
						Type listType = new TypeToken<MyShopAddressBean>(){}.getType();   
						Gson gson= new Gson();  
						MyShopAddressBean myShopAddressBean = gson.fromJson(response, listType);
						setView(myShopAddressBean);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
			@Override
			public void failed(Throwable error) {
			}
		});
	}

	/**
	 * Keeping areaid from the record lets an edit be saved without reopening the picker. The
	 * province, city and town fields stay empty here, so the first popup opening highlights
	 * nothing.
	 */
	protected void setView(MyShopAddressBean myShopAddressBean) {
		areaid = myShopAddressBean.getAreaid();
		myadd_addaddress_turename.setText(myShopAddressBean.getTruename());
		myadd_addaddress_mobile.setText(myShopAddressBean.getMobile());
		myadd_addaddress_areaname.setText(myShopAddressBean.getAreaname());
		myadd_addaddress_address.setText(myShopAddressBean.getAddress());
		myadd_addaddress_postcode.setText(myShopAddressBean.getPostcode());
	}


	/**
	 * Picks the add or edit endpoint from address_itemid, then checks area, name, mobile and
	 * address in that order. The first failing check shows a toast, clears isCommit and returns
	 * without sending. Postcode is sent even when empty, and defaultid is always "0".
	 */
	private void DoCommit() {
		if(!isCommit){
			isCommit = true;
			String url ;
			RequestParams params = new RequestParams(); 
			if(address_itemid.equals("-1")){
				//添加
				url = "http://www.carhub.example/api/app/member/addaddress.php";
			}else{
				//编辑
				url = "http://www.carhub.example/api/app/member/editaddress.php";
				params.add("address_itemid",address_itemid);
			}
			if(StringUtil.isBlank(areaid)){
				ToastUtil.showS(mContext, "省市区不能为空");
				isCommit =false;
				return;
			}
			params.add("areaid",areaid);
			String truename = myadd_addaddress_turename.getText().toString().trim();
			if(StringUtil.isBlank(truename)){
				ToastUtil.showS(mContext, "收货人不能为空");
				isCommit =false;
				return;
			}else{
				params.add("truename",truename);
			}
			String mobile = myadd_addaddress_mobile.getText().toString().trim();
			if(StringUtil.isBlank(mobile)){
				ToastUtil.showS(mContext, "手机不能为空");
				isCommit =false;
				return;
			}else if(!StringUtil.isCellPhone(mobile)){
				ToastUtil.showS(mContext, "手机格式不正确");
				isCommit =false;
				return ;
			}else{
				params.add("mobile",mobile);
			}
			//地址
			String address = myadd_addaddress_address.getText().toString().trim();
			if(StringUtil.isBlank(address)){
				ToastUtil.showS(mContext, "详细地址不能为空");
				isCommit =false;
				return;
			}else{
				params.add("address",address);
			}
			//邮政编码
			String postcode = myadd_addaddress_postcode.getText().toString().trim();
			params.add("postcode",postcode);
			//用户名
			params.add("username",username);
			//默认收货地址
			params.add("defaultid","0");
			// A body of 1 stores the int preference "myaddaddresss" = 1, shows the server msg and
			// closes the screen. Any other body shows msg and keeps the form open.
			HttpUtil.get(url, params, new RequestListener() {
				@Override
				public void success(String response) {
					try {
						JSONObject jsonObject  = new JSONObject(response);
						int body = jsonObject.getInt("body");
						if(body == 1){
							UtilPreference.saveInt(mContext, "myaddaddresss", 1);
							ToastUtil.showS(mContext, jsonObject.getString("msg"));
							onBackPressed();
						} else {
							ToastUtil.showS(mContext, jsonObject.getString("msg"));
						}
						// Cleared after both outcomes, so the user can retry after the server
						// rejects the address.
						isCommit =false;
					} catch (JSONException e) {
						e.printStackTrace();
						isCommit =false;
					}
				}
				@Override
				public void failed(Throwable error) {
					// A network failure shows nothing; it only re-enables the submit button.
					isCommit =false;
				}
			});
		}
	}
	
	/**
	 * Builds a new popup on every opening and restores the highlights from the stored names.
	 * Example: with province, city and town all set, the province row is highlighted,
	 * setCityAdapter shows the city list, then setTownAdapter hides it and shows the town list, so
	 * the popup opens on the town tab.
	 */
	private void showCityPopup() {
	    LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
	    View conentView = inflater.inflate(R.layout.item_myaddress_city, null);
	    popupWindow = new PopupWindow(conentView,
	            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
	    View item_address_back = conentView.findViewById(R.id.item_address_back);
	    // A background drawable together with outside touch lets touches outside the popup close
	    // it.
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());  
	    popupWindow.setOutsideTouchable(true);  
	    popupWindow.setFocusable(true);  
	    conentView.getBackground().setAlpha(150);  
	    // Any touch that reaches the root view closes the popup. Returning false means the
	    // listener does not consume the event.
	    conentView.setOnTouchListener(new OnTouchListener() {  
	        @Override  
	        public boolean onTouch(View v, MotionEvent event) {  
	            popupWindow.dismiss();  
	            return false;  
	        }  
	    });  
	    popupWindow.showAtLocation(myadd_addaddress_areaname, Gravity.BOTTOM, 0, 0);
	    item_address_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	    item_address_et1 = (TextView) conentView.findViewById(R.id.item_address_et1);
	    item_address_et2 = (TextView) conentView.findViewById(R.id.item_address_et2);
	    item_address_et3 = (TextView) conentView.findViewById(R.id.item_address_et3);
	    item_address_listview1 = (ListView) conentView.findViewById(R.id.item_address_listview1);
	    item_address_listview2 = (ListView) conentView.findViewById(R.id.item_address_listview2);
	    item_address_listview3 = (ListView) conentView.findViewById(R.id.item_address_listview3);
	    myProvinceAdapter = new CityAddressAdapter(mContext, myAddressProvinceBeans);
	    // Matching is by name, not by id; when several rows share a name, the last match stays
	    // highlighted.
	    if(!StringUtil.isBlank(province)){
	    	item_address_et1.setText(province);
	    	for (int i = 0; i < myAddressProvinceBeans.size(); i++) {
	    		if( province.equals(myAddressProvinceBeans.get(i).getAreaname()) ){
					myProvinceAdapter.setSelectedIndex(i);
	    		}
			}
    	}
	    item_address_listview1.setAdapter(myProvinceAdapter);
	    //如果有市区
	    isHaveCity = false;
		// setCityAdapter runs before the loop because it creates myCityAdapter. If the cached city
		// list is empty, it instead sets areaid to provinceid and closes the popup that was just
		// shown.
		if(!StringUtil.isBlank(city)){
			setCityAdapter();
			for (int i = 0; i < myAddressCityBeans.size(); i++) {
	    		if(city.equals(myAddressCityBeans.get(i).getAreaname())){ 
	    			isHaveCity = true;
	    			myCityAdapter.setSelectedIndex(i);
					myCityAdapter.notifyDataSetChanged();
	    		}
			}
			if(isHaveCity){
				item_address_et2.setText(city);
			}else{
				item_address_et2.setText("请选择");
			}
		}
	    //如果有区
	    isHaveTown = false;
		// Same pattern for towns: an empty cached town list makes setTownAdapter set areaid to
		// cityid, clear the town and close the popup.
		if(!StringUtil.isBlank(town)){
			setTownAdapter();
			for (int i = 0; i < myAddressTownBeans.size(); i++) {
	    		if(town.equals(myAddressTownBeans.get(i).getAreaname())){
	    			isHaveTown = true;
					myTownAdapter.setSelectedIndex(i);//选择状态
					myTownAdapter.notifyDataSetChanged();//通知listView刷新  
				}
			}
			if(isHaveTown){
				item_address_et3.setText(town);
			}else{
				item_address_et3.setText("请选择");
			}
		}
	    // The tab handlers only switch which list is visible and restyle the three tabs; they
	    // reload no data.
	    item_address_et1.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item_address_listview1.setVisibility(View.VISIBLE);
				item_address_listview2.setVisibility(View.GONE);
				item_address_listview3.setVisibility(View.GONE);
				item_address_et1.setTextColor(getResources().getColor(R.color.orange));
				item_address_et1.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				item_address_et2.setTextColor(getResources().getColor(R.color.black));
				item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et3.setTextColor(getResources().getColor(R.color.black));
				item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
	    item_address_et2.setOnClickListener(new android.view.View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					item_address_listview1.setVisibility(View.GONE);
	    					item_address_listview2.setVisibility(View.VISIBLE);
	    					item_address_listview3.setVisibility(View.GONE);
	    					item_address_et2.setTextColor(getResources().getColor(R.color.orange));
	    					item_address_et2.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
	    					item_address_et1.setTextColor(getResources().getColor(R.color.black));
	    					item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
	    					item_address_et3.setTextColor(getResources().getColor(R.color.black));
	    					item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
	    				}
	    			});
	    item_address_et3.setOnClickListener(new android.view.View.OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					item_address_listview3.setVisibility(View.VISIBLE);
    					item_address_listview2.setVisibility(View.GONE);
    					item_address_listview1.setVisibility(View.GONE);
    					item_address_et3.setTextColor(getResources().getColor(R.color.orange));
    					item_address_et3.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
    					item_address_et2.setTextColor(getResources().getColor(R.color.black));
    					item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
    					item_address_et1.setTextColor(getResources().getColor(R.color.black));
    					item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
    				}
    			});
	    // A province pick clears the town but not the city. The old city name stays until a new
	    // city is picked, or until setCityAdapter clears it because the province has no cities.
	    item_address_listview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				province = myAddressProvinceBeans.get(position).getAreaname();
				provinceid = myAddressProvinceBeans.get(position).getAreaid();
				item_address_et1.setText(province);
				
				town = "";
				townid = "";
				myProvinceAdapter.setSelectedIndex(position);
				myProvinceAdapter.notifyDataSetChanged();
				
				initCityData(provinceid);
				
			}
		});
	    // After a city pick, the towns of that city are requested; the reply decides whether the
	    // town list opens or the choice ends at the city.
	    item_address_listview2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				city = myAddressCityBeans.get(position).getAreaname();
				cityid = myAddressCityBeans.get(position).getAreaid();
				item_address_et2.setText(city);
				 
				myCityAdapter.setSelectedIndex(position);
				myCityAdapter.notifyDataSetChanged();
				
				initTownData(cityid);
			}
		});
	    item_address_listview3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				town = myAddressTownBeans.get(position).getAreaname();
				townid = myAddressTownBeans.get(position).getAreaid();
				item_address_et3.setText(town);
				 
				myTownAdapter.setSelectedIndex(position);
				myTownAdapter.notifyDataSetChanged();
				
				// Picking a town completes the choice: townid becomes the areaid, and the field
				// shows the three names joined with no separator.
				areaid = townid; 
	    		myadd_addaddress_areaname.setText(province + city + town) ;
				popupWindow.dismiss();
			}
		});
	}
 
	/**
	 * Same request and parsing as initProvinceData, with the chosen city's id as parent. A garbled
	 * or failed reply leaves the previous town list and does not call setTownAdapter.
	 */
	private void initTownData(String id){
		String url = "http://www.carhub.example/api/app/member/cityList.php";
		RequestParams params = new RequestParams(); 
		params.put("parentid", id);
		HttpUtil.get(url, params, new RequestListener() {
			@Override
			public void success(String response) {
				 if(!UtilDensity.isMessyCode(response)){
					 Type listType = new TypeToken<List<OrderAddressCityBean>>(){}.getType();   
					 Gson gson= new Gson();  
					 myAddressTownBeans = gson.fromJson(response, listType);
					 setTownAdapter();
				}
			}
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	
	/**
	 * When there are towns, it shows the town list and tab with the prompt and highlights that
	 * tab. With a null or empty list the city is the final level, and the popup closes with
	 * province + city shown.
	 */
	protected void setTownAdapter() {
		 if( myAddressTownBeans !=null && myAddressTownBeans.size()!=0 ){
			 myTownAdapter = new CityAddressAdapter(mContext, myAddressTownBeans);
			 item_address_listview3.setAdapter(myTownAdapter);
			 item_address_listview2.setVisibility(View.GONE);
			 item_address_listview3.setVisibility(View.VISIBLE);
			 item_address_et3.setVisibility(View.VISIBLE);
			 item_address_et3.setText("请选择");
			 item_address_et3.setTextColor(getResources().getColor(R.color.orange));
			 item_address_et3.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
			 item_address_et2.setTextColor(getResources().getColor(R.color.black));
			 item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
		 }else{
			 // The city id stands in as the area when the city has no towns below it.
			 areaid = cityid;
			 town = "";
			 townid = "";
			 popupWindow.dismiss();
			 myadd_addaddress_areaname.setText(province + city) ;
		 }
		
	}
 
	/**
	 * Requests the cities of the chosen province; only a reply that passes the isMessyCode check
	 * replaces the list and calls setCityAdapter.
	 */
	private void initCityData(String id){
		String url = "http://www.carhub.example/api/app/member/cityList.php";
		RequestParams params = new RequestParams(); 
		params.put("parentid", id);
		HttpUtil.get(url, params, new RequestListener() {
			@Override
			public void success(String response) {
				 if(!UtilDensity.isMessyCode(response)){
					 Type listType = new TypeToken<List<OrderAddressCityBean>>(){}.getType();   
					 Gson gson= new Gson();  
					 myAddressCityBeans = gson.fromJson(response, listType);
					 setCityAdapter();
				}
			}
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	
	/**
	 * With cities, it shows the city list and its tab with the prompt. With none, the province
	 * alone becomes the area, and city and town are cleared so the field shows only the province
	 * name.
	 */
	protected void setCityAdapter() {
		//不能为空 or 空集合
		if( myAddressCityBeans !=null && myAddressCityBeans.size()!=0 ){
			 myCityAdapter = new CityAddressAdapter(mContext, myAddressCityBeans);
			 item_address_listview2.setAdapter(myCityAdapter);
			 item_address_listview1.setVisibility(View.GONE);
			 item_address_listview2.setVisibility(View.VISIBLE);
			 item_address_et2.setVisibility(View.VISIBLE);
			 item_address_et2.setText("请选择");
			 item_address_et2.setTextColor(getResources().getColor(R.color.orange));
			 item_address_et2.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
			 // The town tab stays hidden until a city of this province is picked and its towns
			 // load.
			 item_address_et3.setVisibility(View.GONE);
			 item_address_et1.setTextColor(getResources().getColor(R.color.black));
			 item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
		 }else{
			 areaid = provinceid;
			 city = "";
			 cityid = "";
			 town = "";
			 townid = "";
			 popupWindow.dismiss();
			 myadd_addaddress_areaname.setText(province) ;
		 }
		
	}
	
}
