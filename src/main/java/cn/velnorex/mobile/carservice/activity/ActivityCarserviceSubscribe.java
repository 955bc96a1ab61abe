/*
 * Lets the user book a service item by choosing a time on four wheels and submitting it along with
 * a note. onCreate reads the company, title and item id from the launching intent and fills the
 * header. Tapping the time field opens a dialog whose confirm button writes a formatted time into
 * servertime and the field. The submit button refuses to send until servertime is set, then posts
 * the item id, stored user name, note and time and closes the screen on success.
 */
package cn.velnorex.mobile.carservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.StringUtil;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.org.octopus.wheelview.widget.ArrayWheelAdapter;
import cn.org.octopus.wheelview.widget.WheelView;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务预约界面
 * */
public class ActivityCarserviceSubscribe extends Activity {

	private String company, title;// 公司和标题名
	private int itemId;// 项目id
	private TextView car_service_time;// 选择服务时间
	private EditText service_subscribe_et;// 填写预约内容
	/**
	 * Stays null until the picker dialog is confirmed with a real choice on every wheel; the
	 * submit listener checks it before sending.
	 */
	private String servertime;// 预约时间

	/**
	 * 预约时间，将数字转换为字符串，方便添加到ArrayWheelAdapter
	 **/
	private String string1[] = new String[] { "年", "2016","2017",
			"2018", "2019","2020", "2021","2022" };
	/**
	 * Index 0 of each array is a column label rather than a value; the picker treats choosing it
	 * as no choice. The hour column only offers 8 to 21.
	 */
	private String string2[] = new String[] { "月", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "10", "11", "12" };
	private String string3[] = new String[] { "日", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17",
			"18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28",
			"29", "30", "31",};
	private String string4[] = new String[] { "时", "8", "9", "10", "11", "12",
			"13", "14", "15", "16", "17", "18", "19", "20", "21" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carservice_subscribe);
		// 接在上一个界面的数据
		Bundle bundle = getIntent().getExtras();
		// Extras are read without a check, so this screen expects the company, title and itemId
		// keys to be supplied when it is started.
		company = bundle.getString("company");
		title = bundle.getString("title");
		itemId = bundle.getInt("itemId");
		initView();
	}

	/**
	 * 监听事件
	 * */
	/** 返回按钮 **/
	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/** 选择服务时间 **/
	private View.OnClickListener tocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showSelectDialog("选择时间", string1,string2, string3, string4);
		}
	};
	/** 提交内容 */
	private View.OnClickListener cocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// An empty or unset time stops the request here and only shows a toast.
			if (servertime != null && !servertime.isEmpty()) {
				String get = "http://www.service-host.example/api/app/server/saveapply.php";
				RequestParams params = new RequestParams();
				params.add("itemid", StringUtil.valueOf(itemId));
				params.add("username", UtilPreference.getStringValue(
						ActivityCarserviceSubscribe.this, "userName"));
				params.add("applycontent", service_subscribe_et.getText()
						.toString().trim());
				params.add("servertime", servertime);

				HttpUtil.get(get, params, new HttpUtil.RequestListener() {

					@Override
					public void success(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							String data = jsonObject.getString("body");
							// body is compared as text: "1" shows success and closes the screen,
							// "0" shows the server's msg, and any other value leaves the screen
							// without a toast.
							if (data.equals("1")) {
								ToastUtil
										.showS(ActivityCarserviceSubscribe.this,
												"提交成功");
								finish();
							} else if (data.equals("0")) {
								String msg = jsonObject.getString("msg");
								ToastUtil
										.showS(ActivityCarserviceSubscribe.this,
												msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showS(ActivityCarserviceSubscribe.this,
									"暂时没有数据，请稍后再试哦");
						}
					}

					@Override
					public void failed(Throwable error) {
						ToastUtil.showS(ActivityCarserviceSubscribe.this,
								"暂时没有数据，请稍后再试哦");
					}
				});

			} else {
				ToastUtil.showS(ActivityCarserviceSubscribe.this,
						"服务时间不能为空哦");
			}

		}
	};

	/** 初始化布局 */
	private void initView() {
		Button service_subscribe_back = (Button) findViewById(R.id.service_subscribe_back);
		TextView service_subscribe_company = (TextView) findViewById(R.id.service_subscribe_company);
		TextView service_subscribe_title = (TextView) findViewById(R.id.service_subscribe_title);
		Button service_subscribe_commit = (Button) findViewById(R.id.service_subscribe_commit);
		service_subscribe_et = (EditText) findViewById(R.id.service_subscribe_et);
		car_service_time = (TextView) findViewById(R.id.car_service_time);
		// 监听按钮
		service_subscribe_commit.setOnClickListener(cocl);
		service_subscribe_back.setOnClickListener(bocl);
		car_service_time.setOnClickListener(tocl);

		service_subscribe_company.setText(company);
		service_subscribe_title.setText(title);

	}

	/**
	 * 动态添加:: 日期，时间选择器
	 * */
	private void showSelectDialog(String title, String[] val1,
			final String[] val2, final String[] val3, final String[] val4) {

		// Built fresh on each tap, so the wheels always start again at their first entry, the
		// label row.
		AlertDialog alertDialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		alertDialog.setTitle(title);

		// 水平线性布局
		LinearLayout llContent = new LinearLayout(this);
		llContent.setOrientation(LinearLayout.HORIZONTAL);

		// 第一个滚动层
		final WheelView wheelOne = new WheelView(this);
		// Five rows show at once and the wheels do not wrap, so scrolling stops at the label at
		// the top and the last value at the bottom.
		wheelOne.setVisibleItems(5);// 可见条目数量
		wheelOne.setCyclic(false);// 循环设置
		wheelOne.setAdapter(new ArrayWheelAdapter<String>(val1));// 添加适配器内容

		// 第二个滚动层
		final WheelView wheelTwo = new WheelView(this);
		wheelTwo.setVisibleItems(5);
		wheelTwo.setCyclic(false);
		wheelTwo.setAdapter(new ArrayWheelAdapter<String>(val2));

		// 第三个滚动层
		final WheelView wheelThree = new WheelView(this);
		wheelThree.setVisibleItems(5);
		wheelThree.setCyclic(false);
		wheelThree.setAdapter(new ArrayWheelAdapter<String>(val3));

		// 第四个滚动层
		final WheelView wheelFour = new WheelView(this);
		wheelFour.setVisibleItems(5);
		wheelFour.setCyclic(false);
		wheelFour.setAdapter(new ArrayWheelAdapter<String>(val4));

		// Zero width with weight 1.0 on each wheel splits the dialog width into four equal columns
		// whatever the label lengths.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0f);
		// 添加滚动层到水平线性布局
		llContent.addView(wheelOne, params1);
		llContent.addView(wheelTwo, params2);
		llContent.addView(wheelThree, params3);
		llContent.addView(wheelFour, params4);

		// 添加按钮选项
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String value1 = "", value2 = "", value3 = "", value4 = "";
						// The indexes are looked up in the fields string1 to string4 rather than
						// val1 to val4; they match the wheels only because tocl passes those same
						// arrays.
						int index1 = wheelOne.getCurrentItem();
						value1 = string1[index1];

						int index2 = wheelTwo.getCurrentItem();
						value2 = string2[index2];

						int index3 = wheelThree.getCurrentItem();
						value3 = string3[index3];
						
						int index4 = wheelFour.getCurrentItem();
						value4 = string4[index4];

						// Any wheel left on its label row rejects the whole choice and keeps the
						// previous servertime.
						if (index1 == 0 || index2 == 0 ||index3 == 0 || index4 == 0) {
							ToastUtil.showS(ActivityCarserviceSubscribe.this,
									"服务时间不能为空哦");
						} else {
							// Values are joined without zero padding, so month index 3, day index
							// 15 and hour index 3 give the pattern year-"3-15 10:00:00".
							servertime = value1 + "-" + value2+ "-" + value3 + " " + value4 + ":00:00";
							car_service_time.setText(servertime);
						}
						// Dismissed in both branches, so a rejected choice means reopening the
						// picker.
						dialog.dismiss();
					}
				});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// The four-wheel row becomes the dialog body; it must be set before show() to appear.
		alertDialog.setView(llContent);

		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}

	}

}
