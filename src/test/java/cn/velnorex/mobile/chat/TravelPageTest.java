/*
 * Exercises the web travel page on the home's life tab through the JavaScript bridge that the app
 * registers on its WebView as "app", calling bridge methods the way the page would. travelPage()
 * logs in as wang, opens the tab, and stores the activity and WebView in fields that js() and the
 * assertions share, so each test must call it before js(). js() finds a bridge method by name and
 * argument count, requires the @JavascriptInterface annotation, runs the method on a separate
 * thread named JavaBridge, and rethrows its failure as an AssertionError. The tests cover picking
 * and cropping a gallery picture, sharing to three services, calling and navigating, and a request
 * whose answer is passed back to the page.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import cn.velnorex.mobile.chat.activity.ActivityCropImage;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The travel page on the home's 车之宝 tab, as the page calls the app. */
@RunWith(RobolectricTestRunner.class)
public class TravelPageTest extends HomeBase {
	@Rule public Harness h = new Harness("server/chat/travel-page", "server/chat/pictures", "server/owner/home/chat",
			"server/owner/home/common", "server/owner/car/login");

	/**
	 * Set by travelPage(); the picker and cropper results are delivered back to this activity.
	 */
	private ActivityHome home;
	/**
	 * The tab's WebView; its shadow exposes the bridge object, the last loaded URL and the
	 * WebViewClient.
	 */
	private WebView page;

	/** The home on its travel page, for the user wang. */
	private void travelPage() throws Exception {
		// The post test expects the user name wang at the head of the answer handed back to the
		// page, so logging in comes first.
		Harness.logIn("wang", "123456");
		home = home();
		tap(home, cn.velnorex.mengcheshang.R.id.tv_life);
		// Fails early if the shown tab is not travel, before its view is looked up.
		assertEquals("travel", shown(home));
		page = (WebView) tab(home, "travel").getView().findViewById(R.id.webView1);
	}

