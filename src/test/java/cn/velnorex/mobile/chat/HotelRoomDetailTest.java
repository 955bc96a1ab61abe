/*
 * Opens a room's detail with productno P100 and checks the POST to hotelDetail.do, the title, the
 * price and the joined detail text, and that the back button finishes the screen.
 */
package cn.velnorex.mobile.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.velnorex.mobile.chat.activity.ActivityHotelRoomDetail;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10: a room's detail, opened with the room's product number as the room list opens it. */
@RunWith(RobolectricTestRunner.class)
public class HotelRoomDetailTest {

	@Rule
	public Harness h = new Harness("server/chat/room-detail");

	@Test
	public void showsTheRoomAndGoesBack() {
		ActivityHotelRoomDetail a = Robolectric.buildActivity(ActivityHotelRoomDetail.class,
				new Intent().putExtra("productno", "P100")).setup().get();
		TextView price = (TextView) a.findViewById(R.id.tv_price);
		// The price text fills in only after the response, so the test waits on it before reading
		// the request.
		assertTrue(Harness.idleUntil(() -> "388元".equals(price.getText().toString())));
		assertEquals("POST", h.request("hotelDetail.do").method);
		assertEquals("P100", h.request("hotelDetail.do").fields.get("productno"));
		assertEquals("豪华大床房", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// The detail text starts with two blank lines, joins the room items with 、 and adds the
		// address after another blank line.
		assertEquals("\n\n详情：床位：大床、自助餐：含早、上网：免费WiFi\n\n地址：江汉路1号",
				((TextView) a.findViewById(R.id.tv_detail)).getText().toString());
		Harness.click(a, "返回");
		// Back finishes at once; no idling is needed before this check.
		assertTrue(a.isFinishing());
	}
}
