/*
 * Shows a list of sale entries loaded from the server each time the fragment resumes, and opens a
 * detail screen when a row is tapped. onResume calls loadSaleData, which builds the request and
 * hands it to loadDatas(url, params). On success, the "rows" array is parsed with Gson into
 * NewSaleVO items and bound through loadDatas(list, 1); the list or the empty-state text is then
 * shown, depending on whether rows came back. The list view and empty-state view are looked up in
 * onActivityCreated, and the response callback uses both of them.
 */
package cn.velnorex.mobile.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.activity.ActivityNewDetail;
import cn.velnorex.mobile.chat.adapter.AdapterNew;
import cn.velnorex.mobile.chat.http.HttpUtil;
import cn.velnorex.mobile.chat.model.NewMarketVO;
import cn.velnorex.mobile.chat.model.NewSaleVO;
import cn.velnorex.mobile.chat.model.NewVO;
import cn.velnorex.mobile.chat.utils.GsonUtil;
import cn.velnorex.mobile.chat.utils.UtilPreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型->新车,列表显示.
 */
public class FragmentNewCar extends AbstractFragment
{
	private final String TAG = "FragmentNewCar";
	/**
	 * Holds the last parsed page; each successful response replaces it as a whole.
	 */
	private List<NewVO> list = new ArrayList<NewVO>();
	ListView lv_new;
	private String agentId;			// 代理编号
	private TextView tv_not_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 View view = inflater.inflate(R.layout.view_new, container, false);
		 return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lv_new = (ListView) fragment.findViewById(R.id.lv_new);
		lv_new.setOnItemClickListener(myOnItemClickListener);
		agentId = UtilPreference.getStringValue(mContext, "agentId");
		agentId = "0";
		tv_not_data = findTextViewById(R.id.tv_not_data);
	}

	/**
	 * Sets a new AdapterNew on every call, so earlier rows are dropped rather than appended;
	 * newType tells the adapter which item kind the list holds, and loadSaleData passes 1 for
	 * NewSaleVO.
	 */
	public void loadDatas(List<NewVO> list, int newType) {
		lv_new.setAdapter(new AdapterNew(mContext, list, lv_new, newType));
	}

	private AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TextView tv_data = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_type = (TextView) view.findViewById(R.id.tv_time);
			// Requires an Integer tag on the row's tv_time view; a row without one throws when the
			// tag is unboxed.
			int new_type = (Integer) tv_type.getTag();
			Log.i("ViewNew", "选择资讯类型:" + new_type);
			// Any type other than 0 or 1 leaves data empty, and the detail screen is still started
			// with that empty string.
			String data = "";
			if(new_type == 0){
				 NewMarketVO vo = (NewMarketVO) tv_data.getTag();
				data = GsonUtil.getInstance().convertObjectToJsonString(vo);
			}
			if(new_type == 1){
				 NewSaleVO vo = (NewSaleVO) tv_data.getTag();
				 data = GsonUtil.getInstance().convertObjectToJsonString(vo);
			}
			Log.i("ViewNew", "进入资讯详情页面:" + data);
			Intent intent = new Intent(mContext, ActivityNewDetail.class);
			intent.putExtra("dataStr",data);
			intent.putExtra("new_type",new_type);
			mContext.startActivity(intent);
		}
	};

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		// Reloading on every resume means returning from the detail screen fetches the list again.
		loadSaleData();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}
	
	/**
	 * 加载在售车型
	 */
	private void loadSaleData() {
		Log.d(TAG, "加载在售车型(新车)数据...");
		String url = "http://shop.autoportal.example/appQBusiness.do";
		RequestParams params = new RequestParams();
		// Only the first page of up to 50 rows is requested; no later pages are fetched.
		params.add("page", "1");
		params.add("rows", "50");
		params.add("tIds", "1");
		params.add("agentId", agentId);
		loadDatas(url, params);
	}

	/**
	 * 加载网络数据.
	 * @param url,	 请求的url
	 * @param params,请求传入的参数
	 */
	private void loadDatas(String url, RequestParams params) {
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				// The progress indicator is dismissed on both the success and the failure path.
				disShowProgress();
				try {
					JSONObject result = new JSONObject(response);
					// getJSONArray throws JSONException when "rows" is missing or is not an array;
					// the handler below only logs it, so both views keep their previous
					// visibility.
					JSONArray datas = result.getJSONArray("rows");
					if(datas != null && datas.length() > 0){
						// The same "rows" value is read again as a string so that Gson can map it
						// to a typed list.
						String results =  result.getString("rows");
						Gson gson = new Gson();
						list = gson.fromJson(results, new TypeToken<List<NewSaleVO>>(){}.getType());//解析字符串为集合
						loadDatas(list, 1);
						tv_not_data.setVisibility(View.GONE);
						lv_new.setVisibility(View.VISIBLE);
					}else{
						tv_not_data.setVisibility(View.VISIBLE);
						lv_new.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
				} catch (Exception e){
					Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
				}
			}

			@Override
			public void failed(Throwable error) {
				disShowProgress();
				// On failure, the error message is passed to showProgress as the text to display.
				showProgress(error.getMessage());
			}
		});
	}
}
