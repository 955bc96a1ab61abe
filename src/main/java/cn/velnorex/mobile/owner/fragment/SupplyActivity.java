/*
 * Shows a paged list of accessory products and lets the user narrow it by category, brand, vehicle
 * model, price and three flags through pop-up windows. onCreate reads the entry extras: supply 1
 * brings an icon-name array and supply 2 a brand-name array, and the index into that array picks a
 * kindId or brand parameter that the brand, vehicle-model and product requests all reuse. initView
 * starts four HTTP loads: the first product page, the brand list, the top-level vehicle models and
 * the root category list. Each load appends into a shared list field and refreshes the adapter
 * that wraps it. Scrolling to the end requests the next page, the sort drop-down and the filter
 * confirm button clear the list and reload, and the mark field records which request form later
 * sorts and pages reuse.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.chat.widget.CharacterParser;
import cn.velnorex.mobile.owner.activity.ActivityBrandStoreList;
import cn.velnorex.mobile.owner.activity.ActivityMoreCityList;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.adapter.BrandAdapter;
import cn.velnorex.mobile.owner.adapter.CarListAdapter;
import cn.velnorex.mobile.owner.adapter.CommonAdapter;
import cn.velnorex.mobile.owner.adapter.SortAdapter;
import cn.velnorex.mobile.owner.adapter.TypeListAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.BrandList;
import cn.velnorex.mobile.owner.model.CarList;
import cn.velnorex.mobile.owner.model.PinyinComparator;
import cn.velnorex.mobile.owner.model.SortModel;
import cn.velnorex.mobile.owner.model.SupplyBean;
import cn.velnorex.mobile.owner.model.SupplyList;
import cn.velnorex.mobile.owner.model.TypeList;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.ViewHolderUtil;
import cn.velnorex.mobile.owner.widget.MyGridviewNoScroll;
import cn.velnorex.mobile.owner.widget.SideBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//配件市场
public class SupplyActivity extends FragmentActivity implements View.OnClickListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	
	private ImageView brand_store_totop;//回到顶部
	private View footView;//底部加载自动更多布局
	/**
	 * Guard for initData: it is set true when a product request is sent and reset to false on
	 * every success, empty, error and failure path, and while it is true any further initData call
	 * is dropped without a request.
	 */
	private boolean isLoadMore = false ;//是否正在加载

	/**
	 * Preferences file "text", which holds the category path text1, text2 and text3 that the
	 * filter screen shows as "a/b/c"; it is written by the category picker and blanked by the
	 * filter reset and dismiss handlers.
	 */
	private SharedPreferences sp;
	
	/**
	 * Product rows behind SupplyAdapter; pages are appended to it, and it is cleared before a
	 * filter confirm or a sort change. The adapter is built on this same instance, so code must
	 * clear and add to it rather than assign a new list.
	 */
	private List<SupplyBean> supplyBeans = new ArrayList<SupplyBean>();
	/**
	 * One-based page number sent as "page". It is incremented just before a scroll-triggered load
	 * and stepped back by one when that page comes back empty or fails, but never below 1, and a
	 * sort change resets it to 1.
	 */
	private int page = 1;//当前页
	private ImageView iv_search;//搜索
	private TextView et_content; //搜索框
	private TextView tv_city; //城市
	private LinearLayout ll_address; //地图页面
	private LinearLayout ll_title;//全城检
	private ListView supply_listview;
	private SupplyAdapter supplyAdapter;
	private String username;// 用户名
	private List<SupplyList> supplyList = new ArrayList<SupplyList>();	
	/**
	 * Top-level vehicle models returned by initCarType; the model picker turns them into
	 * letter-sorted rows and maps a tapped row back to this list by index.
	 */
	private List<CarList> carList = new ArrayList<CarList>();
	private List<BrandList> brands = new ArrayList<BrandList>();
	/**
	 * Second-level models for the chosen top-level model, filled by initCarTypeList and cleared
	 * whenever a new top-level row is tapped.
	 */
	private List<CarList> carList1 = new ArrayList<CarList>();
	/**
	 * Third-level models for the chosen second-level model, filled by initCarDetails and cleared
	 * when a new first- or second-level row is tapped.
	 */
	private List<CarList> carList2 = new ArrayList<CarList>();
	private Boolean carNamef = false;//判断品牌是否有车系
	private Boolean carNameList = false;//判断车系是否有车型
	private Boolean carNameDetails = false;//判断品牌是否有车型
	/**
	 * 1 while the plain list is shown and 2 after the filter screen is confirmed; a sort change
	 * reloads with initData(1) or initData(3) to match, and scroll paging runs only while it is 1.
	 */
	private int mark = 1;//判断要加载那个接口数据，
	
	/**
	 * The last pop-up opened by the category, brand, model or sort code; each of those reassigns
	 * it, so a dismiss through this field closes whichever of them opened most recently.
	 */
	private PopupWindow popupWindow;
	/**
	 * Content view inflated for the last category, brand or model pop-up.
	 */
	View view = null ;
	private String carDetailsName ;//保存三级目录的车名
	private String carDetailsNameid;
	private TypeListAdapter adapter2 ;
	/**
	 * Category rows from initTypeData. One list serves every level of the category picker: each
	 * tap reads the tapped row, clears the list and refills it with that row's children, and
	 * adapter2 shows it.
	 */
	private List<TypeList> typeList = new ArrayList<TypeList>();
	private TextView tv_item_title;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private ListView sortListView;
	private TextView dialog;
    private SideBar sidrbar;
    /**
     * Vehicle models converted to SortModel with a sort letter and ordered by pinyin, so the first
     * picker list and the side letter bar agree.
     */
    private List<SortModel> sourceDateList;
    private SortAdapter adapter;
    /**
     * Chip adapters in the filter screen: simpleAdapter shows the picked category, simpleAdapter1
     * the brand and simpleAdapter2 the vehicle model, backed by list, list1 and list2 under the
     * key "cartype".
     */
    private SimpleAdapter simpleAdapter;
    private SimpleAdapter simpleAdapter1;
    private SimpleAdapter simpleAdapter2;
	private ImageView header_back;
	private TextView header_title;
	private RelativeLayout rl_item_title;
	private String name;
	/**
	 * Id of the chosen top-level model; initCarTypeList sends it as parentid to fetch the second
	 * level.
	 */
	private String carNameId ;//保存一级目录的id
	private String carListModelsid;//保存二级目录的id
	/**
	 * Id of the chosen second-level model; initCarDetails sends it as parentid to fetch the third
	 * level.
	 */
	private String carListNameid;
	private String carName;//保存一级目录的车名
	private String carListName;//保存二级车名
	/**
	 * Brand picked in the brand pop-up; it is sent as "brand" by the plain-list and filter
	 * requests, and index 2 of initData compares it with the all option.
	 */
	private String brandname ;//保存品牌名
	private TextView item_address_et1;
	private TextView item_address_et2;
	private TextView item_address_et3;
	private TextView item_address_et4;
	private TextView byj;
	private ListView all_car_list;//所有品牌
	private ListView all_car_details ;//车详细
	private CarListAdapter carListAdapter;
	private CarListAdapter carListDetailsAdapter;//车型
	private BrandAdapter adapter3;
	private MyGridviewNoScroll item_product_car_brand;//车型
	private MyGridviewNoScroll item_product_screen_brand;//品牌
	private MyGridviewNoScroll item_product_screen_screnny;//分类
	private CheckedTextView ct1;//自营
	private CheckedTextView ct2;//有货
	private CheckedTextView ct3;//多米商城
	/**
	 * Three 0/1 filter flags sent as mobileexclusive, selfsell and stock. Each checked text
	 * toggles its own flag and sets the other two to 0, so at most one of them is 1 at a time.
	 */
	private int mobileexclusive = 0;
	private int selfsell = 0;
	private int stock = 0;
	/**
	 * true means the next tap on that checked text switches its flag on and paints it orange; the
	 * filter confirm sets all three back to true.
	 */
	private boolean isSelected1 = true;
	private boolean isSelected2 = true;
	private boolean isSelected3 = true;
	private EditText minprice;//价格
	private EditText maxprice;
	private TextView tv_ok;//确定的按钮
	private ListView lv_suply_list;//三级目录
	private ListView lv_supply_all_list;//三级目录
	private ListView lv_product_list;//三级目录
	private ListView lv_supply_list_details;//三级目录
	private TextView tv_all_type;//类别
	private LinearLayout ll_type_right;//右边的布局
	private TextView tv_type_name;//右边  一级目录
	private TextView tv_supply;//供应菜单列表
	private TextView tv_type_supply;//供应菜单列表
	private LinearLayout ll_top_title;//供应菜单列表顶部布局
	private String text1 ;//供应菜单列表一级文本
	private String text2 ;//供应菜单列表二级文本
	private String text3 ;//供应菜单列表三级文本
	/**
	 * Id of the category row tapped last at any level. It is the parent for initTypeData(3), the
	 * kindId of the brand request once brandId is 1, and the kindId of the filter request.
	 */
	private int catid;//三级目录的id
	/**
	 * 1 when the screen is opened from an accessory icon and 2 when opened from a brand; any other
	 * value adds neither a kindId nor a brand from the entry.
	 */
	private int supply ;
	/**
	 * Index into iconNames when supply is 1; position1 plays the same part for brandNames when
	 * supply is 2.
	 */
	private int position ;
	private String[] iconNames;
	private String[] brandNames;
	private int position1 ;
	/**
	 * 0 makes initSupply filter brands by the entry kindId or brand; getPopupWindow3 sets it to 1,
	 * after which brands are fetched by catid and the brand pop-up clears and refetches them.
	 */
	private int brandId = 0;
	/**
	 * Request code for the city list; onActivityResult accepts the answer only when it comes back
	 * with the result code CODE_TOW.
	 */
	private static final int CODE_ONE = 668;//城市选择
	private static final int CODE_TOW = 667;
	/**
	 * Vehicle model id sent as catid2 by the filter request; it is set from a third-level pick, or
	 * from carListModelsid when a level has no children.
	 */
	private String catid2;
	 private LinearLayout ll_type;//排序下拉框父布局
	 private LinearLayout ll_baoyangjian;//保养检父布局
	 /**
	  * One-based sort choice, always the picked drop-down row plus one. orderType is sent only
	  * when position2 == sort - 1; at start both are 0, so 0 != -1 and no orderType is sent until
	  * the user picks a sort, after which, for example, row 2 gives sort 3 and orderType "3".
	  */
	 private int sort = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opens the "text" preferences in mode 0, which is the private mode, before any handler
		// reads or writes the category path.
		sp = getSharedPreferences("text", 0);
		setContentView(R.layout.accrssory_detaills);
		Intent intent = getIntent();
		// The extras decide which entry array is kept; code further on indexes iconNames or
		// brandNames according to supply, so the matching array must be present in the extras.
		if(intent!=null){
			supply = intent.getIntExtra("supply", 0);
			Bundle bundle = intent.getExtras();
			if(supply==1){//配件的分类是由配件来的
				iconNames = bundle.getStringArray("iconName");
				position = intent.getIntExtra("position", 0);
			}else if(supply == 2){//配件的分类是由品牌来的
				brandNames = bundle.getStringArray("brandName");
				position1 = intent.getIntExtra("position", 0);
			}
		}
		// initView runs after the extras are read, because its first requests already build their
		// parameters from supply and the entry index.
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		// The stored user name is sent as "username" with the product requests.
		username = UtilPreference.getStringValue(this, "username");
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);//返回
		iv_search = (ImageView) findViewById(R.id.iv_search);
		et_content = (TextView) findViewById(R.id.et_content);
		tv_city = (TextView) findViewById(R.id.tv_city);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		// The list, the back-to-top button, the three bar entries and the sort bar are found by id
		// in the content layout; tv_brandname and tv_car_type are later updated by the brand and
		// model pop-ups.
		supply_listview = (ListView) findViewById(com.baidu.navisdk.R.id.nsdk_rg_btn_search_refresh);
		brand_store_totop = (ImageView) findViewById(com.baidu.navisdk.R.id.bnav_rg_ui_container);
		TextView all_type = (TextView) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_service_area_btn);
		LinearLayout ll_quanchejian = (LinearLayout) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_service_area_tv);
		LinearLayout ll_yongpin = (LinearLayout) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_via_ic);
		LinearLayout ll_screening = (LinearLayout) findViewById(com.baidu.navisdk.R.id.nsdk_rg_via_tx);
 		ll_baoyangjian = (LinearLayout) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_service_area);
		tv_brandname = (TextView) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_set_as_via_pt);
		tv_car_type = (TextView) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_close_via_btn);
		byj = (TextView) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_service_area_btn);
		ll_type = (LinearLayout) findViewById(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv3);
		// Shows the last searched city when one is stored; the city list activity can replace it
		// through onActivityResult.
		String stringValue = UtilPreference.getStringValue(this, "seacrhcity");
		if(stringValue!=null){
			tv_city.setText(stringValue);
		}
		// The footer is attached before the first load so a loading row is shown; every outcome of
		// initData removes it, and onScrollStateChanged reads its absence as no load pending.
		footView = LayoutInflater.from(this).inflate(R.layout.foot_list_view, null);
		supply_listview.addFooterView(footView);
		// Starts the four loads. Whenever the product success callback runs, setAdapter either
		// creates the adapter on supplyBeans or only notifies it, so the result is the same
		// whether the response lands before or after the explicit setAdapter call that follows.
		initData(1);
		initSupply();
		initCarType();
		initTypeData(0);
		setAdapter(supplyBeans);
		supply_listview.addFooterView(footView);
		iv_back.setVisibility(View.VISIBLE);
		// Back, search, city, back-to-top and the three bar entries all go through onClick, which
		// dispatches on the view id.
		iv_back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		brand_store_totop.setOnClickListener(this);
		ll_quanchejian.setOnClickListener(this);
		ll_yongpin.setOnClickListener(this);
		ll_screening.setOnClickListener(this);
		ll_baoyangjian.setOnClickListener(this);
	}
	//车类型接口
	private void initCarType() {
		// Loads the top-level vehicle models for the entry; the picker in getPopupWindow2 reads
		// the result from carList.
		final	String  url = "http://www.carparts.example/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		// The entry label picks one parameter. For icons the first test is an exact match and the
		// rest are substring tests, tried in order so the first hit wins; a label matching none
		// adds no kindId. For brands the matched keyword itself is sent, so a label containing
		// "TRW" sends brand=TRW.
		if(supply==1){
			if(iconNames[position].equals("汽车坐垫")){
				params.put("kindId", "2645");
			}else if(iconNames[position].contains("车载电子")){
			  params.put("kindId", "8");
			}else if(iconNames[position].contains("车饰精品")){
				  params.put("kindId", "1");
			}else if(iconNames[position].contains("时尚贴膜")){
				params.put("kindId", "2642");
			}else if(iconNames[position].contains("汽车脚垫")){
				params.put("kindId", "2646");
			}else if(iconNames[position].contains("车居生活")){
				 params.put("kindId", "450");
			}else if(iconNames[position].contains("外饰件")){
				params.put("kindId", "10");
			}else if(iconNames[position].contains("汽车护理")){
				 params.put("kindId", "13");
			}
		}else if(supply == 2){
			if(brandNames[position1].contains("岱高")){
				params.put("brand", "岱高");
			}else if(brandNames[position1].contains("美孚")){
			  params.put("brand", "美孚");
			}else if(brandNames[position1].contains("曼牌")){
				  params.put("brand", "曼牌");
			}else if(brandNames[position1].contains("瓦尔塔")){
				params.put("brand", "瓦尔塔");
			}else if(brandNames[position1].contains("马勒")){
				params.put("brand", "马勒");
			}else if(brandNames[position1].contains("欧司朗")){
				 params.put("brand", "欧司朗");
			}else if(brandNames[position1].contains("盖茨")){
				params.put("brand", "盖茨");
			}else if(brandNames[position1].contains("TRW")){
				 params.put("brand", "TRW");
			}else if(brandNames[position1].contains("飞利浦")){
				 params.put("brand", "飞利浦");
			}else if(brandNames[position1].contains("U2")){
				 params.put("brand", "U2");
			}
		}
		// The response is parsed as a JSON array of CarList and appended to carList; nothing is
		// refreshed here, so the model picker shows whatever has arrived by the time it is opened.
		// A failure leaves carList empty.
		HttpUtil.get(url, params,new HttpUtil.RequestListener() {
			
			@Override
			public void success(String results) {
				Type listType = new TypeToken<List<CarList>>(){}.getType();
				Gson gson = new Gson();
				List<CarList> brandList = gson.fromJson(results, listType);
				for(CarList brandList2 : brandList){
					carList.add(brandList2);
				}
			}
			
			@Override
			public void failed(Throwable error) {
			}
		});
	}

	/** 
	 * 初始化品牌 
	 * */
	private void initSupply() {
		// Loads the brand list. With brandId 0 the entry decides the filter; with brandId 1 the
		// chosen category id is sent as kindId.
		String url = "http://www.carparts.example/api/app/product/brandList.php";
		RequestParams params = new RequestParams();
		//brandId == 0的时候取的都是品牌接口的数据
		if(brandId==0){
			if(supply==1){
				if(iconNames[position].equals("汽车坐垫")){
					params.put("kindId", "2645");
				}else if(iconNames[position].contains("车载电子")){
				  params.put("kindId", "8");
				}else if(iconNames[position].contains("车饰精品")){
					  params.put("kindId", "1");
				}else if(iconNames[position].contains("时尚贴膜")){
					params.put("kindId", "2642");
				}else if(iconNames[position].contains("汽车脚垫")){
					params.put("kindId", "2646");
				}else if(iconNames[position].contains("车居生活")){
					 params.put("kindId", "450");
				}else if(iconNames[position].contains("外饰件")){
					params.put("kindId", "10");
				}else if(iconNames[position].contains("汽车护理")){
					 params.put("kindId", "13");
				}
			}else if(supply==2){
				if(brandNames[position1].contains("岱高")){
					params.put("brand", "岱高");
				}else if(brandNames[position1].contains("美孚")){
				  params.put("brand", "美孚");
				}else if(brandNames[position1].contains("曼牌")){
					  params.put("brand", "曼牌");
				}else if(brandNames[position1].contains("瓦尔塔")){
					params.put("brand", "瓦尔塔");
				}else if(brandNames[position1].contains("马勒")){
					params.put("brand", "马勒");
				}else if(brandNames[position1].contains("欧司朗")){
					 params.put("brand", "欧司朗");
				}else if(brandNames[position1].contains("盖茨")){
					params.put("brand", "盖茨");
				}else if(brandNames[position1].contains("TRW")){
					 params.put("brand", "TRW");
				}else if(brandNames[position1].contains("飞利浦")){
					 params.put("brand", "飞利浦");
				}else if(brandNames[position1].contains("U2")){
					 params.put("brand", "U2");
				}
			}
		
		}else if(brandId == 1){
			params.put("kindId", catid);//传的是三级目录的id
		}
		// Parsed brands are appended to brands, so a caller wanting a fresh list must clear it
		// first, as getPopupWindow1 does. Only in category mode is the brand adapter refreshed
		// here.
		HttpUtil.get(url, params,new HttpUtil.RequestListener() {
			
			@Override
			public void success(String results) {
				Type listType = new TypeToken<List<BrandList>>(){}.getType();
				Gson gson = new Gson();
				List<BrandList> brandList = gson.fromJson(results, listType);
				for(BrandList brandList2 : brandList){
					brands.add(brandList2);
				}
				if(brandId==1){
					setAdapter2(brands);
				}
				Log.i("test品牌", brands.toString());
			}
			
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	
	/**
	 * 配件市场列表数据
	 * **/
	private void initData(final int index){
		if(!isLoadMore){ //判断是否正在加载,加载过程不进行下一次加载
			isLoadMore = true;
			String url = "http://www.carparts.example/api/app/product/productList.php";
			RequestParams params = new RequestParams();
			// Plain list: user name, the entry kindId or brand, the optional sort, the picked
			// brand name and a page of 10 rows.
			if(index == 1){
				params.put("username", username); //用户名
				if(supply==1){
					if(iconNames[position].equals("汽车坐垫")){
						params.put("kindId", "2645");
					}else if(iconNames[position].contains("车载电子")){
					  params.put("kindId", "8");
					}else if(iconNames[position].contains("车饰精品")){
						  params.put("kindId", "1");
					}else if(iconNames[position].contains("时尚贴膜")){
						params.put("kindId", "2642");
					}else if(iconNames[position].contains("汽车脚垫")){
						params.put("kindId", "2646");
					}else if(iconNames[position].contains("车居生活")){
						 params.put("kindId", "450");
					}else if(iconNames[position].contains("外饰件")){
						params.put("kindId", "10");
					}else if(iconNames[position].contains("汽车护理")){
						 params.put("kindId", "13");
					}
				}else if(supply ==2){
					if(brandNames[position1].contains("岱高")){
						params.put("brand", "岱高");
					}else if(brandNames[position1].contains("美孚")){
					  params.put("brand", "美孚");
					}else if(brandNames[position1].contains("曼牌")){
						  params.put("brand", "曼牌");
					}else if(brandNames[position1].contains("瓦尔塔")){
						params.put("brand", "瓦尔塔");
					}else if(brandNames[position1].contains("马勒")){
						params.put("brand", "马勒");
					}else if(brandNames[position1].contains("欧司朗")){
						 params.put("brand", "欧司朗");
					}else if(brandNames[position1].contains("盖茨")){
						params.put("brand", "盖茨");
					}else if(brandNames[position1].contains("TRW")){
						 params.put("brand", "TRW");
					}else if(brandNames[position1].contains("飞利浦")){
						 params.put("brand", "飞利浦");
					}else if(brandNames[position1].contains("U2")){
						 params.put("brand", "U2");
					}
				}
				// orderType is added only after a sort pick, when position2 and sort differ by
				// one; for example, picking row 1 gives sort 2 and sends orderType "2".
				if(position2==sort-1){
					params.put("orderType", sort+"");//排序
				}
			
				params.put("brand", brandname);//品牌名
				// The page size of 10 is fixed; the scroll trigger needs more than five rows, so a
				// first page of five rows or fewer never asks for page 2.
				params.put("page", String.valueOf(page)); //当前页
				params.put("rows", "10");//每页显示的行数
			}else if(index ==2){//品牌的数据
				if("全部".equals(brandname)){
					params.put("username", username); //用户名
					if(supply==1){
						if(iconNames[position].equals("汽车坐垫")){
							params.put("kindId", "2645");
						}else if(iconNames[position].contains("车载电子")){
						  params.put("kindId", "8");
						}else if(iconNames[position].contains("车饰精品")){
							  params.put("kindId", "1");
						}else if(iconNames[position].contains("时尚贴膜")){
							params.put("kindId", "2642");
						}else if(iconNames[position].contains("汽车脚垫")){
							params.put("kindId", "2646");
						}else if(iconNames[position].contains("车居生活")){
							 params.put("kindId", "450");
						}else if(iconNames[position].contains("外饰件")){
							params.put("kindId", "10");
						}else if(iconNames[position].contains("汽车护理")){
							 params.put("kindId", "13");
						}
					}else if(supply ==2){
						if(brandNames[position1].contains("岱高")){
							params.put("brand", "岱高");
						}else if(brandNames[position1].contains("美孚")){
						  params.put("brand", "美孚");
						}else if(brandNames[position1].contains("曼牌")){
							  params.put("brand", "曼牌");
						}else if(brandNames[position1].contains("瓦尔塔")){
							params.put("brand", "瓦尔塔");
						}else if(brandNames[position1].contains("马勒")){
							params.put("brand", "马勒");
						}else if(brandNames[position1].contains("欧司朗")){
							 params.put("brand", "欧司朗");
						}else if(brandNames[position1].contains("盖茨")){
							params.put("brand", "盖茨");
						}else if(brandNames[position1].contains("TRW")){
							 params.put("brand", "TRW");
						}else if(brandNames[position1].contains("飞利浦")){
							 params.put("brand", "飞利浦");
						}else if(brandNames[position1].contains("U2")){
							 params.put("brand", "U2");
						}
					}
					params.put("page", String.valueOf(page)); //当前页
					params.put("rows", "10");//每页显示的行数
				}else{
					params.put("brand", brandname);//品牌名
				}
			}else if(index == 3){//筛选
				if(supply==1){
					if(iconNames[position].equals("汽车坐垫")){
						params.put("kindId", "2645");
					}else if(iconNames[position].contains("车载电子")){
					  params.put("kindId", "8");
					}else if(iconNames[position].contains("车饰精品")){
						  params.put("kindId", "1");
					}else if(iconNames[position].contains("时尚贴膜")){
						params.put("kindId", "2642");
					}else if(iconNames[position].contains("汽车脚垫")){
						params.put("kindId", "2646");
					}else if(iconNames[position].contains("车居生活")){
						 params.put("kindId", "450");
					}else if(iconNames[position].contains("外饰件")){
						params.put("kindId", "10");
					}else if(iconNames[position].contains("汽车护理")){
						 params.put("kindId", "13");
					}
				}else if(supply==2){
					if(brandNames[position1].contains("岱高")){
						params.put("brand", "岱高");
					}else if(brandNames[position1].contains("美孚")){
					  params.put("brand", "美孚");
					}else if(brandNames[position1].contains("曼牌")){
						  params.put("brand", "曼牌");
					}else if(brandNames[position1].contains("瓦尔塔")){
						params.put("brand", "瓦尔塔");
					}else if(brandNames[position1].contains("马勒")){
						params.put("brand", "马勒");
					}else if(brandNames[position1].contains("欧司朗")){
						 params.put("brand", "欧司朗");
					}else if(brandNames[position1].contains("盖茨")){
						params.put("brand", "盖茨");
					}else if(brandNames[position1].contains("TRW")){
						 params.put("brand", "TRW");
					}else if(brandNames[position1].contains("飞利浦")){
						 params.put("brand", "飞利浦");
					}else if(brandNames[position1].contains("U2")){
						 params.put("brand", "U2");
					}
				}
				params.put("username", username);//用户名
				params.put("minPrice", minprice.getText().toString());//价格最小值
				params.put("maxPrice", maxprice.getText().toString());//价格区间最大值
				// catid is the last category tapped in the picker and stays 0 if none was tapped;
				// catid2 is the model id from the model picker.
				params.put("kindId", catid);//分类id
				params.put("selfsell", selfsell);//是否是自营产品
				params.put("stock", stock);//是否有货
				params.put("mobileexclusive", mobileexclusive);//是否是多米专享产品
				params.put("catid2", catid2);//车型id
				params.put("brand", brandname);//品牌名
				if(position2==sort-1){
					params.put("orderType", sort+"");//排序
				}
			}
			
			// The response is a JSON object: "body" equal to 1 means success and "rows" holds the
			// product array.
			HttpUtil.get(url, params, new HttpUtil.RequestListener() {
						@Override
						public void success(String result) {
							try {
								JSONObject object = new JSONObject(result) ;
								int i = object.getInt("body");
								if(i==1){
									String json = object.getString("rows");
									Type listType = new TypeToken<List<SupplyBean>>(){}.getType();
									Gson gson = new Gson();
									List<SupplyBean> list = gson.fromJson(json, listType);
									Log.i("test", list.toString());
									// A non-empty page is appended, the list refreshes and the
									// guard and footer are cleared. An empty page steps page back
									// and shows the "no more data" toast: if page 3 comes back
									// empty, page returns to 2 and the next scroll to the end asks
									// for page 3 again.
									if(list.size()!=0){
										for (SupplyBean supplyBean : list) {	
											supplyBeans.add(supplyBean);
										}
										setAdapter(supplyBeans);
										supply_listview.removeFooterView(footView);
										isLoadMore = false;
									}else{
										isLoadMore = false;
										supply_listview.removeFooterView(footView);
										if(page>1){
											page = page -1;
										}
										 ToastUtil.showS(SupplyActivity.this,"没有更多数据");
									}
								}else{
									// A body other than 1 rolls back like an empty page but shows
									// no toast.
									isLoadMore = false;
									supply_listview.removeFooterView(footView);
									if(page>1){
										page = page -1;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								isLoadMore = false;
								if(page>1){
									page = page -1;
								}
								supply_listview.removeFooterView(footView);
							}
						}
						@Override
						public void failed(Throwable error) {
							isLoadMore = false;
							if(page>1){
								page = page -1;
							}
							supply_listview.removeFooterView(footView);
						}
					});
		}
		
	}

	/**
	 * The first call builds SupplyAdapter on the given list and registers this activity as scroll
	 * and item listener; later calls only notify. Callers therefore always pass the same
	 * supplyBeans instance, which they mutate in place.
	 */
	private void setAdapter(List<SupplyBean> supplyBeans) {
		if(supplyAdapter == null){
			 supplyAdapter = new SupplyAdapter(this, supplyBeans,R.layout.acccessory_item);
			 supply_listview.setAdapter(supplyAdapter);
			 supply_listview.setOnScrollListener(this);
			 supply_listview.setOnItemClickListener(this);
		}else{
			supplyAdapter.notifyDataSetChanged();
		}
	}
	/**供应菜单列表adpter**/
	public class SupplyAdapter extends CommonAdapter<SupplyBean>{
/**
 * Same list as the data given to the superclass; the price test reads it by position, which yields
 * the same row as item.
 */
private List<SupplyBean> mDatas;
private Context context;
		public SupplyAdapter(Context mContext, List<SupplyBean> mDatas,int itemlayout) {
			super(mContext, mDatas, itemlayout);
			this.mDatas = mDatas;
			this.context = mContext; 
		}
		@Override
		public void convert(ViewHolderUtil helper, SupplyBean item,int position) {
			helper.setImageByUrl(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_toilet,item.getThumb());
			helper.setText(R.id.accessory_item_brand,item.getBrand());//品牌
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv2,item.getStar()+"星");
			//判断价格是否为0
			if("0.00".equals(mDatas.get(position).getPrice())){
				helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_parking,"价格面议");
			}else{
				helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_parking,"￥"+item.getPrice());//价格
			}
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_parking_btn,item.getCompany());//店铺名称
			helper.setText(com.baidu.navisdk.R.id.nsdk_rg_space_search_toilet_btn,item.getTitle());//产品名称
		}
		
	}
	@Override
	public void onClick(View v) {
		// Dispatches clicks for the activity's own views and for the pop-up views that were given
		// this listener; unknown ids do nothing.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_address:// 定位城市
			// The city list is started for a result with CODE_ONE, and onActivityResult reads it
			// back.
			Intent intent = new Intent(this,ActivityMoreCityList.class);
			startActivityForResult(intent, CODE_ONE);
			break;
		// Cancelling the category picker closes it and resets typeList to the root categories,
		// kindId 0, so the next opening starts at the top level.
		case R.id.iv_cancel:
			popupWindow.dismiss();
			if(typeList != null){
				typeList.clear();
				setAdapter1(typeList);
				adapter2.notifyDataSetChanged();
			}
			initTypeData(0);
			break;
		case R.id.ll_type_left:
			popupWindow.dismiss();
			if(typeList != null){
				typeList.clear();
				setAdapter1(typeList);
				adapter2.notifyDataSetChanged();
			}
			initTypeData(0);
			break;
		case R.id.iv_search:// 搜索功能
			SearchData();
			break;
		case com.baidu.navisdk.R.id.nsdk_rg_space_search_service_area_tv://全城检
			getPopupWindow(1);
			break;
		case com.baidu.navisdk.R.id.nsdk_rg_space_search_via_ic://用品
			getPopupWindow(2);
			break;
		case com.baidu.navisdk.R.id.nsdk_rg_via_tx://筛选
			getPopupWindow(3);
			break;
		// Back-to-top button: jumps the product list to its first row.
		case com.baidu.navisdk.R.id.bnav_rg_ui_container:
			supply_listview.setSelection(0);
			break;
		case R.id.header_back://品牌下拉框
			popupWindow.dismiss();
			break;
		case com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_service_area://保养，排序的
			// Opens the sort drop-down with the three sort labels and highlights the sort bar
			// while it is open.
			getDropPopupWindow(v,supplyName);
			ll_baoyangjian.setBackgroundColor(getResources().getColor(R.color.white_popupwindowbg));
			break;
		// Self-run toggle. The first tap paints it orange and sets selfsell to 1, the next tap
		// turns it back to black and 0; either tap zeroes stock and mobileexclusive.
		case R.id.ct1://自营
			stock = 0;
			mobileexclusive = 0;
			if(isSelected1){
				ct1.setBackgroundDrawable(getResources().getDrawable(R.drawable.screening_shape));
				ct1.setTextColor(getResources().getColor(R.color.orange));
				selfsell = 1;
				isSelected1 = false;
			}else{
				ct1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
				ct1.setTextColor(getResources().getColor(R.color.black));
				selfsell = 0;
				isSelected1 = true;
			}
			break;
		case R.id.ct2://有货
			selfsell = 0;
			mobileexclusive = 0;
			if(isSelected2){
				ct2.setBackgroundDrawable(getResources().getDrawable(R.drawable.screening_shape));
				ct2.setTextColor(getResources().getColor(R.color.orange));
				stock = 1;
				isSelected2 = false;
			}else{
				ct2.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
				ct2.setTextColor(getResources().getColor(R.color.black));
				stock = 0;
				isSelected2 = true;
			}
			break;
		case R.id.ct3://多米商城
			selfsell = 0;
			stock = 0;
			if(isSelected3){
				ct3.setBackgroundDrawable(getResources().getDrawable(R.drawable.screening_shape));
				ct3.setTextColor(getResources().getColor(R.color.orange));
				mobileexclusive = 1;
				isSelected3 = false;
			}else{
				ct3.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
				ct3.setTextColor(getResources().getColor(R.color.black));
				mobileexclusive = 0;
				isSelected3 = true;
			}
			break;
		// Confirming the category picker keeps catid as the last tapped id and resets the list to
		// the root categories for the next opening.
		case R.id.tv_ok://确定
			popupWindow.dismiss();
			if(typeList != null){
				typeList.clear();
				setAdapter1(typeList);
				adapter2.notifyDataSetChanged();
			}
			initTypeData(0);
			break;
		default:
			break;
	}
}
	
			/**
			 * 1 opens the brand pop-up, 2 the model pop-up and 3 builds the full-screen filter
			 * screen, whose rows open those same pop-ups and the category picker.
			 */
			private void getPopupWindow(int i) {
				if(i==1){
						getPopupWindow1();
					
				}else if(i==2){
					getPopupWindow2();
				}else if(i==3){
					// Each opening of the filter screen starts with all three flags at 0, matching
					// the freshly inflated, unchecked texts.
					selfsell = 0;
					stock = 0;
					mobileexclusive = 0;
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View view = inflater.inflate(R.layout.more_screeny_activity, null);
					TextView header_title = (TextView) view.findViewById(R.id.header_title);
					ImageView header_back = (ImageView) view.findViewById(R.id.header_back);
					ct1 = (CheckedTextView) view.findViewById(R.id.ct1);
					ct2 = (CheckedTextView) view.findViewById(R.id.ct2);
					ct3 = (CheckedTextView) view.findViewById(R.id.ct3);
					minprice = (EditText) view.findViewById(R.id.item_product_screen_price_min);
					maxprice = (EditText) view.findViewById(R.id.item_product_screen_price_max);
					RelativeLayout rl_classify = (RelativeLayout) view.findViewById(R.id.rl_classify);
					RelativeLayout rl_brand_item = (RelativeLayout) view.findViewById(R.id.rl_brand_item);
					RelativeLayout rl_car_type = (RelativeLayout) view.findViewById(R.id.rl_car_type);
					item_product_screen_screnny = (MyGridviewNoScroll) view.findViewById(R.id.item_product_screen_screnny);
					item_product_screen_brand = (MyGridviewNoScroll) view.findViewById(R.id.item_product_screen_brand);
					item_product_car_brand = (MyGridviewNoScroll) view.findViewById(R.id.item_product_car_brand);
					TextView item_product_screen_no = (TextView) view.findViewById(R.id.item_product_screen_no);
					TextView item_product_screen_yes = (TextView) view.findViewById(R.id.item_product_screen_yes);
					View ll_left = view.findViewById(R.id.ll_left);
					RelativeLayout rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
					tv_all_type = (TextView) view.findViewById(R.id.tv_all_type);
					TextView tv_all_brand = (TextView) view.findViewById(R.id.tv_all_brand);
					TextView tv_all_car_type = (TextView) view.findViewById(R.id.tv_all_car_type);
					ll_type_right = (LinearLayout) view.findViewById(R.id.ll_type_right);
					tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
					ct1.setOnClickListener(this);
					ct2.setOnClickListener(this);
					ct3.setOnClickListener(this);
					// The left strip gets alpha 150 of 255, so the list behind shows through;
					// tapping it closes the filter screen.
					ll_left.getBackground().setAlpha(150); //背景半透明
					header_title.setText("筛选");
					header_back.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic_s);
						WindowManager manager = this.getWindowManager();
						Display display = manager.getDefaultDisplay();
		
						// The filter window is kept in a local variable, so the brand, model and
						// category pop-ups opened from it can reassign the field while the
						// listeners here still close this window.
						final PopupWindow popupWindow = new PopupWindow(view,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
						popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景图片
						popupWindow.setOnDismissListener(new poponDismissListener());//关闭时恢复背景透明度
						popupWindow.setOutsideTouchable(true);//点击外部popueWindow消失
						popupWindow.setFocusable(true); //设置window获取焦点
						popupWindow.showAtLocation(view, Gravity.RIGHT, 0,0);
						ll_left.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View arg0) {
				            	popupWindow.dismiss();
				            	// Closing through the strip blanks the stored category path,
				            	// committing each key through its own editor, and reloads the root
				            	// categories.
				            	sp.edit().clear(); 
				            	sp.edit().putString("text1", "").commit();
				            	sp.edit().putString("text2", "").commit();
				            	sp.edit().putString("text3", "").commit();
				            	if(typeList != null){
									typeList.clear();
									setAdapter1(typeList);
									adapter2.notifyDataSetChanged();
								}
								initTypeData(0);
				            }
				        });
						//分类
						rl_classify.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	getPopupWindow3();
				            	if(!TextUtils.isEmpty(tv_type_supply.getText().toString())){//判断是否是为空
				            		tv_type_supply.setText(sp.getString("text1", "")+"/"+sp.getString("text2", "")+"/"+sp.getString("text3", ""));
				            	}else{
				            		tv_type_supply.setVisibility(View.GONE);
				            	}
				            }
				        });
						//品牌
						rl_brand_item.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	getPopupWindow1();
				            }
				        });
						//车型
						rl_car_type.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	getPopupWindow2();
				            }
				        });
						header_back.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	popupWindow.dismiss();	
				            }
				        });
						
						//确定
						item_product_screen_yes.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View arg0) {
				            	mark = 2;
				            	if(supplyBeans!=null){
				            		supplyBeans.clear();
						        	popupWindow.dismiss();
						        	isSelected1 = true;
						    		isSelected2 = true;
						    		isSelected3 = true;
				            	initData(3);
				        		setAdapter(supplyBeans);
				        		supplyAdapter.notifyDataSetChanged();
				            	}
				            	if(typeList != null){
								typeList.clear();
								setAdapter1(typeList);
								adapter2.notifyDataSetChanged();
							}
							initTypeData(0);
				            }
				        });
						//重置
						item_product_screen_no.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View arg0) {
				            	ct1.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
								ct1.setTextColor(getResources().getColor(R.color.black));
								ct2.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
								ct2.setTextColor(getResources().getColor(R.color.black));
								ct3.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkedtext_style));
								ct3.setTextColor(getResources().getColor(R.color.black));
				            	sp.edit().putString("text1", "").commit();
				            	sp.edit().putString("text2", "").commit();
				            	sp.edit().putString("text3", "").commit();
								if(typeList != null){
									typeList.clear();
									setAdapter1(typeList);
									adapter2.notifyDataSetChanged();
								}
								initTypeData(0);
				            	minprice.setText("");
								maxprice.setText("");
								tv_all_type.setText("全部");
								// Each chip list is cleared only when its adapter exists, so chip
								// grids that were never filled are left as they are.
								if(simpleAdapter!=null || simpleAdapter1 !=null || simpleAdapter2!=null){
									if(simpleAdapter!=null){
										list.clear();
										simpleAdapter.notifyDataSetChanged();
									}
									if(simpleAdapter1!=null){
										list1.clear();
										simpleAdapter1.notifyDataSetChanged();
									}
									if(simpleAdapter2!=null){
										list2.clear();
										simpleAdapter2.notifyDataSetChanged();
									}
								}
				            }
				        });
				}
	}
  
	/**
	 * 选择类别
	 * */
	private void getPopupWindow3() {
		brandId = 1;
		view = LayoutInflater.from(this).inflate(R.layout.product_type, null);
		
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();

		popupWindow = new PopupWindow(view,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景图片
		popupWindow.setOnDismissListener(new poponDismissListener());//关闭时恢复背景透明度
		popupWindow.setOutsideTouchable(true);//点击外部popueWindow消失
		popupWindow.setFocusable(true); //设置window获取焦点
		popupWindow.showAtLocation(view, Gravity.RIGHT, 0,0);
		ImageView iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);//取消的按钮
		View ll_type_left = view.findViewById(R.id.ll_type_left);//消失下拉框按钮
		lv_suply_list = (ListView) view.findViewById(R.id.lv_suply_list);//三级目录
		lv_supply_all_list = (ListView) view.findViewById(R.id.lv_supply_all_list);//三级目录
		lv_product_list = (ListView) view.findViewById(R.id.lv_product_list);//三级目录
		lv_supply_list_details = (ListView) view.findViewById(R.id.lv_supply_list_details);//三级目录
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);//确定的按钮
		tv_supply = (TextView) view.findViewById(R.id.tv_supply);
		tv_type_supply = (TextView) view.findViewById(R.id.tv_type_supply);
		ll_top_title = (LinearLayout) view.findViewById(R.id.ll_top_title);
		
		// tv_type_name belongs to the filter screen, so this picker expects getPopupWindow(3) to
		// have built it.
		tv_supply.setText(tv_type_name.getText());//右边分类一级文本
		ll_type_left.getBackground().setAlpha(100); //背景半透明
	
		iv_cancel.setOnClickListener(this);
		ll_type_left.setOnClickListener(this);
		// typeList is cleared and the root categories are requested before the adapter is rebuilt
		// on the same list.
		if(typeList != null){
			typeList.clear();
			initTypeData(0);
			lv_supply_all_list.setAdapter(adapter2);
			if (adapter2 != null) {
				adapter2.notifyDataSetChanged();
			}
		}
		adapter2 = new TypeListAdapter(this,typeList);
		lv_suply_list.setAdapter(adapter2);
		tv_ok.setOnClickListener(this);
		lv_suply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				tv_type_supply.setVisibility(View.VISIBLE);
				lv_supply_all_list.setVisibility(View.VISIBLE);
				lv_suply_list.setVisibility(View.GONE);
				// The tapped row's id and text are read before typeList is cleared, because
				// clearing first would lose the row; the children of catid then replace it and the
				// second-level list takes over.
				catid = typeList.get(position).getCatid();
				text1 = typeList.get(position).getText();
				tv_type_supply.setText(text1);
				Log.i("test",text1);
				sp.edit().putString("text1", text1).commit();
				if(typeList != null){
					typeList.clear();
					initTypeData(3);
					lv_supply_all_list.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
		}
	});
	lv_supply_all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
			// Second level: reads the row, shows "text1/text2", stores text2, and loads the third
			// level into lv_product_list.
			tv_type_supply.setVisibility(View.VISIBLE);
			 lv_suply_list.setVisibility(View.GONE);
			 lv_supply_all_list.setVisibility(View.GONE);
			 lv_product_list.setVisibility(View.VISIBLE);
			catid = typeList.get(position).getCatid();
			text2 = typeList.get(position).getText();
			tv_type_supply.setText(text1+"/"+text2);
			 Log.i("test",text2);
			 sp.edit().putString("text2", text2).commit();
			if(typeList != null){
				typeList.clear();
				initTypeData(3);
				lv_product_list.setAdapter(adapter2);
				adapter2.notifyDataSetChanged();
			}
		}	
	  });
	lv_product_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// Third level: the full path "text1/text2/text3" is shown and stored, and the
				// children of this id fill the last list.
				tv_type_supply.setVisibility(View.VISIBLE);
				 lv_product_list.setVisibility(View.GONE);
				 lv_supply_list_details.setVisibility(View.VISIBLE);
				 catid = typeList.get(position).getCatid();
				 text3 = typeList.get(position).getText();
				 tv_type_supply.setText(text1+"/"+text2+"/"+text3);
				 Log.i("test",text3);
				 sp.edit().putString("text3", text3).commit();
				if(typeList != null){
					typeList.clear();
					initTypeData(3);
					lv_supply_list_details.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
			}
	
	});
	lv_supply_list_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// A pick at the last level closes the picker, shows the leaf text as a chip in the
				// filter screen's category grid, and resets typeList to the root for the next
				// opening.
				popupWindow.dismiss();
				lv_suply_list.setVisibility(View.GONE);
				lv_supply_all_list.setVisibility(View.GONE);
				lv_supply_list_details.setVisibility(View.GONE);
				String text4 = typeList.get(position).getText();
				item_product_screen_screnny.setVisibility(View.VISIBLE);
				data.put("cartype",text4);
				list.add(data);
				simpleAdapter = new SimpleAdapter(SupplyActivity.this, list, R.layout.car_list_screening_item,new String[]{"cartype"}, new int[]{R.id.tv_car_left});
				item_product_screen_screnny.setAdapter(simpleAdapter);
				simpleAdapter.notifyDataSetChanged();
				if(typeList != null){
					typeList.clear();
					initTypeData(0);
					lv_suply_list.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				}
			}
		});
	}
	private TextView tv_brandname;//配件品牌
	private TextView tv_car_type;//车型
	/**
	 * Index of the chosen sort row; popuWindowAdapter highlights the row with this index, and
	 * initData compares it with sort.
	 */
	private int position2;
	/**
	 * Single maps reused for the chip rows, each stored under the key "cartype".
	 */
	Map<String, String> data = new HashMap<String, String>();
	Map<String, String> data0 = new HashMap<String, String>();
	Map<String, String> data1 = new HashMap<String, String>();
	Map<String, String> data2 = new HashMap<String, String>();
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	List<Map<String, String>> list1 = new ArrayList<Map<String, String>>();
	List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
	/**
	 * Sort labels, in the order that gives orderType 1, 2 and 3.
	 */
	private String[] supplyName = new String[]{"默认排序","价格升序","价格降序"};

	/**
	 * 品牌
	 * */
	private void getPopupWindow1() {
		view = LayoutInflater.from(this).inflate(R.layout.more_brand_activity, null);
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();     //获取屏幕宽、高用 
		popupWindow = new PopupWindow(view,display.getWidth()/5*4,  android.view.WindowManager.LayoutParams.MATCH_PARENT,true);
		ImageView header_back = (ImageView) view.findViewById(R.id.header_back);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景图片
		popupWindow.setOnDismissListener(new poponDismissListener());//关闭时恢复背景透明度
		popupWindow.setOutsideTouchable(true);//点击外部popueWindow消失
		popupWindow.setFocusable(true); //设置window获取焦点
		popupWindow.showAtLocation(view, Gravity.RIGHT, 0,0);
		header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	popupWindow.dismiss();
            }
        });
		header_title = (TextView) view.findViewById(R.id.header_title);
		tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
		Button bt_ok = (Button) view.findViewById(R.id.bt_ok);
		sortListView = (ListView) view.findViewById(R.id.all_car);
		SideBar sidrbar = (SideBar)view. findViewById(R.id.sidrbar);
		LinearLayout ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
		// The letter side bar and the all row are hidden, because brands are listed as received,
		// without letter sections.
		sidrbar.setVisibility(View.GONE);
		ll_all.setVisibility(View.GONE);
		bt_ok.setVisibility(View.VISIBLE);
		header_title.setText("品牌");
		// setAdapter2 registers this activity as listener the first time; the item listener set
		// further down replaces that for the brand list.
		setAdapter2(brands);
	 	adapter3 = new BrandAdapter(this, brands);
		 sortListView.setAdapter(adapter3);
		 
		 // In category mode the brand list is cleared and fetched again for catid, and its success
		 // callback refreshes adapter3.
		 if(brandId == 1&& brands != null){
			 brands.clear();
			 initSupply();
			 sortListView.setAdapter(adapter3);
			 adapter3.notifyDataSetChanged();
		}
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// A picked brand becomes brandname for the plain-list and filter requests, is
				// shown in the bar and becomes the single chip in the filter screen, since list1
				// is cleared first.
				brandname = brands.get(position).getBrandname();
				tv_brandname.setText(brandname);
				popupWindow.dismiss();
				if(list1!=null){
					list1.clear();
				}
				if(item_product_screen_brand!=null){
					item_product_screen_brand.setVisibility(View.VISIBLE);
				}
				data1.put("cartype",brandname);
				list1.add(data1);
				simpleAdapter1 = new SimpleAdapter(SupplyActivity.this, list1, R.layout.simple_list_item,new String[]{"cartype"}, new int[]{R.id.text1});
				if(item_product_screen_brand!=null){
					item_product_screen_brand.setAdapter(simpleAdapter1);
				}
				simpleAdapter1.notifyDataSetChanged();
			}
		});
		
	}
	/**
	 * 车型diaolog
	 * */
	private void getPopupWindow2() {
		view = LayoutInflater.from(this).inflate(R.layout.more_brand_activity, null);
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();     //获取屏幕宽、高用 
		popupWindow = new PopupWindow(view,display.getWidth()/5*4,  android.view.WindowManager.LayoutParams.MATCH_PARENT,true);
		header_back = (ImageView) view.findViewById(R.id.header_back);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景图片
		popupWindow.setOnDismissListener(new poponDismissListener());//关闭时恢复背景透明度
		popupWindow.setOutsideTouchable(true);//点击外部popueWindow消失
		popupWindow.setFocusable(true); //设置window获取焦点
		popupWindow.showAtLocation(view, Gravity.RIGHT, 0,0);
		header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	popupWindow.dismiss();
            }
        });
		item_address_et1 = (TextView) view.findViewById(R.id.item_address_et1);
		item_address_et2 = (TextView) view.findViewById(R.id.item_address_et2);
		item_address_et3 = (TextView) view.findViewById(R.id.item_address_et3);
		item_address_et4 = (TextView) view.findViewById(R.id.item_address_et4);
		sidrbar = (SideBar) view.findViewById(R.id.sidrbar);
		header_title = (TextView) view.findViewById(R.id.header_title);
		tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
		Button bt_ok = (Button)view. findViewById(R.id.bt_ok);
		dialog = (TextView) view.findViewById(R.id.dialog);
		sortListView = (ListView) view.findViewById(R.id.all_car);
		all_car_list = (ListView) view.findViewById(R.id.all_car_list);
		all_car_details = (ListView) view.findViewById(R.id.all_car_details);
		bt_ok.setVisibility(View.VISIBLE);
		//调用汉字转换拼音
		sourceDateList = filledDataCar(carList);
		final List<SortModel> unsortedList = new ArrayList<SortModel>(sourceDateList);
		sidrbar.setTextView(dialog);//设置字母提示框
		header_title.setText("车型");
		// 设置右侧触摸监听
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// A touched letter jumps to the first row of that section; -1 means no row starts
				// with that letter.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}

		});

		// 根据a-z进行排序源数据
		Collections.sort(sourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, sourceDateList);
		
		// Restores the previous top-level choice: its name goes on the first tab and every row
		// with the same name is passed to setSelectedIndex.
		if(!StringUtil.isBlank(carName)){
			item_address_et1.setText(carName);
			for(int i =0; i<sourceDateList.size(); i++){
				if(carName.equals(sourceDateList.get(i).getName())){
					adapter.setSelectedIndex(i);	
				}
			}
		}
		sortListView.setAdapter(adapter);
		carNamef = false;
		//车系
		if(!StringUtil.isBlank(carListName)){
			setTwoAdapter();
			for(int i =0; i<carList1.size(); i++){
				if(carListName.equals(carList1.get(i).getModels())){
						carNamef = true;
						carListAdapter.setSelectedIndex(i);	
						carListAdapter.notifyDataSetChanged();
				}
				
			}
				if(carNamef){
					item_address_et2.setText(carListName);
				}else{
					item_address_et2.setText("请选择");
				}
			}
					all_car_list.setAdapter(carListAdapter);
					carNameList = false;
					//车型
					if(!StringUtil.isBlank(carDetailsName)){
						setThreeAdapter();
						for(int i =0; i<carList2.size(); i++){
							if(carDetailsName.equals(carList2.get(i).getModels())){
								carNameList = true;
								carListDetailsAdapter.setSelectedIndex(i);	
								carListDetailsAdapter.notifyDataSetChanged();
							}
							
						}
							if(carNameList){
								item_address_et3.setText(carDetailsName);
							}else{
								item_address_et3.setText("请选择");
							}
						
						}

		// The tabs only switch which level list is visible and which tab is orange; they fetch
		// nothing.
		item_address_et1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	sortListView.setVisibility(View.VISIBLE);
				all_car_list.setVisibility(View.GONE);
				all_car_details.setVisibility(View.GONE);
				item_address_et1.setTextColor(getResources().getColor(R.color.orange));
				item_address_et1.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				item_address_et2.setTextColor(getResources().getColor(R.color.black));
				item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et3.setTextColor(getResources().getColor(R.color.black));
				item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et4.setTextColor(getResources().getColor(R.color.black));
				item_address_et4.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
           
        item_address_et2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	sortListView.setVisibility(View.GONE);
            	all_car_list.setVisibility(View.VISIBLE);
				all_car_details.setVisibility(View.GONE);
				item_address_et2.setTextColor(getResources().getColor(R.color.orange));
				item_address_et2.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				item_address_et1.setTextColor(getResources().getColor(R.color.black));
				item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et3.setTextColor(getResources().getColor(R.color.black));
				item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et4.setTextColor(getResources().getColor(R.color.black));
				item_address_et4.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
        item_address_et3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	sortListView.setVisibility(View.GONE);
            	all_car_list.setVisibility(View.GONE);
				all_car_details.setVisibility(View.VISIBLE);
				item_address_et3.setTextColor(getResources().getColor(R.color.orange));
				item_address_et3.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
				item_address_et1.setTextColor(getResources().getColor(R.color.black));
				item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et2.setTextColor(getResources().getColor(R.color.black));
				item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et4.setTextColor(getResources().getColor(R.color.black));
				item_address_et4.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
		//一级
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// Maps the sorted row back to carList. If carList holds P then Q and Q sorts
				// first, tapping row 0 finds Q at index 1 in unsortedList and reads
				// carList.get(1).
				int index = unsortedList.indexOf(sourceDateList.get(position));
				Log.i("test", carList.get(index).getModels());
				sidrbar.setVisibility(View.GONE);
				// A new top-level choice clears both lower levels first, so children of the old
				// choice are never shown, and then fetches the second level for the new id.
				carList1.clear();
				carList2.clear();
				carName = carList.get(index).getModels();
				carNameId = carList.get(index).getModelsid();
				item_address_et1.setText(carName);
				item_address_et1.setTextColor(getResources().getColor(R.color.black));
				item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et2.setTextColor(getResources().getColor(R.color.orange));
				item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et2.setText("请选择");
				item_address_et3.setVisibility(View.GONE);
				adapter.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
				initCarTypeList(carNameId);
				
			}
		});
		
		//二级
		all_car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// A new second-level choice clears the third level and fetches it for the chosen
				// id.
				carList2.clear();
				carListName = carList1.get(position).getModels();
				carListNameid = carList1.get(position).getModelsid();
				item_address_et2.setText(carListName);
				item_address_et2.setTextColor(getResources().getColor(R.color.black));
				item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et3.setTextColor(getResources().getColor(R.color.orange));
				item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
				item_address_et3.setText("请选择");
				carListAdapter.setSelectedIndex(position);
				carListAdapter.notifyDataSetChanged();
				initCarDetails(carListNameid);
			}
	});
		//三级
		all_car_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				// A third-level pick sets catid2, closes the picker and shows "top/series/model"
				// as the single chip, since list2 is cleared first.
				carDetailsName = carList2.get(position).getModels();
				carDetailsNameid = carList2.get(position).getModelsid();
				catid2 = carDetailsNameid;
				header_title.setText(carListName);
				carListDetailsAdapter.setSelectedIndex(position);
				carListDetailsAdapter.notifyDataSetChanged();
				tv_car_type.setText(carDetailsName);
				item_address_et3.setText(carDetailsName);
				popupWindow.dismiss();
				if(list2!=null){
					list2.clear();
				}
				if(item_product_car_brand!=null){
					item_product_car_brand.setVisibility(View.VISIBLE);
				}
				data2.put("cartype",carName+"/"+carListName+"/"+carDetailsName);
				list2.add(data2);
				simpleAdapter2 = new SimpleAdapter(SupplyActivity.this, list2, R.layout.car_list_screening_item,new String[]{"cartype"}, new int[]{R.id.tv_car_left});
				if(item_product_car_brand!=null){
					item_product_car_brand.setAdapter(simpleAdapter2);
				}
				simpleAdapter2.notifyDataSetChanged();
			}
	});
	}
	/**
	 * 接受城市传回来的数据
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a reply to CODE_ONE that comes back with the result code CODE_TOW is accepted, and
		// its "result" string becomes the city label.
		if(requestCode == CODE_ONE && resultCode == CODE_TOW){ //判断是否是现在返回过来的数据
			String result = data.getExtras().getString("result"); //得到信息
			tv_city.setText(result);
		}
	}

	/**
	 * 点击搜索框的内容
	 */
	private void SearchData() {
		//关掉软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard, then opens the store list with the trimmed keyword under both
		// "keyword" and "text".
		imm.hideSoftInputFromWindow(et_content.getWindowToken(),0);
		
		String keyword = et_content.getText().toString().trim();
		Intent intent = new Intent(this,ActivityBrandStoreList.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("text", keyword);
		startActivity(intent);
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		//判断第一个可见的item
		int count = view.getCount();
		// The back-to-top button stays hidden while the first visible row is at most 6 and at most
		// half the count: 10 rows with the first at 5 hide it, 8 rows with the first at 5 show it
		// since 5 > 4.
		if(firstVisibleItem <=6 && firstVisibleItem <= count / 2){
			brand_store_totop.setVisibility(View.INVISIBLE);
		}else{
			brand_store_totop.setVisibility(View.VISIBLE);
		}
	}

	//滚动状态改变时
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_FLING:// 滑动快速滚动，要快速停止时，刚执行fling的那一瞬
			break;
		case SCROLL_STATE_IDLE:// 滑动闲置状态，停止后
			int lastVisiblePosition = view.getLastVisiblePosition(); // 获取ListView可见区域最后一个Item的位置
			// A new page is fetched only when the last row is visible, there are more than five
			// rows, no footer is attached, and the plain list (mark 1) is shown. Every finished
			// request removes the footer, so a missing footer also means no load is pending. Adding
			// it here blocks a second trigger until this load finishes.
			if (lastVisiblePosition == view.getCount() - 1 && lastVisiblePosition >5 && supply_listview.getFooterViewsCount() == 0 && mark == 1) { 
				supply_listview.addFooterView(footView);
				// After one second the next page is requested on the UI thread; page is
				// incremented there, just before initData, and the footer added above stays
				// visible meanwhile.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
								page++;
								initData(1);
								}
								});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:// 滑动滚动，触屏时，在屏幕上滑动
			break;
		}
		
	}

	//点击条目跳转到配件详情
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 // arg2 indexes supplyBeans directly. Only the footer follows the data rows, so a tap on
		 // it is ignored.
		 if(arg2 >= supplyBeans.size()){
			 return;
		 }
		 SupplyBean supplyBean = supplyBeans.get(arg2);
		 Intent intent = new Intent(this, ActivityNewProductDetails.class);
		 Bundle bundle = new Bundle();
		 // The item id string must be numeric, since Integer.parseInt throws NumberFormatException
		 // on anything else.
		 bundle.putInt("itemid", Integer.parseInt(supplyBean.getItemid()));
		 intent.putExtras(bundle);
		 startActivity(intent);
	}
	
	/**
	 * Turns vehicle models into SortModel rows. The first pinyin character, upper-cased, is the
	 * sort letter if it is A to Z, and otherwise "#"; pinyin "baoma" gives "B", and a name whose
	 * pinyin starts with "3" gives "#". Each name needs a non-empty pinyin string.
	 */
	private List<SortModel> filledDataCar(List<CarList> carList) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < carList.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(carList.get(i).getModels());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(carList.get(i).getModels());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
	//对应品牌的汉字转换拼音
	private List<SortModel> filledData(List<SupplyList> supplyList) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < supplyList.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(supplyList.get(i).getBrandname());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(supplyList.get(i).getBrandname());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
	/**
	 * 供应菜单列表
	 * */
	private void initTypeData(int i){
		String url = "http://www.carparts.example/api/app/product/kindList.php";
		RequestParams params = new RequestParams();
		if(i==0){
			params.put("kindId", "0");
		}else if(i==1){
			params.put("kindId", "524");
		}else if(i==2){
			params.put("kindId", "525");
		}else if(i==3){
			params.put("kindId", catid);
		}
		HttpUtil.get(url, params,new HttpUtil.RequestListener() {
			
			@Override
			public void success(String results) {
				try{
					Type listType = new TypeToken<List<TypeList>>(){}.getType();
					Gson gson = new Gson();
					List<TypeList> brandList = gson.fromJson(results, listType);
					for(TypeList brandList2 : brandList){
						typeList.add(brandList2);
					}
					setAdapter1(typeList);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	/**
	 * Creates adapter2 on the first call, with this activity as scroll and item listener of
	 * lv_suply_list; later calls only notify it.
	 */
	private void setAdapter1(List<TypeList> typeList) {
		if(adapter2 == null){
			 adapter2 = new TypeListAdapter(this, typeList);
			 lv_suply_list.setAdapter(adapter2);
			 lv_suply_list.setOnScrollListener(this);
			 lv_suply_list.setOnItemClickListener(this);
		}else{
			adapter2.notifyDataSetChanged();
		}

	}
	/**
	 * 品牌列表
	 * */
	private void setAdapter2(List<BrandList> brandLists) {
		if(adapter3 == null){
			 adapter3 = new BrandAdapter(this, brandLists);
			 sortListView.setAdapter(adapter3);
			 sortListView.setOnScrollListener(this);
			 sortListView.setOnItemClickListener(this);
		}else{
			adapter3.notifyDataSetChanged();
		}

	}
	/**
	 * With second-level rows, that list is shown; without any, the top-level model has no series,
	 * catid2 takes carListModelsid and the picker closes.
	 */
	private void setTwoAdapter() {
		if(carList1 != null && carList1.size() != 0){
			carListAdapter = new CarListAdapter(this,carList1);
			all_car_list.setAdapter(carListAdapter);
			sortListView.setVisibility(View.GONE);
			all_car_list.setVisibility(View.VISIBLE);
			item_address_et2.setVisibility(View.VISIBLE);
		}else{
			
			catid2 = carListModelsid;
			popupWindow.dismiss();
			header_title.setText(this.name);
		}
			
	}
	/**
	 * Same rule one level down: show the third-level list, or close the picker with catid2 taken
	 * from carListModelsid.
	 */
	private void setThreeAdapter() {
		if(carList2 != null && carList2.size() != 0){
			carListDetailsAdapter = new CarListAdapter(this,carList2);
			all_car_details.setAdapter(carListDetailsAdapter);
			sortListView.setVisibility(View.GONE);
			all_car_list.setVisibility(View.GONE);
			all_car_details.setVisibility(View.VISIBLE);
			item_address_et3.setVisibility(View.VISIBLE);
		}else{
			catid2 = carListModelsid;
			popupWindow.dismiss();
			header_title.setText(this.name);
		}
		
	}
	/**
	 * Fetches the children of the given top-level id into carList1, which the tap handler has
	 * already cleared, then shows them with setTwoAdapter.
	 */
	private void initCarTypeList(String carNameId2) {
		final	String  url = "http://www.carparts.example/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", carNameId2);
		HttpUtil.get(url, params,new HttpUtil.RequestListener() {
			
			@Override
			public void success(String results) {
				Log.i("test", results);
				Type listType = new TypeToken<List<CarList>>(){}.getType();
				Gson gson = new Gson();
				List<CarList> brandList = gson.fromJson(results, listType);
				for(CarList brandList2 : brandList){
					carList1.add(brandList2);
				}
				setTwoAdapter();
			}
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	/**
	 * Fetches the children of the given second-level id into carList2, which the tap handler has
	 * already cleared, then shows them with setThreeAdapter.
	 */
	private void initCarDetails(String carNmeId2) {
		final	String  url = "http://www.carparts.example/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", carNmeId2);
		HttpUtil.get(url, params,new HttpUtil.RequestListener() {
			
			@Override
			public void success(String results) {
				Log.i("test", results);
				Type listType = new TypeToken<List<CarList>>(){}.getType();
				Gson gson = new Gson();
				List<CarList> brandList = gson.fromJson(results, listType);
				for(CarList brandList2 : brandList){
					carList2.add(brandList2);
				}
				setThreeAdapter();
			}
			@Override
			public void failed(Throwable error) {
			}
		});
	}
	/**
	 * 排序下拉框适配器
	 * */
	public class popuWindowAdapter extends BaseAdapter{
		
		
		@Override
		public int getCount() {
			return supplyName.length;
		}

		@Override
		public Object getItem(int position) {
			return supplyName[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(SupplyActivity.this).inflate(cn.velnorex.mobile.chat.R.layout.dialog_edit_item_column, null);
			TextView dialog_et = (TextView) view.findViewById(R.id.dialog_et);
			dialog_et.setText(supplyName[position]);
			view.setBackgroundColor(position2==position?Color.parseColor("#fbaa1d"):Color.parseColor("#ffffff"));
			return view;
		}
		
	}
	//下拉框
		private void getDropPopupWindow(final View v,final String[] Name ) {
			final View conentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(cn.velnorex.mobile.chat.R.layout.dialog_edit_column, null);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			popupWindow = new PopupWindow(conentView,display.getWidth(), display.getHeight(), true);
		
			GridView gridview = (GridView)conentView. findViewById(com.baidu.navisdk.R.id.nsdk_ptr_scrollview);
			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridview.setNumColumns(1);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());//设置背景图片
			popupWindow.setOutsideTouchable(true);//点击外部popueWindow消失
			popupWindow.setFocusable(true); //设置window获取焦点
			conentView.getBackground().setAlpha(150); //背景半透明
			conentView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					popupWindow.dismiss();
					return false;
				}
			});
			final popuWindowAdapter adapter = new popuWindowAdapter();
			gridview.setAdapter(adapter);
			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(ll_type); 
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
					position2 = position;
					sort = position + 1;
					if(v.getId()==com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_service_area){
						// The chosen row index is saved under "carservicetitle" and its label
						// replaces the sort bar text.
						UtilPreference.saveInt(SupplyActivity.this,"carservicetitle", position);  
						byj.setText(Name[position]);
						popupWindow.dismiss();
						if(supplyBeans!=null){
							supplyBeans.clear();
						}
						// page goes back to 1 before reloading, so paging restarts under the new
						// order, and mark decides between the plain-list form and the filter form.
						page = 1;
						if(mark==1){
							initData(1);
						}else if(mark==2){
							initData(3);
						}
						setAdapter(supplyBeans);
						supplyAdapter.notifyDataSetChanged();
					}
					adapter.notifyDataSetChanged();
				}
			});
		}

	  @Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts the sort index back to its initial value of 0.
		position2 = 0 ;
	}

	  /**
	   * On dismiss, the pop-ups built with this listener restore full window opacity.
	   */
	  class poponDismissListener implements PopupWindow.OnDismissListener {
	        @Override
	        public void onDismiss() {
	            backgroundAlpha(1f);
	        }
	    }
	  //设置屏幕半透明
	  public void backgroundAlpha(float bgAlpha) {
	        // Sets the activity window's alpha, from 0.0 (transparent) to 1.0 (opaque).
	        WindowManager.LayoutParams lp = getWindow().getAttributes();
	        lp.alpha = bgAlpha; //0.0-1.0
	        getWindow().setAttributes(lp);
	    }
}
