// Stand-in for the Weibo SDK's WebpageObject: a shared web link.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
	public String defaultText;
}
