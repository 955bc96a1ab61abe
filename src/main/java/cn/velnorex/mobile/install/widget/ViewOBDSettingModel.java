/*
 * Lets the user pick a vehicle model for the OBD device inside ActivityBindOBD, to which the
 * context is cast throughout. Tapping tv_select loads car types and fills items and values, at
 * matching indexes, from each entry's "name" and "value". A dialog lists items; the choice sets
 * the label and stores the matching value in parameter. The next button then passes that value to
 * doSetting with "svt".
 */
package cn.velnorex.mobile.install.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;
import cn.velnorex.mobile.install.activity.ActivityBindOBD;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.install.util.AlertUtils;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OBD设备插入车型--对话框
 */
public class ViewOBDSettingModel extends LinearLayout {

	private final String TAG = "ViewOBDSettingModel";
	private Context mContext; // 上下文
	TextView tv_select;
	String[] items;
	String[] values;
	/**
	 * Value for the chosen model; null until an item is picked in the dialog.
	 */
	String parameter;

	public ViewOBDSettingModel(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.view_install_setting_obd_model, null);
		Button nextBtn = (Button) view.findViewById(R.id.doNext);
		// If no model has been picked yet, doSetting receives a null parameter.
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityBindOBD) mContext).doSetting("svt", parameter);
			}
		});

		tv_select = (TextView) view.findViewById(R.id.tv_model_selectlist);
		tv_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadStandardModel();
			}
		});
		addView(view);
	}

	/**
	 * 加载网络数据
	 */
	private void loadStandardModel() {
		((ActivityBindOBD) mContext).showProgress("正在加载数据，请稍后...");
		RequestParams params = new RequestParams();
		// The request carries no parameters.
		String url = "http://app.example/loadCarType.do";
		HttpUtil.get(url, params, requestListener);

	}

	private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
		@Override
		public void success(final String response) {
			((ActivityBindOBD) mContext).disShowProgress();
			try {
				JSONObject data = new JSONObject(response);
				data = data.getJSONObject("body");
				// Example: results [{"name":"A","value":"1"},{"name":"B","value":"2"}] give items
				// {"A","B"} and values {"1","2"}.
				if (data.has("results")) {
					JSONArray datas = data.getJSONArray("results");
					// Both arrays are rebuilt on each load so their indexes match the dialog's
					// positions.
					items = new String[datas.length()];
					values = new String[datas.length()];
					for (int i = 0; i < datas.length(); i++) {
						items[i] = datas.getJSONObject(i).getString("name");
						values[i] = datas.getJSONObject(i).getString("value");
					}
					AlertUtils.alert(mContext, items, "操作", myOnClickListener);
				} else {
					// A body with neither key shows nothing.
					if (data.has("result")) {
						((ActivityBindOBD) mContext).showErrorMsg(data.getString("result"));
					} 
				}
			} catch (JSONException e) {
				Log.e(TAG, "loadDataByParams() Exception: " + e.getMessage());
			} catch (Exception e) {
				Log.e(TAG, "loadDataByParams() Exception: " + e.getMessage());
			}
		}

		@Override
		public void failed(Throwable error) {
			((ActivityBindOBD) mContext).disShowProgress();
			((ActivityBindOBD) mContext).showErrorMsg(error.getMessage());
		}
	};
	
	private DialogInterface.OnClickListener myOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// which indexes both arrays; with the example above, which 1 sets the label to "B" and
			// parameter to "2".
			dialog.dismiss();
			tv_select.setText(items[which]);
			parameter = values[which];
		}
	};
}
