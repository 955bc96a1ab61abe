package cn.velnorex.mobile.owner.business;

import java.io.File;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import cn.velnorex.mobile.owner.config.ConfigApp;
import cn.velnorex.mobile.owner.http.HttpUtil;
import cn.velnorex.mobile.owner.util.GsonUtil;
import cn.velnorex.mobile.owner.util.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * Checks the download server for a newer version of the app (ConfigApp.HC_VERSION_CHECK, a JSON
 * with versionCode and versionName) and, when the user agrees, downloads the new package
 * (ConfigApp.HC_DOWNLOAD_APK) and opens it for installing. The callback runs once the package is
 * handed to the installer, so that the screens can close.
 */
public class UpdateManager {

	public interface OnCheckFinished {
		void onNeedToUpdate();
	}

	/**
	 * Created on first use and shared by every caller, so the callback below is shared too.
	 */
	private static UpdateManager updateManager;

	/**
	 * Only one callback is kept; setting another replaces the earlier one.
	 */
	private OnCheckFinished callBack;

	private UpdateManager() {
	}

	public static UpdateManager getUpdateManager() {
		if (updateManager == null) {
			updateManager = new UpdateManager();
		}
		return updateManager;
	}

	public void setCallBack(OnCheckFinished callBack) {
		this.callBack = callBack;
	}

	/**
	 * Asks for the latest version; a newer one is offered for download. With showLatest the user
	 * also hears when the app is up to date or the check failed.
	 */
	public void checkAppUpdate(final Context context, final boolean showLatest) {
		HttpUtil.get(ConfigApp.HC_VERSION_CHECK, new RequestParams(), new HttpUtil.RequestListener() {
			@Override
			public void success(String response) {
				// Stays null when the reply can't be parsed, and the toast below relies on that to
				// tell a failed check from an up-to-date app.
				Update update = null;
				try {
					update = GsonUtil.getInstance().convertJsonStringToObject(response, Update.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Strictly greater, so an equal code counts as up to date.
				if (update != null && update.getVersionCode() > versionCode(context)) {
					askToUpdate(context, update);
				} else if (showLatest) {
					ToastUtil.showS(context, update == null ? "检查更新失败" : "已是最新版本");
				}
			}

			@Override
			public void failed(Throwable error) {
				if (showLatest) {
					ToastUtil.showS(context, "检查更新失败");
				}
			}
		});
	}

	private static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// With 0 here, any server version with a positive code looks newer and is offered.
			return 0;
		}
	}

	private void askToUpdate(final Context context, Update update) {
		// A missing name leaves the message without one instead of showing the text "null".
		String name = update.getVersionName() == null ? "" : update.getVersionName();
		new AlertDialog.Builder(context).setTitle("版本更新")
				.setMessage("发现新版本" + name + "，是否下载更新？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(context);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(final Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// The external app directory is null when shared storage isn't available; internal files
		// are used then.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setMessage("正在下载新版本...");
		progress.setMax(100);
		// The dialog can't be dismissed by the user; only success or failure below closes it.
		progress.setCancelable(false);
		progress.show();
		Download.get(ConfigApp.HC_DOWNLOAD_APK, new FileAsyncHttpResponseHandler(new File(dir,
				ConfigApp.HC_APPNAME + ".apk")) {
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// totalSize is 0 or less when the length isn't known, and the bar then stays where
				// it was. Multiplying before dividing keeps precision: 512 of 2048 bytes gives 25,
				// not 0.
				if (totalSize > 0) {
					progress.setProgress((int) (bytesWritten * 100 / totalSize));
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				progress.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// Needed because the context passed in need not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				// Runs after the installer is started, so the screens can close behind it.
				if (callBack != null) {
					callBack.onNeedToUpdate();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				progress.dismiss();
				ToastUtil.showS(context, "下载失败");
			}
		});
	}

	/** Downloads with HttpUtil's client, which follows the proxy settings. */
	private static class Download extends HttpUtil {
		static void get(String url, AsyncHttpResponseHandler handler) {
			client().get(url, handler);
		}
	}
}
