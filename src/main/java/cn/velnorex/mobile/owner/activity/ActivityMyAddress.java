/*
 * Shows the logged-in user's shipping addresses, loaded from the server by username, and lets the
 * user pick a default, delete, edit or add an address. initdata fetches and parses the list, and
 * setAdapter then puts a new ShouHuoAdapter over it. The row callbacks change myShopAddressBeans
 * in place and refresh the adapter. onRestart reloads the list only when the "myaddaddresss"
 * preference flag is 1. Add and edit both open ActivityMyAddAddress with an address_itemid extra.
 */
package cn.velnorex.mobile.owner.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.adapter.CommonAdapter;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyShopAddressBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.util.ViewHolderUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*==========================
 * 
 * 类的作用 : 我的收货地址
 * 
============================*/

public class ActivityMyAddress extends Container implements View.OnClickListener{
	private ListView my_address_listview;
	private String username;
	private static final String tag="shouhuodizhiActicity";
	private List<MyShopAddressBean> myShopAddressBeans=new ArrayList<MyShopAddressBean>();
	private ShouHuoAdapter Adapter;
	/**
	 * Guards against overlapping list requests: it is set before the request and cleared on every
	 * outcome, including a non-1 body, a JSON error and a network failure.
	 */
	private boolean isCommit=false;
	/**
	 * Position of the current default row. It is set when a row with defaultid 1 is bound and when
	 * a checkbox is checked.
	 */
	private int selectedIndex=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		mContext=this;
		MyActivityManager.getInstance().addActivity(this);//添加到Activity工具类
		this.initview();
		// initview must run first, because it fills username, which initdata sends as a request
		// parameter.
		this.initdata();
	}
	
	private void initview(){
		username=UtilPreference.getStringValue(mContext, "username");	
		Button my_address_add=(Button) findViewById(R.id.my_address_add);
		my_address_add.setOnClickListener(this);
		Button my_address_back=(Button) findViewById(R.id.my_address_back);
		my_address_back.setOnClickListener(this);
		my_address_listview=(ListView) findViewById(R.id.my_address_listview);
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared right after this block, so one set flag causes exactly one reload.
		if(UtilPreference.getIntValue(mContext, "myaddaddresss")==1){
			myShopAddressBeans.clear();
			// Adapter stays null until the first successful load, so the null check covers a
			// restart before any data arrived.
			if(Adapter!=null){
//				防止空指针异常
				Adapter.notifyDataSetChanged();
			}
			initdata();
		}	
		UtilPreference.saveInt(mContext, "myaddaddresss", 0);
	}
	
	private void initdata(){
		if(!isCommit){
		isCommit=true;
		String url = "http://www.ownerapp.example/api/app/member/addressList.php";
		RequestParams params=new RequestParams();
		params.put("username", username);
		params.put("defaultid", "0");
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only body 1 replaces the list; any other value leaves the current rows
					// unchanged. A missing "body" key throws JSONException, which is caught below.
					int body = jsonObject.getInt("body");
					if (body == 1) {
						String jsonString = jsonObject.getString("lists");
						Type type = new TypeToken<List<MyShopAddressBean>>() {}.getType();
						Gson gson = new Gson();
						// This assigns a new list object, so the existing adapter is not notified;
						// setAdapter builds a new one over this list.
						myShopAddressBeans = gson.fromJson(jsonString, type);
						setAdapter();
						isCommit=false;
					}else{
						isCommit=false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isCommit=false;
				}
			}
			@Override
			public void failed(Throwable error) {
				isCommit=false;
			}
		});
		
		}
		
	}
	
	protected void setAdapter() {
		// A new adapter is created on every successful load rather than reusing the old one.
		Adapter = new ShouHuoAdapter(this, myShopAddressBeans, R.layout.item_my_address);
		my_address_listview.setAdapter(Adapter);
	}

	/**
	 * Binds one address per row. It shows name, mobile and area plus address, sets the default
	 * checkbox, and wires the delete and edit actions. Both actions use the bean and position
	 * captured at bind time.
	 */
	private class ShouHuoAdapter extends CommonAdapter<MyShopAddressBean> {
		private List<MyShopAddressBean> mDatas; 
		private Context context;
		public ShouHuoAdapter(Context context, List<MyShopAddressBean> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.mDatas = mDatas;
			this.context=context;
		}
		
		@Override
		public void convert(ViewHolderUtil helper,final MyShopAddressBean item,final int position) {
			TextView item_myaddress_mobile=helper.getView(R.id.item_myaddress_mobile);
			TextView item_myaddress_address=helper.getView(R.id.item_myaddress_address);
			TextView item_myaddress_name=helper.getView(R.id.item_myaddress_name);
			TextView item_myaddress_cbet=helper.getView(R.id.item_myaddress_cbet);
			TextView item_myaddress_edit=helper.getView(R.id.item_myaddress_edit);
			TextView item_myaddress_delete=helper.getView(R.id.item_myaddress_delete);
			final CheckBox item_myaddress_cb=helper.getView(R.id.item_myaddress_cb);
			final MyShopAddressBean myShopAddressBean = mDatas.get(position);
			
			item_myaddress_name.setText(myShopAddressBean.getTruename());
			item_myaddress_mobile.setText(myShopAddressBean.getMobile());
			item_myaddress_address.setText(myShopAddressBean.getAreaname()+myShopAddressBean.getAddress());
		// The listener is removed before setChecked, because setChecked fires the listener and a
		// reused row view would otherwise trigger the previous row's handler during binding.
		item_myaddress_cb.setOnCheckedChangeListener(null);
		// The default row's checkbox is made unclickable so it cannot be unchecked. Only one of
		// the other rows can be checked to replace it.
		if ((myShopAddressBean.getDefaultid()==1)) {
			 selectedIndex=position;
			item_myaddress_cb.setChecked(true);
			item_myaddress_cbet.setText("默认地址");
			item_myaddress_cb.setClickable(false);
		} else {
			item_myaddress_cb.setChecked(false);
			item_myaddress_cb.setClickable(true);
			item_myaddress_cbet.setText("设为默认");
		} 
		item_myaddress_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if (isChecked) {
							// Clearing every bean and then marking this position keeps at most one
							// default locally. For example, with row 0 as default, checking row 2
							// rebinds row 0 as unchecked and clickable and row 2 as checked and
							// fixed. This local change is made before the server request is sent.
							for (MyShopAddressBean bean : myShopAddressBeans) {
								bean.setDefaultid(0);
							}
							selectedIndex=position;
							myShopAddressBeans.get(selectedIndex).setDefaultid(1);
							Adapter.notifyDataSetChanged();
							item_myaddress_cb.setClickable(false);
							
						//设置为默认地址
							setDefaultAddress(myShopAddressBeans.get(position).getAddress_itemid());
						} else {
							item_myaddress_cb.setClickable(true);
						}
					}

				});
		// Delete asks for confirmation first. Only a confirmed dialog sends the request.
		item_myaddress_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle("提示");
				builder.setMessage("删除后将不可恢复");
				builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								String url="http://www.ownerapp.example/api/app/member/deladdress.php";
								RequestParams params=new RequestParams();
								params.add("username", ActivityMyAddress.this.username);
								params.add("address_itemid", myShopAddressBean.getAddress_itemid());
								HttpUtil.get(url, params, new HttpUtil.RequestListener() {
									@Override
									public void success(String response) {
										try {
											JSONObject json=new JSONObject(response);
											if(json.getInt("body")==1){
											// The row is removed only when the server returns body
											// 1. The position used is the one captured when this
											// row was bound.
											myShopAddressBeans.remove(position);
											Adapter.notifyDataSetChanged();
											ToastUtil.showS(mContext, json.getString("msg"));
											}else{
												ToastUtil.showS(mContext, json.getString("msg"));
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
						});
				builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		item_myaddress_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After editing, the list reloads on return only if the edit screen set the
				// "myaddaddresss" flag.
				Intent myadd=new Intent(ActivityMyAddress.this, ActivityMyAddAddress.class);
				myadd.putExtra("address_itemid", myShopAddressBean.getAddress_itemid());
				startActivity(myadd);
			}
		});
		
			}
			
	
			//设置为默认地址
			protected void setDefaultAddress(String address_itemid) {
				// Sends the new default to the server and shows the returned msg whether or not
				// body is 1. A network failure shows nothing.
				String url="http://www.ownerapp.example/api/app/member/setDefaultaddress.php";
				RequestParams params=new RequestParams();
				params.add("username", ActivityMyAddress.this.username);
				params.add("address_itemid",address_itemid);
				HttpUtil.get(url, params,new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						try {
							JSONObject json=new JSONObject(response);
							if(json.getInt("body")==1){
							 ToastUtil.showS(mContext, json.getString("msg"));
							}else{
								ToastUtil.showS(mContext, json.getString("msg"));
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
	 
		

	}


	@Override
	public void onClick(View v) {
		// The back and add buttons have distinct ids, so at most one branch runs per click.
		if(v.getId()==R.id.my_address_back){
			onBackPressed();
		}
		if(v.getId()==R.id.my_address_add){
			Intent intent=new Intent(mContext, ActivityMyAddAddress.class);
			intent.putExtra("address_itemid", "-1"); //-1 表示新增地址
			startActivity(intent);
		}		
	}

}
