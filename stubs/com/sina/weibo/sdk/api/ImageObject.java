// Stand-in for the Weibo SDK's ImageObject: a shared picture.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	Bitmap image;

	public void setImageObject(Bitmap image) {
		this.image = image;
	}
}
