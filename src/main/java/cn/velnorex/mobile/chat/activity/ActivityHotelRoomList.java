/*
 * Shows a hotel passed in by the launching intent as a TravelVO under "hotel". onCreate loads its
 * detail page URL into a WebView, its image from the server root plus its file path, and its theme
 * as text. initViews and initAdapater build a ListView with a header and a room adapter over
 * roomVOList. A click on a room opens ActivityHotelRoomDetail with that room's product number. The
 * back button closes the screen.
 */
package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterHotelRoomList;
import cn.velnorex.mobile.chat.model.RoomVO;
import cn.velnorex.mobile.chat.model.TravelVO;
import cn.velnorex.mobile.chat.utils.StringUtil;
import cn.velnorex.mobile.chat.widget.AZUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ActivityHotelRoomList extends Container{

	protected static final String TAG = "ActivityHotelRoomList";

	private BaseAdapter mBaseAdapter;
	private ListView mListView;
	private List<RoomVO> roomVOList;
	private TravelVO hotel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		Intent intent = getIntent();
		// The extra must be present, since hotel is dereferenced right after with no null check.
		hotel = (TravelVO) intent.getSerializableExtra("hotel");
		 
		setContentView(R.layout.activity_hotelroomlist_head);
		
		//自驾游详情页面路径
		String url=hotel.getDRIVING_CONTENT();
		Log.i(TAG, "自驾游详情页面路径:" + url);
		
		WebView webView = (WebView) findViewById(R.id.hoteldetail);		
	    WebSettings webSettings = webView.getSettings();  //获取 WebView 当前 setting		
		// UTF-8 is used when the loaded page does not declare its own charset.
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.loadUrl(url);  //对于 url是一个网址/本地路径 的处理		
		
		//用以在head中加载 文字说明
		TextView hotelname=(TextView) findViewById(R.id.tv_header);
		hotelname.setText("酒店详情");
		
		//返回按钮的监听器
		findViewById(R.id.backBtn).setOnClickListener(onClickListener);	
		
		//用以在head中加载图片
		ImageView img=(ImageView) findViewById(R.id.logo);		
		// The url variable is reused for the image. The address is the server root joined directly
		// with FILE_PATH, so a path like "/img/a.jpg" must begin with a slash.
		url="http://hotel-api.example"+hotel.getFILE_PATH();
		ImageLoader.getInstance().displayImage(url, img);	
		
		//用以在head中加载酒店文字介绍
		TextView hotelname_2=(TextView) findViewById(R.id.hotelname);
		hotelname_2.setText(hotel.getDRIVING_THEME());
	}

	private void initViews(){
		findViewById(R.id.backBtn).setOnClickListener(onClickListener);
		TextView hotelname=(TextView) findViewById(R.id.tv_header);
		hotelname.setText("酒店详情");
		mListView = (ListView) findViewById(R.id.listview);
		View headView = LayoutInflater.from(mContext)
				.inflate(R.layout.activity_hotelroomlist_head, null);
		TextView tv_address = (TextView) headView.findViewById(R.id.address);
		ImageView logo = (ImageView) headView.findViewById(R.id.logo);

		// The header is added here, before initAdapater sets the adapter, which older ListView
		// versions require.
		mListView.addHeaderView(headView);
	}
	
	private void initAdapater(){
		// The adapter holds this same list, so rooms added to roomVOList appear once the adapter
		// is notified.
		roomVOList = new ArrayList<RoomVO>();
		mBaseAdapter = new AdapterHotelRoomList(mContext, roomVOList);
		mListView.setAdapter(mBaseAdapter);
		mListView.setOnItemClickListener(onItemClickListener);
	}
	
	private void loadData(){
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			Log.i(TAG, "click:" + position);
			// position 0 is the list header view
			final RoomVO roomVO = roomVOList.get(position - 1);
			// A room without a product number shows a message instead of opening a detail screen
			// that would have nothing to request.
			if (StringUtil.isBlank(roomVO.getPRODUCTNO())) {
				showErrorMsg("此房型没有描述。");
				return;
			}
			// The "productno" key must match the key that ActivityHotelRoomDetail reads from its
			// extras.
			startActivity(new Intent(mContext, ActivityHotelRoomDetail.class).putExtra("productno", roomVO.getPRODUCTNO()));
		}
	};

	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any click vibrates first, and only the back button's id then closes the screen.
			AZUtil.vibrator(mContext);
			if (v.getId() == R.id.backBtn) {
				finish();
			}
		}
	};
}
