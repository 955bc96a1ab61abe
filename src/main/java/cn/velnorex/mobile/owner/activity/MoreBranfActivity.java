/*
 * Fetches every product brand from brandList.php, gives each a capital letter from its pinyin or
 * "#", sorts them with PinyinComparator and shows them through SortAdapter. The side bar jumps the
 * list to the first brand under the touched letter. Tapping a brand opens SupplyActivity with all
 * the names in list order, the tapped index and supply 2, so the index points into that array.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.chat.widget.CharacterParser;
import cn.velnorex.mobile.owner.adapter.SortAdapter;
import cn.velnorex.mobile.owner.fragment.SupplyActivity;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.model.BrandList;
import cn.velnorex.mobile.owner.model.PinyinComparator;
import cn.velnorex.mobile.owner.model.SortModel;
import cn.velnorex.mobile.owner.util.MyActivityManager;
import cn.velnorex.mobile.owner.widget.SideBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All the product brands (the parts home shows ten of them), listed A to Z under their pinyin
 * initials with a letter side bar. A brand opens its parts as the home's brand grid does:
 * SupplyActivity with supply 2, the brand names and the tapped position.
 */
public class MoreBranfActivity extends Container {

	/**
	 * The adapter's backing list, refilled in place on each load.
	 */
	private final List<SortModel> sortList = new ArrayList<SortModel>();
	private SortAdapter adapter;
	private ListView lv_brand;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.more_brand_activity);
		MyActivityManager.getInstance().addActivity(this);

		textView(R.id.header_title).setText("品牌");
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The car-model tabs of this layout serve the parts screens' model picker only.
		findViewById(R.id.ll_all).setVisibility(View.GONE);

		lv_brand = (ListView) findViewById(R.id.all_car);
		adapter = new SortAdapter(mContext, sortList);
		lv_brand.setAdapter(adapter);
		lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The names are copied in the current sorted order, which is the order the list
				// shows, so position picks the tapped brand in the array.
				String[] brandName = new String[sortList.size()];
				for (int i = 0; i < brandName.length; i++) {
					brandName[i] = sortList.get(i).getName();
				}
				Intent intent = new Intent(mContext, SupplyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("brandName", brandName);
				intent.putExtras(bundle);
				intent.putExtra("position", position);
				intent.putExtra("supply", 2);
				startActivity(intent);
			}
		});

		SideBar sidrbar = (SideBar) findViewById(R.id.sidrbar);
		sidrbar.setTextView((TextView) findViewById(R.id.dialog));
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The first character of the touched letter is the section; a result of -1 leaves
				// the list where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_brand.setSelection(position);
				}
			}
		});
		loadBrands();
	}

	private void loadBrands() {
		showProgress("正在加载品牌，请稍候...");
		HttpUtil.get("http://www.carparts.example/api/app/product/brandList.php", new RequestParams(),
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						disShowProgress();
						try {
							// The response must be a bare JSON array of brands; any other shape
							// throws and shows the error, leaving the list as it was.
							List<BrandList> brands = new Gson().fromJson(response,
									new TypeToken<List<BrandList>>() {
									}.getType());
							sortList.clear();
							sortList.addAll(sortModels(brands));
							// Sorted after the letters are set, so the side bar's sections follow
							// the sorted order.
							Collections.sort(sortList, new PinyinComparator());
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							showErrorMsg("品牌加载失败");
						}
					}

					@Override
					public void failed(Throwable error) {
						disShowProgress();
						showErrorMsg(error.getMessage());
					}
				});
	}

	/** Each brand under the first letter of its pinyin, or under "#" when that is no letter. */
	private static List<SortModel> sortModels(List<BrandList> brands) {
		List<SortModel> models = new ArrayList<SortModel>();
		// A null result, such as Gson gives for an empty response, yields an empty list.
		if (brands == null) {
			return models;
		}
		CharacterParser parser = CharacterParser.getInstance();
		for (BrandList brand : brands) {
			String name = brand.getBrandname();
			// Brands with a null or empty name are left out of the list.
			if (name == null || name.length() == 0) {
				continue;
			}
			SortModel model = new SortModel();
			model.setName(name);
			String pinyin = parser.getSelling(name);
			// If getSelling gives "baoma", the letter is "B"; an empty pinyin, or one starting
			// with a digit or sign, ends up as "#".
			String letter = pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
			model.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
			models.add(model);
		}
		return models;
	}
}
