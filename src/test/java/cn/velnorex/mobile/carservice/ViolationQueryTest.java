/*
 * Drives the violation query tab of the home screen with a faked location of 广东 深圳. The plate
 * prefix starts from that location. Each prefix, whether from the location or from the two pick
 * dialogs, is sent to getViolationQueryCondition.do, whose rules set the hints and required
 * lengths of the engine and chassis fields. The query button checks the plate and engine lengths
 * before starting the violation list with the full plate. noFix clears the location after each
 * test so that it does not carry over.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.velnorex.mobile.carservice.activity.ActivityHome;
import cn.velnorex.mobile.carservice.activity.ActivityViolationRegulationList;
import cn.velnorex.mobile.service.R;
import cn.velnorex.testing.Harness;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The violation query in the home's tab: the plate prefix from the phone's place or picked, the field rules. */
@RunWith(RobolectricTestRunner.class)
public class ViolationQueryTest {
	@Rule public Harness h = new Harness("server/carservice/violation-query");

	@After public void noFix() {
		LocationClient.setLocation(null);
	}

	@Test public void prefixRulesAndQuery() {
		BDLocation fix = new BDLocation();
		fix.setProvince("广东");
		fix.setCity("深圳");
		LocationClient.setLocation(fix);
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		Harness.click(home, "违章查询");
		// The tab's views appear only after the click has been handled, so the test waits for the
		// prefix view before looking up any field.
		assertTrue(Harness.idleUntil(() -> home.findViewById(R.id.tv_plate_pre) != null));
		TextView prefix = (TextView) home.findViewById(R.id.tv_plate_pre);
		EditText plate = (EditText) home.findViewById(R.id.et_car_plate);
		EditText engine = (EditText) home.findViewById(R.id.et_car_engine);
		EditText chassis = (EditText) home.findViewById(R.id.et_car_chassis);
		// The engine hint comes from the rules answer, so waiting for it also waits for the
		// request checked below.
		assertTrue(Harness.idleUntil(() -> "请输入6位发动机号".equals(String.valueOf(engine.getHint()))));
		assertEquals("粤B", prefix.getText().toString());
		assertEquals("粤B", h.request("getViolationQueryCondition.do").fields.get("carnumberprefix"));
		assertEquals("不填", chassis.getHint().toString());

		plate.setText("123");
		Harness.click(home, "查询");
		// A 3-digit plate fails the 5-digit rule at once, with no idling needed.
		assertEquals("请输入5位车牌号", plate.getError().toString());
		plate.setText("12345");
		engine.setText("12345");
		Harness.click(home, "查询");
		// Unlike the plate error, the engine error is set only after idling, so it is waited on.
		assertTrue(Harness.idleUntil(() -> engine.getError() != null));
		assertEquals("请输入6位发动机号", engine.getError().toString());

		// Tapping the prefix opens a list dialog: 京 is picked in the first one and A in the one
		// that follows, and each pick is read from the dialog shown last.
		Harness.click(prefix);
		pick("京");
		pick("A");
		assertEquals("京A", prefix.getText().toString());
		assertTrue(Harness.idleUntil(() -> "京A".equals(h.request("getViolationQueryCondition.do").fields.get("carnumberprefix"))));
		engine.setText("123456");
		Harness.click(home, "查询");
		Intent[] query = new Intent[1];
		// The one-element array lets the lambda store the intent, since a lambda can capture only
		// effectively final locals; the wait ends once any start is seen.
		assertTrue(Harness.idleUntil(() -> (query[0] = Harness.nextStarted()) != null));
		assertEquals(ActivityViolationRegulationList.class.getName(), query[0].getComponent().getClassName());
		// The plate sent is the prefix joined to the typed digits, and the empty chassis field is
		// sent as an empty VIN.
		assertEquals("京A12345", query[0].getStringExtra("chepai"));
		assertEquals("123456", query[0].getStringExtra("engine_no"));
		assertEquals("", query[0].getStringExtra("vin"));
	}

	/** Picks the item with this text in the list dialog shown last. */
	private static void pick(String item) {
		ListView list = ((AlertDialog) Harness.dialog()).getListView();
		// The loop compares each adapter item with the text and picks the first match. The 50 ms
		// idle lets the choice reach the screen before the next pick, and if nothing matches the
		// test fails with the item named.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(list.getAdapter().getItem(i))) {
				Screens.pick(list, i);
				Harness.idle(50);
				return;
			}
		}
		throw new AssertionError("no " + item);
	}
}
