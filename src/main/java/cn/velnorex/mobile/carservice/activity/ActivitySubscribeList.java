/*
 * Shows the current user's service orders as a paged list filtered by status tabs, and lets the
 * user close, cancel, complete, rate or delete orders one by one or delete a checked batch.
 * initData pulls one page of 8 rows from the server and appends it to subcribeListBeans, and the
 * adapter renders that list. Switching tabs goes through doSelect, which clears the list, the
 * selection and the loading flag and bumps loadSeq so replies to older requests are dropped.
 * Scrolling to the bottom loads the next page. Checked rows are tracked in checkeds as position
 * strings, which every row removal must keep shifted in step with the list.
 */
package cn.velnorex.mobile.carservice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.http.HttpUtil.RequestListener;
import cn.velnorex.mobile.carservice.model.SubcribeListBean;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySubscribeList extends Activity implements OnClickListener{

	/**
	 * Holds the six status tabs, indexed 0..5 in the order their ids are looked up; doSelect
	 * highlights one of them by this index.
	 */
	private TextView[] texts=new TextView[6];
	/**
	 * Server status filter sent with each list request; the tabs map indices 0..5 to statuses -1,
	 * 0, 1, 2, 4, 5, and 0 matches the tab selected at start.
	 */
	private int status=0;
	private List<SubcribeListBean> subcribeListBeans=new ArrayList<>();
	private ListView service_subscribe_listview;//订单列表
	private SubscribeListAdapter subscribeListAdapter;//适配器
	private View footView;
	/**
	 * Page number of the most recent list request, starting at 1; it goes up on each scroll-to-end
	 * load and back down when a page comes back empty.
	 */
	private int page=1;
	/**
	 * Guards initData so only one list request runs at a time; every reply path resets it, and so
	 * does doSelect.
	 */
	private boolean isLoadMore=false;//是否正在加载
	/**
	 * Request generation counter; each request captures it, and a reply whose captured value no
	 * longer matches is ignored.
	 */
	private int loadSeq=0;//列表请求序号
	private CheckBox service_subscribe_cb;
	private TextView service_subscribe_number;
	private TextView service_subscribe_delete;
	private boolean isOutSideChecked=false;
	/**
	 * Positions of checked rows as decimal strings such as "3"; they must stay aligned with
	 * subcribeListBeans indices after rows are removed.
	 */
	private List<String> checkeds=new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe_list);
		// initView must run first because initData and its callbacks use the adapter and the
		// footer that it creates.
		initView();
		initData();
	}

	
	
	private void initView() 
	{
		Button service_subscribe_back=(Button)findViewById(R.id.service_subscribe_back);
		service_subscribe_back.setOnClickListener(socl);
		service_subscribe_listview=(ListView)findViewById(R.id.service_subscribe_listview);
		footView=LayoutInflater.from(ActivitySubscribeList.this).inflate(R.layout.foot_list_view, null);
		service_subscribe_cb=(CheckBox)findViewById(R.id.service_subscribe_cb);
		service_subscribe_number=(TextView) findViewById(R.id.service_subscribe_number);
		service_subscribe_delete=(TextView) findViewById(R.id.service_subscribe_delete);
		service_subscribe_delete.setOnClickListener(docl);
		service_subscribe_delete.setClickable(false);
		service_subscribe_number.setText("0项");
		service_subscribe_cb.setOnCheckedChangeListener(occl);
		// On older Android releases ListView only accepts footers added later if one was present
		// when the adapter was set, so the footer is added once before setAdapter and then removed
		// right away.
		service_subscribe_listview.addFooterView(footView);
		service_subscribe_listview.removeFooterView(footView);
		setAdapter();
		
		texts[0]=(TextView)findViewById(R.id.service_subscribe_text1);
		texts[1]=(TextView)findViewById(R.id.service_subscribe_text2);
		texts[2]=(TextView)findViewById(R.id.service_subscribe_text3);
		texts[3]=(TextView)findViewById(R.id.service_subscribe_text4);
		texts[4]=(TextView)findViewById(R.id.service_subscribe_text5);
		texts[5]=(TextView)findViewById(R.id.service_subscribe_text6);
		
		texts[0].setOnClickListener(this);
		texts[1].setOnClickListener(this);
		texts[2].setOnClickListener(this);
		texts[3].setOnClickListener(this);
		texts[4].setOnClickListener(this);
		texts[5].setOnClickListener(this);
		
		// Called after setAdapter because doSelect notifies the adapter; index 1 matches the
		// initial status of 0.
		doSelect(1);
	}

	
	/**
	 * 获取服务器端订单列表数据
	 */
	private void initData() 
	{
		if (!isLoadMore) 
		{
			isLoadMore=true;
			// Captures the current generation so that a reply arriving after a tab switch can be
			// recognised and dropped.
			final int seq=loadSeq;
			final String username=UtilPreference.getStringValue(ActivitySubscribeList.this, "userName");
			String urlString="http://www.carportal.example/api/app/server/applylist.php";
			RequestParams params=new RequestParams();
			params.add("username", username);
			params.add("identity", String.valueOf(1));
			params.add("status", String.valueOf(status));
			params.add("page", String.valueOf(page));
			// Page size of 8; the scroll listener's lastIndex > 5 check means a full first page
			// can trigger the next one.
			params.add("rows", "8");
			HttpUtil.get(urlString, params, new RequestListener() 
			{
				@Override
				public void success(String data) 
				{
					try 
					{
						// A mismatch means doSelect ran after this request was sent, so this reply
						// belongs to an older tab and must not touch the list.
						if (seq!=loadSeq) return;
						JSONObject jsonObject=new JSONObject(data);
						// A body of 0 is a server-side refusal, and its msg is shown as is; any
						// other value is treated as a valid page carrying total and rows.
						int body=jsonObject.getInt("body");
						if(body==0)
						{
							isLoadMore=false;
							service_subscribe_listview.removeFooterView(footView);
							ToastUtil.showS(ActivitySubscribeList.this, jsonObject.getString("msg"));
						}
						else
						{
							int total=jsonObject.getInt("total");
							if (total==0) 
							{
								isLoadMore=false;
								subcribeListBeans.clear();
								subscribeListAdapter.notifyDataSetChanged();
								ToastUtil.showS(ActivitySubscribeList.this,"您现在还没有订单");
							}
							else
							{
								String resString=jsonObject.getString("rows");
								Type listType=new TypeToken<List<SubcribeListBean>>() {}.getType();
								Gson gson=new Gson();								
								List<SubcribeListBean> fromJson=gson.fromJson(resString, listType);
								// Rows are appended, not replaced, so pages build up; a tab switch
								// clears the list before page 1 is fetched.
								if (fromJson.size()!=0) 
								{
									for (SubcribeListBean subcribeListBean : fromJson) 
									{
										subcribeListBeans.add(subcribeListBean);
									}
									setAdapter();
									isLoadMore=false;
									service_subscribe_listview.removeFooterView(footView);
								}
								else
								{
									service_subscribe_listview.removeFooterView(footView);
									isLoadMore=false;
									// Steps back so the next scroll retries the same page; for
									// example, if page 3 comes back empty, page returns to 2 and
									// the next scroll asks for 3 again.
									if (page>1) page--;
									ToastUtil.showS(ActivitySubscribeList.this, "没有更多订单了");
									subscribeListAdapter.notifyDataSetChanged();
								}
							}
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						ToastUtil.showS(ActivitySubscribeList.this, "暂时没有数据，请稍后再试哦");
						isLoadMore=false;
						service_subscribe_listview.removeFooterView(footView);
					}
				}
				@Override
				public void failed(Throwable error) 
				{
					// Stale failures are ignored just as stale successes are, since doSelect has
					// already reset the loading state.
					if (seq!=loadSeq) return;
					ToastUtil.showS(ActivitySubscribeList.this, "暂时没有数据，请稍后再试哦");
					isLoadMore=false;
					service_subscribe_listview.removeFooterView(footView);
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		// Every tab follows the same steps: highlight, clear, set the server status, restart at
		// page 1, then fetch; status must be set before initData reads it.
		if (v.getId()==R.id.service_subscribe_text1) 
		{
			doSelect(0);
			subcribeListBeans.clear();
			status=-1;
			page=1;
			initData();
		}
		if (v.getId()==R.id.service_subscribe_text2) 
		{
			doSelect(1);
			subcribeListBeans.clear();
			status=0;
			page=1;
			initData();
		}
		if (v.getId()==R.id.service_subscribe_text3) 
		{
			doSelect(2);
			subcribeListBeans.clear();
			status=1;	
			page=1;
			initData();
		}
		if (v.getId()==R.id.service_subscribe_text4) 
		{
			doSelect(3);
			subcribeListBeans.clear();
			status=2;
			page=1;
			initData();
		}
		if (v.getId()==R.id.service_subscribe_text5) 
		{
			doSelect(4);
			subcribeListBeans.clear();
			status=4;
			page=1;
			initData();
		}
		if (v.getId()==R.id.service_subscribe_text6) 
		{
			doSelect(5);
			subcribeListBeans.clear();
			status=5;
			page=1;
			initData();
		}
	}
	
	/**
	 * Resets every bit of per-tab state: the selection, the master checkbox, the rows and the
	 * footer. It also releases the loading flag and bumps loadSeq, so a new request can start
	 * while an older one is still in flight and the older reply will be discarded.
	 */
	private void doSelect(int i)
	{
		checkeds.removeAll(checkeds);
		// Unchecking here goes through the master checkbox listener, which updates the count text
		// and the delete button.
		service_subscribe_cb.setChecked(false);
		subcribeListBeans.clear();
		subscribeListAdapter.notifyDataSetChanged();
		isLoadMore=false;
		service_subscribe_listview.removeFooterView(footView);
		loadSeq++;
		for (int j = 0; j < texts.length; j++) 
		{
			if (j==i) 
			{
				texts[j].setBackgroundResource(R.drawable.tab_behavior_selector);
				texts[j].setTextColor(getResources().getColor(R.color.orange));
			}
			else
			{
				texts[j].setBackgroundColor(getResources().getColor(R.color.white));
				texts[j].setTextColor(getResources().getColor(R.color.black));
			}
		}
	}
	
	/**
	 * 
	 * 设置适配器
	 */
	private void setAdapter() {
		// Creates and attaches the adapter and the scroll listener once; later calls only refresh
		// the rows.
		if (subscribeListAdapter == null) 
		{

			subscribeListAdapter = new SubscribeListAdapter();
			service_subscribe_listview.setAdapter(subscribeListAdapter);
			// 设置listview的滚动监听
			service_subscribe_listview.setOnScrollListener(ssocl);
		} else {
			// 通知适配器数据发生改变
			subscribeListAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 申请操作
	 * @param action 操作类型
	 * @param itemId 订单ID
	 */
	public void Action(String action,final int itemId)
	{
		String urlString="http://www.carportal.example/api/app/server/applymanage.php";
		RequestParams params=new RequestParams();
		String userName=UtilPreference.getStringValue(this, "userName");
		params.add("username", userName);
		params.add("itemid", String.valueOf(itemId));
		params.add("action", action);
		HttpUtil.get(urlString, params, new RequestListener() {
			@Override
			public void success(String response) 
			{
				try 
				{
					JSONObject result=new JSONObject(response);
					int body=result.getInt("body");
					// Only a body of 1 counts as success; in both cases the server's msg is
					// appended to the toast.
					if (body==1) 
					{
						ToastUtil.showS(ActivitySubscribeList.this, "操作成功:"+result.getString("msg"));
						setCheckednumber();
					}
					else
					{
						ToastUtil.showS(ActivitySubscribeList.this,"操作失败:"+result.getString("msg"));
					}
					subscribeListAdapter.notifyDataSetChanged();
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
			@Override
			public void failed(Throwable error) 
			{
				ToastUtil.showS(ActivitySubscribeList.this,"操作失败，请检查网络");
			}
		});
	}
	/**
	 * 更新已选数量和删除按钮状态
	 */
	private void setCheckednumber() 
	{
		// With nothing checked, the delete button goes back to its pink, unclickable state and the
		// master checkbox is cleared.
		service_subscribe_number.setText(checkeds.size()+" 项");
		if (checkeds.size()>0) 
		{
			service_subscribe_delete.setBackgroundResource(R.color.orange);
			service_subscribe_delete.setClickable(true);
		}
		else
		{
			service_subscribe_delete.setBackgroundResource(R.color.pink_less);
			service_subscribe_delete.setClickable(false);
			service_subscribe_cb.setChecked(false);
		}
	}

	/**
	 * 从已选集合中移除指定位置，并将其后的位置前移
	 */
	private void removeChecked(int position)
	{
		checkeds.remove(String.valueOf(position));
		for (int j = 0; j < checkeds.size(); j++) 
		{
			int p=Integer.parseInt(checkeds.get(j));
			if (p>position) 
			{
				checkeds.set(j, String.valueOf(p-1));
			}
		}
	}

	private OnScrollListener ssocl = new OnScrollListener() {
		/**
		 * 当滚动状态改变的时候回调的方法 SCROLL_STATE_IDLE:空闲的状态(静止的时候) TOUCH_SCROLL:触摸滚动的状态
		 * FLING:惯性滚动
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Only scroll stops are acted on; this case falls through to the default, which just
			// breaks.
			case OnScrollListener.SCROLL_STATE_IDLE: {
				// 取得屏幕上最后一个item的索引
				int lastIndex = view.getLastVisiblePosition();
				// 判断是否是最后一个，方便做翻页操作
				if (lastIndex == view.getCount() - 1 && lastIndex > 5) {
					// Shows the footer as a loading marker; every initData reply path removes it
					// again.
					if (service_subscribe_listview.getFooterViewsCount() == 0) {
						service_subscribe_listview.addFooterView(footView);
					}
					if (!isLoadMore) {
						page++;
						initData();
					}
				}

			}

			default:
				break;
			}

		}

		/**
		 * 滚动的时候回调的方法
		 * 
		 * @firstVisibleItem 第一个可见的view对象的索引
		 * @visibleItemCount 一个屏幕中可见的view对象的个数
		 * @totalItemCount 所有view对象的个数
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private OnClickListener socl=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Tells the master checkbox listener whether an uncheck should also clear every row; a row
	 * that unchecks itself sets it to false first so the other rows keep their state.
	 */
	private Boolean isAllChecked=false;
	
	private OnCheckedChangeListener occl=new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			// Checking the master checkbox makes getView set every bound row's checkbox, and each
			// row listener then adds its position to checkeds; the count shows the full list size.
			if (isChecked==true) 
			{
				isAllChecked=true;
				isOutSideChecked=true;
				subscribeListAdapter.notifyDataSetChanged();
				service_subscribe_number.setText(subcribeListBeans.size()+" 项");
				service_subscribe_delete.setBackgroundResource(R.color.orange);
				service_subscribe_delete.setClickable(true);
			}
			else 
			{
				// isAllChecked is false only when a single row's uncheck caused this call, and in
				// that case the other rows are left alone.
				if (isAllChecked==true) 
				{
					isOutSideChecked=false;
					subscribeListAdapter.notifyDataSetChanged();
				}
				setCheckednumber();
				// Restored so that the next master uncheck made by the user clears all rows again.
				isAllChecked=true;
			}
		}
	};

	/**
	 * 列表适配器
	 */
	private class SubscribeListAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return subcribeListBeans == null ? 0 : subcribeListBeans.size();
		}

		@Override
		public Object getItem(int position) 
		{
			// Returns a boxed 0 instead of a bean when there is no list.
			return subcribeListBeans == null ? 0 : subcribeListBeans.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return subcribeListBeans == null ? 0 : position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			if (convertView == null) 
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ActivitySubscribeList.this).inflate(R.layout.item_subcribe_list, null);
				holder.item_subcribe_cb=(CheckBox) convertView.findViewById(R.id.item_subcribe_cb);
				holder.item_subcribe_company=(TextView)convertView.findViewById(R.id.item_subcribe_company);
				holder.item_subcribe_img=(ImageView) convertView.findViewById(R.id.item_subcribe_img);
				holder.item_subcribe_title=(TextView) convertView.findViewById(R.id.item_subcribe_title);
				holder.item_subcribe_servertime=(TextView)convertView.findViewById(R.id.item_subcribe_servertime);
				holder.item_subcribe_note=(TextView) convertView.findViewById(R.id.item_subcribe_note);
				holder.item_subcribe_price=(TextView) convertView.findViewById(R.id.item_subcribe_price);
				holder.item_subcribe_button=(TextView)convertView.findViewById(R.id.item_subcribe_button);
				holder.item_subcribe_btsubcribe=(Button)convertView.findViewById(R.id.item_subcribe_btsubcribe);
				holder.item_subcribe_btdelete=(Button)convertView.findViewById(R.id.item_subcribe_btdelete);
				convertView.setTag(holder);
			}
			else
			{
				holder=(ViewHolder) convertView.getTag();
			}
			if(subcribeListBeans!=null&&subcribeListBeans.get(position)!=null)
			{
				SubcribeListBean bean=subcribeListBeans.get(position);
				final int itemid=bean.getItemid();
				holder.item_subcribe_company.setText(bean.getCompany());
				// Prices under 0.1 are shown as a fixed label instead of a number; for example,
				// 0.05 shows the label and 120.0 shows "120.0元".
				if(bean.getPrice()<0.1)
				{
					holder.item_subcribe_price.setText("面议");
				}
				else
				{
					holder.item_subcribe_price.setText(bean.getPrice()+"元");
				}
				holder.item_subcribe_title.setText("项目:"+bean.getTitle());
				holder.item_subcribe_servertime.setText("时间:"+bean.getServertime());
				holder.item_subcribe_note.setText("备注:"+bean.getNote());
				holder.item_subcribe_button.setText(bean.getStatus_note());
				String img_url=bean.getThumb();
				// The pending load is cancelled before clearing, so that a recycled row with no
				// thumbnail does not later receive an image requested for an earlier row.
				if(img_url==null||img_url.equals(""))
				{
					ImageLoader.getInstance().cancelDisplayTask(holder.item_subcribe_img);
					holder.item_subcribe_img.setImageDrawable(null);
				}
				else
				{
					ImageLoader.getInstance().displayImage(img_url,holder.item_subcribe_img);
				}
				
				// The listener is replaced before setChecked below, so the change made during
				// binding reaches this row's position and not the one the recycled view last
				// showed.
				holder.item_subcribe_cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
					{
						
						if (isChecked==true) 
						{
							isAllChecked=true;
							checkeds.add(String.valueOf(position));
							// When every loaded row is checked, the master checkbox is checked
							// too.
							if (checkeds.size()==subcribeListBeans.size()) 
							{
								service_subscribe_cb.setChecked(true);
							}
						}
						else
						{
							checkeds.remove(String.valueOf(position));
							// isAllChecked is cleared before the master checkbox is unchecked, so
							// its listener does not uncheck the remaining rows.
							if (checkeds.size()<subcribeListBeans.size()) 
							{
								isAllChecked=false;
								service_subscribe_cb.setChecked(false);
							}
						}
						setCheckednumber();
					}
				});
				// Applies the master checkbox state to the row; CompoundButton calls the listener
				// only when the state actually changes.
				holder.item_subcribe_cb.setChecked(isOutSideChecked);
				
				// Status selects the row's actions: 0 can only be closed; 1 can be cancelled or
				// completed; 2 can be rated or deleted; 4 and 5 can only be deleted.
				if (bean.getStatus()==0) 
				{
					holder.item_subcribe_btsubcribe.setVisibility(View.INVISIBLE);
					holder.item_subcribe_btdelete.setText("关闭订单");
					holder.item_subcribe_btdelete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							Action("close",itemid);
							// Removes the row by its bound position, and removeChecked shifts the
							// later checked positions to match.
							subcribeListBeans.remove(position);
							subscribeListAdapter.notifyDataSetChanged();
							if (!checkeds.isEmpty()&&checkeds!=null) 
							{
								removeChecked(position);
								setCheckednumber();
							}
							setCheckednumber();
						}
					});
				}
				else if (bean.getStatus()==1) 
				{
					holder.item_subcribe_btsubcribe.setVisibility(View.VISIBLE);
					holder.item_subcribe_btsubcribe.setText("申请取消订单");
					holder.item_subcribe_btsubcribe.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							Action("cancel",itemid);
							subcribeListBeans.remove(position);
							subscribeListAdapter.notifyDataSetChanged();
							if (!checkeds.isEmpty()&&checkeds!=null) 
							{
								removeChecked(position);
								setCheckednumber();
							}
							setCheckednumber();
						}
					});
					holder.item_subcribe_btdelete.setText("完成订单");
					holder.item_subcribe_btdelete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							Action("done",itemid);
							subcribeListBeans.remove(position);
							subscribeListAdapter.notifyDataSetChanged();
							if (!checkeds.isEmpty()&&checkeds!=null) 
							{
								removeChecked(position);
								setCheckednumber();
							}
							setCheckednumber();
						}
					});
				}
				else if (bean.getStatus()==2) 
				{
					holder.item_subcribe_btsubcribe.setVisibility(View.VISIBLE);
					holder.item_subcribe_btsubcribe.setText("发布评价");
					holder.item_subcribe_btsubcribe.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							Intent intent=new Intent(ActivitySubscribeList.this, ActivitServiceYevaluate.class);
							// Passes the item and mall ids for the row at the bound position to
							// the rating screen.
							intent.putExtra("itemid", subcribeListBeans.get(position).getItemid());
							intent.putExtra("mallid", subcribeListBeans.get(position).getMallid());
							startActivity(intent);
						}
					});
					holder.item_subcribe_btdelete.setText("删除订单");
					holder.item_subcribe_btdelete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							Action("delete",itemid);
							subcribeListBeans.remove(position);
							subscribeListAdapter.notifyDataSetChanged();
							if (!checkeds.isEmpty()&&checkeds!=null) 
							{
								removeChecked(position);
								setCheckednumber();
							}
							setCheckednumber();
						}
					});
				}
				else if (bean.getStatus()==4) 
				{
					holder.item_subcribe_btsubcribe.setVisibility(View.INVISIBLE);
					holder.item_subcribe_btdelete.setText("删除订单");
					holder.item_subcribe_btdelete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							Action("delete",itemid);
							subcribeListBeans.remove(position);
							subscribeListAdapter.notifyDataSetChanged();
							if (!checkeds.isEmpty()&&checkeds!=null) 
							{
								removeChecked(position);
								setCheckednumber();
							}
							setCheckednumber();
						}
					});
				}
				else if (bean.getStatus()==5) 
				{
					holder.item_subcribe_btsubcribe.setVisibility(View.INVISIBLE);
					holder.item_subcribe_btdelete.setText("删除订单");
					holder.item_subcribe_btdelete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							Action("delete",itemid);
							subcribeListBeans.remove(position);
							subscribeListAdapter.notifyDataSetChanged();
							if (!checkeds.isEmpty()&&checkeds!=null) 
							{
								removeChecked(position);
								setCheckednumber();
							}
							setCheckednumber();
						}
					});
				}
			}
			return convertView;
		}

		/**
		 * Caches the row's child views in the row's tag so that recycled rows skip findViewById.
		 */
		private class ViewHolder {
			CheckBox item_subcribe_cb;
			TextView item_subcribe_company;
			TextView item_subcribe_title;
			TextView item_subcribe_servertime;
			TextView item_subcribe_note;
			TextView item_subcribe_price;
			TextView item_subcribe_button;
			Button item_subcribe_btsubcribe;
			Button item_subcribe_btdelete;
			ImageView item_subcribe_img;
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	// 删除选中项后从列表和已选集合中移除
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Removes the row at index i and its checked entry. It reads the same "valueOf" key
			// that the delete button puts in the message bundle.
			int i=msg.getData().getInt("valueOf");
			subcribeListBeans.remove(i);
			checkeds.remove(String.valueOf(i));
		}
		};
	
	private OnClickListener docl=new OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			if (!checkeds.isEmpty()&&checkeds!=null) 
			{
				// Sorts numerically so that, for example, ["2","10","7"] becomes ["2","7","10"]; a
				// plain string sort would put "10" before "2".
				Collections.sort(checkeds, new Comparator<String>() {
					@Override
					public int compare(String a, String b) {
						return Integer.valueOf(a).compareTo(Integer.valueOf(b));
					}
				});
				// Walks from the highest position down, so the handler messages are queued highest
				// index first and each removal leaves the lower indices still valid.
				for (int i = checkeds.size()-1; i >= 0; i--) 
				{
					Integer e = Integer.valueOf(checkeds.get(i));
					int status=subcribeListBeans.get(e).getStatus();
					// Only statuses 2, 4, 5 and 6 are deleted; checked rows with other statuses
					// stay in the list.
					if (status==2||status==4||status==5||status==6) {
						
						Action("delete", subcribeListBeans.get(e).getItemid());
						Message msg=handler.obtainMessage();
						Bundle b=new Bundle();
						b.putInt("valueOf", e);
						msg.setData(b);
						// The removal runs later on the main thread through handler; until then
						// the list and checkeds keep their indices for the rest of this loop.
						msg.sendToTarget();
					}
				}
			}
			// Runs before the queued handler messages, so checkeds still holds the full selection
			// at this point.
			if (checkeds.size()>0) {
				Toast.makeText(ActivitySubscribeList.this, "已经将已完成和已取消的订单删除", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
}
