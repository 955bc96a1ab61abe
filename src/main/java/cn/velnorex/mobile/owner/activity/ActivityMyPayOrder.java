/*
 * Drives a single-product checkout screen: it shows the product passed in the launching intent,
 * lets the user change the quantity, loads the shipping options and the default delivery address,
 * and keeps a running total of the tiered unit price plus the shipping fee. Quantity edits,
 * address loads and express choices all go through getFee. getFee either asks the server for a fee
 * or goes straight to getTotalPrice, so the total is recomputed after each of these inputs
 * changes. Submitting sends the order to the server and hands the returned order string to PayTask
 * on a worker thread. The Handler then turns the payment status into a result screen. The fields
 * number, areaid, express, fee and total are shared by these asynchronous callbacks, so whichever
 * reply arrives last sets them.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MyShopAddressBean;
import cn.velnorex.mobile.owner.model.MyShopExpressBean;
import cn.velnorex.mobile.owner.model.NewProductDetailsBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.PayResult;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyPayOrder extends Container implements View.OnClickListener {

	private static final String TAG = "ActivityMyOrder";
	/**
	 * Unit price times number, plus fee when one is held. getOrder sends it as total_fee and the
	 * Handler passes it on as the price.
	 */
	float total = 0.00f;
	/**
	 * Current quantity, starting at 1. It is set by the text watcher and by the minus and plus
	 * buttons.
	 */
	private int number = 1;
	/**
	 * Area of the default address. setNoAddress sets it to an empty string, which makes getFee
	 * skip the fee request.
	 */
	private String areaid;
	/**
	 * Shipping fee string from the server. It is null after a failed or unparsable fee reply, and
	 * a blank value makes getOrder refuse to submit.
	 */
	private String fee;
	/**
	 * express is the code sent to the server. expressstring is the display name, which the adapter
	 * also compares to tick the chosen row.
	 */
	private String express, expressstring;
	/**
	 * Shipping options for this item. It stays null until initExpress gets a non-empty list.
	 */
	private List<MyShopExpressBean> myShopExpressBeans;
	/**
	 * Read from the "productDetailBeans" extra. initView and every request read it, so the screen
	 * expects this extra to be present.
	 */
	private NewProductDetailsBean productDetailBeans;
	private Button mypay_order_commit;
	private EditText mypay_order_number;
	private TextView mypay_order_totalnumber, mypay_order_totalprice, mypay_order_price, mypay_order_fee, mypay_order_express;
	private View mypay_order_defultaddress, mypay_order_noaddress, mypay_order_myexpress;
	/**
	 * Only the first entry is used, as the default delivery address.
	 */
	private List<MyShopAddressBean> myShopAddressBeans;
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pay_order);
		MyActivityManager.getInstance().addActivity(this);
		mContext = this;
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			productDetailBeans = (NewProductDetailsBean) extras.getSerializable("productDetailBeans");
		}
		// initView must run first, because setExpress writes to views it looks up. The address is
		// loaded in onResume instead, which runs after onCreate and again when returning from the
		// address screen.
		initView();
		initExpress();
	}

	private void initView() {
		// username is sent with the fee, address and order requests.
		username = UtilPreference.getStringValue(mContext, "username");
		Button mypay_order_back = (Button) findViewById(R.id.mypay_order_back);
		mypay_order_back.setOnClickListener(this);
		TextView mypay_order_title = (TextView) findViewById(R.id.mypay_order_title);
		mypay_order_price = (TextView) findViewById(R.id.mypay_order_price);
		ImageView mypay_order_img = (ImageView) findViewById(R.id.mypay_order_img);
		TextView mypay_order_company = (TextView) findViewById(R.id.mypay_order_company);
		TextView mypay_order_brand = (TextView) findViewById(R.id.mypay_order_brand);
		TextView mypay_order_amount = (TextView) findViewById(R.id.mypay_order_amount);
		ImageButton mypay_order_redice = (ImageButton) findViewById(R.id.mypay_order_redice);
		ImageButton mypay_order_add = (ImageButton) findViewById(R.id.mypay_order_add);
		mypay_order_number = (EditText) findViewById(R.id.mypay_order_number);
		// This text is set before the watcher is registered at the end of initView, so the initial
		// "1" does not trigger a fee lookup.
		mypay_order_number.setText(String.valueOf(number));
		mypay_order_myexpress = findViewById(R.id.mypay_order_myexpress);
		mypay_order_express = (TextView) findViewById(R.id.mypay_order_express);
		mypay_order_fee = (TextView) findViewById(R.id.mypay_order_fee);
		View mypay_order_myaddress = findViewById(R.id.mypay_order_myaddress);
		mypay_order_commit = (Button) findViewById(R.id.mypay_order_commit);
		mypay_order_totalnumber = (TextView) findViewById(R.id.mypay_order_totalnumber);
		mypay_order_totalprice = (TextView) findViewById(R.id.mypay_order_totalprice);
		mypay_order_totalnumber.setText(String.valueOf(number));
		mypay_order_defultaddress = findViewById(R.id.mypay_order_defultaddress);
		mypay_order_noaddress = findViewById(R.id.mypay_order_noaddress);

		mypay_order_brand.setText(productDetailBeans.getBrand());
		ImageLoader.getInstance().displayImage(productDetailBeans.getThumb(), mypay_order_img);
		mypay_order_title.setText(productDetailBeans.getTitle());
		mypay_order_company.setText(productDetailBeans.getCompany());
		mypay_order_price.setText("￥" + productDetailBeans.getPrice());
		mypay_order_amount.setText(productDetailBeans.getAmount());

		mypay_order_redice.setOnClickListener(this);
		mypay_order_add.setOnClickListener(this);
		mypay_order_myaddress.setOnClickListener(this);
		mypay_order_commit.setOnClickListener(this);
		// From here on, every setText on the quantity field fires afterTextChanged. The minus and
		// plus buttons therefore reach getFee both through this watcher and through their own
		// call.
		mypay_order_number.addTextChangedListener(watcher);
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A blank field leaves number at its previous value and recalculates nothing. Typing
			// "3" sets number to 3, updates the item count label and calls getFee.
			String trim = mypay_order_number.getText().toString().trim();
			if (!StringUtil.isBlank(trim)) {
				number = Integer.parseInt(trim);
				mypay_order_totalnumber.setText(String.valueOf(number));
				getFee();
			}
		}
	};
	/**
	 * Blocks repeated submits. getOrder sets it on entry and each outcome path clears it again.
	 */
	private boolean isCommit = false;

	/**
	 * Picks the unit price by quantity tier and stores the result in total. For example, with
	 * a2=10, a3=50, p1=5, p2=4.5 and p3=4, a quantity of 60 gives 240 and 20 gives 90. A quantity
	 * of 10 is not above a2, so it gives 50, and a fee of "12" then shows 62.00.
	 */
	private void getTotalPrice() {
		int amout = Integer.parseInt(productDetailBeans.getAmount());
		// Each recalculation passes through here, so the commit button is greyed out while number
		// exceeds the stock amount and enabled again once it drops back.
		if (number > amout) {
			ToastUtil.showS(mContext, "库存不足");
			mypay_order_commit.setBackgroundColor(getResources().getColor(R.color.dark_line));
			mypay_order_commit.setEnabled(false);
		} else {
			mypay_order_commit.setBackgroundColor(getResources().getColor(R.color.orange));
			mypay_order_commit.setEnabled(true);
		}
		int a2 = Integer.parseInt(productDetailBeans.getA2());
		int a3 = Integer.parseInt(productDetailBeans.getA3());
		float p1 = Float.parseFloat(productDetailBeans.getP1());
		float p2 = Float.parseFloat(productDetailBeans.getP2());
		float p3 = Float.parseFloat(productDetailBeans.getP3());
		// Tiers are tested from the highest down and the thresholds are strict. A threshold of 0
		// switches its tier off.
		if (number > 0 && a3 != 0 && number > a3) {
			total = number * p3;
			mypay_order_price.setText("￥" + p3);
		} else if (a2 != 0 && number > a2) {
			total = number * p2;
			mypay_order_price.setText("￥" + p2);
		} else {
			total = number * p1;
			mypay_order_price.setText("￥" + p1);
		}
		// Without a fee, the displayed total is the goods price alone.
		if (!StringUtil.isBlank(fee)) {
			float fes = Float.parseFloat(fee);
			total += fes;
			mypay_order_totalprice.setText(String.format("%.2f", total));
		} else {
			mypay_order_totalprice.setText(String.format("%.2f", total));
		}
	}

	/**
	 * Loads the shipping options for the item. A reply that isMessyCode flags, an empty list or a
	 * failed request leaves the express selector without a click listener.
	 */
	private void initExpress() {
		String urlString = "http://www.shop-api.example/api/app/trade/perexpressList.php";
		RequestParams params = new RequestParams();
		params.add("itemid", String.valueOf(productDetailBeans.getItemid()));
		params.add("mid", "16");
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				if (!UtilDensity.isMessyCode(response)) {
					Type listType = new TypeToken<List<MyShopExpressBean>>() {
					}.getType();
					Gson gson = new Gson();
					myShopExpressBeans = gson.fromJson(response, listType);
					if (myShopExpressBeans != null) {
						if (myShopExpressBeans.size() > 0) {
							setExpress();
						}
					}
				}
			}

			@Override
			public void failed(Throwable error) {

			}
		});
	}

	protected void setExpress() {
		// The selector becomes tappable only here, after a non-empty list has arrived.
		mypay_order_myexpress.setOnClickListener(this);
		// A single option is chosen automatically. With several, express stays unset until the
		// user picks one in the popup, so getFee skips the request meanwhile.
		if(myShopExpressBeans.size()==1){
			expressstring = myShopExpressBeans.get(0).getExpress_name();
			express = myShopExpressBeans.get(0).getExpress();
			mypay_order_express.setText(expressstring);
			getFee();
		}
	}

	/**
	 * A fee is requested only when both areaid and express are known. Otherwise the total is
	 * recomputed at once with whatever fee is currently held.
	 */
	private void getFee() {
		String urlString = "http://www.shop-api.example/api/app/trade/get_express_fee.php";
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("mid", "16");
		params.add("itemid", String.valueOf(productDetailBeans.getItemid()));
		if (StringUtil.isBlank(areaid)) {
			getTotalPrice();
		} else {
			params.add("areaid", areaid);
			params.add("number", String.valueOf(number));
			if (StringUtil.isBlank(express)) {
				getTotalPrice();
			} else {
				params.add("express", express);
				params.add("fromid", "1");
				HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						// An unparsable reply clears the fee. The total then excludes shipping and
						// getOrder will not submit.
						try {
							JSONObject jsonObject = new JSONObject(response);
							fee = jsonObject.getString("fee");
							mypay_order_fee.setText("￥" + fee);
							getTotalPrice();
						} catch (JSONException e) {
							e.printStackTrace();
							fee = null;
							mypay_order_fee.setText("");
							getTotalPrice();
						}
					}

					@Override
					public void failed(Throwable error) {
						// A failed request is handled the same way as an unparsable reply.
						fee = null;
						mypay_order_fee.setText("");
						getTotalPrice();
					}
				});
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		initMyAddress();
	}

	/**
	 * Fetches the user's default address. Only a reply whose body is 1 fills the list; every other
	 * outcome ends in setNoAddress.
	 */
	private void initMyAddress() {
		String urlString = "http://www.shop-api.example/api/app/member/addressList.php";
		RequestParams params = new RequestParams();
		params.add("username", username);
		params.add("defaultid", "1");
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject result = new JSONObject(response);
					int body = result.getInt("body");
					if (body == 1) {
						String data = result.getString("lists");
						Type listType = new TypeToken<List<MyShopAddressBean>>() {
						}.getType();
						Gson gson = new Gson();
						myShopAddressBeans = gson.fromJson(data, listType);
						if (myShopAddressBeans.size() > 0) {
							setAddress();
						} else {
							setNoAddress();
						}
					} else {
						setNoAddress();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					setNoAddress();
				}

			}

			@Override
			public void failed(Throwable error) {
				setNoAddress();
			}
		});
	}

	/**
	 * Shows the empty-address prompt and makes it open the address screen. Clearing areaid stops
	 * further fee requests.
	 */
	protected void setNoAddress() {
		areaid = "";
		mypay_order_noaddress.setVisibility(View.VISIBLE);
		mypay_order_defultaddress.setVisibility(View.GONE);
		mypay_order_noaddress.setOnClickListener(this);
	}

	/**
	 * Shows the first address and takes its areaid. Area name and street address are joined
	 * directly. getFee is then called, since a fee can now be requested.
	 */
	protected void setAddress() {
		mypay_order_noaddress.setVisibility(View.GONE);
		mypay_order_defultaddress.setVisibility(View.VISIBLE);
		mypay_order_defultaddress.setOnClickListener(this);
		MyShopAddressBean myShopAddressBean = myShopAddressBeans.get(0);
		areaid = myShopAddressBean.getAreaid();
		TextView mypay_order_turename = (TextView) findViewById(R.id.mypay_order_turename);
		TextView mypay_order_mobile = (TextView) findViewById(R.id.mypay_order_mobile);
		TextView mypay_order_address = (TextView) findViewById(R.id.mypay_order_address);
		mypay_order_turename.setText(myShopAddressBean.getTruename());
		mypay_order_mobile.setText(myShopAddressBean.getMobile());
		mypay_order_address.setText(myShopAddressBean.getAreaname() + myShopAddressBean.getAddress());
		getFee();
	}

	@Override
	public void onClick(View v) {
		// The checks are independent ifs; a given view id matches at most one of them.
		if (v.getId() == R.id.mypay_order_back) {
			onBackPressed();
		}
		// The decrement stops at 1: "4" becomes 3 and "1" stays 1. A blank field resets the
		// quantity to 1.
		if (v.getId() == R.id.mypay_order_redice) {
			String trim = mypay_order_number.getText().toString().trim();
			if (!StringUtil.isBlank(trim)) {
				number = Integer.parseInt(trim);
				if (number > 1) {
					number--;
				}
			} else {
				number = 1;
			}
			mypay_order_number.setText(String.valueOf(number));
			getFee();
		}
		// The increment has no upper bound here. getTotalPrice disables the commit button once the
		// quantity passes the stock amount.
		if (v.getId() == R.id.mypay_order_add) {
			String trim = mypay_order_number.getText().toString().trim();
			if (!StringUtil.isBlank(trim)) {
				number = Integer.parseInt(trim);
				number++;
			} else {
				number = 1;
			}
			mypay_order_number.setText(String.valueOf(number));
			getFee();
		}
		if (v.getId() == R.id.mypay_order_myexpress) {
			showExpressWindow();
		}

		// These views all open the address screen. Any change made there is picked up by the
		// reload in onResume.
		if (v.getId() == R.id.mypay_order_myaddress || v.getId() == R.id.mypay_order_noaddress || v.getId() == R.id.mypay_order_defultaddress) {
			Intent intent = new Intent(mContext, ActivityMyAddress.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.mypay_order_commit) {
			getOrder();
		}
	}

	/**
	 * Shows the shipping options in a centred popup. It is focusable and touchable outside, so a
	 * tap outside closes it.
	 */
	private void showExpressWindow() {
		View conentView = ((LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_myorder_express, null);
		final PopupWindow popupWindow = new PopupWindow(conentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ListView my_express_listview = (ListView) conentView.findViewById(R.id.my_express_listview);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		MyPayOrderExpressAdapter myAdapter = new MyPayOrderExpressAdapter();
		my_express_listview.setAdapter(myAdapter);
		popupWindow.showAtLocation(mypay_order_myexpress, Gravity.CENTER, 0, 0);
		my_express_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckBox item_express_cb = (CheckBox) view.findViewById(R.id.item_express_cb);
				item_express_cb.setChecked(true);
				// Row positions follow the list order, so position indexes straight into
				// myShopExpressBeans. Picking a row stores the choice, refreshes the fee and
				// closes the popup.
				expressstring = myShopExpressBeans.get(position).getExpress_name();
				express = myShopExpressBeans.get(position).getExpress();
				mypay_order_express.setText(expressstring);
				getFee();
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Lists the shipping option names. getView inflates a fresh row on each call and ticks the row
	 * whose name equals expressstring.
	 */
	public class MyPayOrderExpressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myShopExpressBeans == null ? 0 : myShopExpressBeans.size();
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
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_express_list, null);
			TextView item_express_name = (TextView) view.findViewById(R.id.item_express_name);
			CheckBox item_express_cb = (CheckBox) view.findViewById(R.id.item_express_cb);
			MyShopExpressBean myShopExpressBean = myShopExpressBeans.get(position);
			item_express_name.setText(myShopExpressBean.getExpress_name());
			if(myShopExpressBean.getExpress_name().equals(expressstring)){
				item_express_cb.setChecked(true);
			}
			return view;
		}

	}

	/**
	 * Submits the order only when a default address exists and a fee is held. total_fee is the
	 * total from the last getTotalPrice, so 62.0 is sent as "62.00".
	 */
	private void getOrder() {
		if (!isCommit) {
			isCommit = true;
			String url = "http://www.shop-api.example/api/app/trade/buy.php";
			RequestParams params = new RequestParams();
			params.add("action", "submit");
			params.add("fromid", "2");
			params.add("username", username);
			params.add("mid", "16");
			params.add("itemid", String.valueOf(productDetailBeans.getItemid()));
			params.add("number", String.valueOf(number));
			if (myShopAddressBeans != null && myShopAddressBeans.size() != 0) {
				MyShopAddressBean myShopAddressBean = myShopAddressBeans.get(0);
				params.add("areaid", myShopAddressBean.getAreaid());
				params.add("address", myShopAddressBean.getAddress());
				params.add("postcode", myShopAddressBean.getPostcode());
				params.add("truename", myShopAddressBean.getTruename());
				params.add("mobile", myShopAddressBean.getMobile());
				// A blank fee means no option was chosen yet or the fee lookup failed.
				if (StringUtil.isBlank(fee)) {
					ToastUtil.showL(mContext, "尚未选择快运公司");
					isCommit = false;
				} else {
					params.add("total_fee", String.format("%.2f", total));
					params.add("express", express);
					params.add("payment", "1");
					HttpUtil.get(url, params, new HttpUtil.RequestListener() {
						@Override
						public void success(String response) {
							try {
								final JSONObject j = new JSONObject(response);
								// A body of 1 means the order was created, and its msg field is
								// the string handed to PayTask.pay. Any other body shows msg as a
								// toast.
								int body = j.optInt("body");
								if (body == 1) {
									final String info = j.optString("msg");
									// pay blocks until the payment flow returns, so it runs on its
									// own thread. The raw result is posted to mhanHandler to reach
									// the main thread.
									Runnable payRunnable = new Runnable() {
										@Override
										public void run() {
											PayTask alipy = new PayTask(ActivityMyPayOrder.this);
											String result = alipy.pay(info);
											Message msg = new Message();
											msg.what = SDK_PAY_FLAG;
											msg.obj = result;
											mhanHandler.sendMessage(msg);
										}
									};
									Thread payThread = new Thread(payRunnable);
									payThread.start();
									// The guard is cleared as soon as the payment thread starts,
									// not when the payment finishes.
									isCommit = false;
								} else {
									ToastUtil.showS(mContext, j.getString("msg"));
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
			} else {
				ToastUtil.showL(mContext, "尚未选择默认收货地址");
				isCommit = false;
			}
		}
	}

	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can start
	 * activities and show toasts.
	 */
	private Handler mhanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw result string; only its status is read here.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					ToastUtil.showL(mContext, "支付成功");
					Date curDate = new Date(System.currentTimeMillis());
					String time = sdf.format(curDate);
					Intent intent = new Intent(mContext, ActivityMyPayResult.class);
					// The result codes are 1 for success, 2 for pending and 3 for any other
					// status. Each branch passes the current time and the formatted total.
					intent.putExtra("result", 1);
					intent.putExtra("time", time);
					intent.putExtra("price", String.format("%.2f", total));
					mContext.startActivity(intent);
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastUtil.showL(mContext, "支付结果确认中");
						Date curDate = new Date(System.currentTimeMillis());
						String time = sdf.format(curDate);
						Intent intent = new Intent(mContext, ActivityMyPayResult.class);
						intent.putExtra("result", 2);
						intent.putExtra("time", time);
						intent.putExtra("price", String.format("%.2f", total));
						mContext.startActivity(intent);
					} else {
						ToastUtil.showL(mContext, "支付失败");
						Date curDate = new Date(System.currentTimeMillis());
						String time = sdf.format(curDate);
						Intent intent = new Intent(mContext, ActivityMyPayResult.class);
						intent.putExtra("result", 3);
						intent.putExtra("time", time);
						intent.putExtra("price", String.format("%.2f", total));
						mContext.startActivity(intent);
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
}
