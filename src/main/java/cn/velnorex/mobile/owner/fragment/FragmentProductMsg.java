/*
 * Fetches product comments from a web API and lists them, one row per comment with buyer name,
 * comment text, time and three star ratings. onActivityCreated reads the item id from the
 * arguments and calls initData. Its success callback parses the reply into productMsgBeans and
 * only then attaches the adapter and the scroll listener. The host activity shows or hides the
 * list through ShowMsg.
 */
package cn.velnorex.mobile.owner.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.ProductMsgBean;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.widget.MyListviewNoScroll;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProductMsg extends AbstractFragment implements
		ActivityNewProductDetails.OnShowMsgListener,AbsListView.OnScrollListener {

	private MyListviewNoScroll fragment_msg_listview;
	private View view;
	private String itemid;
	private MysAdapter adapter;
	private List<ProductMsgBean> productMsgBeans;
	/**
	 * Page number sent with the request; it starts at 1 and is sent as a string.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_product_msg, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			itemid = bundle.getString("itemid");
		}
		
		fragment_msg_listview = (MyListviewNoScroll) view.findViewById(R.id.fragment_msg_listview);
		initData();
	}

	private void initData() {
		String url = "http://www.carshop.example/api/app/product/commentList.php";
		RequestParams params = new RequestParams();
		// Requests one page of up to 30 rows for this item.
		params.add("page", String.valueOf(page));
		params.add("rows", "30");
		params.add("itemid", itemid);
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String data) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(data);
					// Only body equal to 1 leads to parsing; any other value, like a failed
					// request, leaves the list without an adapter. getInt throws JSONException
					// when body is missing or not a number, which is caught below.
					int body = jsonObject.getInt("body");
					if(body == 1){
						// rows is read as a string and handed to Gson, which builds ProductMsgBean
						// objects using the generic list type captured by the TypeToken.
						String rowsString = jsonObject.getString("rows");
						Type type = new TypeToken<List<ProductMsgBean>>() {
						}.getType();
						Gson gson = new Gson();
						productMsgBeans = gson.fromJson(rowsString, type);
						setAdapter();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failed(Throwable t) {
			}
		});
	}
	
	/**
	 * Called only after productMsgBeans is set, so getCount sees the loaded list.
	 */
	private void setAdapter(){
		adapter = new MysAdapter();
		fragment_msg_listview.setAdapter(adapter);
		fragment_msg_listview.setOnScrollListener(this);
	}

	@Override
	public void ShowMsg(Boolean isShowMsg) {
		if(isShowMsg){
			fragment_msg_listview.setVisibility(View.VISIBLE);
		}else{
			fragment_msg_listview.setVisibility(View.GONE);
		}
	}
	
	private class MysAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return productMsgBeans == null ? 0 :productMsgBeans.size();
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
			View view;
			view = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_product_msg, null);
			TextView item_product_name = (TextView) view
					.findViewById(R.id.item_product_name);//买家名字
			TextView item_product_comment = (TextView) view
					.findViewById(R.id.item_product_comment);//详细评语
			TextView item_product_time = (TextView) view
					.findViewById(R.id.item_product_time);//评论时间
			RatingBar item_product_star = (RatingBar) view
					.findViewById(R.id.item_product_star);//总体评分
			RatingBar item_product_qstar = (RatingBar) view
					.findViewById(R.id.item_product_qstar);//质量评分
			RatingBar item_product_astar = (RatingBar) view
					.findViewById(R.id.item_product_astar);//服务评分
			ProductMsgBean bean = productMsgBeans.get(position);
			// Exactly "1" marks an anonymous comment and shows a fixed label instead of the buyer;
			// any other value shows the buyer name.
			if (bean.getIsAnonymous().equals("1")) {
				item_product_name.setText("匿名");
			} else {
				item_product_name.setText(bean.getBuyer());
			}
			String getSeller_comment = bean.getSeller_comment();
			item_product_comment.setText(getSeller_comment);
			// Blank comments are hidden rather than left as an empty line; visibility is set in
			// both branches.
			if (StringUtil.isBlank(getSeller_comment)) {
				item_product_comment.setVisibility(View.GONE);
			} else {
				item_product_comment.setVisibility(View.VISIBLE);
			}
			item_product_time.setText(bean.getSeller_ctime());
			// Ratings arrive as strings; "4.5" gives 4.5 stars, while text that is not a number
			// makes Float.parseFloat throw NumberFormatException.
			item_product_star.setRating(Float
					.parseFloat(bean.getSeller_star()));
			item_product_qstar.setRating(Float.parseFloat(bean
					.getSeller_qstar()));
			item_product_astar.setRating(Float.parseFloat(bean
					.getSeller_astar()));
			return view;
		}
	}

	/**
	 * Both scroll callbacks only log the state and the first visible position; they load no
	 * further pages.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.e("test", scrollState+"scrollState");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		Log.e("test", firstVisibleItem+"firstVisibleItem");
	}
}
