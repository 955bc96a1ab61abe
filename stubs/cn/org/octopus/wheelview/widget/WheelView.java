// Stand-in for the octopus wheelview library's WheelView: a wheel of items that the user turns by
// dragging or flinging it up and down; the item in the middle band is the current item.
package cn.org.octopus.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class WheelView extends View {
	/** Text size of the items, in pixels; the rows are twice as high. */
	protected float textSize;
	protected final TextPaint itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	protected final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private WheelAdapter adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	/** How far the items are moved down from their rest position, less than a row. */
	private int scrollingOffset;
	private int lastFlingY;

	private final GestureDetector gestureDetector;
	private final Scroller scroller;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics());
		itemPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(Color.GRAY);
		bandPaint.setStrokeWidth(2);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				turnBy((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingY = 0;
				int range = Integer.MAX_VALUE / 2;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
				postOnAnimation(flingStep);
				return true;
			}
		});
	}

	private final Runnable flingStep = new Runnable() {
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				turnBy(y - lastFlingY);
				lastFlingY = y;
				postOnAnimation(this);
			} else {
				justify();
			}
		}
	};

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		if (getItemsCount() > 0 && currentItem >= getItemsCount()) {
			currentItem = getItemsCount() - 1;
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		scroller.forceFinished(true);
		scrollingOffset = 0;
		currentItem = index;
		invalidate();
	}

	protected int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	protected int getItemHeight() {
		return Math.max(1, Math.round(textSize * 2));
	}

	/** Moves the items by dy pixels (down for positive), turning the wheel a row at a time. */
	protected void turnBy(int dy) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += dy;
		int rows = scrollingOffset / itemHeight;
		int item = currentItem - rows;
		if (cyclic) {
			item = ((item % count) + count) % count;
		} else if (item < 0) {
			rows = currentItem;
			item = 0;
		} else if (item > count - 1) {
			rows = currentItem - (count - 1);
			item = count - 1;
		}
		scrollingOffset -= rows * itemHeight;
		if (!cyclic && ((item == 0 && scrollingOffset > 0) || (item == count - 1 && scrollingOffset < 0))) {
			// the wheel does not turn past its first or last item
			scrollingOffset = 0;
		}
		currentItem = item;
		invalidate();
	}

	/** Settles the wheel on the row nearest the middle band. */
	protected void justify() {
		int itemHeight = getItemHeight();
		if (Math.abs(scrollingOffset) > itemHeight / 2) {
			turnBy(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
		}
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished()) {
			justify();
		}
		return handled || action == MotionEvent.ACTION_UP;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(textSize);
		float widest = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			widest = Math.max(widest, itemPaint.measureText(adapter.getItem(i)));
		}
		int width = (int) Math.ceil(widest) + getItemHeight() + getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		float bandTop = centerY - itemHeight / 2f;
		canvas.drawLine(0, bandTop, getWidth(), bandTop, bandPaint);
		canvas.drawLine(0, bandTop + itemHeight, getWidth(), bandTop + itemHeight, bandPaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		itemPaint.setTextSize(textSize);
		Paint.FontMetrics metrics = itemPaint.getFontMetrics();
		float baselineShift = -(metrics.ascent + metrics.descent) / 2;
		int half = visibleItems / 2 + 1;
		for (int row = -half; row <= half; row++) {
			int index = currentItem + row;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = centerY + row * itemHeight + scrollingOffset;
			itemPaint.setColor(row == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItem(index), centerX, y + baselineShift, itemPaint);
		}
	}
}
