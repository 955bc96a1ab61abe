/*
 * A grid whose cells are reordered by dragging. A long press records the pressed position and
 * calls the edit listener. After that, touch moves are taken over: each time the finger enters
 * another cell, the change listener gets the old and new positions, and the drag moves to that
 * cell. This continues until the finger lifts or the gesture is cancelled.
 */
package cn.velnorex.mobile.recreation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的宫格：长按一项后进入编辑，拖到别的位置时交换顺序
 */
public class DragGridView extends GridView {
	private OnChanageListener onChanageListener;
	private OnGridLongClickListener gridLongClickListener;
	/** 正在拖动的项的位置，未拖动时为INVALID_POSITION */
	private int dragPosition = AdapterView.INVALID_POSITION;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				if (gridLongClickListener != null) {
					gridLongClickListener.onShowDel();
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside a drag, the grid scrolls and handles clicks as usual.
		if (dragPosition == AdapterView.INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Moves within the same cell, or over a gap where pointToPosition finds no cell, are
			// ignored.
			if (position != AdapterView.INVALID_POSITION && position != dragPosition) {
				// The grid never reorders its adapter itself; the listener has to move the data.
				if (onChanageListener != null) {
					onChanageListener.onChange(dragPosition, position);
				}
				// The position is updated after each report, so a drag from 0 across 1 to 2
				// reports (0,1) then (1,2), not (0,2).
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = AdapterView.INVALID_POSITION;
			break;
		}
		// Every event during a drag is consumed, so the grid does not scroll while a cell is being
		// dragged.
		return true;
	}

	public void setOnChangeListener(OnChanageListener onChanageListener) {
		this.onChanageListener = onChanageListener;
	}

	public void setGridLongClickListener(OnGridLongClickListener gridLongClickListener) {
		this.gridLongClickListener = gridLongClickListener;
	}

	/**
	 * 拖动的项从from移到to
	 */
	public interface OnChanageListener {
		void onChange(int from, int to);
	}

	/**
	 * 长按进入编辑（显示删除）
	 */
	public interface OnGridLongClickListener {
		void onShowDel();
	}
}
