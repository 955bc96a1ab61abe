/*
 * Tests the violation query under the service tab. The car's position is fetched and
 * reverse-geocoded to a city through the static GeoCoder result set here, and that city's rules
 * decide which fields and captcha the form shows. The test fills the form one field at a time,
 * checks each refusal, opens the result list and checks the query request. The @After method
 * clears the geocode result for later tests.
 */
package cn.velnorex.mobile.owner.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityViolationList;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.mobile.owner.activity.ActivityHome;
import cn.velnorex.mobile.owner.home.HomeBase;
import cn.velnorex.testing.Harness;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the home's 车生活 → 违章 tab: the violations of the car, in the city it stands in, with the details and captcha that city asks for. */
@RunWith(RobolectricTestRunner.class)
public class ViolationTest extends HomeBase {
	@Rule public Harness h = new Harness("server/owner/car/violation");

	@After public void reset() {
		GeoCoder.setReverseGeoCodeResult(null);
	}

	@Test public void cityFromTheCarThenTheList() throws Exception {
		Obd.loggedIn();
		ReverseGeoCodeResult.AddressComponent where = new ReverseGeoCodeResult.AddressComponent();
		where.city = "武汉市";
		GeoCoder.setReverseGeoCodeResult(new ReverseGeoCodeResult(new LatLng(30.51, 114.35), "武汉市洪山区", where));

		ActivityHome a = home();
		tap(a, R.id.tv_service);
		tap(a, R.id.rl_regulation);
		assertEquals("regulation", shown(a));
		// The test waits for the captcha row to show before checking the city requests.
		assertTrue(Harness.idleUntil(() -> a.findViewById(R.id.car_violation_captchetablerow).isShown()));
		assertEquals("car7", h.request("appGPSCarInfo.do").fields.get("carId"));
		StubServer.Request city = h.request("getViolationCity.do");
		// The geocoder's "武汉市" is sent as "武汉", together with its pinyin.
		assertEquals("武汉", city.fields.get("city"));
		assertEquals("wuhan", city.fields.get("cityPinyin"));
		EditText engine = (EditText) a.findViewById(R.id.car_violation_ecode);
		assertTrue(engine.isShown());
		// This city asks for the engine code, hinted as its last 6 digits.
		assertEquals("需要输入后6位", engine.getHint().toString());
		assertTrue(Harness.idleUntil(() -> h.request("getViolationCaptcha.do") != null));

		Harness.click(a, "查询");
		// Submitting with every field empty gives this toast.
		assertTrue(Harness.idleUntil(() -> "请按要求输入完每一项后，再点提交！".equals(Harness.toast())));
		((EditText) a.findViewById(R.id.car_violation_chepai)).setText("鄂A12345");
		Harness.click(a, "查询");
		Harness.idle(100);
		// With the plate filled but no engine code, no list is started; the 100 ms idle gives a
		// late start the chance to show.
		assertEquals(null, Harness.nextStarted());
		engine.setText("123456");
		Harness.click(a, "查询");
		// With plate and engine code filled, the missing captcha gets its own toast.
		assertTrue(Harness.idleUntil(() -> "请输入验证码！".equals(Harness.toast())));
		((EditText) a.findViewById(R.id.car_violation_captche)).setText("ab12");
		Harness.click(a, "查询");

		Intent list = Harness.nextStarted();
		assertEquals(ActivityViolationList.class.getName(), list.getComponent().getClassName());
		Activity found = Harness.start(list);
		assertTrue(Harness.idleUntil(() -> Harness.texts(found).contains("珞喻路与鲁磨路交叉口")));
		assertTrue(Harness.texts(found).contains("机动车违反禁令标志指示"));
		assertEquals("u7", h.request("getCaptchaAttach.do").fields.get("userId"));
		StubServer.Request query = h.request("ViolationQuery.do");
		assertEquals("鄂A12345", query.fields.get("chepai"));
		assertEquals("武汉", query.fields.get("city"));
		assertEquals("ab12", query.fields.get("captcha"));
		assertEquals("123456", query.fields.get("ecode"));
		// attach is never typed by the test; the query sends it along with the typed captcha.
		assertEquals("at123", query.fields.get("attach"));
		assertEquals("u7", query.fields.get("userId"));
	}
}
