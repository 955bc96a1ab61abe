/*
 * Builds the profile tab: a header showing the saved user and ten rows that all go to one onClick.
 * The header is redrawn on every onResume from saved preference values, so it reflects a login or
 * logout made on another screen. onClick opens settings, about and help for anyone. Every other
 * row first checks the saved userid and hands off to UtilDensity.ToLogin when it is blank.
 */
package cn.velnorex.mobile.owner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityAboutUs;
import cn.velnorex.mobile.owner.activity.ActivityMyBusiness;
import cn.velnorex.mobile.owner.activity.ActivityMyBuyAfterSale;
import cn.velnorex.mobile.owner.activity.ActivityMyBuyOrderCenter;
import cn.velnorex.mobile.owner.activity.ActivityMyFrom;
import cn.velnorex.mobile.owner.activity.ActivityMySaleAfterSale;
import cn.velnorex.mobile.owner.activity.ActivityMySetting;
import cn.velnorex.mobile.owner.activity.ActivitySettingHelp;
import cn.velnorex.mobile.owner.activity.ActivityUserPersonSetting;
import cn.velnorex.mobile.owner.util.StringUtil;
import cn.velnorex.mobile.owner.util.UtilDensity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.mobile.owner.widget.RoundImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The home tab "more" (个人中心): the signed-in user (avatar, name and mobile as login saved them)
 * and the ways into the account's screens: orders, after-sale, demands, the merchant centre,
 * personal details, settings, about and help. The account's screens need a login; without one
 * they, and the user row, open the login.
 */
public class FragmentMore extends AbstractFragment implements View.OnClickListener {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every id here must exist in fragment_more, since the findViewById result is used without
		// a null check.
		int[] rows = { R.id.more_user, R.id.more_buy_order, R.id.more_buy_aftersale, R.id.more_myfrom,
				R.id.more_business, R.id.more_sale_aftersale, R.id.more_person_setting,
				R.id.more_setting, R.id.more_about, R.id.more_help };
		for (int id : rows) {
			view.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Done here rather than at creation, so the header updates after returning from login or
		// personal settings.
		showUser();
	}

	private void showUser() {
		TextView name = (TextView) view.findViewById(R.id.more_user_name);
		TextView mobile = (TextView) view.findViewById(R.id.more_user_mobile);
		RoundImageView image = (RoundImageView) view.findViewById(R.id.more_user_image);
		// When logged out, the header is fully reset, clearing any name, mobile or avatar left
		// from an earlier login.
		if (!isLogin()) {
			name.setText("登录/注册");
			mobile.setText("");
			image.setImageResource(R.drawable.more_user_default);
			return;
		}
		String nickname = UtilPreference.getStringValue(mContext, "nickname");
		// The shown name falls back from nickname to truename to username, taking the first that
		// is not blank.
		if (StringUtil.isBlank(nickname)) {
			nickname = UtilPreference.getStringValue(mContext, "truename");
		}
		if (StringUtil.isBlank(nickname)) {
			nickname = UtilPreference.getStringValue(mContext, "username");
		}
		name.setText(StringUtil.valueOf(nickname));
		mobile.setText(StringUtil.valueOf(UtilPreference.getStringValue(mContext, "mobile")));
		String avatar = UtilPreference.getStringValue(mContext, "userimage");
		// A blank avatar value shows the default picture instead of being passed to ImageLoader.
		if (StringUtil.isBlank(avatar)) {
			image.setImageResource(R.drawable.more_user_default);
		} else {
			ImageLoader.getInstance().displayImage(avatar, image);
		}
	}

	private boolean isLogin() {
		// Login state depends only on a non-blank saved userid; no other saved value is checked.
		return !StringUtil.isBlank(UtilPreference.getStringValue(mContext, "userid"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Settings, about and help come before the login check, so they open without an account.
		if (id == R.id.more_setting) {
			startActivity(new Intent(mContext, ActivityMySetting.class));
			return;
		}
		if (id == R.id.more_about) {
			startActivity(new Intent(mContext, ActivityAboutUs.class));
			return;
		}
		if (id == R.id.more_help) {
			startActivity(new Intent(mContext, ActivitySettingHelp.class).putExtra("title", "帮助与客服"));
			return;
		}
		if (!isLogin()) {
			UtilDensity.ToLogin(mContext);
			return;
		}
		// The user header and the personal-settings row open the same screen.
		if (id == R.id.more_user || id == R.id.more_person_setting) {
			startActivity(new Intent(mContext, ActivityUserPersonSetting.class));
		} else if (id == R.id.more_buy_order) {
			// The status extra differs by screen: 0 for the order centre and 5 for both after-sale
			// screens.
			startActivity(new Intent(mContext, ActivityMyBuyOrderCenter.class).putExtra("status", 0));
		} else if (id == R.id.more_buy_aftersale) {
			startActivity(new Intent(mContext, ActivityMyBuyAfterSale.class).putExtra("status", 5));
		} else if (id == R.id.more_myfrom) {
			startActivity(new Intent(mContext, ActivityMyFrom.class));
		} else if (id == R.id.more_business) {
			startActivity(new Intent(mContext, ActivityMyBusiness.class));
		} else if (id == R.id.more_sale_aftersale) {
			startActivity(new Intent(mContext, ActivityMySaleAfterSale.class).putExtra("status", 5));
		}
	}
}
