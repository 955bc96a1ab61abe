package cn.velnorex.mobile.chat.adapter;

import android.content.Context;

import cn.velnorex.mobile.chat.model.CarModelSeriesVO;
import cn.velnorex.mobile.chat.widget.LetterSidebar;

import java.util.List;

/** The car brands by letter under a search box (row 0): install's AdapterCarBrand. */
public class AdapterCarBrand extends cn.velnorex.mobile.install.adapter.AdapterCarBrand<CarModelSeriesVO> {

	public AdapterCarBrand(Context context, int resource, List<CarModelSeriesVO> objects, LetterSidebar sidebar) {
		// All four arguments go unchanged to install's adapter for CarModelSeriesVO rows.
		super(context, resource, objects, sidebar);
	}
}
