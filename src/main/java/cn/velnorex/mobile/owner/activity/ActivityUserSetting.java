/*
 * Edits a member's company profile: it fetches the saved profile, fills an edit form, and submits
 * it back in two POST requests, one for the photo and one for the text fields. onCreate starts
 * three independent GETs (top-level company types, top-level regions, the profile); only a profile
 * reply with body 1 calls initView, which binds the form and its click handlers. Company types are
 * chosen in a three-level cascading popup and collected in commitBeans. The region comes from a
 * province/city/town popup that ends by setting areaid. A photo comes from the camera or the
 * gallery, is cropped, and its path is kept in picturePath for upload.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.CityAddressAdapter;
import cn.velnorex.mobile.owner.adapter.CompanyTypeAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.OrderAddressCityBean;
import cn.velnorex.mobile.owner.model.UserSettingCatidBean;
import cn.velnorex.mobile.owner.model.UsersettingCompanyBean;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.MyListviewNoScroll;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single click handler for the form: onClick dispatches on view id. The listeners are registered
 * in initView, so the form controls respond only after the profile has loaded. The header back
 * button is wired separately in initTitle through bocl.
 */
public class ActivityUserSetting extends Container implements
		OnClickListener {
	private static final String TAG = "ActivityUserSetting";
	private Context mContext;
	/**
	 * Form inputs bound in initView. They stay null until the profile request succeeds with body
	 * 1, and DoCommit reads their trimmed text.
	 */
	private EditText user_setting_company,user_setting_address,user_setting_telephone,user_setting_turename,user_setting_et_time,et_business_content;
	private View user_setting_delete,user_setting_delete_rl;
	/**
	 * The item_address_* views belong to the region popup and the item_type_* views to the type
	 * popup. Both sets are looked up again each time a popup is built, so they refer to the most
	 * recently shown popup.
	 */
	private TextView user_setting_city,item_address_et1,item_address_et2,item_address_et3,item_type_et1,item_type_et2,item_type_et3,item_type_top_et;
	private ListView item_address_listview1,item_address_listview2,item_address_listview3,item_type_listview1,item_type_listview2,item_type_listview3;
	private EditText et_longitude,et_latitude;
	/**
	 * remove is sent to the photo upload as the removal flag: the delete dialog sets it to "1" and
	 * a newly cropped photo sets it back to "0". areaid is the region id that DoCommit submits; it
	 * is seeded from the profile and overwritten by the region popup.
	 */
	private String remove = "0",areaid;
	private MyListviewNoScroll user_setting_type;
	private ImageView imageView,iv_image ,iv_deletetext,iv_latitude;
	private TypeAdapter typeAdapter;
	/**
	 * Timestamp-based name of the file the camera writes into, the current millis followed by
	 * .png. photo() regenerates it on each capture.
	 */
	private static String localTempImageFileName = "";
	public static final String IMAGE_PATH = "heiche";
	/**
	 * Request codes: the camera result (6) and the gallery result (5) both lead to DoCrop. The
	 * crop result comes back as 9, and only that result updates the preview.
	 */
	private static final int PHOTO_REQUEST = 9;
	private PopupWindow popupWindow;
	private static final int FLAG_CHOOSE_PHONE = 6;
	/**
	 * Photos are stored in images/screenshots inside the IMAGE_PATH folder at the root of external
	 * storage. photo() and the gallery branch create the folder when it is missing.
	 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	/**
	 * catidString is rebuilt from scratch on each submit. username and userid are read from
	 * preferences in onCreate and sent with the profile, save and upload requests.
	 */
	private String catidString = "",username,userid;
	private TextView tv_imagetext;
	private static final int FLAG_CHOOSE_IMG = 5;
	private UsersettingCompanyBean usersettingCompanyBean;
	private CompanyTypeAdapter myFirstAdapter,mySecoundAdapter,myThreeAdapter;
	/**
	 * Pending type-popup selection: first, secound and three hold the label chosen at each level,
	 * and typeid holds the catid of the deepest level chosen so far. Picking a level clears the
	 * levels below it, and confirm or back resets all four to empty.
	 */
	private String first,secound,three,typeid;
	/**
	 * num is the 150-character cap for the business text; number is the remaining count that
	 * afterTextChanged computes.
	 */
	private int num= 150,number;
	/**
	 * Latest text passed to onTextChanged, read by afterTextChanged to detect overflow.
	 */
	private CharSequence temp;
	private int selectionStart;
	  private int selectionEnd;
	private LocationClient locationClient;
	/**
	 * Last coordinates delivered by the location listener, also written into the longitude and
	 * latitude fields.
	 */
	private double latitude,longitude;
	private String locationProvider;
	private static final int UPDATE_TIME = 5000;
	/**
	 * Header back button handler, which behaves like the system back key.
	 */
	private OnClickListener bocl = new OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	  /**
	   * Maps the two-item chooser built in onClick: index 0 starts the camera, and any other index
	   * opens the gallery.
	   */
	  private DialogInterface.OnClickListener cameraListener = new DialogInterface.OnClickListener() {
	      public void onClick(DialogInterface dialog, int which) {
	          if (which == 0) {
	              photo();
	          } else {
	              pick();
	          }
	          dialog.dismiss();
	      }
	  };
	/**
	 * Target of the camera or crop output. It starts at the folder itself. photo() or the gallery
	 * branch replaces it with a timestamped file before any crop writes to it, and the crop result
	 * is then read back from it.
	 */
	Uri imageUri = Uri.fromFile(FILE_PIC_SCREENSHOT);
	/**
	 * Guards against a second submit while one is in progress. DoCommit resets it on each
	 * validation failure and in every response path of the save request.
	 */
	private boolean isCommit = false;
	/**
	 * Company types the user has chosen. The list is seeded from the profile's cate_list, shown by
	 * TypeAdapter, added to by the type popup, pruned by the row delete button, and joined into
	 * the catid parameter on submit.
	 */
	private List<UserSettingCatidBean> commitBeans = new ArrayList<UserSettingCatidBean>();
	/**
	 * Option lists for the three type levels. Each is replaced whole by the parsed reply of its
	 * type list request.
	 */
	private List<UserSettingCatidBean> firstTypeBeans = new ArrayList<UserSettingCatidBean>();
	private List<UserSettingCatidBean> secoundTypeBeans = new ArrayList<UserSettingCatidBean>();
	private List<UserSettingCatidBean> threeTypeBeans = new ArrayList<UserSettingCatidBean>();
	private CityAddressAdapter myProvinceAdapter,myCityAdapter,myTownAdapter;
	/**
	 * Last region chosen in the popup, kept between popup openings so showCityPopup can restore
	 * the highlight and labels. The ids feed areaid.
	 */
	private String province = "",provinceid = "",city = "",cityid = "",town = "",townid = "" ;
	/**
	 * Set while restoring the region popup: true when the remembered city or town name is found in
	 * the current list.
	 */
	private Boolean isHaveCity = false,isHaveTown = false;
	/**
	 * Option lists for the three region levels. Each is replaced by the parsed region list reply
	 * for its parent id.
	 */
	private List<OrderAddressCityBean> myAddressProvinceBeans = new ArrayList<OrderAddressCityBean>();
	private List<OrderAddressCityBean> myAddressCityBeans = new ArrayList<OrderAddressCityBean>();
	private List<OrderAddressCityBean> myAddressTownBeans = new ArrayList<OrderAddressCityBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = ActivityUserSetting.this;
		setContentView(R.layout.activity_user_setting);
		MyActivityManager.getInstance().addActivity(this);
		username = UtilPreference.getStringValue(mContext, "username");
		userid = UtilPreference.getStringValue(mContext, "userid");
		initCatidList();
		initProvinceData();
		initTitle();
		initData();
	}
	
	/**
	 * Loads the top-level regions (parentid 0) for the first column of the region popup. A reply
	 * that UtilDensity.isMessyCode flags is dropped and the list stays as it was; request failures
	 * are ignored.
	 */
	private void initProvinceData() {
		String url = "http://www.autohub.example/api/app/member/cityList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", "0");
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				
				if(!UtilDensity.isMessyCode(response)){
					// The TypeToken carries the generic List type to Gson, which a plain class
					// literal cannot express.
					Type listType = new TypeToken<List<OrderAddressCityBean>>(){}.getType();
					Gson gson=new Gson();
					myAddressProvinceBeans = gson.fromJson(response, listType);
				}
			}
			@Override
			public void failed(Throwable error) {}
		});
		
	}
	
	/**
	 * Loads the top-level company types (parentid 0) into firstTypeBeans for the first column of
	 * the type popup. It uses the same isMessyCode filter and silent failure as the region loader.
	 */
	private void initCatidList() {
		String urlString = "http://www.autohub.example/api/app/member/catidList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", "0");
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
					if(!UtilDensity.isMessyCode(response)){
						Type listType = new TypeToken<List<UserSettingCatidBean>>(){}.getType();
						Gson gson=new Gson();
						firstTypeBeans = gson.fromJson(response, listType);
					}
			}
			
			@Override
			public void failed(Throwable error) {}
		});
	}

	/**
	 * Fetches the saved profile for userid. The reply is first read as JSON to check body, and
	 * only body 1 parses it again with Gson into the bean and builds the form. Any other body does
	 * nothing and leaves the form unbound. A JSON parse error, including a missing body key, or a
	 * request failure shows a read-failure toast.
	 */
	private void initData() {
		String urlString = "http://www.autohub.example/api/app/member/company.php";
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int body = jsonObject.getInt("body");
					if(body == 1){
						Type listType = new TypeToken<UsersettingCompanyBean>(){}.getType();
						Gson gson=new Gson();
						usersettingCompanyBean = gson.fromJson(response, listType);
						// A missing cate_list becomes an empty list, so TypeAdapter and DoCommit
						// can call size() on it.
						commitBeans = usersettingCompanyBean.getCate_list() != null ? usersettingCompanyBean.getCate_list() : new ArrayList<UserSettingCatidBean>();
						initView(usersettingCompanyBean);						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(mContext, "读取企业信息失败，请稍候再试");
				}
			}
			
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "读取企业信息失败，请稍候再试");
			}
		});
	}

	/**
	 * Binds the form, registers the click handlers, copies each non-blank profile value into its
	 * field and prepares the location client. The photo overlay and the company clear icon are
	 * shown or hidden to match the loaded values.
	 */
	private void initView(UsersettingCompanyBean usersettingCompanyBean) {
		user_setting_company = (EditText) findViewById(R.id.user_setting_company);
		user_setting_address = (EditText) findViewById(R.id.user_setting_address);
		user_setting_telephone = (EditText) findViewById(R.id.user_setting_telephone);
		user_setting_turename = (EditText) findViewById(R.id.user_setting_turename);
		final TextView tv_business_type = (TextView) findViewById(R.id.tv_business_type);
		et_business_content = (EditText) findViewById(R.id.et_business_content);
		// The counter starts at the full 150. Filling the business text from the profile further
		// down fires the watcher, which replaces it with the remaining count.
		tv_business_type.setText(num+"");
		// Shows the remaining characters and cuts input beyond the limit
		et_business_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				temp = arg0;
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// Remaining count, shown even when negative: with 148 characters it shows 2, and
				// with 151 it briefly shows -1.
				number = num - arg0.length();
				tv_business_type.setText(number+"");
		         selectionStart = et_business_content.getSelectionStart();
	             selectionEnd = et_business_content.getSelectionEnd();
	             // On overflow, deletes from one before the cursor to the selection end, which
	             // removes the character just typed. Typing a 151st character at the end puts the
	             // cursor at 151, so the range 150 to 151 is deleted and 150 characters remain.
	             // The delete and the following setText each run this watcher again on the
	             // shortened text, where the check no longer holds.
	             if (temp.length() > num) {
	            	 arg0.delete(selectionStart - 1, selectionEnd);
	                 int tempSelection = selectionEnd;
	                 et_business_content.setText(arg0);
	                 et_business_content.setSelection(tempSelection);
	             }
			}
		});
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_imagetext = (TextView) findViewById(R.id.tv_imagetext);
		iv_deletetext = (ImageView) findViewById(R.id.iv_deletetext);
		iv_latitude = (ImageView) findViewById(R.id.iv_latitude);
		et_longitude = (EditText) findViewById(R.id.et_longitude);
		et_latitude = (EditText) findViewById(R.id.et_latitude);
		// Coordinates are copied without the blank check the other fields get.
		et_longitude.setText(usersettingCompanyBean.getLongitude());
		et_latitude.setText(usersettingCompanyBean.getLatitude());
		iv_latitude.setOnClickListener(this);
		iv_deletetext.setOnClickListener(this);
		View user_setting_img = findViewById(R.id.user_setting_img);
		user_setting_img.setOnClickListener(this);
		View user_setting_yes = findViewById(R.id.user_setting_yes);
		user_setting_yes.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.user_setting_imgview);
		user_setting_delete_rl = findViewById(R.id.user_setting_delete_rl);
		user_setting_delete = findViewById(R.id.user_setting_delete);
		user_setting_delete.setOnClickListener(this);
		user_setting_et_time = (EditText) findViewById(R.id.user_setting_et_time);
		user_setting_city = (TextView) findViewById(R.id.user_setting_city);
		user_setting_city.setOnClickListener(this);
		user_setting_type = (MyListviewNoScroll) findViewById(R.id.user_setting_type);
		setTypeAdapter();
		// The clear icon is hidden for an empty company name and shown again below when the
		// profile has one.
		if(TextUtils.isEmpty(user_setting_company.getText())){
			iv_deletetext.setVisibility(View.GONE);
		}
     	if(!StringUtil.isBlank(usersettingCompanyBean.getCompany())){
     		user_setting_company.setText(usersettingCompanyBean.getCompany());
     		iv_deletetext.setVisibility(View.VISIBLE);
     	}
     	String thumb = usersettingCompanyBean.getThumb();
		// An existing photo is loaded from its URL by ImageLoader. The delete overlay is shown,
		// and the empty-image placeholder icon and text are hidden.
		if(!StringUtil.isBlank(thumb)){
			ImageLoader.getInstance().displayImage(thumb, imageView);
			user_setting_delete_rl.setVisibility(View.VISIBLE);
			iv_image.setVisibility(View.GONE);
			tv_imagetext.setVisibility(View.GONE);
		}
		if (!StringUtil.isBlank(usersettingCompanyBean.getRegyear())) {
			user_setting_et_time.setText(usersettingCompanyBean.getRegyear());
		}
		if (!StringUtil.isBlank(usersettingCompanyBean.getBusiness())) {
			et_business_content.setText(usersettingCompanyBean
					.getBusiness());
		}
		if (!StringUtil.isBlank(usersettingCompanyBean.getAddress())) {
			user_setting_address.setText(usersettingCompanyBean
					.getAddress());
		}
		if (!StringUtil.isBlank(usersettingCompanyBean.getHotline())) {
			user_setting_telephone.setText(usersettingCompanyBean
					.getHotline());
		}
		if (!StringUtil.isBlank(usersettingCompanyBean.getTruename())) {
			user_setting_turename.setText(usersettingCompanyBean
					.getTruename());
		}
		// Seeding areaid from the profile lets a submit pass the region check without opening the
		// region popup.
		if (!StringUtil.isBlank(String.valueOf(usersettingCompanyBean.getAreaid()))) {
			areaid = String.valueOf(usersettingCompanyBean
					.getAreaid());
		}
		if (!StringUtil.isBlank(usersettingCompanyBean.getAreaname())) {
			user_setting_city.setText(usersettingCompanyBean
					.getAreaname());
		}
		// The client is only configured here, with GPS on and bd09ll coordinates. The iv_latitude
		// click starts it on demand.
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);		
	}

	/**
	 * Attaches the adapter on the first call and only refreshes it afterwards, so later calls
	 * reuse the same adapter over commitBeans.
	 */
	private void setTypeAdapter() {
		if (typeAdapter == null) {
			typeAdapter = new TypeAdapter();
			user_setting_type.setAdapter(typeAdapter);
		} else {
			typeAdapter.notifyDataSetChanged();
		}
	}

	// Lists the chosen company types; the extra last row opens the type picker
	private class TypeAdapter extends BaseAdapter {

		/**
		 * One row per chosen type plus the trailing add row. With 2 types there are 3 rows:
		 * positions 0 and 1 are types, and position 2 opens the picker.
		 */
		@Override
		public int getCount() {
			return commitBeans == null ? 1 : commitBeans.size() + 1;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_usersetting_type_list, null);
			TextView item_usersetting_type_et = (TextView) view
					.findViewById(R.id.item_usersetting_type_et);
			View item_usersetting_type_del = view
					.findViewById(R.id.item_usersetting_type_del);
			// The row at position commitBeans.size() is the trailing add row, shown with a prompt,
			// dark text and no delete button.
			if (position != commitBeans.size()) {
				item_usersetting_type_et.setText(commitBeans.get(position)
						.getText());
				item_usersetting_type_del.setVisibility(View.VISIBLE);
			} else {
				item_usersetting_type_et.setText("添加企业类型(可多选)");
				item_usersetting_type_del.setVisibility(View.GONE);
				item_usersetting_type_et.setTextColor(getResources().getColor(
						R.color.dark_text));
			}
			item_usersetting_type_et.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the trailing row opens the type popup; taps on chosen-type rows do
					// nothing.
					if (position == commitBeans.size()) {
						ShowTypeDialog();
					}
				}
			});
			item_usersetting_type_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes by the position captured when this row was built.
					// notifyDataSetChanged rebuilds the rows, so the remaining rows get fresh
					// positions.
					commitBeans.remove(position);
					typeAdapter.notifyDataSetChanged();
				}
			});
			return view;
		}

	}

	/**
	 * Sets the header title and shows the back button, which is wired to bocl.
	 */
	private void initTitle() {
		((TextView) findViewById(R.id.header_title)).setText("完善企业信息");
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_latitude:
			if(locationClient == null){
				Log.i("test", "locationClient返回了");
				return;
			}
			// The condition reduces to "either field is empty". In that case the client starts, a
			// location is requested, and a listener writes the fix into both fields. When both
			// fields are filled, a click stops the client instead.
			if(TextUtils.isEmpty(et_longitude.getText().toString()) && TextUtils.isEmpty(et_latitude.getText().toString()) || (TextUtils.isEmpty(et_longitude.getText().toString()) || TextUtils.isEmpty(et_latitude.getText().toString()))){
				locationClient.start();
				locationClient.requestLocation();
				locationClient.registerLocationListener(new BDLocationListener() {
					
					@Override
					public void onReceiveLocation(BDLocation location) {
						if(location != null){
							latitude = location.getLatitude();
							longitude = location.getLongitude();
							et_longitude.setText(longitude+"");
							et_latitude.setText(latitude+"");
						}
					}
				});
			}else{
				locationClient.stop();
			}
			break;
		case R.id.iv_deletetext:
			// Clears the company name and hides its clear icon.
			user_setting_company.setText("");
			iv_deletetext.setVisibility(View.GONE);
			break;
		case R.id.user_setting_city:
			showCityPopup();
			break;
		case R.id.user_setting_img:
				// Two-choice chooser; cameraListener maps the chosen item index to camera or
				// gallery.
				String[] array = {"拍照","从相册中选取"};
				AlertUtils.alert(mContext, array, "上传图像", cameraListener);
			break;
		case R.id.user_setting_yes:
			// DoCommit validates the form and sends the photo and profile requests.
			DoCommit();
			break;
		case R.id.user_setting_delete:
			showDeleteDialog();
			
			break;
		default:
			break;
		}
	}
	/**
	 * Confirmation dialog for removing the photo. The window size, set after show(), is a fixed
	 * 800 by 680 pixels. Confirming clears picturePath and sets remove to "1", so the next submit
	 * uploads no file and sends the removal flag; the preview goes back to the placeholder.
	 */
	private void showDeleteDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.deletdialog, null);
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		LayoutParams params = dialog.getWindow().getAttributes();
		params.width = 800;
		params.height = 680;
		dialog.getWindow().setAttributes(params);
		Button tv_ok = (Button) view.findViewById(R.id.tv_ok);
		Button tv_cancel = (Button) view.findViewById(R.id.tv_cancel);
		tv_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				imageView.setImageResource(getResources().getColor(R.color.white));
				picturePath = "";
				remove = "1";
				user_setting_delete_rl.setVisibility(View.GONE);
				iv_image.setVisibility(View.VISIBLE);
				tv_imagetext.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * Starts a camera capture that writes to a new timestamped file in the screenshots folder; the
	 * result comes back as FLAG_CHOOSE_PHONE. Nothing happens when external storage is not
	 * mounted, and a missing camera app is caught and ignored.
	 */
	public void photo() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				localTempImageFileName = String.valueOf((new Date()).getTime())+ ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				File f = new File(filePath, localTempImageFileName);
				// imageUri now points at the capture file, which onActivityResult passes to the
				// crop as its source.
				imageUri = Uri.fromFile(f);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
			}
		}

	}
	  /**
	   * Opens an image picker for any image type; the chosen URI comes back as FLAG_CHOOSE_IMG.
	   */
	  protected void pick() {
	      Intent intent = new Intent(Intent.ACTION_PICK, null);
	      intent.setType("image/*");
	      startActivityForResult(intent, FLAG_CHOOSE_IMG);
	  }
	  /**
	   * Path of the cropped image to upload. It is set from the crop result and cleared by the
	   * delete dialog, and uploadFile attaches the file only when the path is non-blank.
	   */
	  private String picturePath;
	  /**
	   * Image the crop reads from: either the gallery URI or the camera file.
	   */
	  private Uri cropSourceUri;
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
				cropSourceUri = data.getData();
				if (!FILE_PIC_SCREENSHOT.exists()) {
					FILE_PIC_SCREENSHOT.mkdirs();
				}
				imageUri = Uri.fromFile(new File(FILE_PIC_SCREENSHOT, String.valueOf((new Date()).getTime()) + ".jpg"));
				DoCrop();
			} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
				cropSourceUri = imageUri;
				DoCrop();
			} else if (requestCode == PHOTO_REQUEST) {
				if (data == null || null == imageUri) {
					return;
				}
				// Resolves the crop output to a file path, so it can be decoded here and uploaded
				// later.
				picturePath = UtilDensity.getImageAbsolutePath(this, imageUri);
				Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
				imageView.setImageBitmap(bitmap);
				user_setting_delete_rl.setVisibility(View.VISIBLE);
				iv_image.setVisibility(View.GONE);
				tv_imagetext.setVisibility(View.GONE);
				// A new photo replaces any earlier delete request.
				remove = "0";
			}
		}
		/**
		 * Asks a crop activity for a 3:2 region scaled to 600 by 400, which keeps the same 3:2
		 * ratio. With return-data false, the JPEG is written to imageUri instead of being returned
		 * in the Intent. The result arrives as PHOTO_REQUEST.
		 */
		private void DoCrop() {
			final Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(cropSourceUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 3);
			intent.putExtra("aspectY", 2);
			intent.putExtra("outputX", 600);
			intent.putExtra("outputY", 400);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, PHOTO_REQUEST);
		}
	/**
	 * Submits the form one request at a time. uploadFile runs first, before any validation, so the
	 * photo request is sent even when a required field is missing. Fields are checked in form
	 * order; the first blank one shows its toast, resets isCommit and stops. Each parameter is
	 * added once its check passes.
	 */
	private void DoCommit() {
		if(!isCommit){
			isCommit = true;
			uploadFile();
			String urlString = "http://www.autohub.example/api/app/member/savecompanyedit.php";
			final RequestParams params = new RequestParams();
			params.add("userid", userid);
			String company = user_setting_company.getText().toString().trim();
			String time = user_setting_et_time.getText().toString().trim();
			String address = user_setting_address.getText().toString().trim();
			String telephone = user_setting_telephone.getText().toString().trim();
			String turename = user_setting_turename.getText().toString().trim();
			String latitude = et_latitude.getText().toString().trim();
			String longitude = et_longitude.getText().toString().trim();
			String business = et_business_content.getText().toString().trim();
			if(StringUtil.isBlank(company)){
				ToastUtil.showS(mContext, "公司名称不能为空");
				isCommit = false;
				return;
			}
			params.add("company", company);
			if(commitBeans == null || commitBeans.size() == 0){
				ToastUtil.showS(mContext, "企业类型不能为空");
				isCommit = false;
				return;
			}
			catidString = "";
			for (int i = 0; i < commitBeans.size(); i++) {
				// Each catid is followed by a comma, and the whole string gets a leading comma:
				// catids 12 and 35 build "12,35," and the request sends ",12,35,".
				catidString = catidString + commitBeans.get(i).getCatid()+",";
			}
			params.add("catid", ","+catidString);
			if(StringUtil.isBlank(business)){
				ToastUtil.showS(mContext, "经营范围不能为空");
				isCommit = false;
				return;
			}
			params.add("business", business);
			if(StringUtil.isBlank(address)){
				ToastUtil.showS(mContext, "企业地址不能为空");
				isCommit = false;
				return;
			}
			params.add("address", address);
			if(StringUtil.isBlank(areaid)){
				ToastUtil.showS(mContext, "企业所在城市不能为空");
				isCommit = false;
				return;
			}
			params.add("areaid", areaid);
			if(StringUtil.isBlank(time)){
				ToastUtil.showS(mContext, "企业成立时间不能为空");
				isCommit = false;
				return;
			}
			// After the blank check, the year must also pass StringUtil.isFourNumber.
			if(!StringUtil.isFourNumber(time)){
				ToastUtil.showS(mContext, "企业成立时间必须为四位整数");
				isCommit = false;
				return;
			}
			params.add("regyear", time);
			// Coordinates are sent as typed, possibly empty, with no check.
			params.add("longitude", longitude);
			params.add("latitude", latitude);
			if(StringUtil.isBlank(turename)){
				ToastUtil.showS(mContext, "企业联系人不能为空");
				isCommit = false;
				return;
			}
			params.add("truename", turename);
			if(StringUtil.isBlank(telephone)){
				ToastUtil.showS(mContext, "企业电话不能为空");
				isCommit = false;
				return;
			}
			params.add("telephone", telephone);
			// Only the save request sets isCommit back to false; the upload's result does not.
			HttpUtil.post(urlString, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int body = jsonObject.getInt("body");
						// body 1 records the profile as completed in preferences under perfected,
						// shows the server msg and leaves the screen. Any other body shows msg and
						// allows another try. A reply that is not JSON only clears isCommit.
						if(body == 1){
							UtilPreference.saveString(mContext, "perfected", "1");
							ToastUtil.showS(mContext, jsonObject.getString("msg"));
							onBackPressed();
							isCommit = false;
						}else{
							ToastUtil.showS(mContext, jsonObject.getString("msg"));
							isCommit = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						isCommit = false;
					}
					
				}

				@Override
				public void failed(Throwable error) {
					isCommit = false;
				}
			});
		}
	}
	/**
	 * Posts username, userid and the remove flag, plus the cropped file under uploaded when
	 * picturePath is set. If the file cannot be opened, the error is printed and the request goes
	 * out without it. Success is only logged; failure shows a toast.
	 */
	private void uploadFile() {
		String url = "http://www.autohub.example/api/app/member/upload_thumb.php";
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("userid", userid);
		params.add("remove", remove);
		if (!StringUtil.isBlank(picturePath)) {
			File file = new File(picturePath);
			try {
				params.put("uploaded", file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				Log.e("test", "success");
			}
			
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "形象照片上传失败");
			}
		});
	}
	
	/**
	 * Builds and shows a fresh full-screen type popup each time. Choosing at one level loads the
	 * next level with the chosen catid as parentid, and the confirm button adds the deepest choice
	 * to commitBeans. Selection state lives in first, secound, three and typeid, not in the popup
	 * views.
	 */
	private void ShowTypeDialog() {

		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View conentView = mLayoutInflater.inflate(
				R.layout.item_usersetting_type, null);
        popupWindow = new PopupWindow(conentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		View item_type_back = conentView.findViewById(R.id.item_type_back);
		// The background drawable, outside-touch and focus settings let the popup close on outside
		// touches and on the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				// Alpha 150 of 255 makes the popup backdrop translucent.
				conentView.getBackground().setAlpha(150);
				// A touch that reaches the popup's root view closes the popup. Returning false
				// leaves the event unconsumed.
				conentView.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						popupWindow.dismiss();
						return false;
					}
				});
				popupWindow.showAtLocation(user_setting_type, Gravity.BOTTOM,
						0, 0);
				item_type_back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Back discards the pending selection without touching commitBeans.
						first = "";
						secound = "";
						three = "";
						typeid = "";
						popupWindow.dismiss();
					}
				});
				item_type_et1 = (TextView) conentView.findViewById(R.id.item_type_et1);
				item_type_et2 = (TextView) conentView.findViewById(R.id.item_type_et2);
				item_type_et3 = (TextView) conentView.findViewById(R.id.item_type_et3);
				item_type_top_et = (TextView) conentView.findViewById(R.id.item_type_top_et);
				TextView item_type_top_et3 = (TextView) conentView.findViewById(R.id.item_type_top_et3);
				item_type_listview1  = (ListView) conentView.findViewById(R.id.item_type_listview1);
				item_type_listview2  = (ListView) conentView.findViewById(R.id.item_type_listview2);
				item_type_listview3  = (ListView) conentView.findViewById(R.id.item_type_listview3);
				item_type_top_et3.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Confirm needs at least a first-level choice, and a typeid already in
						// commitBeans is rejected. The label joins the chosen levels with hyphens:
						// first A, second B and no third gives A-B. The new bean takes typeid as
						// its catid; then the pending state resets and the list refreshes.
						if(StringUtil.isBlank(first)){
							ToastUtil.showS(mContext, "您还没有选择类型!");
						}else{
							String s;
							for (int i = 0; i < commitBeans.size(); i++) {
								String catidString = commitBeans.get(i).getCatid();
								if(typeid.equals(catidString)){
									ToastUtil.showS(mContext, "您已经选择过类型了!");
									return;
								}
							}
							if(StringUtil.isBlank(three)){
								if(StringUtil.isBlank(secound)){
									s = first;
								}else{
									s = first+"-"+secound;
								}
							}else{
								s =first+"-"+secound+"-"+three;
							}
							UserSettingCatidBean uSettingCatidBean = new UserSettingCatidBean(typeid, s,"");
							commitBeans.add(uSettingCatidBean);
							first = "";
							secound = "";
							three = "";
							typeid = "";
							typeAdapter.notifyDataSetChanged();
							popupWindow.dismiss();
						}
					}
				});
				// Built over the top-level list as loaded so far.
				myFirstAdapter = new CompanyTypeAdapter(mContext, firstTypeBeans);
				item_type_listview1.setAdapter(myFirstAdapter);
				// Each of the three level tabs shows its own list, hides the other two and moves
				// the orange highlight to itself.
				item_type_et1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						item_type_listview1.setVisibility(View.VISIBLE);
						item_type_listview2.setVisibility(View.GONE);
						item_type_listview3.setVisibility(View.GONE);
						item_type_et1.setTextColor(getResources().getColor(R.color.orange));
						item_type_et1.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
						item_type_et2.setTextColor(getResources().getColor(R.color.black));
						item_type_et2.setBackgroundColor(getResources().getColor(R.color.white));
						item_type_et3.setTextColor(getResources().getColor(R.color.black));	
						item_type_et3.setBackgroundColor(getResources().getColor(R.color.white));
					}
				});
				item_type_et2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						item_type_listview1.setVisibility(View.GONE);
						item_type_listview2.setVisibility(View.VISIBLE);
						item_type_listview3.setVisibility(View.GONE);  
						item_type_et2.setTextColor(getResources().getColor(R.color.orange));
						item_type_et2.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
						item_type_et1.setTextColor(getResources().getColor(R.color.black));
						item_type_et1.setBackgroundColor(getResources().getColor(R.color.white));
						item_type_et3.setTextColor(getResources().getColor(R.color.black));	
						item_type_et3.setBackgroundColor(getResources().getColor(R.color.white));
					}
				});
				item_type_et3.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						item_type_listview3.setVisibility(View.VISIBLE);
						item_type_listview2.setVisibility(View.GONE);
						item_type_listview1.setVisibility(View.GONE);
						item_type_et3.setTextColor(getResources().getColor(R.color.orange));
						item_type_et3.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
						item_type_et2.setTextColor(getResources().getColor(R.color.black));
						item_type_et2.setBackgroundColor(getResources().getColor(R.color.white));
						item_type_et1.setTextColor(getResources().getColor(R.color.black));
						item_type_et1.setBackgroundColor(getResources().getColor(R.color.white));
					}
				});
				item_type_listview1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Choosing a first-level type clears the deeper levels and makes its catid
						// the current typeid, then loads the second level for it.
						first = firstTypeBeans.get(arg2).getText();
						secound = "";
						three = "";
						typeid = firstTypeBeans.get(arg2).getCatid();
						item_type_et1.setText(first);
						item_type_top_et.setText(first);
						myFirstAdapter.setSelectedIndex(arg2);
						myFirstAdapter.notifyDataSetChanged();
						initSecoundData(typeid);
					}

				});
	}
	/**
	 * Loads the children of the given catid. HttpUtil.onCancelRequest is called with this context
	 * before the request is sent. An empty reply shows a toast and leaves the popup on the current
	 * level, so confirm adds the first-level type. Parse errors are swallowed and failures are
	 * ignored.
	 */
	private void initSecoundData(String id) {
		HttpUtil.onCancelRequest(mContext);
		String urlString = "http://www.autohub.example/api/app/member/catidList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", id);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					Type listType = new TypeToken<List<UserSettingCatidBean>>(){}.getType();
					Gson gson=new Gson();
					secoundTypeBeans = gson.fromJson(response, listType);
					if(secoundTypeBeans.size() == 0){
						ToastUtil.showS(mContext, "没有下级选项了!");
					}else{
						setSceoundAdapter();
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void failed(Throwable error) {}
		});
	}
	/**
	 * Shows the second level: a new adapter over the fresh list, the second list and tab made
	 * visible with a prompt and highlight, the third tab hidden and the first tab unhighlighted.
	 * The guard skips an empty list, which initSecoundData already reports.
	 */
	protected void setSceoundAdapter() {
		if(secoundTypeBeans == null || secoundTypeBeans.size()== 0){
			return;
		}
		mySecoundAdapter = new CompanyTypeAdapter(mContext, secoundTypeBeans);
		item_type_listview2.setAdapter(mySecoundAdapter);
		item_type_listview1.setVisibility(View.GONE);
		item_type_listview2.setVisibility(View.VISIBLE);
		item_type_et2.setVisibility(View.VISIBLE);
		item_type_et2.setText("请选择");
		item_type_et2.setTextColor(getResources().getColor(R.color.orange));
		item_type_et2.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
		item_type_et3.setVisibility(View.GONE);
		item_type_et1.setTextColor(getResources().getColor(R.color.black));
		item_type_et1.setBackgroundColor(getResources().getColor(R.color.white));
		
		item_type_listview2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				// A second-level choice replaces typeid with its own catid, clears the third level
				// and loads the third-level options.
				secound = secoundTypeBeans.get(arg2).getText();
				typeid = secoundTypeBeans.get(arg2).getCatid();
				three = "";
				item_type_et2.setText(secound);
				item_type_top_et.setText(first+" "+secound);
				mySecoundAdapter.setSelectedIndex(arg2);
				mySecoundAdapter.notifyDataSetChanged();
				initThreeData(typeid);
			}
		});
		
	}
	/**
	 * Same loader as initSecoundData, for the third level, with the same cancel call, empty-reply
	 * toast and swallowed errors.
	 */
	private void initThreeData(String id) {
		HttpUtil.onCancelRequest(mContext);
		String urlString = "http://www.autohub.example/api/app/member/catidList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", id);
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					Type listType = new TypeToken<List<UserSettingCatidBean>>(){}.getType();
					Gson gson=new Gson();
					threeTypeBeans = gson.fromJson(response, listType);
					if(threeTypeBeans.size() == 0){
						ToastUtil.showS(mContext, "没有下级选项了!");
					}else{
						setThreeAdapter();
					}
				} catch (Exception e) {
				}
			}
			@Override
			public void failed(Throwable error) {}
		});
	
	}
	/**
	 * Shows the third level the same way setSceoundAdapter shows the second, moving the highlight
	 * from tab two to tab three.
	 */
	protected void setThreeAdapter() {
		if(threeTypeBeans == null || threeTypeBeans.size() == 0){
			return;
		}
		myThreeAdapter = new CompanyTypeAdapter(mContext, threeTypeBeans);
		item_type_listview3.setAdapter(myThreeAdapter);
		item_type_listview2.setVisibility(View.GONE);
		item_type_listview3.setVisibility(View.VISIBLE);
		item_type_et3.setVisibility(View.VISIBLE);
		item_type_et3.setText("请选择");
		item_type_et3.setTextColor(getResources().getColor(R.color.orange));
		item_type_et3.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
		item_type_et2.setTextColor(getResources().getColor(R.color.black));
		item_type_et2.setBackgroundColor(getResources().getColor(R.color.white));
		item_type_listview3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A third-level choice is the deepest one: it only updates the selection and
				// labels, and confirm then adds it.
				three = threeTypeBeans.get(arg2).getText();
				typeid = threeTypeBeans.get(arg2).getCatid();
				item_type_et3.setText(three);
				item_type_top_et.setText(first+" "+secound+" "+three);
				myThreeAdapter.setSelectedIndex(arg2);
				myThreeAdapter.notifyDataSetChanged();
			}
		});
		
	}
	/**
	 * Builds a fresh region popup each time and restores the last choice. The province is
	 * highlighted by name, and the remembered city and town levels are rebuilt from the lists of
	 * the last load. A province click loads its cities and a city click loads its towns. A town
	 * click, or an empty lower level, ends the choice by setting areaid and the city label.
	 */
	private void showCityPopup() {
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View conentView = mLayoutInflater.inflate(
				R.layout.item_myaddress_city, null);
        popupWindow = new PopupWindow(conentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		View item_address_back = conentView.findViewById(R.id.item_address_back);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		conentView.getBackground().setAlpha(150);
		conentView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				popupWindow.dismiss();
				return false;
			}
		});
		popupWindow.showAtLocation(user_setting_city, Gravity.BOTTOM,
				0, 0);
		item_address_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		item_address_et1 = (TextView) conentView.findViewById(R.id.item_address_et1);
		item_address_et2 = (TextView) conentView.findViewById(R.id.item_address_et2);
		item_address_et3 = (TextView) conentView.findViewById(R.id.item_address_et3);
		item_address_listview1  = (ListView) conentView.findViewById(R.id.item_address_listview1);
		item_address_listview2  = (ListView) conentView.findViewById(R.id.item_address_listview2);
		item_address_listview3  = (ListView) conentView.findViewById(R.id.item_address_listview3);
		myProvinceAdapter = new CityAddressAdapter(mContext, myAddressProvinceBeans);
		// Matching is by name, and the last index whose name matches is kept.
		if(!StringUtil.isBlank(province)){
			item_address_et1.setText(province);
			for (int i = 0; i < myAddressProvinceBeans.size(); i++) {
				if(province.equals(myAddressProvinceBeans.get(i).getAreaname())){
					myProvinceAdapter.setSelectedIndex(i);
				}
			}
		}
		item_address_listview1.setAdapter(myProvinceAdapter);
		isHaveCity = false;
		// setCityAdapter is called before the loop so myCityAdapter exists for setSelectedIndex. A
		// remembered name that is missing from the list leaves the tab on its prompt.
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
		isHaveTown = false;
		if(!StringUtil.isBlank(town)){
			setTownAdapter();
			for (int i = 0; i < myAddressTownBeans.size(); i++) {
				if(town.equals(myAddressTownBeans.get(i).getAreaname())){
					isHaveTown = true;
					myTownAdapter.setSelectedIndex(i);
					myTownAdapter.notifyDataSetChanged();
				}
			}
			if(isHaveTown){
				item_address_et3.setText(town);
			}else{
				item_address_et3.setText("请选择");
			}
		}
		item_address_et1.setOnClickListener(new OnClickListener() {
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
		item_address_et2.setOnClickListener(new OnClickListener() {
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
		item_address_et3.setOnClickListener(new OnClickListener() {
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
		item_address_listview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A new province clears the town choice and loads its cities. The city fields keep
				// their values until setCityAdapter or a city click replaces them.
				province = myAddressProvinceBeans.get(arg2).getAreaname();
				provinceid = myAddressProvinceBeans.get(arg2).getAreaid();
				item_address_et1.setText(province);
				town = "";
				townid = "";
				myProvinceAdapter.setSelectedIndex(arg2);
				myProvinceAdapter.notifyDataSetChanged();
				initCityData(provinceid);
			}
		});
		
		item_address_listview2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Stores the city and loads its towns; setTownAdapter then either shows them or
				// ends the choice at the city.
				city = myAddressCityBeans.get(arg2).getAreaname();
				cityid = myAddressCityBeans.get(arg2).getAreaid();
				item_address_et2.setText(city);
				myCityAdapter.setSelectedIndex(arg2);
				myCityAdapter.notifyDataSetChanged();
				initTownData(cityid);
			}
		});
		item_address_listview3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The town is the finest level: its id becomes areaid, and the field shows the
				// three names joined without separators before the popup closes.
				town = myAddressTownBeans.get(arg2).getAreaname();
				townid = myAddressTownBeans.get(arg2).getAreaid();
				item_address_et3.setText(town);
				myTownAdapter.setSelectedIndex(arg2);
				myTownAdapter.notifyDataSetChanged();
				areaid = townid;
				user_setting_city.setText(province+city+town);
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Loads the towns for the chosen city. A reply flagged by isMessyCode is dropped, and failures
	 * are ignored.
	 */
	private void initTownData(String id) {
		String url = "http://www.autohub.example/api/app/member/cityList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", id);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				if(!UtilDensity.isMessyCode(response)){
					Type listType = new TypeToken<List<OrderAddressCityBean>>(){}.getType();
					Gson gson=new Gson();
					myAddressTownBeans = gson.fromJson(response, listType);
					setTownAdapter();
				}
			}
			@Override
			public void failed(Throwable error) {}
		});
	}
	/**
	 * Shows the town column, or ends the choice at the city level when the city has no towns.
	 */
	protected void setTownAdapter() {
		if(myAddressTownBeans == null || myAddressTownBeans.size()== 0){
			// No towns below this city: the city itself is the chosen area
			areaid = cityid;
			town = "";
			townid = "";
			popupWindow.dismiss();
			user_setting_city.setText(province+city);
			return;
		}
		// With towns available, installs a new adapter, switches from the city list to the town
		// list, shows the town tab with a prompt and highlight, and unhighlights the city tab.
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
		
	}
	/**
	 * Loads the cities for the chosen province with the same isMessyCode filter; setCityAdapter
	 * decides whether to show them or end the choice at the province.
	 */
	private void initCityData(String id) {
		String url = "http://www.autohub.example/api/app/member/cityList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", id);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				if(!UtilDensity.isMessyCode(response)){
					Type listType = new TypeToken<List<OrderAddressCityBean>>(){}.getType();
					Gson gson=new Gson();
					myAddressCityBeans = gson.fromJson(response, listType);
					setCityAdapter();
				}
			}
			
			
			@Override
			public void failed(Throwable error) {}
		});
	}
	/**
	 * Shows the city column, or ends the choice at the province when the province has no cities.
	 */
	protected void setCityAdapter() {
		if(myAddressCityBeans == null || myAddressCityBeans.size()== 0){
			// No cities below this province: the province itself is the chosen area
			areaid = provinceid;
			city = "";
			cityid = "";
			town = "";
			townid = "";
			popupWindow.dismiss();
			user_setting_city.setText(province);
			return;
		}
		// With cities available, installs a new adapter, switches from the province list to the
		// city list, shows the city tab with a prompt and highlight, hides the town tab and
		// unhighlights the province tab.
		myCityAdapter = new CityAddressAdapter(mContext, myAddressCityBeans);
		item_address_listview2.setAdapter(myCityAdapter);
		item_address_listview1.setVisibility(View.GONE);
		item_address_listview2.setVisibility(View.VISIBLE);
		item_address_et2.setVisibility(View.VISIBLE);
		item_address_et2.setText("请选择");
		item_address_et2.setTextColor(getResources().getColor(R.color.orange));
		item_address_et2.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);
		item_address_et3.setVisibility(View.GONE);
		item_address_et1.setTextColor(getResources().getColor(R.color.black));
		item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
		
	}
	/**
	 * Stops the location client if it was started, then drops the reference.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null && locationClient.isStarted()) {
			  locationClient.stop();
			  locationClient = null;
			 }
	}
}
