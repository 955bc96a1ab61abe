/*
 * Builds light-themed AlertDialogs that confirm actions and send the user to other activities.
 * ShowTaxationDealDialog and ShowPosDialog first check the "groupid" and "validity" preferences.
 * If either is blank, the user goes to ActivityLogin; if groupid is "7" and validity is "1", the
 * dialog is shown; any other values send the user to ActivityApplyVip. Positive buttons either
 * start an activity or run a listener the caller supplies, while the built-in negative buttons
 * only dismiss.
 */
package cn.velnorex.mobile.owner.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityApplyVip;
import cn.velnorex.mobile.owner.activity.ActivityLogin;
import cn.velnorex.mobile.owner.activity.ActivityMyFromChoose;
import cn.velnorex.mobile.owner.activity.ActivityMyTaxationPuotedPrice;

public class UtilsDialog {

	/**
	 * No preference check here, unlike the two gated methods. The layout is inflated with a null
	 * parent because setView attaches it to the dialog.
	 */
	public static void ShowCommitDealDialog(final Context mContext) {
		View dialogView;
		LayoutInflater factory = LayoutInflater.from(mContext);
		dialogView = factory.inflate(R.layout.dialog_myfrom_commitdeal, null);
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setView(dialogView);
		dialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				mContext.startActivity(new Intent(mContext,
						ActivityMyFromChoose.class));
				dialogInterface.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				dialogInterface.dismiss();
			}
		});
		dialog.create().show();
	}

	public static void ShowTaxationDealDialog(final Context mContext,
			final int itemid) {
		// The blank check runs first, so a missing login sends the user to ActivityLogin before
		// any dialog is built. For example, groupid "7" with validity "0" passes the blank check
		// but fails the equals checks, so the user lands on ActivityApplyVip.
		String groupid = UtilPreference.getStringValue(mContext, "groupid");
		String validity = UtilPreference.getStringValue(mContext, "validity");
		if (StringUtil.isBlank(validity) || StringUtil.isBlank(groupid)) {
			ToastUtil.showL(mContext, "请登陆");
			mContext.startActivity(new Intent(mContext, ActivityLogin.class));
		} else if (groupid.equals("7") && validity.equals("1")) {
			View dialogView;
			LayoutInflater factory = LayoutInflater.from(mContext);
			dialogView = factory.inflate(R.layout.dialog_myfrom_taxationdeal,
					null);
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			dialog.setView(dialogView);
			dialog.setPositiveButton("同意",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							// itemid is captured from the method argument, which is why it is
							// final, and reaches the quote activity as the "itemid" extra.
							mContext.startActivity(new Intent(mContext,
									ActivityMyTaxationPuotedPrice.class)
									.putExtra("itemid", itemid));
							dialogInterface.dismiss();
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {

							dialogInterface.dismiss();
						}
					});

			dialog.create().show();
		} else {

			ToastUtil.showL(mContext,
					"对不起！您没有权限报价，请申请成为VIP商家获取更多权限");
			mContext.startActivity(new Intent(mContext, ActivityApplyVip.class));
		}

	}

	/**
	 * No preference check runs here, and both button actions come from the caller.
	 */
	public static void ShowSimpleDialog(String msg, final Context mContext,
			DialogInterface.OnClickListener ya, DialogInterface.OnClickListener na) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setPositiveButton("确定", ya);
		builder.setNegativeButton("取消", na);
		builder.create().show();
	}

	public static void ShowPosDialog(String msg, final Context mContext,
			DialogInterface.OnClickListener ya) {
		// Same check as ShowTaxationDealDialog: only groupid "7" with validity "1" reaches the
		// dialog, where ya handles the confirm button and cancel only dismisses.
		String groupid = UtilPreference.getStringValue(mContext, "groupid");
		String validity = UtilPreference.getStringValue(mContext, "validity");
		if (StringUtil.isBlank(validity) || StringUtil.isBlank(groupid)) {
			ToastUtil.showL(mContext, "请登陆");
			mContext.startActivity(new Intent(mContext, ActivityLogin.class));
		} else if (groupid.equals("7") && validity.equals("1")) {

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			builder.setTitle("提示");
			builder.setMessage(msg);
			builder.setPositiveButton("确定", ya);
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {

							dialogInterface.dismiss();
						}
					});
			builder.create().show();
		} else {

			ToastUtil.showL(mContext,
					"对不起！您没有权限报价，请申请成为VIP商家获取更多权限");
			mContext.startActivity(new Intent(mContext, ActivityApplyVip.class));
		}

	}
}
