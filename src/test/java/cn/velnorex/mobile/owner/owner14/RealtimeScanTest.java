package cn.velnorex.mobile.owner.owner14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.velnorex.mobile.owner.fragment.FragmentRealtimeScan;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 58 (its second tab): the live OBD readings of the device, a label and value each. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeScanTest {
	@Rule public Harness h = new Harness("server/owner/owner14/realtime");

	@Test public void readingsOfTheDevice() {
		Obd.loggedIn();
		Activity a = Host.show(new FragmentRealtimeScan());
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("850")));
		assertTrue(Harness.texts(a).containsAll(Arrays.asList("里程:", "12000", "剩余油量:", "转速:")));
		assertEquals("dev7", h.request("appQObd.do").fields.get("deviceNo"));
	}
}
