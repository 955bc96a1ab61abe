// Stand-in for the Baidu navigation SDK's BNaviEngineManager: holds the engine start listener type.
package com.baidu.navisdk;

public class BNaviEngineManager {

	public interface NaviEngineInitListener {
		void engineInitStart();

		void engineInitSuccess();

		void engineInitFail();
	}

	private BNaviEngineManager() {
	}
}
