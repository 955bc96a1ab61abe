/*
 * Loads a store's messages for the userid given in the arguments and shows sender and content per
 * row in a non-scrolling list. onActivityCreated finds the list and sends the first request only
 * when arguments exist. Each accepted response replaces storeMsgBeans and installs a fresh
 * MysAdapter. ActivityCompanyStore can later ask for a reload through RefushListview and toggle
 * visibility through ShowMsg; both rely on the list view found in onActivityCreated.
 */
package cn.velnorex.mobile.owner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.StoreMsgBean;
import cn.velnorex.mobile.owner.widget.MyListviewNoScroll;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStoreMsg extends AbstractFragment implements ActivityCompanyStore.OnRefushListviewListener, ActivityCompanyStore.OnShowMsgListener{
	
	private View view;
	/**
	 * Defaults to 0 when the key is absent, and that value is still sent with the request.
	 */
	private int userid;
	
	private MyListviewNoScroll fragment_msg_listview;
	private List<StoreMsgBean> storeMsgBeans;
	private MysAdapter adapter;
	/**
	 * Never changed here, so every request, including reloads, asks for page 1 with up to 200
	 * rows.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_store_msg, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null){
			userid = bundle.getInt("userid");
			
			fragment_msg_listview = (MyListviewNoScroll) view.findViewById(R.id.fragment_msg_listview);
			fragment_msg_listview.setFocusable(false);
			
			initData();
		}
		
	}

	/**
	 * Only a reply whose body field equals 1 replaces the list; any other value leaves the
	 * previous rows showing.
	 */
	private void initData() {
		String url = "http://www.storehost.example/api/app/company/messageList.php";
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(page));
		params.add("rows", "200");
		params.add("userid", String.valueOf(userid));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String res) {
				try {
					JSONObject jsonObj = new JSONObject(res);
					// getInt throws JSONException when body is missing or not numeric, so such a
					// reply is caught below and changes nothing.
					int body = jsonObj.getInt("body");
					if(body==1){
						String rowStr = jsonObj.getString("rows");
						// The TypeToken keeps the generic List<StoreMsgBean> type, so Gson builds
						// typed beans rather than generic maps.
						Type type = new TypeToken<List<StoreMsgBean>>(){}.getType();
						Gson mGson = new Gson();
						storeMsgBeans = mGson.fromJson(rowStr, type);
						setAdapter();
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

	/**
	 * A new adapter replaces the old one on each load, so the list redraws entirely from the new
	 * storeMsgBeans.
	 */
	private void setAdapter() {
		adapter = new MysAdapter();
		fragment_msg_listview.setAdapter(adapter);
	}

	@Override
	public void ShowMsg(Boolean isMsg) {
		if(isMsg){
			fragment_msg_listview.setVisibility(View.VISIBLE);
		}else{
			fragment_msg_listview.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Repeats the same page-1 request; the results replace the current rows rather than extending
	 * them.
	 */
	@Override
	public void RefushListview() {
		initData();
		
	}

	
	private class MysAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return storeMsgBeans==null?0:storeMsgBeans.size();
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
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_store_msg, null);
			TextView tv_fromuser = (TextView) view.findViewById(R.id.item_store_msg_tv1);
			TextView tv_neirong = (TextView) view.findViewById(R.id.item_store_msg_tv2);
			
			StoreMsgBean msgBean = storeMsgBeans.get(position);
			
			tv_fromuser.setText(msgBean.getFromuser());
			tv_neirong.setText(msgBean.getContent());
			
			
			return view;
		}
		
	}

}
