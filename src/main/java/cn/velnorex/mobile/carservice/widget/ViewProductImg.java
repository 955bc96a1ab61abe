/*
 * Inflates view_product_layout and fills its ViewPager with one page per url. Pages are made only
 * when the pager asks for one. Each is a new ImageView whose picture the image loader fetches, and
 * the ImageView itself is the key object the pager keeps, which isViewFromObject compares by
 * identity.
 */
package cn.velnorex.mobile.carservice.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velnorex.mobile.service.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A product's pictures, one page each, from their web addresses.
 */
public class ViewProductImg extends LinearLayout {

	public ViewProductImg(Context context, final List<String> urls) {
		super(context);
		View view = View.inflate(context, R.layout.view_product_layout, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ViewPager pager = (ViewPager) view.findViewById(R.id.product_viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(urls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// PagerAdapter's default destroyItem throws, so each page the pager drops is taken
				// out of the container here.
				container.removeView((View) object);
			}
		});
	}
}
