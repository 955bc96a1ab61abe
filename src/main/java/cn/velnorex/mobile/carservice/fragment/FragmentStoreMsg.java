/*
 * Loads the messages left for a store from the message-list endpoint and shows each one's sender
 * and content in a non-scrolling list. onActivityCreated reads the user id from the arguments,
 * binds the list and starts the request. The success callback parses the rows with Gson into
 * storeMsgBeans and installs a new adapter that reads that shared field. Through the
 * ActivityCompanyStore listener interfaces the list can be reloaded, shown or hidden.
 */
package cn.velnorex.mobile.carservice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityCompanyStore;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.StoreMsgBean;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.widget.MyListviewNoScroll;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**于店家留言*/
public class FragmentStoreMsg extends AbstractFragment
implements ActivityCompanyStore.OnRefushListviewListener,ActivityCompanyStore.OnShowMsgListener{
	
	private View view;
	private MyListviewNoScroll fragment_msg_listview;
	private MysAdapter adapter;
	/**
	 * Store user id taken from the "userid" argument and sent with each request; it stays 0 until
	 * onActivityCreated reads it.
	 */
	private int userid;
	/**
	 * Never changed, so every request, refreshes included, fetches page 1.
	 */
	private int page=1;
	/**
	 * Replaced as a whole by each successful response, and null until the first one arrives, which
	 * the adapter counts as zero rows.
	 */
	private List<StoreMsgBean> storeMsgBeans;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.fragment_store_msg, null);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle =getArguments();
		// Without arguments the list is never looked up and no request is sent, so
		// fragment_msg_listview stays null.
		if(bundle!=null){
			userid =bundle.getInt("userid");
			fragment_msg_listview=(MyListviewNoScroll) view.findViewById(R.id.fragment_msg_listview);
			fragment_msg_listview.setFocusable(false);
			initData();
		}
		
	}

	private void initData() {
		String url = "http://www.storeapi.example/api/app/company/messageList.php";
		RequestParams params = new RequestParams();
		params.add("page", String.valueOf(page));
		// Asks for up to 100 rows in one page.
		params.add("rows", "100");
		params.add("userid", String.valueOf(userid));
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				try {
					JSONObject jsobj = new JSONObject(response);
					// A "body" of 0 marks an empty result; any other value means "rows" holds a
					// JSON array of messages.
					int body =jsobj.getInt("body");
					if(body==0){
						ToastUtil.showS(mContext, "暂时没有留言，请稍候再试");
					}else{
						String rows = jsobj.getString("rows");
						Type type = new TypeToken<List<StoreMsgBean>>() {
						}.getType();
						Gson gson = new Gson();
						// Gson maps each array element onto StoreMsgBean by field name; setAdapter
						// follows so the list is rebuilt against the new data.
						storeMsgBeans = gson.fromJson(rows, type);
						setAdapter();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable error) {
				// A network failure shows the same toast as an empty result.
				ToastUtil.showS(mContext, "暂时没有留言，请稍候再试");
			}
		});

	}

	private void setAdapter() {
		adapter = new MysAdapter();
		fragment_msg_listview.setAdapter(adapter);
	}
	
	@Override
	public void RefushListview() {
		// Re-sends the same page-1 request; on success both the data list and the adapter are
		// replaced.
		initData();
	}
	
	@Override
	public void ShowMsg(Boolean isMsg) {
		if(isMsg){
			fragment_msg_listview.setVisibility(View.VISIBLE);
		}else{
			fragment_msg_listview.setVisibility(View.GONE);
		}
	}
	
	private class MysAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The null check lets the list be attached and show nothing before data arrives.
			return storeMsgBeans == null ? 0 : storeMsgBeans.size();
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
			// convertView is ignored; each call inflates a new row, so no row keeps text from
			// another message.
			View view =LayoutInflater.from(mContext).inflate(R.layout.item_fragment_store_msg, null);
			TextView item_store_msg_tv1 =(TextView) view.findViewById(R.id.item_store_msg_tv1);
			TextView item_store_msg_tv2 =(TextView) view.findViewById(R.id.item_store_msg_tv2);
			StoreMsgBean msgbean =storeMsgBeans.get(position);
			item_store_msg_tv1.setText(msgbean.getFromuser());
			item_store_msg_tv2.setText(msgbean.getContent());
			
			return view;
		}

	}
}
