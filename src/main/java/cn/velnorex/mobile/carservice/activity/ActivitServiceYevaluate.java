/*
 * Shows a rating form with three star bars, a comment box and an anonymity checkbox for one
 * service item, and posts the review to the server. onCreate reads the item and mall ids from the
 * launching intent and the user name from preferences, then initView binds the widgets and
 * attaches the listeners. Tapping the confirm button reads the bars and text at that moment, sends
 * them together with the anonymity flag kept by the checkbox listener, and closes the screen only
 * when the server reports success.
 */
package cn.velnorex.mobile.carservice.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务评价界面
 * */
public class ActivitServiceYevaluate extends Activity {

	private RatingBar service_yevaluate_ratingBar1, service_yevaluate_ratingBar2,
			service_yevaluate_ratingBar3;
	private EditText service_yevaluate_edit;
	/**
	 * Sent as "0" or "1"; occl keeps it in step with the checkbox, so it stays 0 unless the user
	 * ticks the box.
	 */
	private int isAnonymous = 0;// 设置默认无匿名

	private int itemid;// 项目id
	private String userName;// 用户帐户名
	private int mallid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_yevaluate);

		// Without extras both ids stay at their default of 0; Bundle.getInt also returns 0 for a
		// missing key.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			itemid = bundle.getInt("itemid");
			mallid = bundle.getInt("mallid");
		}

		// 从SP拿UserName
		userName = UtilPreference.getStringValue(this, "userName");
		initView();
	}

	/** 匿名选择监听 **/
	private CompoundButton.OnCheckedChangeListener occl = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				isAnonymous = 1;
			} else {
				isAnonymous = 0;
			}
		}
	};

	/**
	 * 评论按钮
	 * */
	private View.OnClickListener yocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 拿到评论的内容
			float rating1 = service_yevaluate_ratingBar1.getRating();
			float rating2 = service_yevaluate_ratingBar2.getRating();
			float rating3 = service_yevaluate_ratingBar3.getRating();
			String edit = service_yevaluate_edit.getText().toString().trim();

			String get = "http://www.service-host.example/api/app/server/savecomment.php";
			RequestParams params = new RequestParams();
			params.add("itemid", String.valueOf(itemid));
			params.add("mallid", String.valueOf(mallid));
			params.add("username", userName);
			// Ratings go out as float text, so three and a half stars becomes "3.5" and four full
			// stars becomes "4.0".
			params.add("seller_star", String.valueOf(rating1));
			params.add("seller_qstar", String.valueOf(rating2));
			params.add("seller_astar", String.valueOf(rating3));
			params.add("seller_comment", edit);
			params.add("isAnonymous", String.valueOf(isAnonymous));

			HttpUtil.get(get, params, new HttpUtil.RequestListener() {

				@Override
				public void success(String response) {

					try {

						// The reply must hold an integer "body" and a string "msg"; a missing key
						// throws JSONException and the catch shows the generic retry toast
						// instead.
						JSONObject jsonObject = new JSONObject(response);
						int body = jsonObject.getInt("body");
						String msg = jsonObject.getString("msg");
						// Only body 1 closes the screen; any other value keeps the form filled in
						// and shows the server message as a long toast so the user can resubmit.
						if (body == 1) {
							ToastUtil.showS(ActivitServiceYevaluate.this, msg);
							finish();
						} else {
							ToastUtil.showL(ActivitServiceYevaluate.this, msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.showS(ActivitServiceYevaluate.this,
								"暂时没有数据，请稍后再试");
					}

				}

				@Override
				public void failed(Throwable error) {
					ToastUtil.showS(ActivitServiceYevaluate.this, "暂时没有数据，请稍后再试");
				}
			});

		}
	};

	/**
	 * 返回按钮
	 * */
	private View.OnClickListener bocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 初始化布局
	 * */
	private void initView() {
		// Must run after setContentView; the back and cancel buttons share bocl, so both only
		// close the screen without sending anything.
		Button service_yevaluate_back = (Button) findViewById(R.id.service_yevaluate_back);
		service_yevaluate_ratingBar1 = (RatingBar) findViewById(R.id.service_yevaluate_ratingBar1);
		service_yevaluate_ratingBar2 = (RatingBar) findViewById(R.id.service_yevaluate_ratingBar2);
		service_yevaluate_ratingBar3 = (RatingBar) findViewById(R.id.service_yevaluate_ratingBar3);
		service_yevaluate_edit = (EditText) findViewById(R.id.service_yevaluate_edit);
		CheckBox service_yevaluate_cbox = (CheckBox) findViewById(R.id.service_yevaluate_cbox);
		Button service_yevaluate_no = (Button) findViewById(R.id.service_yevaluate_no);
		Button service_yevaluate_yes = (Button) findViewById(R.id.service_yevaluate_yes);
		// 布局监听事件
		service_yevaluate_back.setOnClickListener(bocl);
		service_yevaluate_no.setOnClickListener(bocl);
		service_yevaluate_yes.setOnClickListener(yocl);
		service_yevaluate_cbox.setOnCheckedChangeListener(occl);
	}

}
