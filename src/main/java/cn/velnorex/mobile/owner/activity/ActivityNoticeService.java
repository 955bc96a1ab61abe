/*
 * Shows the details of one service item and lets the user open a shop list filtered by a chosen
 * distance. onCreate sets up the header, the back button, the range spinner and the shop-detail
 * button, then calls remoteData, which sends agentId and mId to the service. requestListener fills
 * the hours, image, description, name and price from the reply, but only when it holds exactly one
 * result. The spinner listener and the button share the km field: a selection parses a kilometre
 * count into it, and a click passes it on in metres. Both remoteData and the click read extras
 * from the launching Intent, so that Intent must carry them.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.SpinnerAdapter;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.NoticeServiceImageView;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityNoticeService extends Container {

	private Context mContext;
	private String mId;
	Spinner sp_range;
	SpinnerAdapter rangeAdapter;
	/**
	 * Distance in kilometres, starting at 1 until a spinner selection parses a value; written by
	 * SpinnerSelectedListener and read by the shop-detail click.
	 */
	private int km = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		setContentView(R.layout.activity_notice_service);
		MyActivityManager.getInstance().addActivity(this);
		TextView tv = (TextView) findViewById(R.id.bnav_rg_remain_dist);
		tv.setText("服务");
		Button btn = (Button) findViewById(R.id.bnav_rg_remain_total_dist);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActivityNoticeService.this.onBackPressed();
			}
		});
		sp_range = (Spinner) findViewById(R.id.sp_range);
		String range[] = getResources().getStringArray(
				R.array.notice_service_range);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				mContext, R.layout.spinner, range);
		sp_range.setAdapter(adapter);
		sp_range.setSelection(0);
		sp_range.setOnItemSelectedListener(new SpinnerSelectedListener());
		Button btn_shop_detail=(Button)findViewById(R.id.shop_detail_btn);
		btn_shop_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A zero distance is replaced by 1 km before scaling, so the shop list never
				// receives 0 metres.
				if(km==0){
					km=1;
				}
				// Converts to metres for the extra, e.g. 5 km becomes 5000; the later division
				// restores kilometres so that repeated clicks don't scale the value again.
				km=km*1000;
				String index=getIntent().getExtras().getString("index");
				Intent intent=new Intent(ActivityNoticeService.this, cn.velnorex.mobile.owner.activity.ActivityShopList.class);
				intent.putExtra("km", km);
				intent.putExtra("mId", mId);
				intent.putExtra("index", index);
				km=km/1000;
				ActivityNoticeService.this.startActivity(intent);
			}
		});
		remoteData();
	}

	/**
	 * Stores mId from the Intent both in the field read by the shop-detail click and in
	 * preferences under "mId", then sends a GET with agentId from preferences; requestListener
	 * handles the reply asynchronously.
	 */
	private void remoteData() {
		String agentId = UtilPreference.getStringValue(mContext, "agentId");
		mId = getIntent().getExtras().getString("mId");
		UtilPreference.saveString(mContext, "mId", mId);
		RequestParams requestParams = new RequestParams();
		requestParams.add("agentId", agentId);
		requestParams.add("mId", mId);
		HttpUtil.get("http://service.app.example/appQService.do", requestParams, requestListener);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {

		@Override
		public void success(String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONObject body = jsonObject.getJSONObject("body");
				// With no results key the user sees a message and the screen is left through
				// onBackPressed.
				if (!body.has("results")) {
					showErrorMsg("没有数据");
					onBackPressed();
				} else {
					JSONArray arr = body.getJSONArray("results");
					// Any other array length, including zero, leaves the view untouched.
					if (1 == arr.length()) {// 只能接收一条信息
						JSONObject info = arr.getJSONObject(0);
						 // 显示控件信息
						if(info.has("changTime")){
							TextView tv_man_hour = textView(R.id.man_hour);
							tv_man_hour.setText("所需工时:" + info.getString("changTime") + "h");
						}
						if(info.has("filePath")){
						    // Only the key's presence is checked; each reply carrying filePath
						    // adds one more image view to the good_pic container.
						    NoticeServiceImageView goodPic = new NoticeServiceImageView(mContext);
						    LinearLayout pic = (LinearLayout)findViewById(R.id.good_pic);
						    pic.addView(goodPic);
						}
						if(info.has("productDesc")){
							TextView tv_good_detail = textView(R.id.good_detail);
							tv_good_detail.setText(info.getString("productDesc"));				
						}
						if(info.has("productName")){
							// Reuses the header text view, so productName replaces the title set
							// in onCreate.
							TextView tv_good_name = textView(R.id.bnav_rg_remain_dist);
							tv_good_name.setText(info.getString("productName"));
						}
						if(info.has("productPrice")){
							TextView tv_price = textView(R.id.price);
						    tv_price.setText("价格:" + info.getString("productPrice") + "元");
						}
					}
				}
			} catch (Exception e) {
				// A missing body object or a failed parse is only printed; any fields already
				// filled stay as they are.
				e.printStackTrace();
			}
		}

		@Override
		public void failed(Throwable code) {
			showErrorMsg(code.getMessage());
		}
	};


	class SpinnerSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				String range[] = getResources().getStringArray(
						R.array.notice_service_range);
				// Drops the last two characters of the entry and parses the rest, so an entry such
				// as "10km" yields 10. If parsing fails, the exception is printed and km keeps its
				// previous value.
				String range_km = range[position].substring(0,range[position].length()-2);
				km = Integer.parseInt(range_km);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
}
