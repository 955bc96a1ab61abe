// Stand-in for the com.ant.liao GifView widget: a view that shows a GIF, animated with
// android.graphics.Movie, or its first frame as a still picture where the GIF cannot be played.
package com.ant.liao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {

	/** How the picture shows while the GIF is read (this one is shown when it is read). */
	public enum GifImageType {
		WAIT_FINISH
	}

	private Movie movie;
	private Drawable still;
	private long movieStart;
	private int showWidth = -1;
	private int showHeight = -1;
	private GifImageType imageType = GifImageType.WAIT_FINISH;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Shows the GIF of a drawable or raw resource (or the drawable itself if it is no picture file). */
	public void setGifImage(int resId) {
		InputStream in = getResources().openRawResource(resId);
		try {
			setGifImage(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to read
			}
		}
		if (movie == null && still == null) {
			still = getResources().getDrawable(resId);
		}
	}

	/** Shows the GIF read from the stream. */
	public void setGifImage(InputStream in) {
		byte[] data;
		try {
			data = readAll(in);
		} catch (IOException e) {
			data = new byte[0];
		}
		movie = data.length > 0 ? Movie.decodeByteArray(data, 0, data.length) : null;
		if (movie != null && (movie.width() <= 0 || movie.height() <= 0)) {
			movie = null;
		}
		Bitmap firstFrame = movie == null && data.length > 0
				? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
		still = firstFrame != null ? new BitmapDrawable(getResources(), firstFrame) : null;
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	/** Draws the picture at this size in pixels instead of its own. */
	public void setShowDimension(int width, int height) {
		if (width > 0 && height > 0) {
			showWidth = width;
			showHeight = height;
			requestLayout();
			invalidate();
		}
	}

	public void setGifImageType(GifImageType type) {
		imageType = type;
	}

	public GifImageType getGifImageType() {
		return imageType;
	}

	private int pictureWidth() {
		if (showWidth > 0) {
			return showWidth;
		}
		return movie != null ? movie.width() : still != null ? Math.max(still.getIntrinsicWidth(), 0) : 0;
	}

	private int pictureHeight() {
		if (showHeight > 0) {
			return showHeight;
		}
		return movie != null ? movie.height() : still != null ? Math.max(still.getIntrinsicHeight(), 0) : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = pictureWidth() + getPaddingLeft() + getPaddingRight();
		int height = pictureHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = pictureWidth();
		int height = pictureHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			int duration = movie.duration();
			movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());
			canvas.scale((float) width / movie.width(), (float) height / movie.height());
			movie.draw(canvas, 0, 0);
			canvas.restore();
			if (duration > 0) {
				postInvalidateDelayed(50);
			}
		} else if (still != null) {
			still.setBounds(getPaddingLeft(), getPaddingTop(),
					getPaddingLeft() + width, getPaddingTop() + height);
			still.draw(canvas);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
