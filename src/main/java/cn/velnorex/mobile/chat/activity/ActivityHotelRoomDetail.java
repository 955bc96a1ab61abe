/*
 * Shows the details of one hotel room. onCreate binds the views, then loadData posts the product
 * number from the launching intent and waits for a reply. The success callback reads the reply's
 * JSON "body" into a RoomDetailVO and fills in the image, title, details text and price. initViews
 * must run before loadData, because the callback writes into the view fields it sets. The cancel
 * button closes the screen.
 */
package cn.velnorex.mobile.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.RoomDetailVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.AZUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHotelRoomDetail extends Container {

	private ImageView iv_logo;
	private TextView tv_title;
	private TextView tv_price;
	private TextView tv_detail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_hotelroom_detail);
		initViews();
		loadData();
	}
	
	private void initViews(){
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		
		this.findViewById(R.id.cancle).setOnClickListener(onClickListener);
	}
	
	/**
	 * Sends a request whose paging values ask for the first page with one row.
	 */
	private void loadData(){
		RequestParams params = new RequestParams();
		params.add("page", "1");
		params.add("rows", "1");
		// This needs the intent to carry extras with "productno", as ActivityHotelRoomList puts
		// when it starts this screen.
		params.add("productno", this.getIntent().getExtras().getString("productno"));
		
		String url = "http://hotel-api.example/hotelDetail.do";
		
		HttpUtil.post(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String resObject) {
				try {
					JSONObject json = new JSONObject(resObject);
					// The reply must be a JSON object holding "body" as JSON text, which Gson then
					// maps onto RoomDetailVO. If "body" is missing, a JSONException is thrown and
					// caught below, so the views keep their layout defaults.
					String body = json.getString("body");

					Gson gson = new Gson();
				
					RoomDetailVO detailVo = gson.fromJson(body,new TypeToken<RoomDetailVO>() {}.getType());
					
					if (!StringUtil.isBlank(detailVo.getImg())) {
						ImageLoader.getInstance().displayImage(detailVo.getImg(), iv_logo);
					}
					
					if (!StringUtil.isBlank(detailVo.getViewName())) {
						tv_title.setText(detailVo.getViewName());
					}
					
					// Each non-blank field is appended with its label. For example, a bed type of
					// "A" and internet of "B" give "\n\n详情：床位：A、上网：B", and the address goes on its
					// own paragraph after a blank line.
					StringBuffer sb = new StringBuffer();
					sb.append("\n\n详情：");
					if (!StringUtil.isBlank(detailVo.getBedtype())) {
						sb.append("床位："+ detailVo.getBedtype());
					}
					if (!StringUtil.isBlank(detailVo.getBrekker())) {
						sb.append("、自助餐："+ detailVo.getBrekker());
					}
					if (!StringUtil.isBlank(detailVo.getBusinessHours())) {
						sb.append("、商业时间："+ detailVo.getBusinessHours());
					}
					if (!StringUtil.isBlank(detailVo.getInternet())) {
						sb.append("、上网："+ detailVo.getInternet());
					}
					if (!StringUtil.isBlank(detailVo.getRoomGrade())) {
						sb.append("、星级："+ detailVo.getRoomGrade());
					}
					if (!StringUtil.isBlank(detailVo.getViewAddress())) {
						sb.append("\n\n地址："+ detailVo.getViewAddress());
					}
					
					tv_detail.setText(sb.toString());
					
					// The price shows only when present, with 元 added after it, so "300" becomes
					// "300元".
					if (!StringUtil.isBlank(detailVo.getSalePrice())) {
						tv_price.setText(detailVo.getSalePrice() + "元");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// On failure nothing is shown, and the views keep whatever the layout set.
			@Override
			public void failed(Throwable error) {
				
			}
		});
	}
	
	
	private  View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Any click vibrates before its id is checked.
			AZUtil.vibrator(mContext);
			if (v.getId() == R.id.cancle) {
				finish();
			}
			
		}
	};

}
