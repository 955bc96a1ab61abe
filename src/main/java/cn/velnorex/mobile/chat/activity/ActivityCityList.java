package cn.velnorex.mobile.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.chat.widget.CharacterParser;
import cn.velnorex.mobile.chat.widget.LetterSidebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市: the cities of R.array.citys by the first letter of their pinyin, with a letter bar to
 * jump; the city tapped is returned as the String extra "city".
 */
public class ActivityCityList extends Container {

	private List<String> cities = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_citylist);
		((TextView) findViewById(R.id.tv_header)).setText("选择城市");
		findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cities.addAll(Arrays.asList(getResources().getStringArray(R.array.citys)));
		// Sorted by first letter only. Collections.sort is stable, so cities with the same letter
		// keep their order from R.array.citys.
		Collections.sort(cities, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return letter(lhs).compareTo(letter(rhs));
			}
		});
		ListView lv_list = (ListView) findViewById(R.id.lv_list);
		lv_list.setAdapter(new CityAdapter());
		((LetterSidebar) findViewById(R.id.sidebar)).setListView(lv_list);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position matches cities because the adapter shows the same list in the same
				// order.
				setResult(RESULT_OK, new Intent().putExtra("city", cities.get(position)));
				finish();
			}
		});
	}

	/** The letter a city is listed under: the first of its pinyin, upper case. */
	private static String letter(String city) {
		// The pinyin must not be empty, or substring throws.
		return CharacterParser.getInstance().getSelling(city).substring(0, 1).toUpperCase();
	}

	/** A city a row; the first city of a letter shows the letter above it. The letters are its sections. */
	private class CityAdapter extends ArrayAdapter<String> implements SectionIndexer {

		private List<String> letters = new ArrayList<String>();

		CityAdapter() {
			super(ActivityCityList.this, R.layout.item_city, cities);
			// Letters are collected in list order, so after the sort the sections are alphabetical
			// and each section's rows are next to each other.
			for (String city : cities) {
				if (!letters.contains(letter(city))) {
					letters.add(letter(city));
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_city, null);
			}
			TextView tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
			tv_letter.setText(letter(cities.get(position)));
			// A row shows its letter only when it is the first of its section: with rows A, A, B,
			// rows 0 and 2 show it.
			boolean first = position == getPositionForSection(getSectionForPosition(position));
			tv_letter.setVisibility(first ? View.VISIBLE : View.GONE);
			((TextView) convertView.findViewById(R.id.tv_city)).setText(cities.get(position));
			return convertView;
		}

		@Override
		public Object[] getSections() {
			return letters.toArray();
		}

		/** The first row of the section's letter. */
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < cities.size(); i++) {
				if (letter(cities.get(i)).equals(letters.get(section))) {
					return i;
				}
			}
			// A section with no matching row falls back to the top row.
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Every city's letter was added in the constructor, so this does not return -1 while
			// cities is unchanged.
			return letters.indexOf(letter(cities.get(position)));
		}
	}
}
