package cn.velnorex.mobile.install.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.velnorex.mobile.install.R;

/**
 * The letters of a list grouped by letter, down its side: the sections of the list's adapter (a
 * SectionIndexer). Touching a letter moves the list to its group and shows the letter in the
 * floating_header view beside the sidebar while the finger is down.
 */
public class LetterSidebar extends View {
	private Paint paint;
	private ListView mListView;
	private TextView header;

	public LetterSidebar(Context context) {
		super(context);
		init();
	}

	public LetterSidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LetterSidebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 sp in pixels, so the letters follow the user's font size.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	/** The letters of the list's groups, none while the list has no indexed adapter. */
	private Object[] sections() {
		ListAdapter adapter = mListView == null ? null : mListView.getAdapter();
		if (adapter instanceof SectionIndexer) {
			Object[] sections = ((SectionIndexer) adapter).getSections();
			if (sections != null) {
				return sections;
			}
		}
		return new Object[0];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Object[] sections = sections();
		if (sections.length == 0) {
			return;
		}
		// Each letter gets an equal slice of the height. Example: 600 px and 20 sections give 30
		// px each.
		float height = (float) getHeight() / sections.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < sections.length; i++) {
			// The baseline sits half the text size below the slice's middle. Example: with 30 px
			// slices and 24 px text, letter i is drawn at 30i + 27.
			canvas.drawText(String.valueOf(sections[i]), x, height * i + (height + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Looked up once, on the first touch, among the parent's views. Without it the letter
			// is simply not shown.
			if (header == null) {
				header = (TextView) ((View) getParent()).findViewById(R.id.floating_header);
			}
			setBackgroundResource(R.drawable.sidebar_background_pressed);
			moveTo(event.getY());
			// Taking the down event makes the moves and the lift come here too.
			return true;
		case MotionEvent.ACTION_MOVE:
			moveTo(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (header != null) {
				header.setVisibility(View.INVISIBLE);
			}
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Moves the list to the group of the letter at height y and shows the letter. */
	private void moveTo(float y) {
		Object[] sections = sections();
		if (sections.length == 0) {
			return;
		}
		// Example: y 310 in a 600 px view with 20 sections gives section 10.
		int section = (int) (y / getHeight() * sections.length);
		// Kept in range when the finger slides above or below the view.
		section = Math.max(0, Math.min(sections.length - 1, section));
		if (header != null) {
			header.setText(String.valueOf(sections[section]));
			header.setVisibility(View.VISIBLE);
		}
		// The list is known here, since no list gives no sections. The group's first row goes to
		// the top.
		mListView.setSelection(((SectionIndexer) mListView.getAdapter()).getPositionForSection(section));
	}
}
