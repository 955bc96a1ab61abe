package cn.velnorex.mobile.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velnorex.mobile.chat.R;

/**
 * 车型->二手车, the store's third page: there is no used-car list yet, so it says so.
 */
public class FragmentUsedCar extends AbstractFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.nodata, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The title is set here, once onCreateView has given the nodata layout.
		findTextViewById(R.id.nodata_title).setText(R.string.usedcar);
	}
}
