/*
 * Opens shop 71 with a saved user name and checks the requests the harness records and what the
 * screen shows. The shop loads its details, services, products and messages. Its tabs open the
 * service and product pages with their item ids, and navigation without coordinates is refused
 * with a toast. A message sent from the popup is posted and then reloads the message list. The
 * @Before step saves the user name first, because the shop's requests carry it, and waits for all
 * three lists before either test runs.
 */
package cn.velnorex.mobile.carservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.velnorex.mobile.carservice.activity.ActivityCompanyStore;
import cn.velnorex.mobile.carservice.activity.ShowCarserviceProduct;
import cn.velnorex.mobile.carservice.activity.ShowProductDetails;
import cn.velnorex.mobile.carservice.util.UtilPreference;
import cn.velnorex.mobile.service.R;
import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 9 and 10: a shop with its tabs, and leaving it a message. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Rule public Harness h = new Harness("server/carservice/shop");

	private ActivityCompanyStore shop;

	@Before public void openTheShop() {
		UtilPreference.saveString(RuntimeEnvironment.getApplication(), "userName", "zhang");
		// The shop is chosen by a string userid extra, while the item ids the tabs later pass on
		// arrive as ints.
		shop = Robolectric.buildActivity(ActivityCompanyStore.class, new Intent().putExtra("userid", "71")).setup().get();
		assertTrue(Harness.idleUntil(() -> Harness.texts(shop).containsAll(Arrays.asList("精品洗车", "车载香水", "周末营业吗？"))));
	}

	@Test public void theShopsTabsLeadToItsServicesAndProducts() {
		assertEquals("71", h.request("company.php").fields.get("userid"));
		assertEquals("zhang", h.request("company.php").fields.get("username"));
		assertTrue(Harness.texts(shop).containsAll(Arrays.asList("车美店1", "深圳南山", "中山路1号", "陈老板", "10001")));
		// Each of the three list requests asks for the first page of 100 rows for the same shop
		// id.
		for (String list : new String[] {"serverList.php", "productList.php", "messageList.php"}) {
			StubServer.Request r = h.request(list);
			assertEquals(Arrays.asList("71", "1", "100"), Arrays.asList(r.fields.get("userid"), r.fields.get("page"), r.fields.get("rows")));
		}
		Harness.click(shop, "服务项目");
		// The wait for the price 30元 shows that the service-item tab has bound its list.
		assertTrue(Harness.idleUntil(() -> Harness.texts(shop).contains("30元")));

		Harness.click(shop, "服务");
		Harness.click(Harness.view(shop, "精品洗车"));
		Intent service = Harness.nextStarted();
		assertEquals(ShowCarserviceProduct.class.getName(), service.getComponent().getClassName());
		assertEquals(501, service.getIntExtra("itemid", 0));
		Harness.click(shop, "商品");
		Harness.click(Harness.view(shop, "车载香水"));
		Intent product = Harness.nextStarted();
		assertEquals(ShowProductDetails.class.getName(), product.getComponent().getClassName());
		assertEquals(801, product.getIntExtra("itemid", 0));

		// The shop's answer gives no coordinates, so navigation ends in a toast and starts
		// nothing.
		Harness.click(shop, "导航");
		assertTrue(Harness.idleUntil(() -> "没有找到坐标，无法导航".equals(Harness.toast())));
	}

	@Test public void aMessageIsSentAndTheMessagesReload() {
		Harness.click(shop, "留言");
		Harness.click(shop, "给店家留言");
		// The popup exists only after the message tab and its button are clicked; Screens.popup
		// gives null when none is open, as the last check relies on.
		View popup = Screens.popup();
		((EditText) popup.findViewById(R.id.item_msg_popup_et)).setText("明天上午到店");
		Harness.click(popup.findViewById(R.id.item_msg_popup_yes));
		assertTrue(Harness.idleUntil(() -> "提交成功".equals(Harness.toast())));
		StubServer.Request r = h.request("savemessage.php");
		assertEquals(Arrays.asList("zhang", "明天上午到店", "71"),
				Arrays.asList(r.fields.get("username"), r.fields.get("content"), r.fields.get("userid")));
		// One messageList.php call is made when the shop opens, so a second one shows that a
		// successful send reloads the list; by then the popup has closed.
		assertTrue(Harness.idleUntil(() -> h.requests("messageList.php").size() == 2));
		assertTrue(Screens.popup() == null);
	}
}
