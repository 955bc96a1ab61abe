package cn.velnorex.mobile.carservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velnorex.mobile.carservice.fragment.AbstractFragment;
import cn.velnorex.mobile.carservice.fragment.FragmentDiy;
import cn.velnorex.mobile.carservice.fragment.FragmentRegulation;
import cn.velnorex.mobile.carservice.fragment.FragmentServiceHome;
import cn.velnorex.mobile.carservice.model.Constants;
import cn.velnorex.mobile.carservice.model.FindBranchVO;
import cn.velnorex.mobile.carservice.util.MyActivityManager;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.carservice.widget.BaiduMapView;
import cn.velnorex.mobile.carservice.widget.View_FindBranch;
import cn.velnorex.mobile.service.R;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * The app's home after login: a row of tabs over the screen of the chosen one. The tabs (their
 * tags) are the service home, accessories for my car, outlets for decoration, maintenance and
 * rescue, the violation query, and the product mall, which opens as its own screen. It finds the
 * phone's position for the screens that read it (the details' navigation, the outlets).
 */
public class ActivityHome extends Container {

	private int currentSelectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_main);
		MyActivityManager.getInstance().addActivity(this);
		selectTab(getWindow().getDecorView().findViewWithTag("service"));
		new BaiduMapView().telephoneLocation(getApplicationContext(), new BaiduMapView.MapCallBack() {
			@Override
			public void telephoneLocation(BDLocation location) {
				UtilPreference.saveString(mContext, "locationCity", location.getCity());
				UtilPreference.saveString(mContext, "locationLat", String.valueOf(location.getLatitude()));
				UtilPreference.saveString(mContext, "locationLon", String.valueOf(location.getLongitude()));
			}

			@Override
			public void navigationStatus(boolean status) {
			}

			@Override
			public void interestSearch(String lat, String lon, String address) {
			}

			@Override
			public void address(BDLocation location) {
			}

			@Override
			public void address(ReverseGeoCodeResult result) {
			}
		});
	}

	/** A tab was tapped (the tabs' onClick). */
	public void selectTab(View tab) {
		String name = (String) tab.getTag();
		if ("information".equals(name)) {
			startActivity(new Intent(this, ActivityProductInformation.class));
			return;
		}
		Fragment fragment;
		if ("diy".equals(name)) {
			fragment = new FragmentDiy();
		} else if ("decoration".equals(name)) {
			fragment = FragmentFindBranch.newInstance(1);
		} else if ("maintain".equals(name)) {
			fragment = FragmentFindBranch.newInstance(2);
		} else if ("rescue".equals(name)) {
			fragment = FragmentFindBranch.newInstance(3);
		} else if ("regulation".equals(name)) {
			fragment = new FragmentRegulation();
		} else {
			fragment = new FragmentServiceHome();
		}
		ViewGroup tabs = (ViewGroup) tab.getParent();
		currentSelectedIndex = tabs.indexOfChild(tab);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == tab);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	/** The outlet list's ad bar asks the home for the selected tab's index under this name. */
	@Override
	public int checkCallingOrSelfPermission(String permission) {
		return "getCurrentSelectedIndex".equals(permission) ? currentSelectedIndex : super.checkCallingOrSelfPermission(permission);
	}

	/**
	 * Nearby outlets of one service kind (flag 1 decoration, 2 maintenance, 3 rescue); takes back
	 * an outlet's new booking state from its detail and reloads after the booking records.
	 */
	public static class FragmentFindBranch extends AbstractFragment {

		private static final int[] LAYOUTS = { R.layout.fragment_decoration, R.layout.fragment_maintain, R.layout.fragment_rescue };
		private static final int[] CONTAINERS = { R.id.decoration, R.id.maintain, R.id.rescue };

		private View_FindBranch findBranch;

		static FragmentFindBranch newInstance(int flag) {
			FragmentFindBranch fragment = new FragmentFindBranch();
			Bundle args = new Bundle();
			args.putInt("flag", flag);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			return inflater.inflate(LAYOUTS[getArguments().getInt("flag") - 1], container, false);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			int flag = getArguments().getInt("flag");
			findBranch = new View_FindBranch(mContext, this, flag);
			findLayoutById(CONTAINERS[flag - 1]).addView(findBranch,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode != Constants.RESULT_CODE) {
				return;
			}
			if (requestCode == Constants.REQUEST_CODE_MAINTAIN) {
				findBranch.notifyUpdate((FindBranchVO) data.getSerializableExtra("object"));
			} else if (requestCode == Constants.REQUEST_CODE_RESERVELIST) {
				findBranch.reoadDatas();
			}
		}
	}
}
