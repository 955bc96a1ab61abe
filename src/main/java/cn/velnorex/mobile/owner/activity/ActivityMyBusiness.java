/*
 * Shows the merchant menu screen, with a titled header and a back button. Each row opens a
 * merchant page: VIP application, user settings, sales orders, store call list, store visit list,
 * or a reservation web page. Every row click first reads the stored userid, and when it is blank
 * the user is sent to login through UtilDensity.ToLogin instead.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;

/*==========================
 * 
 * 类的作用 : 我是商家
 * 
============================*/
public class ActivityMyBusiness extends Container implements View.OnClickListener{
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_business);
		MyActivityManager.getInstance().addActivity(this);
		mContext = this;
		// initTitle wires the header back button to bocl. initView routes the six menu rows to
		// onClick.
		this.initTitle();
		this.initView();
	}
	//初始化组件
	private void initView(){
		View my_business_call=findViewById(R.id.my_business_call);
		View my_business_visit=this.findViewById(R.id.my_business_visit);	
		View my_business_subscribe=findViewById(R.id.my_business_subscribe);
		View rl_more_vip = findViewById(R.id.rl_more_vip);
		rl_more_vip.setOnClickListener(this);
		//点击事件
		my_business_call.setOnClickListener(this);
		my_business_visit.setOnClickListener(this);
		my_business_subscribe.setOnClickListener(this);
		//商户消息
		View rl_more_message = findViewById(R.id.rl_more_message);
		rl_more_message.setOnClickListener(this);
		//商户订单
		View my_business_order = findViewById(R.id.my_business_order);
		my_business_order.setOnClickListener(this);
		
	}
	

	//返回
	private View.OnClickListener bocl=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};
	//设置标题  
	private void initTitle(){
		Button header_back=(Button) findViewById(R.id.header_back);
		header_back.setVisibility(View.VISIBLE);
		header_back.setOnClickListener(bocl);	
		TextView header_title=(TextView) findViewById(R.id.header_title);
		header_title.setText("我是商家");
	}

	@Override
	public void onClick(View v) {		
		// userid is read on every click rather than once in onCreate, so a login made after this
		// screen opened is seen.
		String userid=UtilPreference.getStringValue(mContext, "userid");
		switch (v.getId()) {
		case R.id.rl_more_vip:
			if(!StringUtil.isBlank(userid)){
				String groupid = UtilPreference.getStringValue(mContext, "groupid");
				String validity = UtilPreference.getStringValue(mContext, "validity");
				// A user counts as VIP only when groupid is "7" and validity is "1". For example,
				// groupid "7" with validity "0" still opens the VIP application page.
				if (groupid.equals("7")&& validity.equals("1")) {
					ToastUtil.showS(mContext, "您已经是VIP商户了!");
					
				} else {
					mContext.startActivity(new Intent(mContext,ActivityApplyVip.class));
			  }
			}else{
				UtilDensity.ToLogin(mContext);
			}
			break;
			
		case R.id.rl_more_message:
			//进入个人设置
			if(!StringUtil.isBlank(userid)){
				mContext.startActivity(new Intent(mContext,ActivityUserSetting.class));
			}else{
				UtilDensity.ToLogin(mContext);
			}	
			break;
		case R.id.my_business_order:
			if(!StringUtil.isBlank(userid)){
				// The sales order screen is opened with a status extra of 0.
				mContext.startActivity(new Intent(mContext,ActivityMySaleOrderCenter.class).putExtra("status", 0));
			}else{
				UtilDensity.ToLogin(mContext);
			}
			break;
		case R.id.my_business_call:
			if(!StringUtil.isBlank(userid)){
				startActivity(new Intent(mContext,ActivityStoreCallList.class));
			}else{
				UtilDensity.ToLogin(mContext);
			}
			break;
		case R.id.my_business_visit:
			if(!StringUtil.isBlank(userid)){
				startActivity(new Intent(mContext,ActivityStoreVisitList.class));
			}else{
				UtilDensity.ToLogin(mContext);
			}
			break;
			case R.id.my_business_subscribe:
							if(!StringUtil.isBlank(userid)){
								Intent intent =new Intent(mContext,ActivityViewpagerAdware.class);
								// The reservation page is a web URL with the stored username
								// appended as a query parameter. "预约列表" is passed as its title
								// text.
								intent.putExtra("imgurl", "http://www.ownerapp.example/jq/carservice-servicelist-reservelist-company.html?username="+ UtilPreference.getStringValue(mContext, "username"));
								intent.putExtra("imgalt", "预约列表");
								startActivity(intent);
							}else{
								UtilDensity.ToLogin(mContext);
							}
						break;
	}
}
}
