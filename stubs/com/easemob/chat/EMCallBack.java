// Stand-in for the Easemob chat SDK's EMCallBack: the outcome of a call to the chat server.
package com.easemob.chat;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
