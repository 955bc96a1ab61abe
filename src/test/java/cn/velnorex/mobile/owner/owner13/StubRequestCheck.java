package cn.velnorex.mobile.owner.owner13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.velnorex.stub.server.StubServer;

/** Checks a request's form fields given as "name=value". */
final class StubRequestCheck {
	private StubRequestCheck() {
	}

	static void fields(StubServer.Request r, String... expected) {
		assertNotNull("no such request", r);
		for (String e : expected) {
			int eq = e.indexOf('=');
			assertEquals(e, e.substring(eq + 1), r.fields.get(e.substring(0, eq)));
		}
	}
}
