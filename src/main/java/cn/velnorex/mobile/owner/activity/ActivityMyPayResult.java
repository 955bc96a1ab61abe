/*
 * Shows the outcome of a payment or order operation from three extras on the launching Intent: an
 * int "result" and the strings "time" and "price". onCreate reads the extras before initView,
 * because initView copies the fields into the views only once. A result of 1 shows the success
 * image, texts and note. A result of 2 shows the "being confirmed" texts, and any other value
 * shows the failure texts.
 */
package cn.velnorex.mobile.owner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;

public class ActivityMyPayResult extends Container {

	/**
	 * Outcome code from the extras. It stays 0 when the Intent has no extras bundle, so that case
	 * shows the failure texts.
	 */
	private int result;
	private String time;
	private String price;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.activity_mypay_result);
		MyActivityManager.getInstance().addActivity(this);
		mContext = this;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			result = bundle.getInt("result");
			time = bundle.getString("time");
			price = bundle.getString("price");
		}
		this.initView();
	}

	private void initView() {
		View my_payresult_back = findViewById(R.id.my_payresult_back);
		my_payresult_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		TextView my_payresult_time = (TextView) findViewById(R.id.my_payresult_time);
		my_payresult_time.setText(time);

		TextView my_payresult_price = (TextView) findViewById(R.id.my_payresult_price);
		my_payresult_price.setText(price);

		ImageView my_payresult_img = (ImageView) findViewById(R.id.my_payresult_img);
		TextView my_payresult_title = (TextView) findViewById(R.id.my_payresult_title);
		TextView my_payresult_msg = (TextView) findViewById(R.id.my_payresult_msg);
		TextView my_payresult_note = (TextView) findViewById(R.id.my_payresult_note);
		// Only the success branch shows the note view; both other branches hide it with GONE.
		if (result == 1) {
			my_payresult_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.chenggong));
			my_payresult_title.setText("操作成功!");
			my_payresult_msg.setText("订单创建成功");
			my_payresult_note.setVisibility(View.VISIBLE);
		} else if (result == 2) {
			my_payresult_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.shibai));
			my_payresult_title.setText("操作结果确认中!");
			my_payresult_msg.setText("订单结果确认中");
			my_payresult_note.setVisibility(View.GONE);
		} else {
			my_payresult_img.setBackgroundDrawable(getResources().getDrawable(R.drawable.shibai));
			my_payresult_title.setText("操作失败!");
			my_payresult_msg.setText("订单创建失败");
			my_payresult_note.setVisibility(View.GONE);
		}

	}
}
