/*
 * Holds a store's service section, whose container ActivityCompanyStore shows or hides through
 * ShowService. onActivityCreated finds that container and keeps the userid from the arguments,
 * which defaults to 0 when absent.
 */
package cn.velnorex.mobile.owner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.velnorex.mobile.chat.R;
import cn.velnorex.mobile.owner.activity.ActivityCompanyStore;

public class FragmentStoreService extends AbstractFragment implements ActivityCompanyStore.OnShowServiceListener {
	
	private View view;
	private int userid;
	private LinearLayout company_service_ll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_store_service, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		company_service_ll = (LinearLayout) view.findViewById(cn.velnorex.mengcheshang.R.id.company_service_ll);
		
		Bundle bundle = getArguments();
		if(bundle != null){
			userid = bundle.getInt("userid");
		}
		
		initData();
	}

	private void initData() {
	}

	/**
	 * Needs company_service_ll, which is looked up in onActivityCreated; before that the field is
	 * still null. A null Boolean argument throws NullPointerException on unboxing.
	 */
	@Override
	public void ShowService(Boolean isShowService) {
		if(isShowService){
			company_service_ll.setVisibility(View.VISIBLE);
		}else{
			company_service_ll.setVisibility(View.GONE);
		}
		
	}

	
}
