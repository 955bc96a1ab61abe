package cn.velnorex.mobile.owner.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.velnorex.stub.server.StubServer;
import cn.velnorex.testing.Harness;

/** Checks a request's form fields given as "name=value". */
final class StubRequestCheck {
	private StubRequestCheck() {
	}

	/** The latest request to that host whose path ends so, or null. */
	static StubServer.Request last(Harness h, String host, String pathSuffix) {
		// The loop runs to the end, so a later match replaces an earlier one.
		StubServer.Request found = null;
		for (StubServer.Request r : h.server().requests()) {
			if (r.host.equals(host) && r.path.endsWith(pathSuffix)) {
				found = r;
			}
		}
		return found;
	}

	/**
	 * Each entry is split at its first '=', so a value may itself contain '='. An entry without
	 * '=' throws. A missing field compares as null and fails.
	 */
	static void fields(StubServer.Request r, String... expected) {
		assertNotNull("no such request", r);
		for (String e : expected) {
			int eq = e.indexOf('=');
			assertEquals(e, e.substring(eq + 1), r.fields.get(e.substring(0, eq)));
		}
	}
}
