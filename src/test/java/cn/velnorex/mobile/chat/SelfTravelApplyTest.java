/*
 * Drives the trip sign-up screen under Robolectric against the apply-ok stub answers. It fills
 * fields by view id and taps choices by their shown text. One test fills every field and checks
 * that the form reaches saveapply.php field by field, the screen closes and a success toast shows.
 * The other walks the ID-number and phone checks, shows that a rejected form sends nothing, then
 * clears both fields and sends a nearly empty form.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.velnorex.mobile.chat.activity.ActivitySelfTravelApply;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5: signing up for a trip from its detail screen's apply button (int extra itemid). */
@RunWith(RobolectricTestRunner.class)
public class SelfTravelApplyTest {

	/**
	 * The Harness rule serves the named stub responses and records requests, so h.request reads
	 * back a form posted to a path, or null if none was posted.
	 */
	@Rule
	public Harness h = new Harness("server/chat/apply-ok");

	private ActivitySelfTravelApply start() {
		// The int extra 7 is the trip id; the success test expects it back as the mallid field, as
		// the string "7".
		return Robolectric.buildActivity(ActivitySelfTravelApply.class,
				new Intent().putExtra("itemid", 7)).setup().get();
	}

	/**
	 * Sets the text directly on the EditText found by id, so no typing or focus change takes
	 * place.
	 */
	private static void type(ActivitySelfTravelApply a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void signUpSendsTheFormAndCloses() {
		ActivitySelfTravelApply a = start();
		type(a, R.id.self_travel_apply_turename, "张三");
		Harness.click(a, "女");
		Harness.click(a, "身份证");
		type(a, R.id.self_travel_apply_cardid, "42010619900101123x");
		type(a, R.id.self_travel_apply_mobile, "13912345678");
		type(a, R.id.self_travel_apply_number, "2");
		type(a, R.id.self_travel_apply_note, "带小孩");
		Harness.click(a, "提交");
		// The submit completes asynchronously, so the test idles until the activity finishes
		// instead of asserting right after the click.
		assertTrue(Harness.idleUntil(() -> a.isFinishing()));
		Map<String, String> f = h.request("saveapply.php").fields;
		assertEquals("7", f.get("mallid"));
		assertEquals("张三", f.get("truename"));
		assertEquals("女", f.get("sex"));
		assertEquals("身份证", f.get("card"));
		assertEquals("42010619900101123x", f.get("cardid"));
		assertEquals("13912345678", f.get("mobile"));
		assertEquals("2", f.get("number"));
		// The note field is typed but not read back from the request; only the toast confirms the
		// server's answer.
		assertEquals("报名成功", Harness.toast());
	}

	@Test
	public void idNumberAndPhoneAreChecked() {
		ActivitySelfTravelApply a = start();
		// With no card type chosen an ID number is checked as an identity card.
		type(a, R.id.self_travel_apply_cardid, "12345");
		Harness.click(a, "提交");
		// A short idle lets the toast post before it is read; no request is expected, so there is
		// nothing else to wait for.
		Harness.idle(100);
		assertEquals("身份证号码不正确", Harness.toast());
		// A driving licence number is checked the same way; a passport number is not.
		Harness.click(a, "驾照");
		Harness.click(a, "提交");
		Harness.idle(100);
		assertEquals("身份证号码不正确", Harness.toast());
		Harness.click(a, "护照");
		type(a, R.id.self_travel_apply_mobile, "12912345678");
		Harness.click(a, "提交");
		Harness.idle(100);
		assertEquals("手机号码不正确", Harness.toast());
		// None of the three rejected submits reached the server.
		assertNull(h.request("saveapply.php"));
		// Nothing is required: an empty form is sent without sex and card.
		type(a, R.id.self_travel_apply_cardid, "");
		type(a, R.id.self_travel_apply_mobile, "");
		// With both checked fields blank the submit goes through; the card type keeps its last
		// choice, 护照, while sex was never tapped.
		Harness.click(a, "提交");
		assertTrue(Harness.idleUntil(() -> a.isFinishing()));
		StubServer.Request r = h.request("saveapply.php");
		assertEquals("护照", r.fields.get("card"));
		assertNull(r.fields.get("sex"));
	}
}
