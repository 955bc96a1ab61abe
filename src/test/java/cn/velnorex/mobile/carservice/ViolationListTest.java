/*
 * Checks the violation list for plate 粤B12345 against answers that each test writes for itself.
 * query writes the answer file and saves the user id and phone that the request must carry. It
 * then builds the list activity from the plate, the engine number and an empty VIN extra. One test
 * shows a record, checks the request fields and the saved plate, then opens the record's detail.
 * The other shows the server's tips in a dialog: the list stays open when there are zero records
 * but closes when the query fails.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.velnorex.mobile.carservice.activity.ActivityViolationRegulationDetail;
import cn.velnorex.mobile.carservice.activity.ActivityViolationRegulationList;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A car's violations, one in detail, and the server's tips. The answer is written per case. */
@RunWith(RobolectricTestRunner.class)
public class ViolationListTest {
	/**
	 * basedir comes from the system properties and falls back to the working directory, so the
	 * answers land under target/test-data from wherever the tests run.
	 */
	private static final File DATA = new File(System.getProperty("basedir", "."), "target/test-data/carservice-violations");
	@Rule public Harness h = new Harness(DATA);

	private static Activity query(String body) throws Exception {
		// The file path repeats the host and request path, so this file becomes the answer to
		// vilationQuery.do; mkdirs creates the folders the first time.
		File f = new File(DATA, "www.service-host.example/api/app/server/vilationQuery.do");
		f.getParentFile().mkdirs();
		// Callers pass only the inner object, which is wrapped as the body field; Files.write
		// truncates the file, so each call replaces the answer an earlier call left.
		Files.write(f.toPath(), ("{\"body\":" + body + "}").getBytes(StandardCharsets.UTF_8));
		// These are saved before the activity is built because its request sends them as user_id
		// and phone.
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userId", "1001");
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "13800000000");
		return Robolectric.buildActivity(ActivityViolationRegulationList.class, new Intent().putExtra("chepai", "粤B12345")
				.putExtra("engine_no", "123456").putExtra("vin", "")).setup().get();
	}

	@Test public void violationsAndOneInDetail() throws Exception {
		Activity a = query("{\"result\":\"1\",\"violationrecordnum\":\"1\",\"violationrecord\":[{\"time\":\"2016-05-01 08:30\","
				+ "\"location\":\"深南大道\",\"reason\":\"闯红灯\",\"count\":\"200\",\"degree\":\"6\",\"status\":\"未处理\","
				+ "\"code\":\"1625\",\"department\":\"深圳交警\",\"telephone\":\"122\"}]}");
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).containsAll(Arrays.asList("深南大道", "罚款:200元", "扣分:6"))));
		StubServer.Request r = h.request("vilationQuery.do");
		// The intent carries no rows or page, so the 10 and 1 come from the list's own paging.
		assertEquals(Arrays.asList("POST", "1001", "13800000000", "粤B12345", "123456", "10", "1"), Arrays.asList(r.method,
				r.fields.get("user_id"), r.fields.get("phone"), r.fields.get("chepai"), r.fields.get("engine_no"),
				r.fields.get("rows"), r.fields.get("page")));
		// The queried plate is kept in preferences under violation_chepai.
		assertEquals("粤B12345", UtilPreference.getStringValue(a, "violation_chepai"));

		Harness.click(Harness.view(a, "深南大道"));
		Intent detail = Harness.nextStarted();
		assertEquals(ActivityViolationRegulationDetail.class.getName(), detail.getComponent().getClassName());
		Activity d = Harness.start(detail);
		assertTrue(Harness.texts(d).containsAll(Arrays.asList("违章详情", "闯红灯", "2016-05-01 08:30", "未处理", "深圳交警", "122")));
	}

	@Test public void theServersTipsShowAndAFailedQueryGoesBack() throws Exception {
		Activity none = query("{\"result\":\"1\",\"violationrecordnum\":\"0\",\"tips\":\"恭喜，没有违章\"}");
		// With zero records, the tips come in a dialog while the list shows its own empty text.
		assertTrue(Harness.idleUntil(() -> Harness.dialog() != null));
		assertTrue(Harness.texts(Harness.dialog().getWindow().getDecorView()).contains("恭喜，没有违章"));
		assertTrue(Harness.texts(none).contains("没有违章记录"));
		((AlertDialog) Harness.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The short idle gives any finish triggered by the button time to run before the check.
		Harness.idle(50);
		assertTrue(!none.isFinishing());

		// With result 0 the same button closes the list, so finishing is awaited here rather than
		// ruled out.
		Activity failed = query("{\"result\":\"0\",\"tips\":\"车牌号有误\"}");
		assertTrue(Harness.idleUntil(() -> Harness.dialog() != null));
		assertTrue(Harness.texts(Harness.dialog().getWindow().getDecorView()).contains("车牌号有误"));
		((AlertDialog) Harness.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Harness.idleUntil(failed::isFinishing));
	}
}
