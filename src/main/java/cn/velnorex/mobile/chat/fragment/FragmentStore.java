/*
 * Hosts three pages in a ViewPager: FragmentBuyList at index 0, FragmentNewCar at 1 and
 * FragmentUsedCar at 2. The tab texts, the tab click targets and an underline cursor all follow
 * those indices. onActivityCreated runs InitImageView before initView, because the
 * PageChangeListener created in initView copies offset and bmpW into its own fields when it is
 * built. A tab click moves the pager, and each page change slides the cursor from the previous
 * tab's slot to the new one and recolours the tab texts. currIndex records the last selected page
 * so the next animation knows where the cursor starts.
 */
package cn.velnorex.mobile.chat.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.adapter.AdapterChatPager;

import java.util.ArrayList;

/**
 * 车型
 *
 */
public class FragmentStore extends AbstractFragment {

	public FragmentBuyList fragmentBuyList;
	public FragmentNewCar fragmentNewCar;
	private FragmentUsedCar fragmentUsedCar;
	/**
	 * Insertion order fixes the page indices that the tab listeners and changeTxtColor rely on.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager viewPager;
	private ArrayList<View> tabs = new ArrayList<View>();
	
	/**
	 * The left margin that centres the cursor line inside the first third of the screen width.
	 */
	private int offset = 0;// 图片移动的偏移量
	private ImageView cursor;// 动画图片
	private int bmpW;// 横线图片宽度
	public int currIndex = 0;// 当前页卡编号
    
	private final static String TAG = "FragmentStore";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View newsLayout = inflater.inflate(R.layout.fragment_store, container, false);
		return newsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		viewPager = (ViewPager) fragment.findViewById(R.id.viewpager);
		InitImageView();
		initView();
	}

	// 初始化TabText视图
	private void initView() {
		tabs.clear();
		tabs.add(findTextViewById(R.id.tab_1));
		tabs.add(findTextViewById(R.id.tab_2));
		tabs.add(findTextViewById(R.id.tab_3));
		// Tab indices here match the order in which fragments are added below: buy list 0, new car
		// 1, used car 2.
		fragment.findViewById(R.id.rl_newcar).setOnClickListener(new MyOnClickListener(1));
		fragment.findViewById(R.id.rl_usedcar).setOnClickListener(new MyOnClickListener(2));
		fragment.findViewById(R.id.rl_buylist).setOnClickListener(new MyOnClickListener(0));
		// The pager and the page list are cleared so that a repeated initView starts from an empty
		// set instead of adding duplicates.
		viewPager.removeAllViews();
		fragments.clear();
		fragmentBuyList = new FragmentBuyList();
		fragments.add(fragmentBuyList);
		fragmentNewCar = new FragmentNewCar();
		fragments.add(fragmentNewCar);
		fragmentUsedCar = new FragmentUsedCar();
		fragments.add(fragmentUsedCar);
		
		viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
		// The pages are nested inside this fragment; support-v4 r7 has no child fragment manager,
		// so they go to the host activity's.
		AdapterChatPager adapter = new AdapterChatPager(getFragmentManager(), fragments);
		// The page fragments are managed by getFragmentManager(), as the comment above explains.
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume()");
		super.onResume();
	}
	
	/**
	 * 初始化图片的位移像素
	 */
	private void InitImageView() {
		offset = 0;
		currIndex = 0;
		cursor = findImageViewById(R.id.cursor);
		// The decoded bitmap's pixel width is the cursor width used in every offset calculation.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Uses integer division; for example, screenW 1080 and bmpW 200 give 1080/3 = 360, then
		// (360 - 200) / 2 = 80.
		offset =  (screenW / 3 - bmpW) / 2;

		Matrix matrix = new Matrix();
		// The cursor starts at offset, which is under the first tab and matches currIndex 0.
		matrix.postTranslate(offset, 0);// 设置动画初始位置
		cursor.setImageMatrix(matrix);// 将动画图片添放到选卡控件
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		// Drops the page references and resets currIndex, so a recreated view starts again on page
		// 0.
		fragmentNewCar = null;
		fragmentUsedCar = null;
		fragmentBuyList = null;
		currIndex = 0;
	}
	
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	};

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * One tab slot's width: with offset 80 and bmpW 200 this is 80*2 + 200 = 360, and two is
		 * 720.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			// Each case animates from the cursor's x position for currIndex to the position for
			// the new page; selecting the page that is already current creates no animation here.
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				break;
			default:
				break;
			}
			// currIndex is updated before the next selection, so that selection starts from this
			// page's position.
			currIndex = arg0;
			// setFillAfter keeps the cursor at its end position after the 300 ms slide, instead of
			// letting it snap back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			changeTxtColor(arg0);
		}
		
		private void changeTxtColor(int pageIndex){
			// Tab i is highlighted only when it equals the selected page index; every other tab is
			// reset to black.
			for(int i = 0; i < tabs.size() ; i++){
				if(i == pageIndex){
					((TextView)tabs.get(i)).setTextColor(Color.rgb(255, 140, 71));// 255, 140, 71
				}else{
					((TextView)tabs.get(i)).setTextColor(Color.BLACK);
				}
			}
		}
	}
}
