/*
 * Shows one order's details, loaded from the server, and lets the user attach a single image from
 * the camera or the gallery for an evaluation. onCreate reads the "itemid" extra, wires the title
 * bar and image controls, then initData requests the order; when the reply's body is 1, Gson maps
 * the whole reply into myOrderDetailsBean and setView fills the detail views. Tapping the image
 * opens a two-choice dialog whose listener calls photo or pick, and onActivityResult sets
 * picturePath from the result and shows the image. The camera branch rebuilds its file from
 * localTempImageFileName, so that value must stay as photo set it until the result returns.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyOrderDetailsBean;
import cn.velnorex.mobile.owner.util.AlertUtils;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易管理->订单管理->交易成功-> 发布评价
 *
 */
public class ActivityMyBuyOrderEvaluate extends Container implements
		View.OnClickListener {
	/**
	 * Folder name under the external storage root; FILE_LOCAL and FILE_PIC_SCREENSHOT are built
	 * from it.
	 */
	public static final String IMAGE_PATH = "heiche";
	/** 图片路径 */
	private String picturePath;
	/** 照片选取 */
	private static int RESULT_LOAD_IMAGE = 1;
	/** 照相选取标识 */
	private static final int FLAG_CHOOSE_PHONE = 6;
	// 图片存放地
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Camera output directory; photo creates it when missing, and onActivityResult rebuilds the
	 * same file path from it.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	/**
	 * Static, so one name is shared by every instance of this screen; photo writes it and the
	 * camera branch of onActivityResult reads it back.
	 */
	private static String localTempImageFileName = "";
	/**
	 * Order id taken from the "itemid" extra; it stays null when the intent has no extras and is
	 * then sent as is by initData.
	 */
	private String itemid;
	private MyOrderDetailsBean myOrderDetailsBean;
	private ImageView myorder_evaluate_img;
	private View myorder_evaluate_img_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybuy_orderevaluate);

		// mContext must be set before initData, which reads the stored username through it.
		mContext = this;

		MyActivityManager.getInstance().addActivity(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.itemid = extras.getString("itemid");
		}

		initTitle();
		initView();
		initData();
	}

	private void initView() {
		myorder_evaluate_img = (ImageView) findViewById(R.id.myorder_evaluate_img);
		myorder_evaluate_img.setOnClickListener(this);
		myorder_evaluate_img_tv = findViewById(R.id.myorder_evaluate_img_tv);
		myorder_evaluate_img_tv.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Sends the stored username and itemid. The detail views are filled only when body is 1; a
		// failure, a JSONException or any other body leaves them as laid out.
		String url = "http://www.carshop.example/api/app/trade/ordercontent.php";
		String username = UtilPreference.getStringValue(mContext, "username");
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("itemid", itemid);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {

					JSONObject json = new JSONObject(response);
					// getInt throws JSONException when "body" is missing or not numeric; the catch
					// below swallows it.
					int state = json.getInt("body");
					if (state == 1) {
						Type type = new TypeToken<MyOrderDetailsBean>() {
						}.getType();
						Gson gson = new Gson();
						// The bean is mapped from the top-level keys of the same reply that
						// carried "body".
						myOrderDetailsBean = gson.fromJson(response, type);
						setView();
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
	 * Runs only after a successful parse, so myOrderDetailsBean is non-null here.
	 */
	protected void setView() {
		TextView myorder_details_et1 = (TextView) findViewById(R.id.myorder_details_et1);
		TextView myorder_details_et2 = (TextView) findViewById(R.id.myorder_details_et2);

		((TextView) findViewById(R.id.myorder_details_company))
				.setText(myOrderDetailsBean.getCompany());
		((TextView) findViewById(R.id.myorder_details_status_note))
				.setText(myOrderDetailsBean.getStatus_note());
		((TextView) findViewById(R.id.myorder_details_order_number))
				.setText(myOrderDetailsBean.getOrder_number());
		// ImageLoader loads the thumb URL asynchronously into the view.
		ImageView myorder_details_img = (ImageView) findViewById(R.id.myorder_details_img);
		ImageLoader.getInstance().displayImage(myOrderDetailsBean.getThumb(),
				myorder_details_img);
		((TextView) findViewById(R.id.myorder_details_title)).setText(myOrderDetailsBean
				.getTitle());
		((TextView) findViewById(R.id.myorder_details_number))
				.setText(myOrderDetailsBean.getNumber());

		((TextView) findViewById(R.id.myorder_details_brand)).setText(myOrderDetailsBean
				.getBrand());
		((TextView) findViewById(R.id.myorder_details_total_number))
				.setText(myOrderDetailsBean.getNumber());
		((TextView) findViewById(R.id.myorder_details_price)).setText("￥"
				+ myOrderDetailsBean.getPrice() + "元");
		((TextView) findViewById(R.id.myorder_details_total_price)).setText("￥"
				+ myOrderDetailsBean.getTotal_fee() + "元");
		((TextView) findViewById(R.id.myorder_details_fee)).setText("￥"
				+ myOrderDetailsBean.getFee() + "元");
		((TextView) findViewById(R.id.myorder_details_total_price)).setText("￥"
				+ myOrderDetailsBean.getTotal_fee() + "元");

		((TextView) findViewById(R.id.myorder_details_addtime))
				.setText(myOrderDetailsBean.getAddtime());

		// Each time row is hidden when its value is blank; for example paytime "" sets the row
		// GONE, while a non-blank value is written and the row keeps its layout visibility.
		View myorder_details_paytime_ll = findViewById(R.id.myorder_details_paytime_ll);
		String paytime = myOrderDetailsBean.getPaytime();
		if (StringUtil.isBlank(paytime)) {
			myorder_details_paytime_ll.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.myorder_details_paytime))
					.setText(myOrderDetailsBean.getPaytime());
		}

		View myorder_details_sendtime_ll = findViewById(R.id.myorder_details_sendtime_ll);
		String sendtime = myOrderDetailsBean.getSendtime();
		if (StringUtil.isBlank(sendtime)) {
			myorder_details_sendtime_ll.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.myorder_details_sendtime))
					.setText(myOrderDetailsBean.getSendtime());
		}

		View myorder_details_updatetime_ll = findViewById(R.id.myorder_details_updatetime_ll);
		String updatetime = myOrderDetailsBean.getUpdatetime();
		if (StringUtil.isBlank(updatetime)) {
			myorder_details_updatetime_ll.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.myorder_details_updatetime))
					.setText(myOrderDetailsBean.getUpdatetime());
		}

		// A tap on et1 goes back through onClick; et2 has no case there and falls to default.
		myorder_details_et1.setOnClickListener(this);
		myorder_details_et2.setOnClickListener(this);
	}

	/**
	 * 初始化Title bar
	 */
	private void initTitle() {
		final TextView header_title = (TextView) findViewById(R.id.header_title);
		Button header_back = (Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(this);
		header_title.setText("发布评价");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			onBackPressed();
			break;

		case R.id.myorder_details_et1:
			onBackPressed();
			break;

		case R.id.myorder_evaluate_img:
			// Item order matters: index 0 runs photo in cameraListener, any other index runs pick.
			String[] cars = { "拍照", "从相册中选取" };
			AlertUtils.alert(mContext, cars, "上传图像", cameraListener);
			break;
		case R.id.myorder_evaluate_img_tv:
			// Clearing restores the placeholder drawable, hides the clear control and empties
			// picturePath.
			myorder_evaluate_img
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic);
			myorder_evaluate_img_tv.setVisibility(View.GONE);
			picturePath = "";
			break;
		default:
			break;
		}
	}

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
	 * 拍照功能
	 */
	public void photo() {
		// Without mounted external storage nothing happens and no message is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				// The name is the current time in milliseconds; a time of 1234 gives "1234.png".
				localTempImageFileName = String.valueOf((new Date()).getTime())
						+ ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera write the full image to this file, so the result
				// intent's data is not needed.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// If no app handles image capture, the exception is caught and ignored.
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	protected void pick() {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType("image/*");
		// The result comes back to onActivityResult with RESULT_LOAD_IMAGE.
		startActivityForResult(i, RESULT_LOAD_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 照相获取图片
		if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// Rebuilds the path from the static name photo stored before launching the camera.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			picturePath = f.getAbsolutePath();
			ImageLoader.getInstance().displayImage(
					"file://" + picturePath, myorder_evaluate_img);
			myorder_evaluate_img_tv.setVisibility(View.VISIBLE);
		}

		// 从相册中选择
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			// Converts the picked content Uri to a file path; a blank path returns early and keeps
			// the previous picture.
			String path = UtilDensity.getImageAbsolutePath(this, data.getData());
			if (StringUtil.isBlank(path)) {
				return;
			}
			picturePath = path;

			ImageLoader.getInstance().displayImage(
					"file://" + picturePath, myorder_evaluate_img);
			myorder_evaluate_img_tv.setVisibility(View.VISIBLE);
		}
	}
}
