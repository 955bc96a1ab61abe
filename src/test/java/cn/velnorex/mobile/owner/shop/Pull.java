package cn.velnorex.mobile.owner.shop;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A user's drag on a pull-to-refresh view. */
final class Pull {
	private Pull() {
	}

	/** Drags up from the middle of the view past the refresh distance and lets go (load more). */
	static void up(View v) {
		drag(v, -400);
	}

	/** Drags down past the refresh distance and lets go (refresh). */
	static void down(View v) {
		drag(v, 400);
	}

	/**
	 * A first move of dy/8 (50 px for 400) comes before the full one, so the view sees a drag
	 * begin before it travels the whole distance. All four events carry one timestamp.
	 */
	private static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = 200;
		send(v, t, MotionEvent.ACTION_DOWN, y);
		send(v, t, MotionEvent.ACTION_MOVE, y + dy / 8);
		send(v, t, MotionEvent.ACTION_MOVE, y + dy);
		send(v, t, MotionEvent.ACTION_UP, y + dy);
	}

	private static void send(View v, long t, int action, float y) {
		// x stays at 10 and metaState is 0. The event is recycled right after dispatch, so the
		// view must not keep a reference to it.
		MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}
}
