// Stand-in for the Baidu LBS key check listener: status 0 means the app key was accepted.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	void onAuthResult(int status, String msg);
}
