/*
 * Builds the parts search screen: a search box with a search button, and a grid of hot keywords
 * loaded from the server once in onCreate. Both the button and a grid tap end in search, which
 * hides the keyboard and opens ActivityBrandStoreList with the keyword. The grid's adapter wraps
 * hotWords directly. loadHotWords therefore refills that same list and calls notifyDataSetChanged
 * instead of building a new adapter.
 */
package cn.velnorex.mobile.owner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.MyActivityManager;

import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The parts search page: type a keyword, or tap one of the hot keywords, and the store list
 * opens for it, with the keyword as "keyword" and "text" as the other searches send it.
 */
public class SearchDataActivity extends Container {

	/**
	 * The grid adapter's backing list, so a tapped grid position indexes it directly.
	 */
	private final List<String> hotWords = new ArrayList<String>();
	private ArrayAdapter<String> hotAdapter;
	private EditText et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_search_data);
		MyActivityManager.getInstance().addActivity(this);

		textView(R.id.header_title).setText("搜索");
		button(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		et_search = editText(R.id.et_search);
		textView(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only surrounding spaces are trimmed. An empty or all-blank box still searches,
				// with an empty keyword.
				search(et_search.getText().toString().trim());
			}
		});

		GridView gv_hot = (GridView) findViewById(R.id.gv_hot_search);
		hotAdapter = new ArrayAdapter<String>(mContext, R.layout.item_hot_search, hotWords);
		gv_hot.setAdapter(hotAdapter);
		gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				search(hotWords.get(position));
			}
		});
		// Runs after the adapter is attached, so the success callback can notify it.
		loadHotWords();
	}

	private void search(String keyword) {
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Uses the search box's window token even when the tap came from the grid, so the keyboard
		// closes either way.
		manager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
		Intent intent = new Intent(mContext, ActivityBrandStoreList.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("text", keyword);
		startActivity(intent);
	}

	/** The hot keywords: a list of {"keyword"}. */
	private void loadHotWords() {
		HttpUtil.get("http://www.carparts.example/api/app/product/Hotkeyword.php", new RequestParams(),
				new HttpUtil.RequestListener() {
					@Override
					public void success(String response) {
						try {
							JSONArray words = new JSONArray(response);
							// Cleared first, so a reload replaces the old words instead of
							// appending to them.
							hotWords.clear();
							for (int i = 0; i < words.length(); i++) {
								JSONObject word = words.getJSONObject(i);
								hotWords.add(word.getString("keyword"));
							}
							hotAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							// A non-array response, or an entry without "keyword", lands here.
							// Words added before the bad entry stay in hotWords, but the adapter
							// is not notified of them.
							showErrorMsg("热门搜索加载失败");
						}
					}

					// Network failure shows nothing, and the grid keeps whatever it held before.
					@Override
					public void failed(Throwable error) {
					}
				});
	}
}
