package cn.velnorex.mobile.owner.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * A one-line text that rolls through a list of lines, each sliding up into place, while a scan
 * runs: setList gives the lines, updateUI starts the roll and stopUpdate ends it.
 */
public class VerticalScrollTextView extends TextView {

	/**
	 * Milliseconds each line stays. The slide-in takes half of that.
	 */
	private static final long STEP = 800;

	private String[] list = new String[0];
	private int index = 0;
	private boolean running = false;
	private final Handler handler = new Handler();

	/**
	 * Posts itself again every STEP for as long as running is true.
	 */
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			// An empty list ends the roll until updateUI is called again.
			if (!running || list.length == 0) {
				return;
			}
			setText(list[index]);
			// Starts one view height below and slides up into place.
			TranslateAnimation up = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0);
			up.setDuration(STEP / 2);
			startAnimation(up);
			// Wraps around. With 3 lines the order is 0, 1, 2, 0 …
			index = (index + 1) % list.length;
			handler.postDelayed(this, STEP);
		}
	};

	public VerticalScrollTextView(Context context) {
		super(context);
	}

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(String[] list) {
		// null becomes empty. The new lines start with the next step.
		this.list = list == null ? new String[0] : list;
		index = 0;
	}

	public void updateUI() {
		// Removing first keeps repeated calls from running two loops at once.
		handler.removeCallbacks(step);
		running = true;
		handler.post(step);
	}

	public void stopUpdate() {
		running = false;
		handler.removeCallbacks(step);
		clearAnimation();
	}
}
