/*
 * Pages through the image URLs given in the image_urls extra, starting at image_index, with a
 * "position/count" indicator above them. Each page is inflated when the pager asks for it and
 * removed in destroyItem. Its loading view hides once the image has loaded or failed, and a
 * failure also shows an error. The page-change listener keeps the indicator current as the user
 * swipes.
 */
package cn.velnorex.mobile.chat.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.utils.MyActivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/** The pictures at the extra image_urls, one a page, from the one at image_index; "2/5" tells where. */
public class ActivityImagePager extends Container {

	private String[] urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.image_detail_pager);
		MyActivityManager.getInstance().addActivity(this);

		urls = getIntent().getStringArrayExtra("image_urls");
		// Defaults to the first picture when no index is given.
		int index = getIntent().getIntExtra("image_index", 0);
		indicator = textView(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(index);
		// The indicator is set directly because setCurrentItem on a fresh pager at index 0 changes
		// nothing and fires no onPageSelected.
		showIndicator(index);
	}

	private void showIndicator(int position) {
		// Positions are 0-based and shown 1-based, so position 1 of five URLs reads "2/5".
		indicator.setText((position + 1) + "/" + urls.length);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so the check is identity.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated without being attached, and it is added to the container just
			// below, once its image load has been started.
			View page = LayoutInflater.from(mContext).inflate(R.layout.fragment_image_detail, container, false);
			final View loading = page.findViewById(R.id.loading);
			ImageLoader.getInstance().displayImage(urls[position], (ImageView) page.findViewById(R.id.image), new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					loading.setVisibility(View.GONE);
					showErrorMsg("图片加载失败");
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page is removed from the container as the pager lets go of it; instantiateItem
			// builds a new one if the user comes back.
			container.removeView((View) object);
		}
	}
}
