/*
 * Opens the parts screen as the parts home's 全车配件 row would, with status 1 and label 2. It checks
 * the list the screen loads, the switch to 保养件, opening a product and passing a search to another
 * screen. Request fields are read through the Harness rule h, and each tap waits on
 * idleUntilAnswered first.
 */
package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.activity.ActivityBrandStoreList;
import cn.velnorex.mobile.owner.activity.ActivityNewProductDetails;
import cn.velnorex.mobile.owner.activity.ComponentActivity;
import cn.velnorex.mobile.owner.util.UtilPreference;
import cn.velnorex.testing.Harness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parts lists of the parts home (maintenance parts, whole-car parts, supplies). */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	@Rule public Harness h = new Harness("server/owner/shop/parts");

	@Test public void partsListsByKindSearchAndOpenAProduct() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "username", "zhang");
		// the parts home's 全车配件 row; the screen asks once as it opens
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ComponentActivity.class)
				.putExtra("status", 1).putExtra("label", 2);
		// These two extras lead the screen to ask for kind 427 with status 1.
		ComponentActivity a = Robolectric.buildActivity(ComponentActivity.class, start).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(a).contains("曼牌机油滤清器")));
		assertTrue(Harness.texts(a).containsAll(java.util.Arrays.asList("曼牌", "￥45.00", "顺达汽配", "4星")));
		assertEquals("427", h.request("productList.php").fields.get("kindId"));
		assertEquals("1", h.request("productList.php").fields.get("status"));
		assertEquals("zhang", h.request("productList.php").fields.get("username"));
		View list = a.findViewById(R.id.supply_listview);
		assertTrue(Harness.idleUntilAnswered());
		// Exactly one productList request was sent while opening, and it gave two rows.
		assertEquals(1, Harness.sent("productList.php"));
		assertEquals(2, Rows.of(list));

		Harness.click(a, "保养件");
		// 保养件 switches to kind 45 with status 0 and starts again at page 1.
		assertTrue(Harness.idleUntil(() -> "45".equals(h.request("productList.php").fields.get("kindId"))));
		assertEquals("0", h.request("productList.php").fields.get("status"));
		assertEquals("1", h.request("productList.php").fields.get("page"));
		assertTrue(Harness.idleUntilAnswered());
		assertEquals(2, Rows.of(list));

		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a, "博世雨刮片");
		Intent details = Harness.nextStarted();
		assertEquals(ActivityNewProductDetails.class.getName(), details.getComponent().getClassName());
		// The product id travels as an int itemid inside the extras bundle.
		assertEquals(502, details.getExtras().getInt("itemid"));

		((EditText) a.findViewById(R.id.et_content)).setText("滤清器");
		assertTrue(Harness.idleUntilAnswered());
		Harness.click(a.findViewById(R.id.iv_search));
		Intent search = Harness.nextStarted();
		assertEquals(ActivityBrandStoreList.class.getName(), search.getComponent().getClassName());
		// The search button opens the brand store list with the typed text as its keyword.
		assertEquals("滤清器", search.getStringExtra("keyword"));
	}
}
