/*
 * Builds a purchase demand (挂单) from a list of part lines and sends it to the server. The user
 * picks a product category, an optional car model, a listing duration and an expected arrival date
 * through popup lists. Each part line is typed into an inline form, checked by doSave and appended
 * to myCommitDemandBeans, which an expandable list shows with at most one group open. doCommit
 * checks the header fields, joins every line into one delimited string and passes it to Dosssss,
 * which on success uploads the optional photo and opens the next screen. The car-model picker
 * walks up to four levels, fetching each level's children by parentid; the id of the last level
 * chosen becomes catid2.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.CarModelsTypeAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.owner.model.CarModelsBean;
import cn.velnorex.mobile.owner.model.MyCommitDemandBean;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.UtilsDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂单发布界面
 * 
 */
public class ActivityMyCommitDemand extends Container implements OnClickListener {
	private ScrollView mycommot_sl;
	private View mycommot_chassis_ll, mycommot_models_ll, mycommot_msg_quality_ll, mycommot_msg_quality_ll_line,
			mycommot_delete_ll;
	private View mycommot_chassis_ll_line, mycommot_models_ll_line;
	private TextView mycommot_producttypeid, mycommot_msg_quality, mycommot_msg_pos, mycommot_et_number, mycommot_totime,
			mycommot_models;
	private PopupWindow popupWindow;
	private ExpandableListView mycommot_listview;
	private EditText mycommot_msg_turename, mycommot_msg_unit, mycommot_msg_number, mycommot_msg_brand,
			mycommot_msg_note, mycommot_chassis;
	private View mycommot_bottom_ll, mycommot_commit_no, mycommot_commit_img, mycommot_msg_ll, mycommot_time_ll;
	private ImageView mycommot_img;
	/**
	 * Number of lines added so far. The entry form shows poss + 1 as the number of the line being
	 * typed; doSave increments it and Dodetele decrements it.
	 */
	private int poss = 0;
	/**
	 * Index 0 maps to producttypeid "1" and index 1 to "2" in producttypeidClickListener.
	 */
	private String[] stringproducttypeid = { "通用", "专车专用" };
	private String[] stringquality = { "原厂件", "同质件", "再生件", "其他" };
	/**
	 * Parallel to stringtimeclockcommit: the label at index i is shown and the seconds string at
	 * the same index is sent as totime. For example "6小时" at index 1 sends "21600", which is 6 ×
	 * 3600.
	 */
	private String[] stringtimeclock = { "2小时", "6小时", "12小时", "24小时", "2天" };
	private String[] stringtimeclockcommit = { "7200", "21600", "43200", "86400", "172800" };
	/**
	 * Filled by initTime with eleven entries: index 0 is "不限", index 1 is today, and indexes 2 to
	 * 10 are the next nine days.
	 */
	private String[] stringtime = new String[11];
	private List<MyCommitDemandBean> myCommitDemandBeans = new ArrayList<MyCommitDemandBean>();
	/**
	 * Chosen values from the popups. They stay null or blank until an item is picked, and doSave
	 * and doCommit reject a blank one where it is required.
	 */
	private String totime, arrivaldate, quality;
	private String picturePath;
	/**
	 * Request code for the gallery pick. It differs from FLAG_CHOOSE_PHONE (6), so
	 * onActivityResult can tell the two results apart.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	/**
	 * typeid comes from the intent extras. Together with producttypeid "2", the value "1" turns on
	 * the quality and chassis rows.
	 */
	private String username, typeid = "";
	/**
	 * "1" for 通用 and "2" for 专车专用; blank until the user chooses.
	 */
	private String producttypeid = "";
	/**
	 * Sent with the photo upload: "1" after the user deletes the picture, "0" after a new one is
	 * taken or picked.
	 */
	private String remove = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycommit_demand);
		MyActivityManager.getInstance().addActivity(this);

		// typeid must be read before initView, because initView, setAdapter and doShowQuality all
		// compare it. Without extras it keeps its "" default.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			typeid = bundle.getString("typeid");
		}

		// initTime runs first so that stringtime is full before the arrival-date popup can be
		// opened.
		initTime();
		initTitle();
		initView();
		// Loads the top car-model level asynchronously. If the picker is opened before the
		// response arrives, its first list is still empty.
		initModelsData();
	}

	/**
	 * 字典分类
	 */
	private String catid2;
	/**
	 * Lists for the four levels of the car-model picker. The first is filled by initModelsData;
	 * each deeper list is replaced by the response of initCityData, initTownData or initFourData.
	 */
	private List<CarModelsBean> myAddressProvinceBeans = new ArrayList<CarModelsBean>();
	private List<CarModelsBean> myAddressCityBeans;
	private List<CarModelsBean> myAddressTownBeans;
	private List<CarModelsBean> myAddressFourBeans;

	private void initModelsData() {
		// parentid "0" asks for the top level of the model tree.
		String urlString = "http://www.autoparts.example/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.add("parentid", "0");
		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) {
				// A response flagged by isMessyCode is dropped and the previous list is kept;
				// network failures are ignored.
				boolean messyCode = UtilDensity.isMessyCode(response);
				if (!messyCode) {
					Type listType = new TypeToken<List<CarModelsBean>>() {
					}.getType();
					Gson gson = new Gson();
					myAddressProvinceBeans = gson.fromJson(response, listType);
				}
			}

			@Override
			public void failed(Throwable e) {

			}
		});
	}

	/**
	 * 拿到时间
	 */
	private void initTime() {
		// Dates are plain yyyy-MM-dd strings and are sent to the server exactly as shown.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(); // 获取当前日期
		String str = sdf.format(curDate);
		stringtime[0] = "不限";
		stringtime[1] = str;
		// Loop i runs 1 to 9 and writes slot i + 1, so today + 1 lands in slot 2 and today + 9 in
		// slot 10. Calendar.add carries over month and year ends.
		for (int i = 1; i < 10; i++) {
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(curDate);
			calendar.add(Calendar.DATE, i);// 把日期往后推i天
			String time = sdf.format(calendar.getTime());
			stringtime[i + 1] = time;
		}
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// The stored username is sent with both the demand request and the photo upload.
		username = UtilPreference.getStringValue(mContext, "username");

		TextView mycommot_typeid = (TextView) findViewById(R.id.mycommot_typeid);
		// Any typeid other than "1", including the empty default, shows 汽车用品.
		if (typeid.equals("1")) {
			mycommot_typeid.setText("汽车配件");
		} else {
			mycommot_typeid.setText("汽车用品");
		}
		mycommot_producttypeid = (TextView) findViewById(R.id.mycommot_producttypeid);
		mycommot_chassis_ll = findViewById(R.id.mycommot_chassis_ll);
		mycommot_models_ll = findViewById(R.id.mycommot_models_ll);
		mycommot_models_ll_line = findViewById(R.id.mycommot_models_ll_line);
		mycommot_chassis_ll_line = findViewById(R.id.mycommot_chassis_ll_line);
		mycommot_msg_quality_ll = findViewById(R.id.mycommot_msg_quality_ll);
		mycommot_msg_quality_ll_line = findViewById(R.id.mycommot_msg_quality_ll_line);
		mycommot_msg_quality = (TextView) findViewById(R.id.mycommot_msg_quality);

		View mycommot_add_ll = findViewById(R.id.mycommot_add_ll);
		View mycommot_commit_yes = findViewById(R.id.mycommot_commit_yes);
		View mycommot_release = findViewById(R.id.mycommot_release);
		View mycommot_save = findViewById(R.id.mycommot_save);
		mycommot_sl = (ScrollView) findViewById(R.id.mycommot_sl);
		mycommot_listview = (ExpandableListView) findViewById(R.id.mycommot_listview);
		mycommot_delete_ll = findViewById(R.id.mycommot_delete_ll);
		mycommot_bottom_ll = findViewById(R.id.mycommot_bottom_ll);
		mycommot_commit_no = findViewById(R.id.mycommot_commit_no);
		mycommot_et_number = (TextView) findViewById(R.id.mycommot_et_number);
		mycommot_msg_pos = (TextView) findViewById(R.id.mycommot_msg_pos);
		mycommot_totime = (TextView) findViewById(R.id.mycommot_totime);
		mycommot_models = (TextView) findViewById(R.id.mycommot_models);
		mycommot_msg_turename = (EditText) findViewById(R.id.mycommot_msg_turename);
		mycommot_msg_unit = (EditText) findViewById(R.id.mycommot_msg_unit);
		mycommot_msg_number = (EditText) findViewById(R.id.mycommot_msg_number);
		mycommot_msg_brand = (EditText) findViewById(R.id.mycommot_msg_brand);
		mycommot_msg_note = (EditText) findViewById(R.id.mycommot_msg_note);
		mycommot_chassis = (EditText) findViewById(R.id.mycommot_chassis);
		mycommot_commit_img = findViewById(R.id.mycommot_commit_img);
		mycommot_img = (ImageView) findViewById(R.id.mycommot_img);
		mycommot_msg_ll = findViewById(R.id.mycommot_msg_ll);
		mycommot_time_ll = findViewById(R.id.mycommot_time_ll);

		View mycommot_delete = findViewById(R.id.mycommot_delete);

		// At this point the list has no lines, so setAdapter shows an empty list. doShowQuality
		// hides the quality and chassis rows because producttypeid starts blank.
		setAdapter();
		doShowQuality();

		mycommot_producttypeid.setOnClickListener(this);
		mycommot_add_ll.setOnClickListener(this);
		mycommot_commit_yes.setOnClickListener(this);
		mycommot_release.setOnClickListener(this);
		mycommot_save.setOnClickListener(this);
		mycommot_img.setOnClickListener(this);
		mycommot_delete.setOnClickListener(this);

		mycommot_et_number.setOnClickListener(this);
		mycommot_totime.setOnClickListener(this);
		mycommot_commit_no.setOnClickListener(this);
		mycommot_msg_quality.setOnClickListener(this);
		mycommot_models.setOnClickListener(this);

		// Both calls put the scroll position back at the top once the views are bound.
		mycommot_sl.scrollTo(0, 0);
		mycommot_sl.smoothScrollTo(0, 0);
	}

	private void doShowQuality() {
		// The quality and chassis rows appear only when typeid is "1" and producttypeid is "2".
		// doSave, doCommit and getChildView test the same pair, so any change here has to be made
		// in all four places.
		if (typeid.equals("1") && producttypeid.equals("2")) {
			mycommot_msg_quality_ll.setVisibility(View.VISIBLE);
			mycommot_msg_quality_ll_line.setVisibility(View.VISIBLE);
			mycommot_chassis_ll.setVisibility(View.VISIBLE);
			mycommot_chassis_ll_line.setVisibility(View.VISIBLE);
		} else {
			mycommot_chassis_ll.setVisibility(View.GONE);
			mycommot_chassis_ll_line.setVisibility(View.GONE);
			mycommot_msg_quality_ll.setVisibility(View.GONE);
			mycommot_msg_quality_ll_line.setVisibility(View.GONE);
		}
	}

	/**
	 * 标题
	 */
	private void initTitle() {
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);
		TextView header_title = (TextView) findViewById(R.id.header_title);
		header_title.setText("挂单发布");
	}

	@Override
	public void onClick(View v) {
		// One handler for every clickable view registered in initView; it dispatches on the view
		// id.
		switch (v.getId()) {
		case R.id.mycommot_img:
			String[] items2 = new String[] { "拍照", "从相册中选取" };
			AlertUtils.alert(mContext, items2, "上传图像", cameraListener);
			break;
		case R.id.mycommot_delete:
			// Clearing picturePath keeps uploadFile from attaching a file, and remove "1" tells
			// the server to drop any stored picture.
			mycommot_img.setImageResource(R.color.dark_line);
			picturePath = "";
			remove = "1";
			mycommot_delete_ll.setVisibility(View.GONE);
			mycommot_commit_img.setVisibility(View.VISIBLE);
			break;
		case R.id.mycommot_producttypeid:
			// The popup lists stringproducttypeid, and producttypeidClickListener reads the
			// clicked position back from the same array.
			ShowTimeDialog("选择产品类别", stringproducttypeid, producttypeidClickListener);
			break;
		case R.id.mycommot_models:// 车型
			ShowCarModelsPopupWindow();
			break;
		case R.id.mycommot_totime:// 挂单期限
			ShowTimeDialog("选择挂单期限", stringtimeclock, ototimeClickListener);
			break;
		case R.id.mycommot_et_number:// 期望到货时间
			ShowTimeDialog("选择期望到货时间", stringtime, arrivaldateClickListener);
			break;
		case R.id.mycommot_msg_quality:// 来源
			ShowTimeDialog("选择来源", stringquality, qualityClickListener);
			break;
		case R.id.mycommot_commit_yes:// 完成提交
			doSave();
			break;
		case R.id.mycommot_commit_no:
			// Closes the line form without saving what was typed.
			mycommot_bottom_ll.setVisibility(View.VISIBLE);
			mycommot_msg_ll.setVisibility(View.GONE);
			break;
		case R.id.mycommot_add_ll:
			// Empties the form before it is shown. The line number displayed is poss + 1, so with
			// two lines already added it reads 3.
			clearData();
			mycommot_msg_pos.setText(String.valueOf(poss + 1));
			mycommot_bottom_ll.setVisibility(View.GONE);
			mycommot_msg_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.mycommot_release:// 发布
			// Status "2" publishes after a confirmation dialog; status "1" on the save button
			// submits at once.
			doCommit("2");
			break;
		case R.id.mycommot_save:
			doCommit("1");
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so the camera file name set in photo() is still there when onActivityResult rebuilds
	 * the path. Being static, it is shared by every instance of this screen.
	 */
	private static String localTempImageFileName = "";
	/** SD卡上的应用目录名 */
	public static final String IMAGE_PATH = "heiche";
	/** SDCard目录 **/
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	/** 应用本地目录 **/
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/** 项目图片根目录 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

	private static final int FLAG_CHOOSE_PHONE = 6;

	/**
	 * Starts the camera only when external storage is mounted; otherwise nothing happens.
	 */
	public void photo() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				// The file name is the current epoch time in milliseconds plus ".png", which gives
				// each capture its own file.
				localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera app write the image to this file. The result
				// intent is therefore not read; onActivityResult rebuilds the path from
				// localTempImageFileName.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// If no app can take a picture, the ActivityNotFoundException is caught and the
				// tap has no effect.
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * Opens the system picker for any image type. The chosen Uri comes back to onActivityResult
	 * under RESULT_LOAD_IMAGE.
	 */
	protected void pick() {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the path comes from the static file name, not from data, which can be
		// null here.
		if (requestCode == FLAG_CHOOSE_PHONE && resultCode == Activity.RESULT_OK) {
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			picturePath = f.getAbsolutePath();
			remove = "0";
			ImageLoader.getInstance().displayImage("file://" + picturePath, mycommot_img);
			mycommot_delete_ll.setVisibility(View.VISIBLE);
			mycommot_commit_img.setVisibility(View.GONE);
		}
		// Gallery result: the Uri is turned into a file path by UtilDensity.getImageAbsolutePath.
		// A blank path returns early and keeps the current picture and flags.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
			String path = UtilDensity.getImageAbsolutePath(this, data.getData());
			if (StringUtil.isBlank(path)) {
				return;
			}
			picturePath = path;
			remove = "0";
			ImageLoader.getInstance().displayImage("file://" + picturePath, mycommot_img);
			mycommot_delete_ll.setVisibility(View.VISIBLE);
			mycommot_commit_img.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets only the per-line fields. Chassis, model, duration and arrival date belong to the
	 * whole demand and are kept.
	 */
	private void clearData() {
		mycommot_msg_turename.setText("");
		mycommot_msg_unit.setText("");
		mycommot_msg_number.setText("");
		quality = "";
		mycommot_msg_quality.setText("(必选)");
		mycommot_msg_quality.setTextColor(getResources().getColor(R.color.dark_text));
		mycommot_msg_brand.setText("");
		mycommot_msg_note.setText("");
	}

	/**
	 * Checks the form in a fixed order and stops at the first problem with a toast, so the user
	 * sees one message at a time. Brand and note may be empty.
	 */
	private void doSave() {
		// quality is required only for typeid "1" with producttypeid "2". Otherwise it is forced
		// to "", so the stored line carries an empty quality field.
		if (typeid.equals("1") && producttypeid.equals("2")) {
			if (StringUtil.isBlank(quality)) {
				ToastUtil.showS(mContext, "来源不能为空");
				return;
			}
		} else {
			quality = "";
		}
		String title = mycommot_msg_turename.getText().toString().trim();
		if (StringUtil.isBlank(title)) {
			ToastUtil.showS(mContext, "产品名称不能为空");
			return;
		}
		String unit = mycommot_msg_unit.getText().toString().trim();
		if (StringUtil.isBlank(unit)) {
			ToastUtil.showS(mContext, "计量单位不能为空");
			return;
		}
		String number = mycommot_msg_number.getText().toString().trim();
		if (StringUtil.isBlank(number)) {
			ToastUtil.showS(mContext, "数量不能为空");
			return;
		}
		String brand = mycommot_msg_brand.getText().toString().trim();
		if (StringUtil.isBlank(brand)) {
			brand = "";
		}
		String note = mycommot_msg_note.getText().toString().trim();
		if (StringUtil.isBlank(note)) {
			note = "";
		}
		MyCommitDemandBean myCommitDemandBean = new MyCommitDemandBean(title, quality, number, unit, brand, note);
		// After the line is added, poss moves on, the form closes, and setAdapter rebuilds the
		// list, opening the new last group and scrolling to the bottom.
		myCommitDemandBeans.add(myCommitDemandBean);
		poss++;
		mycommot_bottom_ll.setVisibility(View.VISIBLE);
		mycommot_msg_ll.setVisibility(View.GONE);
		setAdapter();
		mycommot_sl.fullScroll(ScrollView.FOCUS_DOWN);
	}

	/**
	 * Index of the expanded group, or -1 when none is open. It lets the expand listener keep at
	 * most one group open.
	 */
	private int posssss = -1;

	/**
	 * Builds a fresh adapter on every change instead of notifying the old one. It then opens the
	 * last line's group and recomputes the list height.
	 */
	private void setAdapter() {
		mycommot_listview.setVisibility(View.VISIBLE);
		mycommot_listview.setDivider(null);
		MyAdapter adapter = new MyAdapter();
		mycommot_listview.setAdapter(adapter);
		// Reset because a new adapter starts with every group collapsed.
		posssss = -1;
		if (myCommitDemandBeans != null && myCommitDemandBeans.size() > 0) {
			mycommot_listview.expandGroup(myCommitDemandBeans.size() - 1);
		}
		// Recomputes the list height from its current content through UtilDensity.
		UtilDensity.setExpandlistViewHeightBasedOnChildren(mycommot_listview);
		mycommot_listview.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Accordion behaviour. With group 0 open and the user expanding group 2,
				// collapseGroup(0) fires the collapse listener, which sets posssss to -1, and then
				// posssss becomes 2.
				if (posssss == -1) {
					posssss = groupPosition;
				} else {
					mycommot_listview.collapseGroup(posssss);
					posssss = groupPosition;
				}
				UtilDensity.setExpandedListViewHeightBasedOnChildren(mycommot_listview, groupPosition);
				UtilDensity.setExpandlistViewHeightBasedOnChildren(mycommot_listview);
			}
		});
		mycommot_listview.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {
				// Only the open group's own collapse clears the marker. Collapsing some other
				// group leaves it alone.
				if (posssss == groupPosition) {
					posssss = -1;
				}
				UtilDensity.setCollapseListViewHeightBasedOnChildren(mycommot_listview, groupPosition);
				UtilDensity.setExpandlistViewHeightBasedOnChildren(mycommot_listview);
			}
		});
	}

	/**
	 * Removing a line shifts every later line down by one. Their displayed numbers change
	 * accordingly, because getGroupView shows groupPosition + 1.
	 */
	private void Dodetele(int groupPosition) {
		myCommitDemandBeans.remove(groupPosition);
		poss--;
		setAdapter();
	}

	/**
	 * Set at the start of doCommit and cleared on every validation failure, cancel, server error,
	 * parse error and network failure, so only one submission runs at a time. After success it
	 * stays true.
	 */
	private boolean isCommit = false;

	/**
	 * Header checks run in this order: category, model (only for category "2"), duration, arrival
	 * date, and at least one line. Chassis is optional and is sent only for typeid "1" with
	 * category "2".
	 */
	private void doCommit(final String status) {
		if (isCommit) {
			return;
		} else {
			isCommit = true;
		}
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("typeid", typeid);
		params.add("demand_status", status);
		if (StringUtil.isBlank(producttypeid)) {
			ToastUtil.showS(mContext, "来源不能为空");
			isCommit = false;
			return;
		}
		params.add("producttypeid", producttypeid);
		// For category "2", catid2 (the deepest chosen model id) and the displayed model text must
		// both be set. For category "1" neither is sent, even when a model was picked earlier.
		if (producttypeid.equals("2")) {
			String models = mycommot_models.getText().toString().trim();
			if (StringUtil.isBlank(catid2) || StringUtil.isBlank(models)) {
				ToastUtil.showS(mContext, "车型不能为空");
				isCommit = false;
				return;
			}
			params.add("catid2", catid2);
			params.add("models", models);
		}
		if (typeid.equals("1") && producttypeid.equals("2")) {
			String chassis = mycommot_chassis.getText().toString().trim();
			if (StringUtil.isBlank(chassis)) {
				chassis = "";
			}
			params.add("chassis", chassis);
		}
		if (StringUtil.isBlank(totime)) {
			ToastUtil.showS(mContext, "挂单期限不能为空");
			isCommit = false;
			return;
		}
		params.add("totime", totime);
		if (StringUtil.isBlank(arrivaldate)) {
			ToastUtil.showS(mContext, "期望到货时间不能为空");
			isCommit = false;
			return;
		}
		params.add("arrivaldate", arrivaldate);
		if (myCommitDemandBeans == null || myCommitDemandBeans.size() < 1) {
			ToastUtil.showS(mContext, "需求不能为空");
			isCommit = false;
			return;
		}
		// Each line's fields are joined with "," and lines are joined with "|||". For two lines
		// the result looks like "A,,2,个,,|||B,原厂件,1,套,X," before the trailing separator is cut.
		String list = "";
		for (int i = 0; i < myCommitDemandBeans.size(); i++) {
			MyCommitDemandBean myCommitDemandBean = myCommitDemandBeans.get(i);
			list += myCommitDemandBean.getTitle() + "," + myCommitDemandBean.getQuality() + ","
					+ myCommitDemandBean.getNumber() + "," + myCommitDemandBean.getUnit() + ","
					+ myCommitDemandBean.getBrand() + "," + myCommitDemandBean.getNote() + "|||";
		}
		// Drops the final "|||". The list has at least one line here, so the string is long
		// enough.
		list = list.substring(0, list.length() - 3);
		params.add("list", list);
		// status comes only from onClick, as "1" or "2". For "2", the request is sent only from
		// the positive button of the dialog, and the negative button releases isCommit.
		if (status.equals("1")) {
			Dosssss(params, status);
		} else if (status.equals("2")) {
			UtilsDialog.ShowSimpleDialog("是否确定挂单", mContext, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Dosssss(params, status);
				}
			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					isCommit = false;
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Sends the demand. A JSON reply whose int field "body" equals 1 means success; its "order_no"
	 * is then used to upload the photo.
	 */
	protected void Dosssss(RequestParams params, final String status) {
		HttpUtil.get("http://www.autoparts.example/api/app/demand/saveDemand.php", params, new RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject re = new JSONObject(response);
					int code = re.getInt("body");
					if (code == 1) {
						ToastUtil.showL(mContext, re.getString("msg"));
						// The upload starts before the screen closes. Its result is reported only
						// as a toast on failure.
						uploadFile(username, re.getString("order_no"));
						onBackPressed();
						Intent intent = new Intent(mContext, ActivityMyFromCommit.class);
						// The next screen receives fromwhere 1 for a saved demand and 2 for a
						// published one, matching status.
						if (status.equals("1")) {
							intent.putExtra("fromwhere", 1);
						} else if (status.equals("2")) {
							intent.putExtra("fromwhere", 2);
						}
						startActivity(intent);
					} else {
						// Any other body value shows the server's msg and lets the user submit
						// again.
						ToastUtil.showL(mContext, re.getString("msg"));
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

	/**
	 * Always posts, even with no picture, so the remove flag reaches the server. The file is
	 * attached only when picturePath is non-blank; a missing file is logged and the request goes
	 * out without it.
	 */
	private void uploadFile(String username, String order_no) {
		String url = "http://www.autoparts.example/api/app/demand/upload_thumb.php";
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("order_no", order_no);
		params.add("remove", remove);
		if (!StringUtil.isBlank(picturePath)) {
			File file = new File(picturePath);
			try {
				params.put("uploaded", file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}

		HttpUtil.post(url, params, new RequestListener() {
			@Override
			public void success(String response) {

			}

			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "照片上传失败");
			}
		});
	}

	/**
	 * Shared single-choice popup. Each listener reads the clicked position back into its own
	 * array, so the array passed here must be the one the listener indexes.
	 */
	private void ShowTimeDialog(String type, String[] strings, OnItemClickListener onItemClickListener) {
		// 一个自定义的布局，作为显示的内容
		View conentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_mycommit_time, null);
		// Kept in the popupWindow field so the item listeners can dismiss it. Opening another
		// popup replaces the reference.
		popupWindow = new PopupWindow(conentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 使其聚集
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(mycommot_time_ll, Gravity.CENTER, 0, 0);

		ListView gridview = (ListView) conentView.findViewById(com.baidu.navisdk.R.id.nsdk_ptr_scrollview);
		TextView mycommot_time_title = (TextView) conentView.findViewById(R.id.mycommot_time_title);
		mycommot_time_title.setText(type);
		MyPopAdapter myAdapter = new MyPopAdapter(strings);
		gridview.setAdapter(myAdapter);
		gridview.setOnItemClickListener(onItemClickListener);
	}
	
	
	/**
	 * 展开车型
	 */
	private TextView item_address_et1, item_address_et2, item_address_et3,
	item_address_et4;
	private ListView item_address_listview1, item_address_listview2,
	item_address_listview3, item_address_listview4;
	private CarModelsTypeAdapter myProvinceAdapter;
	private CarModelsTypeAdapter myCityAdapter;
	private CarModelsTypeAdapter myTownAdapter;
	private CarModelsTypeAdapter myFourAdapter;
	
	/**
	 * Full-screen, four-level model picker. When opened again it restores earlier choices: it
	 * highlights the first-level item whose name matches province, and it rebuilds levels 2 to 4
	 * from the lists already fetched, showing "请选择" where a stored name is no longer in its list.
	 */
	private void ShowCarModelsPopupWindow() {
		// 一个自定义的布局，作为显示的内容
		View conentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.item_mycar_models, null);
		popupWindow = new PopupWindow(conentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		View item_address_back = conentView.findViewById(R.id.item_address_back);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		conentView.getBackground().setAlpha(150);// 通过设置透明度实现背景灰白化
		// Any touch that reaches the content view itself dismisses the popup. Returning false lets
		// the event continue.
		conentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		conentView.getBackground().setAlpha(150);// 通过设置透明度实现背景灰白化
		conentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
		popupWindow.showAtLocation(mycommot_models, Gravity.BOTTOM, 0, 0);
		item_address_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		item_address_et1 = (TextView) conentView.findViewById(R.id.item_address_et1);
		item_address_et2 = (TextView) conentView.findViewById(R.id.item_address_et2);
		item_address_et3 = (TextView) conentView.findViewById(R.id.item_address_et3);
		item_address_et4 = (TextView) conentView.findViewById(R.id.item_address_et4);

		item_address_listview1 = (ListView) conentView.findViewById(R.id.item_address_listview1);
		item_address_listview2 = (ListView) conentView.findViewById(R.id.item_address_listview2);
		item_address_listview3 = (ListView) conentView.findViewById(R.id.item_address_listview3);
		item_address_listview4 = (ListView) conentView.findViewById(R.id.item_address_listview4);

		myProvinceAdapter = new CarModelsTypeAdapter(mContext, myAddressProvinceBeans);
		if (!StringUtil.isBlank(province)) {
			item_address_et1.setText(province);
			for (int i = 0; i < myAddressProvinceBeans.size(); i++) {
				if (province.equals(myAddressProvinceBeans.get(i).getModels())) {
					myProvinceAdapter.setSelectedIndex(i);
				}
			}
		}
		item_address_listview1.setAdapter(myProvinceAdapter);

		// Restore flags are cleared first so that a result from an earlier opening does not carry
		// over.
		isHaveCity = false;
		if (!StringUtil.isBlank(city)) {
			setCityAdapter();
			for (int i = 0; i < myAddressCityBeans.size(); i++) {
				if (city.equals(myAddressCityBeans.get(i).getModels())) {
					isHaveCity = true;
					myCityAdapter.setSelectedIndex(i);
					myCityAdapter.notifyDataSetChanged();
				}
			}
			if (isHaveCity) {
				item_address_et2.setText(city);
			} else {
				item_address_et2.setText("请选择");
			}
		}

		isHaveTown = false;
		if (!StringUtil.isBlank(town)) {
			setTownAdapter();
			for (int i = 0; i < myAddressTownBeans.size(); i++) {
				if (town.equals(myAddressTownBeans.get(i).getModels())) {
					isHaveTown = true;
					myTownAdapter.setSelectedIndex(i);
					myTownAdapter.notifyDataSetChanged();
				}
			}
			if (isHaveTown) {
				item_address_et3.setText(town);
			} else {
				item_address_et3.setText("请选择");
			}
		}

		isHaveFour = false;
		if (!StringUtil.isBlank(four)) {
			setFourAdapter();
			for (int i = 0; i < myAddressFourBeans.size(); i++) {
				if (four.equals(myAddressFourBeans.get(i).getModels())) {
					isHaveFour = true;
					myFourAdapter.setSelectedIndex(i);
					myFourAdapter.notifyDataSetChanged();
				}
			}
			if (isHaveFour) {
				item_address_et4.setText(four);
			} else {
				item_address_et4.setText("请选择");
			}
		}

		// The four tab handlers share one pattern: show only their own list, colour their tab
		// orange with the selector background, and set the other three to black on white.
		item_address_et1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				item_address_listview2.setVisibility(View.GONE);
				item_address_listview3.setVisibility(View.GONE);
				item_address_listview4.setVisibility(View.GONE);
				item_address_listview1.setVisibility(View.VISIBLE);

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
		item_address_et2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				item_address_listview1.setVisibility(View.GONE);
				item_address_listview3.setVisibility(View.GONE);
				item_address_listview4.setVisibility(View.GONE);
				item_address_listview2.setVisibility(View.VISIBLE);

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
		item_address_et3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				item_address_listview1.setVisibility(View.GONE);
				item_address_listview2.setVisibility(View.GONE);
				item_address_listview4.setVisibility(View.GONE);
				item_address_listview3.setVisibility(View.VISIBLE);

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
		item_address_et4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				item_address_listview3.setVisibility(View.GONE);
				item_address_listview2.setVisibility(View.GONE);
				item_address_listview1.setVisibility(View.GONE);
				item_address_listview4.setVisibility(View.VISIBLE);

				item_address_et4.setTextColor(getResources().getColor(R.color.orange));
				item_address_et4.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);

				item_address_et1.setTextColor(getResources().getColor(R.color.black));
				item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));

				item_address_et2.setTextColor(getResources().getColor(R.color.black));
				item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));

				item_address_et3.setTextColor(getResources().getColor(R.color.black));
				item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
			}
		});
		// Picking a first-level item clears levels three and four. city is replaced when the user
		// picks from the new second-level list, or cleared by setCityAdapter when this item has no
		// children.
		item_address_listview1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				province = myAddressProvinceBeans.get(position).getModels();
				provinceid = myAddressProvinceBeans.get(position).getModelsid();
				item_address_et1.setText(province);
				town = "";
				townid = "";
				four = "";
				fourid = "";
				myProvinceAdapter.setSelectedIndex(position);
				myProvinceAdapter.notifyDataSetChanged();
				initCityData(provinceid);
				
				
			}
		});
		item_address_listview2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a second-level item clears only level four. town is replaced by the next
				// pick or cleared by setTownAdapter when there are no children.
				city = myAddressCityBeans.get(position).getModels();
				cityid = myAddressCityBeans.get(position).getModelsid();
				item_address_et2.setText(city);
				four = "";
				fourid = "";
				myCityAdapter.setSelectedIndex(position);
				myCityAdapter.notifyDataSetChanged();
				initTownData(cityid);
				
			}
		});
		item_address_listview3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				town = myAddressTownBeans.get(position).getModels();
				townid = myAddressTownBeans.get(position).getModelsid();

				item_address_et3.setText(town);
				myTownAdapter.setSelectedIndex(position);
				myTownAdapter.notifyDataSetChanged();
				initFourData(townid);
				
			}
		});
		// The fourth level is the last. Its id becomes catid2, and the shown text is the four
		// names joined with no separator, e.g. "A", "B", "C", "D" become "ABCD".
		item_address_listview4.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				four = myAddressFourBeans.get(position).getModels();
				fourid = myAddressFourBeans.get(position).getModelsid();
				item_address_et4.setText(four);
				myFourAdapter.setSelectedIndex(position);
				myFourAdapter.notifyDataSetChanged();
				
				catid2 = fourid;
				mycommot_models.setText(province + city + town + four);
				mycommot_models.setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Chosen names and ids for each level. They persist between openings of the picker and drive
	 * its restore step.
	 */
	private String province = "", provinceid = "";
	private String city = "", cityid = "";
	private String town = "", townid = "";
	private String four = "", fourid = "";

	/**
	 * Fetches the children of the chosen third-level item and hands them to setFourAdapter.
	 * Responses flagged by isMessyCode and failed requests change nothing.
	 */
	private void initFourData(String id) {
		String url = "http://www.autoparts.example/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", id);
		HttpUtil.get(url, params, new RequestListener() {
			@Override
			public void success(String response) {
				boolean messyCode = UtilDensity.isMessyCode(response);
				if (!messyCode) {
					Type listType = new TypeToken<List<CarModelsBean>>() {
					}.getType();
					Gson gson = new Gson();
					myAddressFourBeans = gson.fromJson(response, listType);
					setFourAdapter();
				}
			}

			@Override
			public void failed(Throwable e) {

			}
		});
	}

	/**
	 * Set while the picker restores earlier choices, to decide between the stored name and "请选择"
	 * on each tab.
	 */
	private Boolean isHaveCity = false;
	private Boolean isHaveTown = false;
	private Boolean isHaveFour = false;

	/**
	 * A non-empty list opens level four for choice. An empty or null list means the third level is
	 * final: catid2 becomes townid, the text becomes the first three names, and the popup closes.
	 */
	protected void setFourAdapter() {
		if (myAddressFourBeans != null && myAddressFourBeans.size() != 0) {
			myFourAdapter = new CarModelsTypeAdapter(mContext, myAddressFourBeans);
			item_address_listview4.setAdapter(myFourAdapter);
			item_address_listview3.setVisibility(View.GONE);
			item_address_listview4.setVisibility(View.VISIBLE);

			item_address_et4.setVisibility(View.VISIBLE);
			item_address_et4.setText("请选择");
			item_address_et4.setTextColor(getResources().getColor(R.color.orange));
			item_address_et4.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);

			item_address_et3.setTextColor(getResources().getColor(R.color.black));
			item_address_et3.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			
			catid2 = townid;
			four = "";
			fourid = "";
			mycommot_models.setText(province + city + town);
			mycommot_models.setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
			popupWindow.dismiss();
		}

	}

	/**
	 * Fetches the children of the chosen second-level item and hands them to setTownAdapter.
	 */
	private void initTownData(String id) {
		String url = "http://www.autoparts.example/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", id);
		HttpUtil.get(url, params, new RequestListener() {
			@Override
			public void success(String response) {
				boolean messyCode = UtilDensity.isMessyCode(response);
				if (!messyCode) {
					Type listType = new TypeToken<List<CarModelsBean>>() {
					}.getType();
					Gson gson = new Gson();
					myAddressTownBeans = gson.fromJson(response, listType);
					setTownAdapter();
				}
			}

			@Override
			public void failed(Throwable e) {

			}
		});
	}

	/**
	 * Same pattern one level up. A non-empty list also hides tab four, since its list has not been
	 * fetched for this branch; an empty list makes the second level final and uses cityid.
	 */
	protected void setTownAdapter() {
		if (myAddressTownBeans != null && myAddressTownBeans.size() != 0) {
			myTownAdapter = new CarModelsTypeAdapter(mContext, myAddressTownBeans);
			item_address_listview3.setAdapter(myTownAdapter);
			item_address_listview2.setVisibility(View.GONE);
			item_address_listview3.setVisibility(View.VISIBLE);

			item_address_et3.setVisibility(View.VISIBLE);
			item_address_et3.setText("请选择");
			item_address_et3.setTextColor(getResources().getColor(R.color.orange));
			item_address_et3.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);

			item_address_et4.setVisibility(View.GONE);

			item_address_et2.setTextColor(getResources().getColor(R.color.black));
			item_address_et2.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			
			// 市就选了意味着结束了（只有就不选了）
			catid2 = cityid;
			town = "";
			townid = "";
			four = "";
			fourid = "";
			popupWindow.dismiss();
			mycommot_models.setText(province + city);
			mycommot_models.setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
		}

	}

	/**
	 * Fetches the children of the chosen first-level item and hands them to setCityAdapter.
	 */
	private void initCityData(String id) {
		String url = "http://www.autoparts.example/api/app/models/modelsList.php";
		RequestParams params = new RequestParams();
		params.put("parentid", id);
		HttpUtil.get(url, params, new RequestListener() {
			@Override
			public void success(String response) {
				boolean messyCode = UtilDensity.isMessyCode(response);
				if (!messyCode) {
					Type listType = new TypeToken<List<CarModelsBean>>() {
					}.getType();
					Gson gson = new Gson();
					myAddressCityBeans = gson.fromJson(response, listType);
					setCityAdapter();
				}
			}

			@Override
			public void failed(Throwable e) {
			}
		});

	}

	/**
	 * A non-empty list shows level two and hides tabs three and four. An empty list ends the
	 * choice at the first level: catid2 becomes provinceid and every deeper name and id is
	 * cleared.
	 */
	protected void setCityAdapter() {
		if (myAddressCityBeans != null && myAddressCityBeans.size() != 0) {
			myCityAdapter = new CarModelsTypeAdapter(mContext, myAddressCityBeans);
			item_address_listview2.setAdapter(myCityAdapter);
			item_address_listview1.setVisibility(View.GONE);
			item_address_listview2.setVisibility(View.VISIBLE);

			item_address_et2.setVisibility(View.VISIBLE);
			item_address_et2.setText("请选择");
			item_address_et2.setTextColor(getResources().getColor(R.color.orange));
			item_address_et2.setBackgroundResource(cn.velnorex.mobile.chat.R.drawable.tab_behavior_white_selector);

			item_address_et3.setVisibility(View.GONE);
			item_address_et4.setVisibility(View.GONE);

			item_address_et1.setTextColor(getResources().getColor(R.color.black));
			item_address_et1.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			// 省就选了意味着结束了（只有就不选了）
			catid2 = provinceid;
			city = "";
			cityid = "";
			town = "";
			townid = "";
			four = "";
			fourid = "";
			popupWindow.dismiss();
			mycommot_models.setText(province);
			mycommot_models.setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
		}
	}

	private OnClickListener bocl = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	/**
	 * Item 0 of the "上传图像" dialog opens the camera; any other item opens the gallery.
	 */
	private DialogInterface.OnClickListener cameraListener = new DialogInterface.OnClickListener() {

		@Override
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
	 * One group per demand line, each with exactly one child showing that line's details. It reads
	 * myCommitDemandBeans directly, so setAdapter must run after the list changes.
	 */
	private class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return myCommitDemandBeans == null ? 0 : myCommitDemandBeans.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return myCommitDemandBeans.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return myCommitDemandBeans.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycommit_parent, null);
			}
			TextView item_mycommit_position = (TextView) convertView.findViewById(R.id.item_mycommit_position);
			TextView item_mycommit_title = (TextView) convertView.findViewById(R.id.item_mycommit_title);
			TextView item_mycommit_delete = (TextView) convertView.findViewById(R.id.item_mycommit_delete);
			ImageView item_mycommit_img = (ImageView) convertView.findViewById(R.id.item_mycommit_img);
			MyCommitDemandBean myCommitDemandBean = myCommitDemandBeans.get(groupPosition);
			item_mycommit_img.setBackgroundResource(R.drawable.myfrom_hide);
			if (isExpanded) {
				item_mycommit_img.setBackgroundResource(R.drawable.myfrom_hide);
			} else {
				item_mycommit_img.setBackgroundResource(R.drawable.myfrom_show);
			}
			item_mycommit_position.setText(String.valueOf(groupPosition + 1));
			item_mycommit_title.setText(myCommitDemandBean.getTitle());
			item_mycommit_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Dodetele(groupPosition);
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycommit_child, null);
			}
			TextView item_mycommit_turename = (TextView) convertView.findViewById(R.id.item_mycommit_turename);
			TextView item_mycommit_quality = (TextView) convertView.findViewById(R.id.item_mycommit_quality);
			View item_mycommit_quality_ll = convertView.findViewById(R.id.item_mycommit_quality_ll);
			View item_mycommit_quality_ll_line = convertView.findViewById(R.id.item_mycommit_quality_ll_line);
			TextView item_mycommit_unit = (TextView) convertView.findViewById(R.id.item_mycommit_unit);
			TextView item_mycommit_number = (TextView) convertView.findViewById(R.id.item_mycommit_number);
			TextView item_mycommit_brand = (TextView) convertView.findViewById(R.id.item_mycommit_brand);
			TextView item_mycommit_note = (TextView) convertView.findViewById(R.id.item_mycommit_note);

			// The quality row follows the same condition as the form. producttypeidClickListener
			// calls setAdapter, so existing rows are redrawn when the category changes.
			if (typeid.equals("1") && producttypeid.equals("2")) {
				item_mycommit_quality_ll.setVisibility(View.VISIBLE);
				item_mycommit_quality_ll_line.setVisibility(View.VISIBLE);
			} else {
				item_mycommit_quality_ll.setVisibility(View.GONE);
				item_mycommit_quality_ll_line.setVisibility(View.GONE);
			}

			MyCommitDemandBean myCommitDemandBean = myCommitDemandBeans.get(groupPosition);
			item_mycommit_turename.setText(myCommitDemandBean.getTitle());
			item_mycommit_quality.setText(myCommitDemandBean.getQuality());
			item_mycommit_unit.setText(myCommitDemandBean.getUnit());
			item_mycommit_number.setText(myCommitDemandBean.getNumber());
			item_mycommit_brand.setText(myCommitDemandBean.getBrand());
			item_mycommit_note.setText(myCommitDemandBean.getNote());

			return convertView;
		}
	}

	/**
	 * Plain list of strings for ShowTimeDialog. getItem returns null, so the click listeners work
	 * from the position and their own arrays.
	 */
	private class MyPopAdapter extends BaseAdapter {
		private String[] items;

		public MyPopAdapter(String[] strings) {
			items = strings;
		}

		@Override
		public int getCount() {
			return items.length;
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
			// A new row is inflated for every position; convertView is not reused.
			View vertView = LayoutInflater.from(mContext).inflate(R.layout.item_mycommit_column, null);
			TextView dialog_et = (TextView) vertView.findViewById(R.id.dialog_et);
			String textString = items[position];
			dialog_et.setText(textString);
			return vertView;
		}
	}

	/**
	 * Position 0 sets producttypeid "1" and hides the model row; position 1 sets "2" and shows it.
	 * doShowQuality and setAdapter then update the form and the existing lines for the new
	 * category.
	 */
	private OnItemClickListener producttypeidClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			mycommot_producttypeid.setText(stringproducttypeid[position]);
			mycommot_producttypeid.setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
			if (position == 0) {
				mycommot_models_ll.setVisibility(View.GONE);
				mycommot_models_ll_line.setVisibility(View.GONE);
				producttypeid = "1";
			} else {
				mycommot_models_ll.setVisibility(View.VISIBLE);
				mycommot_models_ll_line.setVisibility(View.VISIBLE);
				producttypeid = "2";
			}
			doShowQuality();
			setAdapter();
			popupWindow.dismiss();
		}
	};
	private OnItemClickListener ototimeClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// totime holds the seconds string, while the label shows the readable duration from
			// the same index.
			totime = stringtimeclockcommit[position];
			mycommot_totime.setText(stringtimeclock[position]);
			mycommot_totime.setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
			popupWindow.dismiss();
		}
	};
	private OnItemClickListener arrivaldateClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// The value sent is the displayed text itself: either "不限" or a yyyy-MM-dd date.
			arrivaldate = stringtime[position];
			mycommot_et_number.setText(arrivaldate);
			mycommot_et_number.setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
			popupWindow.dismiss();
		}
	};
	private OnItemClickListener qualityClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// quality is stored and sent as the label text, not as an index.
			quality = stringquality[position];
			mycommot_msg_quality.setText(quality);
			mycommot_msg_quality.setTextColor(getResources().getColor(cn.velnorex.mobile.chat.R.color.dark_deep_less));
			popupWindow.dismiss();
		}
	};
}
