/*
 * Shows a self-scrolling image carousel with dot indicators. setItems takes image addresses,
 * builds one ImageLoader-backed ImageView and one dot per address, then attaches the adapter. Once
 * auto-roll is enabled, a Runnable on a class-wide Handler reposts itself every ROLL_DELAY and
 * advances the pager unless a finger is down. After the last page it jumps back to page 0. A touch
 * listener tracks the touching state and feeds a GestureDetector that turns taps into performClick
 * and keeps parents from intercepting horizontal drags.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velnorex.mengcheshang.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AutoRollLayoutOfHttp extends FrameLayout {
	protected static final long ROLL_DELAY = 3000L;
	private ViewPager viewPager;
	private boolean allowAutoRoll;
	/**
	 * Static, so one Handler serves every instance; removeCallbacks with this instance's runnable
	 * only affects that runnable.
	 */
	private static Handler handler = new Handler();
	private LinearLayout dotContainer;

	/**
	 * The page count comes from items and the page views from ivs, which initIvs builds in the
	 * same order.
	 */
	private String[] items;
	/**
	 * Index of the highlighted dot, so onPageSelected can reset it when the page changes.
	 */
	private int select = 0;
	ArrayList<ImageView> ivs;

	Runnable rollRunnable = new Runnable() {

		@Override
		public void run() {
			// Dropping pending posts first leaves just one scheduled roll, even if
			// setAllowAutoRoll posted again.
			handler.removeCallbacks(rollRunnable);
			if (allowAutoRoll) {
				if (!isTouching)
					goNextPager();
				// Reposts only while allowAutoRoll is true; once it is false, the chain ends after
				// this run.
				handler.postDelayed(this, ROLL_DELAY);
			}
		}

	};
	boolean toRight = true;
	private ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int selected) {
			View v = dotContainer.getChildAt(selected);
			View cuview = dotContainer.getChildAt(select);
			// If either dot is missing, no update is made and select keeps its old value.
			if (v == null || cuview == null)
				return;
			ImageView pointView = (ImageView) v;
			((ImageView) cuview).setBackgroundResource(R.drawable.checkbox);
			pointView.setBackgroundResource(R.drawable.checkbox_select);
			select = selected;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(ivs.get(position));
			return ivs.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};

	public AutoRollLayoutOfHttp(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public AutoRollLayoutOfHttp(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoRollLayoutOfHttp(Context context) {
		this(context, null);
	}

	private void init() {
		// The pager layout and id come from the chat module's R, while dotContainer comes from
		// this module's R; both ids must exist in the inflated layout.
		inflate(getContext(), cn.velnorex.mobile.chat.R.layout.arl_layout, this);
		viewPager = (ViewPager) findViewById(cn.velnorex.mobile.chat.R.id.service_viewpager);
		dotContainer = (LinearLayout) findViewById(R.id.dotContainer);
		// The listener returns false, so the pager still handles swipes itself.
		viewPager.setOnTouchListener(otl);
		gestureDetector = new GestureDetector(getContext(), ogl);
		viewPager.setOnPageChangeListener(opcl);
	}

	public void setItems(String[] itens) {
		this.items = itens;
		initIvs();
		initPoint();
		// Set after initIvs, so instantiateItem finds the page views.
		viewPager.setAdapter(adapter);
		if (null != itens && itens.length != 0) {
			viewPager.setCurrentItem(0);
		}
	}

	private void initPoint() {
		// A single image hides the dots; dots are not cleared here, so another setItems call
		// appends to the existing ones.
		if (null != items && items.length == 1) {
			dotContainer.setVisibility(View.GONE);
		}
		if (null == items) {
			return;
		}
		for (int i = 0; i < items.length; i++) {
			ImageView iv = new ImageView(getContext());

			if (0 == i) {
				iv.setBackgroundResource(R.drawable.checkbox_select);
			} else {
				iv.setBackgroundResource(R.drawable.checkbox);
			}

			dotContainer.addView(iv);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.setMargins(10, 10, 10, 10);
			iv.setLayoutParams(lp);
		}
	}

	public int getCurrentItemIndex() {
		return viewPager.getCurrentItem();
	}

	public void setAllowAutoRoll(boolean allowAutoRoll) {
		this.allowAutoRoll = allowAutoRoll;
		// Each call posts another run; the removeCallbacks at the start of run collapses these
		// into one chain.
		handler.postDelayed(rollRunnable, ROLL_DELAY);
	}

	private void goNextPager() {
		// Example with 4 pages: from page 1 it moves to page 2, and from page 3 it jumps to page 0
		// without animation; with 0 or 1 page it does nothing.
		if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
			toRight = false;
		} else
			toRight = true;
		if (adapter.getCount() > 1) {
			viewPager.setCurrentItem(toRight ? viewPager.getCurrentItem() + 1
					: 0, false);
		}
	}

	boolean isTouching = false;
	private OnTouchListener otl = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While a finger is down, rollRunnable skips advancing but keeps rescheduling.
				isTouching = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				isTouching = false;
				break;

			default:
				break;
			}
			return false;
		}
	};

	private GestureDetector gestureDetector;

	private void initIvs() {
		// With no items ivs is null, but getCount returns 0 then, so instantiateItem is never
		// reached.
		if (null == items || items.length == 0) {
			ivs = null;
			return;
		}
		ivs = new ArrayList<ImageView>(items.length);
		for (int i = 0; i < items.length; i++) {
			ImageView iv = new ImageView(getContext());
			ImageLoader.getInstance().displayImage(items[i], iv);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ivs.add(iv);
		}
	}

	private GestureDetector.OnGestureListener ogl = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap on the pager reaches this layout's own click listener.
			performClick();
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				requestDisallowInterceptTouchEvent(true);// 横向滑动，禁止父控件拦截事件
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			return false;
		}
	};

}
