/*
 * Opens the service booking screen for one item and shows that an empty time is refused. It then
 * sets the time through a dialog of four wheels and adds a remark. Finally it checks the toast and
 * the fields posted to the stub server.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.velnorex.mobile.carservice.activity.ActivityCarserviceSubscribe;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import cn.org.octopus.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Book a time for a service. */
@RunWith(RobolectricTestRunner.class)
public class BookServiceTest {
	@Rule public Harness h = new Harness("server/carservice/book");

	@Test public void aTimeMustBeChosenThenTheBookingIsSent() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		ActivityCarserviceSubscribe a = Robolectric.buildActivity(ActivityCarserviceSubscribe.class,
				new Intent().putExtra("company", "车美店1").putExtra("title", "精品服务1").putExtra("itemId", 501))
				.setup().get();
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("车美店1", "精品服务1")));
		Harness.click(a, "提交");
		// The toast is awaited with idleUntil because it may appear after the click returns.
		assertTrue(Harness.idleUntil(() -> "服务时间不能为空哦".equals(Harness.toast())));

		Harness.click(a.findViewById(R.id.car_service_time));
		AlertDialog dialog = (AlertDialog) Harness.dialog();
		List<WheelView> wheels = new ArrayList<>();
		wheels(dialog.getWindow().getDecorView(), wheels);
		// The wheels are set by index; confirming must turn these picks into the text checked
		// next.
		assertEquals(4, wheels.size());
		wheels.get(0).setCurrentItem(2);
		wheels.get(1).setCurrentItem(3);
		wheels.get(2).setCurrentItem(5);
		wheels.get(3).setCurrentItem(2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.idle(50);
		// The shown time has no zero padding for month, day or hour.
		assertEquals("2017-3-5 9:00:00", ((android.widget.TextView) a.findViewById(R.id.car_service_time)).getText().toString());

		((EditText) a.findViewById(R.id.service_subscribe_et)).setText("下午到店");
		Harness.click(a, "提交");
		assertTrue(Harness.idleUntil(a::isFinishing));
		assertEquals("提交成功", Harness.toast());
		StubServer.Request r = h.request("saveapply.php");
		// itemId was passed as an int extra but is posted as text.
		assertEquals("501", r.fields.get("itemid"));
		assertEquals("zhang", r.fields.get("username"));
		assertEquals("下午到店", r.fields.get("applycontent"));
		assertEquals("2017-3-5 9:00:00", r.fields.get("servertime"));
	}

	/**
	 * Depth-first search that collects every WheelView in layout order, so index 0 is the first
	 * wheel drawn.
	 */
	private static void wheels(View v, List<WheelView> found) {
		if (v instanceof WheelView) {
			found.add((WheelView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				wheels(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}
}
