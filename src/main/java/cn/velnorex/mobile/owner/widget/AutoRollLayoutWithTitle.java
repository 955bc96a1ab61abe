/*
 * Shows a self-scrolling carousel of InformationViewPager thumbnails, with a TextView that shows
 * the current page's title in place of dots. setItems builds one ImageLoader-backed ImageView per
 * item and attaches the adapter. The class is its own page-change listener, so each selection
 * updates the title. Auto-roll runs through a class-wide Handler that reposts rollRunnable every
 * ROLL_DELAY and skips advancing while a finger is down. A touch listener and GestureDetector turn
 * taps into performClick and keep parents from intercepting horizontal drags.
 */
package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.model.InformationViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AutoRollLayoutWithTitle extends FrameLayout implements
		ViewPager.OnPageChangeListener {
	protected static final long ROLL_DELAY = 3000L;
	private ViewPager viewPager;
	private TextView title;
	private boolean allowAutoRoll;
	/**
	 * Static, so all instances share one Handler; removeCallbacks only targets this instance's
	 * runnable.
	 */
	private static Handler handler = new Handler();

	/**
	 * Supplies the page count, thumbnails and titles; ivs is built from it in the same order.
	 */
	private List<InformationViewPager> items;
	ArrayList<ImageView> ivs;

	Runnable rollRunnable = new Runnable() {

		@Override
		public void run() {
			// Dropping pending posts first keeps a single roll scheduled.
			handler.removeCallbacks(rollRunnable);
			if (allowAutoRoll) {
				if (!isTouching)
					goNextPager();
				handler.postDelayed(this, ROLL_DELAY);
			}
		}

	};
	boolean toRight = true;

	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			return v == obj;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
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

	public AutoRollLayoutWithTitle(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public AutoRollLayoutWithTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoRollLayoutWithTitle(Context context) {
		this(context, null);
	}

	private void init() {
		inflate(getContext(), R.layout.arl_layout_title, this);
		viewPager = (ViewPager) findViewById(R.id.service_title_viewpager);
		title = (TextView) findViewById(R.id.service_title_title);
		viewPager.setOnTouchListener(otl);
		gestureDetector = new GestureDetector(getContext(), ogl);
		viewPager.setOnPageChangeListener(this);
	}

	public void setItems(List<InformationViewPager> informationViewPagers) {
		this.items = informationViewPagers;
		initIvs();
		// Set after initIvs, so instantiateItem finds the page views.
		viewPager.setAdapter(adapter);
		if (null != informationViewPagers && informationViewPagers.size() != 0) {
			viewPager.setCurrentItem(0);
			// The title for page 0 is set here directly rather than through onPageSelected.
			title.setText(items.get(0).getTitle());
		}
	}

	public int getCurrentItemIndex() {
		return viewPager.getCurrentItem();
	}

	public void setAllowAutoRoll(boolean allowAutoRoll) {
		this.allowAutoRoll = allowAutoRoll;
		// Repeated calls post more runs, which collapse into one chain at the first run.
		handler.postDelayed(rollRunnable, ROLL_DELAY);
	}

	private void goNextPager() {
		// Example with 3 pages: from page 0 it moves to page 1, and from page 2 it jumps to page 0
		// without animation.
		if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
			toRight = false;
		} else
			toRight = true;
		if (adapter.getCount() > 1) {
			viewPager.setCurrentItem(toRight ? viewPager.getCurrentItem() + 1
					: 0, false);
		}
	}

	private GestureDetector gestureDetector;
	boolean isTouching = false;
	private OnTouchListener otl = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// rollRunnable checks this flag, so auto-roll pauses until UP or CANCEL arrives.
				isTouching = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				isTouching = false;
				break;
			}
			return false;
		}
	};

	private void initIvs() {
		// With an empty list getCount returns 0, so the null ivs is never read.
		if (null == items || items.size() == 0) {
			ivs = null;
			return;
		}
		ivs = new ArrayList<ImageView>(items.size());
		for (int i = 0; i < items.size(); i++) {
			ImageView iv = new ImageView(getContext());
			ImageLoader.getInstance().displayImage(items.get(i).getThumb(), iv);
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

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position indexes items directly, because pages and items share the same order.
		title.setText(items.get(position).getTitle());
	}

}