	/**
	 * The page calls app.name(args) as the WebView lets it: a method marked @JavascriptInterface,
	 * on the WebView's own thread.
	 */
	private void js(String name, Object... args) throws Exception {
		// The object that was added to the WebView under the JavaScript name app.
		Object bridge = shadowOf(page).getJavascriptInterface("app");
		Method method = null;
		// If several methods share the name and argument count, the last one found is used;
		// parameter types are not compared.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				method = m;
			}
		}
		assertNotNull("no " + name, method);
		// A method without this annotation is not callable from the page, so the test refuses to
		// call it.
		assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
		// Allows invoking a public method declared on a bridge class that is not itself public.
		method.setAccessible(true);
		final Method call = method;
		// Carries a failure out of the bridge thread, because an exception thrown there would not
		// fail the test thread.
		final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread javaBridge = new Thread(() -> {
			try {
				call.invoke(bridge, args);
			} catch (InvocationTargetException e) {
				// Unwraps the bridge method's own exception so the failure shows it instead of the
				// reflection wrapper.
				failure.set(e.getCause());
			} catch (IllegalAccessException e) {
				failure.set(e);
			}
		}, "JavaBridge");
		javaBridge.start();
		// Waits at most 30 seconds; if the thread is still running then, the helper returns
		// without error and the later assertions decide.
		javaBridge.join(30_000);
		if (failure.get() != null) {
			throw new AssertionError(failure.get());
		}
	}

	/** The phone's gallery: a picked picture's file. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered.
		 */
		static String picture;

		@Override public boolean onCreate() {
			return true;
		}

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { picture });
			return cursor;
		}

		@Override public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * The test does not write to the gallery; insert returns no URI, and delete and update
		 * report zero rows.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aPictureFromTheGalleryIsCroppedForThePage() throws Exception {
		// A real 300 by 200 PNG in the app's cache directory, so the cropper has a picture it can
		// decode.
		File picture = new File(app.getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Gallery.picture = picture.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "media");
		travelPage();

		js("takeimg");
		assertTrue(Harness.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent pick = Harness.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// Delivers the picker's result to the home as if image 7 had been chosen; the app resolves
		// it through Gallery to the file path it gives the cropper.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = Harness.nextStarted();
		assertEquals(ActivityCropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals(picture.getAbsolutePath(), crop.getStringExtra("path"));
		Activity cropper = Harness.start(crop);
		Harness.click(cropper, "保存");
		// Hands the cropper's result code and intent back to the home, which then loads the
		// ontakeshot call into the page.
		shadowOf(home).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		String cropped = shadowOf(cropper).getResultIntent().getStringExtra("path");
		// The page receives the cropped file's path behind the local host prefix, not the original
		// gallery path.
		assertEquals("javascript:ontakeshot('http://local.com/" + cropped + "')", shadowOf(page).getLastLoadedUrl());
		// the page shows it from the app; no other file of the phone is handed out so
		WebResourceResponse shown = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "http://local.com/" + cropped);
		// The intercepted request for the cropped file returns a stream with at least one byte.
		assertTrue(shown.getData().read() >= 0);
		assertNull(shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "http://local.com/" + picture.getAbsolutePath()));
	}

	@Test
	public void sharesAPageToWeChatQQAndWeibo() throws Exception {
		travelPage();
		// Counts are taken before sharing, and the assertions index the share records from these
		// starting counts, so earlier records do not matter.
		int weChat = WXAPIFactory.sent().size();
		int qq = Tencent.shared().size();
		int weibo = WeiboShareSDK.sent().size();
		// One comma-separated argument holds the title, description, image URL and page URL, in
		// that order, as the assertions read them back.
		String info = "东湖骑行,周末一起去,http://media.example/a.png,http://www.travelapp.example/jq/ride.html";
		js("shareWeiXinFriend", info);
		js("shareWeiXinCircle", info);
		js("shareQQ", info);
		js("shareWeiBo", info);
		// Waits for two WeChat sends (friend and timeline), one QQ share and one Weibo post
		// together, since the shares finish asynchronously.
		assertTrue(Harness.idleUntil(() -> WXAPIFactory.sent().size() == weChat + 2 && Tencent.shared().size() == qq + 1
				&& WeiboShareSDK.sent().size() == weibo + 1));
		// The share image is fetched from the stub server; the friend message's thumbnail data is
		// checked below to be non-empty.
		assertNotNull(h.request("a.png"));

		List<?> sent = WXAPIFactory.sent();
		SendMessageToWX.Req friend = (SendMessageToWX.Req) sent.get(weChat);
		SendMessageToWX.Req circle = (SendMessageToWX.Req) sent.get(weChat + 1);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, circle.scene);
		assertEquals("东湖骑行", friend.message.title);
		assertEquals("周末一起去", friend.message.description);
		assertEquals("http://www.travelapp.example/jq/ride.html", ((WXWebpageObject) circle.message.mediaObject).webpageUrl);
		assertTrue(friend.message.thumbData.length > 0);

		Bundle toQQ = Tencent.shared().get(qq);
		assertEquals(1, toQQ.getInt("req_type"));
		assertEquals("东湖骑行", toQQ.getString("title"));
		assertEquals("http://media.example/a.png", toQQ.getString("imageUrl"));
		assertEquals("http://www.travelapp.example/jq/ride.html", toQQ.getString("targetUrl"));

		SendMultiMessageToWeiboRequest post = (SendMultiMessageToWeiboRequest) WeiboShareSDK.sent().get(weibo);
		// Weibo receives the title and description joined by a space as its text.
		assertEquals("东湖骑行 周末一起去", post.multiMessage.textObject.text);
		assertEquals("http://www.travelapp.example/jq/ride.html", post.multiMessage.mediaObject.actionUrl);
	}

	@Test
	public void callsAndNavigatesFromThePage() throws Exception {
		BDLocation fix = new BDLocation();
		fix.setCity("武汉市");
		fix.setLatitude(30.56);
		fix.setLongitude(114.23);
		// Sets the position the location client reports before the page is opened.
		LocationClient.setLocation(fix);
		travelPage();
		js("call", "02788886666");
		assertTrue(Harness.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent call = Harness.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02788886666", call.getDataString());

		// nav takes the name, longitude and latitude as strings; the navigation record puts
		// latitude first and shows 114.40 as 114.4, so the longitude is parsed as a number.
		js("nav", "东湖宾馆", "114.40", "30.55");
		assertEquals("东湖宾馆 30.55,114.4", Harness.navigatedTo());
	}

	@Test
	public void aPostsAnswerGoesBackToThePage() throws Exception {
		travelPage();
		// post takes one comma-separated string: the URL, the callback name, and a tag that is
		// returned unchanged.
		js("post", "http://www.travelapp.example/api/app/friend/nearby.php,onNearby,3");
		assertTrue(Harness.idleUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:Friend.onPostResult")));
		assertEquals("GET", h.request("friend/nearby.php").method);
		// The answer is joined as user&callback&body&tag inside Friend.onPostResult, and the
		// single quote in the body is escaped with a backslash so the JavaScript string literal
		// stays closed.
		assertEquals("javascript:Friend.onPostResult('wang&onNearby&{\"rows\":[{\"name\":\"老王\\'s 车队\"}]}&3');",
				shadowOf(page).getLastLoadedUrl());
	}
}
