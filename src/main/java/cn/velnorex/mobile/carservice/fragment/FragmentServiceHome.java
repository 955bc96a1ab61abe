/*
 * Builds the service home screen: an auto-rolling advertisement banner, a grid of sixteen service
 * buttons and a list of service articles. Once the view exists, onViewCreated wires the banner and
 * every grid button, installs the list adapter before any data arrives, and then starts two
 * asynchronous GET requests through HttpUtil. Each response's "rows" value is parsed with Gson
 * into a list held in a field. The article list reaches the screen through setAdapter, and the ad
 * image URLs go to the roller. The stored ad list is read again when the banner is tapped, and
 * onResume and onPause switch the banner's automatic rolling on and off.
 */
package cn.velnorex.mobile.carservice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityAutoBeatuty;
import cn.velnorex.mobile.carservice.activity.ActivityViewpagerAdware;
import cn.velnorex.mobile.carservice.http.HttpUtil;
import cn.velnorex.mobile.carservice.model.AdvertisementBean;
import cn.velnorex.mobile.carservice.model.HomeServiceBean;
import cn.velnorex.mobile.carservice.util.ToastUtil;
import cn.velnorex.mobile.carservice.util.UtilDensity;
import cn.velnorex.mobile.carservice.widget.AutoRollLayoutOfHttp;
import cn.velnorex.mobile.service.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentServiceHome extends AbstractFragment {
	
	private final String TAG="FragmentHome"; 
	private View newsLayout;
	private AutoRollLayoutOfHttp arl;
	private String [] stringvp;
	/**
	 * Null until the banner request succeeds; element k is the ad shown as slide k of the roller.
	 */
	private List<AdvertisementBean>viewpagerAdvertisement;  //viewpager的图片
	private ListView listview;
	/**
	 * Null until the article request succeeds; MyAdapter reads this field directly and treats null
	 * as an empty list.
	 */
	private List<HomeServiceBean> homeServiceBeans;
	private HomeServiceBean list;
	private MyAdapter myAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mContext is inherited from AbstractFragment and set here, so the HTTP callbacks, toasts
		// and activity launches below all have a Context.
		mContext=getActivity();
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		newsLayout=inflater.inflate(R.layout.fragment_home, container,false);

		return newsLayout;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		arl=(AutoRollLayoutOfHttp) newsLayout.findViewById(R.id.service_arl);
		// The banner click needs viewpagerAdvertisement from initViewPager; until that list
		// arrives, the click returns without doing anything.
		arl.setOnClickListener(vocl);
		listview = (ListView) newsLayout.findViewById(R.id.service_listview);
		// All sixteen grid buttons open ActivityAutoBeatuty; their listeners differ only in the
		// service_type and kindId extras they send.
		newsLayout.findViewById(R.id.menu_carcare).setOnClickListener(carCareClickListener);
		newsLayout.findViewById(R.id.menu_decode).setOnClickListener(decodeClickListener);
		newsLayout.findViewById(R.id.menu_wheel).setOnClickListener(wheelClickListener);
		newsLayout.findViewById(R.id.menu_repair).setOnClickListener(repairClickListener);
		newsLayout.findViewById(R.id.menu_battery).setOnClickListener(batteryClickListener);
		newsLayout.findViewById(R.id.menu_glass).setOnClickListener(glassClickListener);
		newsLayout.findViewById(R.id.menu_aircon).setOnClickListener(airconClickListener);
		newsLayout.findViewById(R.id.menu_paint).setOnClickListener(paintClickListener);
		newsLayout.findViewById(R.id.menu_carsticker).setOnClickListener(carStickerClickListener);
		newsLayout.findViewById(R.id.menu_hairdressing).setOnClickListener(hairdressingClickListener);
		newsLayout.findViewById(R.id.menu_voice).setOnClickListener(voiceClickListener);
		newsLayout.findViewById(R.id.menu_windowssticker).setOnClickListener(windowsStickerClickListener);
		newsLayout.findViewById(R.id.menu_lighting).setOnClickListener(lightingClickListener);
		newsLayout.findViewById(R.id.menu_air).setOnClickListener(airClickListener);
		newsLayout.findViewById(R.id.menu_hub).setOnClickListener(hubClickListener);
		newsLayout.findViewById(R.id.menu_electron).setOnClickListener(electronClickListener);
		// setAdapter runs first and creates the adapter while homeServiceBeans is still null, so
		// the list starts with zero rows; the later response from initdates refreshes it through
		// the notify branch of setAdapter.
		setAdapter();
		initdates();
		initViewPager();
	}

	/**
	 * 设置viewpager数据
	 */
	private void initViewPager() {
		String urlString="http://www.autoservice.example/api/app/ad/ad.php";
		int pid=44;
		RequestParams params3=new RequestParams();
		// RequestParams takes string values, so the numeric pid is converted before it is added.
		params3.add("pid",String.valueOf(pid));
		HttpUtil.get(urlString, params3, new HttpUtil.RequestListener() {

			@Override
			public void success(String response) {
				try {
					JSONObject jsonObject=new JSONObject(response);
					// The body must be a JSON object whose "rows" value is an array; getString
					// returns it as text for Gson, and the TypeToken keeps the
					// List<AdvertisementBean> element type at runtime.
					String data=jsonObject.getString("rows");
					Type listType = new TypeToken<List<AdvertisementBean>>() {}.getType();
					Gson gson=new Gson();
					viewpagerAdvertisement=gson.fromJson(data, listType);
					// Copies each ad's image_src into an array of the same length and order, so
					// slide k matches viewpagerAdvertisement.get(k); for example, three rows give
					// indices 0 to 2 in both.
					stringvp=new String[viewpagerAdvertisement.size()];
					for (int k = 0; k < viewpagerAdvertisement.size(); k++) {
						String image_src=viewpagerAdvertisement.get(k).getImage_src();
						stringvp[k]=image_src;
					}
					arl.setItems(stringvp);		
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showS(mContext, "没有更多数据了");
				}
			}

			@Override
			public void failed(Throwable error) {
				// A network failure shows the same toast as a parse failure.
				ToastUtil.showS(mContext, "没有更多数据了");
				
			}
		});
		
		
	}

	/**
	 * 请求服务首页数据
	 */

	private void initdates() {
		String urlString="http://www.autoservice.example/api/app/server/articlelist.php";
		RequestParams params=new RequestParams();
		// order=1 is the only parameter sent with the article request.
		params.add("order", "1");
		HttpUtil.get(urlString, params, new HttpUtil.RequestListener() {
			
			@Override
			public void success(String response) {
				try {
					JSONObject object=new JSONObject(response);
					String data=object.getString("rows");
					Type listType = new TypeToken<List<HomeServiceBean>>() {}.getType();
					Gson gson=new Gson();
					// This replaces the list that the adapter reads, so setAdapter has to follow
					// to refresh the rows and the list height.
					homeServiceBeans=gson.fromJson(data, listType);
					setAdapter();
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse error, homeServiceBeans keeps its previous value and only a toast
					// appears; the failed callback below behaves the same way.
					ToastUtil.showS(mContext, "暂时没有数据，请稍后再试哦");
				}
			}
			
			@Override
			public void failed(Throwable error) {
				ToastUtil.showS(mContext, "暂时没有数据，请稍后再试哦");
				
			}
		});
	}

	private AdapterView.OnItemClickListener  oicl=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.e("test", "" + position);
			
		}
	};
	
	/**
	 * Holds no copy of the data: every call reads homeServiceBeans, so a replaced list shows up
	 * after the next notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// Before the first response the field is null, which counts as zero rows.
			return homeServiceBeans == null ? 0 : homeServiceBeans.size();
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
			ViewHolder holder;
			// Uses the view holder pattern: a new row is inflated once and its three child views
			// are cached in the tag, and recycled rows reuse those lookups.
			if(convertView == null){
				holder=new ViewHolder();
				convertView=LayoutInflater.from(getActivity()).inflate(R.layout.item_fragmnt_home_list, null);
				holder.title=(TextView) convertView.findViewById(R.id.service_list_title);
				holder.info=(TextView) convertView.findViewById(R.id.service_list_body);
				holder.image=(ImageView) convertView.findViewById(R.id.service_list_img);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			//为item填充数据
			if(homeServiceBeans != null && homeServiceBeans.size() > 0){
				HomeServiceBean homeServiceBean= homeServiceBeans.get(position);
				holder.title.setText(homeServiceBean.getTitle());
				holder.info.setText(homeServiceBean.getIntroduce());
				String img_url=homeServiceBean.getThumb();
				// A row with no thumbnail hides its image. The VISIBLE call in the other branch
				// matters because a recycled row may still be GONE from an earlier row that had no
				// image.
				if(img_url != null && !img_url.equals("")){
					holder.image.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(img_url, holder.image);
				}else{
					holder.image.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		
		private class ViewHolder{
			ImageView image;
			TextView title;
			TextView info;
		}
	}
	
	/**
	 * The first call creates the adapter and attaches it together with the item click listener;
	 * later calls only notify it. Both paths then pass the list to
	 * UtilDensity.setListViewHeightBasedOnChildren, so the height is recomputed after every data
	 * change.
	 */
	private void setAdapter() {
		if (myAdapter == null) {
			myAdapter = new MyAdapter();
			listview.setAdapter(myAdapter);
			UtilDensity.setListViewHeightBasedOnChildren(listview);
			listview.setOnItemClickListener(oicl);
		}else {
			myAdapter.notifyDataSetChanged();
			UtilDensity.setListViewHeightBasedOnChildren(listview);
		}
		
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Banner rolling is allowed only while the fragment is resumed; onPause turns it off
		// again.
		arl.setAllowAutoRoll(true);		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		arl.setAllowAutoRoll(false);
	}
	/*
	 * viewpager的点击触发
	 */
	private View.OnClickListener vocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Nothing can be opened until the ad list has loaded.
			if (viewpagerAdvertisement == null) {
				return;
			}
			// The roller's current index maps straight into the ad list because stringvp was built
			// in the same order.
			int index=arl.getCurrentItemIndex();
			AdvertisementBean advertisementBean=viewpagerAdvertisement.get(index);
			Intent intent=new Intent(mContext, ActivityViewpagerAdware.class);
			// The activity receives the ad's image_url, while the banner itself shows image_src.
			intent.putExtra("imgurl", advertisementBean.getImage_url());
			mContext.startActivity(intent);
		}
	};
	/***********************九宫格按钮监听*************************/
	//车辆装饰
	private View.OnClickListener carCareClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// kindId is passed unchanged to ActivityAutoBeatuty; the first eight listeners in
			// declaration order send service_type 2.
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 2);
			intent.putExtra("kindId", 436);
			mContext.startActivity(intent);
		}
	};
	// 车辆改装
	private View.OnClickListener decodeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 2);
			intent.putExtra("kindId", 348);
			mContext.startActivity(intent);
		}
	};
	//车轮
	private View.OnClickListener wheelClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 2);
			intent.putExtra("kindId", 349);
			mContext.startActivity(intent);
		}
	};
	//车辆维修
	private View.OnClickListener repairClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 2);
			intent.putExtra("kindId", 346);
			mContext.startActivity(intent);
		}
	};
	//电瓶充电
	private View.OnClickListener batteryClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 2);
			intent.putExtra("kindId", 350);
			mContext.startActivity(intent);
		}
	};
	// 玻璃
	private View.OnClickListener glassClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 2);
			intent.putExtra("kindId", 353);
			mContext.startActivity(intent);
		}
	};
	//空调维修
	private View.OnClickListener airconClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 2);
			intent.putExtra("kindId", 354);
			mContext.startActivity(intent);
		}
	};
	//漆面
	private View.OnClickListener paintClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 2);
			intent.putExtra("kindId", 355);
			mContext.startActivity(intent);
		}
	};
	//车贴
	private View.OnClickListener carStickerClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			// From here to the last listener, service_type is 1.
			intent.putExtra("service_type", 1);
			intent.putExtra("kindId", 336);
			mContext.startActivity(intent);
		}
	};
	//内饰翻新
	private View.OnClickListener hairdressingClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 1);
			intent.putExtra("kindId", 338);
			mContext.startActivity(intent);
		}
	};
	//车载音响
	private View.OnClickListener voiceClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 1);
			intent.putExtra("kindId", 339);
			mContext.startActivity(intent);
		}
	};
	//玻璃贴
	private View.OnClickListener windowsStickerClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 1);
			intent.putExtra("kindId", 341);
			mContext.startActivity(intent);
		}
	};
	//车灯
	private View.OnClickListener lightingClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 1);
			intent.putExtra("kindId", 343);
			mContext.startActivity(intent);
		}
	};
	//空调
	private View.OnClickListener airClickListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 1);
			intent.putExtra("kindId", 345);
			mContext.startActivity(intent);
		}
	};
	//车载HUB
	private View.OnClickListener hubClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 1);
			intent.putExtra("kindId", 344);
			mContext.startActivity(intent);
		}
	};
	//车载电子
	private View.OnClickListener electronClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent=new Intent(mContext, ActivityAutoBeatuty.class);
			intent.putExtra("service_type", 1);
			// This is the last grid listener, wired to menu_electron in onViewCreated.
			intent.putExtra("kindId", 342);
			mContext.startActivity(intent);
		}
	};
}
