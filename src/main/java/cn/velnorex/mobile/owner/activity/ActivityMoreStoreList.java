/*
 * Shows a grid of store categories fetched once when the screen opens; tapping a cell opens
 * ActivityStoreList for that category's catid. initData parses the response into
 * moreStoreListBeans and only then calls initView, so the adapter and the click handler read the
 * same list. A failed request, an unreadable response or a parse error leaves the grid without an
 * adapter.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.MoreStoreListBean;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.util.UtilDensity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**更多好店*/
public class ActivityMoreStoreList extends Container {
	private List<MoreStoreListBean> moreStoreListBeans = new ArrayList<MoreStoreListBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_storelist);
		MyActivityManager.getInstance().addActivity(this);
		initTitle();
		initData();
	}

	private void initData() {
		String url = "http://www.autoparts.example/api/app/company/kindGoodList.php";
		RequestParams params = new RequestParams();
		HttpUtil.get(url, params, new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				// Responses that isMessyCode flags are ignored, so the grid is never built for
				// them.
				boolean messyCode = UtilDensity.isMessyCode(response);
				if (!messyCode) {
					Type listType = new TypeToken<List<MoreStoreListBean>>() {}.getType();
					Gson gson = new Gson();
					try {
						// The field is replaced here, which is why initView must run afterwards to
						// hand this list to the adapter.
						moreStoreListBeans = gson.fromJson(response, listType);
					} catch (JsonParseException e) {
						return;
					}
					initView();
				}
			}
			@Override
			public void failed(Throwable error) { }
		});
	}

	protected void initView() {
		GridView gridView = (GridView) findViewById(R.id.more_store_gridview);
		MoreStoreAdapter adapter = new MoreStoreAdapter(moreStoreListBeans);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(oicl);

	}
	private AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			Intent intent = new Intent(ActivityMoreStoreList.this,ActivityStoreList.class);
			// Grid positions index the list directly, with no offset.
			intent.putExtra("catid", moreStoreListBeans.get(position).getCatid());
			startActivity(intent);
		}
	};

	private void initTitle() {
		Button button = (Button) findViewById(R.id.header_back);
		button.setVisibility(View.VISIBLE);
		TextView textView = (TextView) findViewById(R.id.header_title);
		textView.setText("更多好店");
		button.setOnClickListener(bocl);
	}

	private View.OnClickListener bocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	public class MoreStoreAdapter extends BaseAdapter{
		private List<MoreStoreListBean> moreStoreListBeans;
		public MoreStoreAdapter(List<MoreStoreListBean> moreStoreListBeans) {
			this.moreStoreListBeans = moreStoreListBeans;
		}

		@Override
		public int getCount() {
			// A null list counts as zero cells.
			return moreStoreListBeans == null?0:moreStoreListBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// No item or id is exposed; the click handler reads the bean from the list by position
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(ActivityMoreStoreList.this).inflate(R.layout.more_store_item, null);
			TextView more_store_text = (TextView) view.findViewById(R.id.more_store_text);
			// Each cell shows only the category text; catid is used solely when the cell is
			// tapped.
			more_store_text.setText(moreStoreListBeans.get(position).getText());
			return view;
		}
	}
}
