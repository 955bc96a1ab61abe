/*
 * Builds a bottom popup with a four-cell grid of share targets and sends the tapped cell's item to
 * its target. The cell's position indexes NAMES and ICONS alike and picks the target: 3 goes
 * straight to QQ with the image url, while 0 to 2 first download the thumbnail on a new thread and
 * then, back on the UI thread, send to WeChat (0 session, 1 timeline) or Weibo (2). Every sender
 * reads the split info by fixed index.
 */
package cn.velnorex.mobile.chat.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velnorex.mobile.chat.R;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.net.URL;

/**
 * The share sheet of a detail screen: WeChat friends, WeChat moments, Weibo and QQ. The shared
 * item comes as "title,description,image url,page url"; the image is fetched as a 120x120
 * thumbnail off the main thread before WeChat and Weibo get it.
 */
public class SharePopupWindow {

	/**
	 * Parallel to ICONS: entry i of each describes grid cell i, and the click handler relies on
	 * this order.
	 */
	private static final String[] NAMES = { "微信好友", "朋友圈", "新浪微博", "QQ" };
	private static final int[] ICONS = { cn.velnorex.mengcheshang.R.drawable.share_weixin,
			cn.velnorex.mengcheshang.R.drawable.share_weixin_circle,
			cn.velnorex.mengcheshang.R.drawable.share_weibo,
			cn.velnorex.mengcheshang.R.drawable.share_qq };

	public static void initSharePopupWindow(final Activity activity, final IWeiboShareAPI weiboShareAPI,
			final IWXAPI wxApi, final Tencent tencent, View parent, String info) {
		// Needs at least four parts; the split has no escaping, so a comma inside the title or
		// description moves every later field one index along.
		final String[] params = info.split(",");
		View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
		// Focusable, so the popup takes the back key and input while it is shown.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Older Android versions close a PopupWindow on an outside touch only when it has a
		// background, so an empty drawable is set along with outside touchability.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		GridView shareList = (GridView) contentView.findViewById(R.id.share_lists);
		shareList.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return NAMES.length;
			}

			@Override
			public Object getItem(int position) {
				return NAMES[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup group) {
				if (convertView == null) {
					convertView = LayoutInflater.from(activity).inflate(R.layout.popup_share_item, null);
				}
				((ImageView) convertView.findViewById(R.id.share_item_icons)).setImageResource(ICONS[position]);
				((TextView) convertView.findViewById(R.id.share_item_names)).setText(NAMES[position]);
				return convertView;
			}
		});
		shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Dismissed first so the popup is gone whichever target runs.
				popupWindow.dismiss();
				// QQ takes the image by its url, so no download or thread is needed.
				if (position == 3) {
					shareQQ(activity, tencent, params);
					return;
				}
				// Android refuses network access on the main thread, so the thumbnail is fetched
				// here.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final Bitmap thumb = getThumb(params[2]);
						// The sends go back to the UI thread; thumb may be null there if the
						// download failed.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (position == 2) {
									shareWeibo(activity, weiboShareAPI, params, thumb);
								} else {
									shareWeixin(wxApi, params, thumb, position == 0 ? SendMessageToWX.Req.WXSceneSession
											: SendMessageToWX.Req.WXSceneTimeline);
								}
							}
						});
					}
				}).start();
			}
		});
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private static void shareWeixin(IWXAPI wxApi, String[] params, Bitmap thumb, int scene) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = params[3];
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = params[0];
		msg.description = params[1];
		// With no thumbnail the message goes without thumbData; PNG ignores the quality argument,
		// so 100 has no effect.
		if (thumb != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			thumb.compress(Bitmap.CompressFormat.PNG, 100, output);
			msg.thumbData = output.toByteArray();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The prefix and millisecond time keep the id distinct between taps, unless two fall in
		// the same millisecond.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		wxApi.sendReq(req);
	}

	private static void shareWeibo(Activity activity, IWeiboShareAPI weiboShareAPI, String[] params, Bitmap thumb) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = params[0];
		mediaObject.description = params[1];
		mediaObject.setThumbImage(thumb);
		mediaObject.actionUrl = params[3];
		// Title and description joined by one space, e.g. "Lake road" and "Two days" give "Lake
		// road Two days"; the text object repeats it.
		mediaObject.defaultText = params[0] + " " + params[1];
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.mediaObject = mediaObject;
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(thumb);
		weiboMessage.imageObject = imageObject;
		TextObject textObject = new TextObject();
		textObject.text = params[0] + " " + params[1];
		weiboMessage.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboShareAPI.sendRequest(activity, request);
	}

	private static void shareQQ(Activity activity, Tencent tencent, String[] params) {
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", params[0]);
		bundle.putString("summary", params[1]);
		bundle.putString("imageUrl", params[2]);
		bundle.putString("targetUrl", params[3]);
		// The empty listener ignores every outcome of the QQ share.
		tencent.shareToQQ(activity, bundle, new IUiListener() {
			@Override
			public void onComplete(Object response) {
			}

			@Override
			public void onError(UiError e) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/** The image at the url as a 120x120 thumbnail, or null when it cannot be had. */
	private static Bitmap getThumb(String imgurl) {
		try {
			// decodeStream returns null when the bytes are not a picture; the scale forces exactly
			// 120x120, so a 240x120 image is squeezed to half its width.
			Bitmap bitmap = BitmapFactory.decodeStream(new URL(imgurl).openStream());
			return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 120, 120, true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
