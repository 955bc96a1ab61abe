/*
 * Collects a text review and a star rating for both service and installation, plus an anonymous
 * flag, and posts them for the order named in the intent extras. submit runs verity first and
 * calls params only once the extras and both texts are present. parseDatas reads the reply and, on
 * success, closes the screen with result code 1.
 */
package cn.velnorex.mobile.carservice.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.carservice.widget.AZUtil;
import cn.velnorex.mobile.service.R;

import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/** 订单评价 */
public class ActivityOrderEvaluate extends Container {

	/**
	 * Used only for the debug log written when the extras are missing.
	 */
	private static final String TAG = "订单评价";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_evaluate);
		initViews();
	}

	/**
	 * Vibrates on every tap, even when the check then fails and nothing is sent.
	 */
	public void submit(View v) {
		AZUtil.vibrator(mContext);
		if (verity()) {
			HttpUtil.post("http://www.service-host.example/api/app/server//carBusiServiceEvaAction.php", params(), new HttpUtil.RequestListener() {
				
				@Override
				public void success(String response) {
					parseDatas(response);
				}
				
				@Override
				public void failed(Throwable error) {
					showErrorMsg("评价失败!");	
				}
			});
		}
	}
	
	/**
	 * A body of exactly 1 means success. Any other integer shows the failure text, and a parse
	 * error is only printed.
	 */
	protected void parseDatas(String response) {
		try {
			if(new JSONObject(response).getInt("body") == 1){
				showErrorMsg("评价成功");
				setResult(1, null);
				finish();
			}else {
				showErrorMsg("评价失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	public RequestParams params() {
		RequestParams params = new RequestParams();
		// Relies on verity having already confirmed that getExtras() is not null.
		params.add("orderId", getIntent().getExtras().getString("orderId"));
		params.add("userId", UtilPreference.getStringValue(mContext, "userId"));
		params.add("serviceAttitude", textView(R.id.service_evaluate).getText().toString());
		params.add("installEva", textView(R.id.install_evaluate).getText().toString());
		// The star rating is doubled and sent as a float string, e.g. 3.5 stars → "7.0".
		params.add("serviceScore", (((RatingBar) findViewById(R.id.service_rank)).getRating() * 2) + "");
		params.add("installScore", (((RatingBar) findViewById(R.id.install_rank)).getRating() * 2) + "");
		// The tag toggled by anonymous() is sent as is, so the image needs a tag before the first
		// submit.
		params.add("isAnonymous", imageView(R.id.anonymous).getTag().toString());
		params.add("evaType", "1");
		params.add("username", UtilPreference.getStringValue(mContext, "userName"));
		return params;
	}

	public void anonymous(View v) {
		ImageView iv = (ImageView) v;
		// Any tag other than "1" switches to "1", so the toggle always lands in one of the two
		// states.
		if (iv.getTag().equals("1")) {
			iv.setTag("0");
			iv.setImageResource(R.drawable.checked_not);
		} else {
			iv.setTag("1");
			iv.setImageResource(R.drawable.checked);
		}
	}

	/**
	 * Checks run in order: extras, service text, then install text. Each error message comes from
	 * that field's content description, while missing extras are only logged.
	 */
	private boolean verity() {
		boolean isVerity = false;

		if (getIntent().getExtras() == null) {
			Log.d(TAG, "getIntent().getExtras() isnull");
		} else if (TextUtils.isEmpty(editText(R.id.service_evaluate).getText())) {
			showErrorMsg(editText(R.id.service_evaluate).getContentDescription().toString());
		} else if (TextUtils.isEmpty(editText(R.id.install_evaluate).getText())) {
			showErrorMsg(editText(R.id.install_evaluate).getContentDescription().toString());
		} else {
			isVerity = true;
		}

		return isVerity;
	}

	private void initViews() {
		// mContext must be set here because submit and params both read it.
		mContext = this;
		textView(R.id.tv_header).setText("订单评价");
	}


	/**
	 * Closes without setting a result, unlike a successful evaluation.
	 */
	public void comeBack(View v) {
		finish();
	}

}
