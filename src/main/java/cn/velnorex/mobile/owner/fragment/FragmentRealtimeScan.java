/*
 * Loads live OBD readings for the device id stored in preferences and shows them as label and
 * value rows. onActivityCreated first builds the empty key and value lists and the adapter, then
 * starts the request. The success callback appends to those lists and refresh redraws the list.
 */
package cn.velnorex.mobile.owner.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.install.http.HttpUtil;
import cn.velnorex.mobile.owner.adapter.AdaterRealtimeScan;
import cn.velnorex.mobile.owner.util.UtilPreference;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRealtimeScan extends AbstractFragment {
	protected static final String TAG = null;
	 
	private List<String> key;
	private List<String> value;
	private ListView mListView;
	private BaseAdapter mBaseAdapter;
	
	/**
	 * Flat pairs: each even index is a field name in the reply's body object, and the odd index
	 * after it is the label shown for it, 13 pairs in all.
	 */
	private String[] obdDatas = { "mile","里程:" ,"obdremaininggas","剩余油量:", "obdafr","空燃比系数:",
			"obdbv", "蓄电池电压:", "obdcta", "节气门:"
			    , "obdengload", "发动机负荷:", "obdifc", "百公里油耗:"
			     ,"obdrpm", "转速:", "obdspeed", "车速:"
			     , "obdtemp", "环境温度:", "obdwatertemp", "水温:"
			   , "obdengruntime", "发动机运行时间:", "obddate", "OBD数据时间:" };
	
	 private HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
	        @Override
	        public void success(String data) {
	            try {
	                JSONObject json = new JSONObject(data);
	                JSONObject body = json.getJSONObject("body");
	                for (int i = 0; i < obdDatas.length; i++) {
						String _key = obdDatas[i];
						// This extra step moves past the key to its label, so each loop pass
						// handles one pair: at i 0 the key is mile, i moves to 1 for its label,
						// and the loop header then moves to 2. A field absent from body still gets
						// a row with an empty value, keeping key and value the same length.
						i++;
						if( body.has(_key) ) {
							String _value = body.getString(_key);
							key.add(obdDatas[i]);
							value.add(_value);
						} else {
							key.add(obdDatas[i]);
							value.add("");
						}
					}
	                
	            } catch (JSONException e) {
	                Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
	            } catch (Exception e) {
	                Log.e(TAG, "loadDatas() Exception: " + e.getMessage());
	            }
	            
	            // refresh runs even after a parse error, showing whatever rows were added before
	            // it.
	            refresh();
	        }

	        @Override
	        public void failed(Throwable t) {
	            disShowProgress();
	            showErrorMsg(t.getMessage());
	        }
	    };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View newsLayout = inflater.inflate(R.layout.fragment_realtimescan,
				container, false);
		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initAdapter();  
		
		loadData();
		
	}
	
	private void loadData() {
		  RequestParams params = new RequestParams();
	       params.add("deviceNo", UtilPreference.getStringValue(mContext, "deviceNo"));
	       String url = "http://app.carshop.example/appQObd.do";
	       HttpUtil.get(url, params, requestListener);
	}

	private void refresh() {
		// Tells the list to redraw from the adapter after the callback has appended rows; the
		// animation is a resource from another package.
		mBaseAdapter.notifyDataSetChanged();
		Animation alphaAnimation = AnimationUtils.loadAnimation(mContext,
				com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_enter);
		mListView.setAnimation(alphaAnimation);
	}

	private void initAdapter() {
		
		// The lists are created before the request starts, so the callback has somewhere to
		// append.
		key = new ArrayList<String>();
		value = new ArrayList<String>();
		mListView = (ListView) fragment.findViewById(R.id.listview);
		mBaseAdapter = new AdaterRealtimeScan(mContext, key, value);
		mListView.setAdapter(mBaseAdapter);
	}

}
