/*
 * Shows a date between previous and next buttons and reports each change of that date to an
 * OnSelectDate callback. The full constructor inflates one of three layouts, wires the buttons and
 * the label to onClick, and starts the label at today, either as a full date or as "yyyy-MM". The
 * label text is the only date state: the buttons read it, shift it by one day or one month through
 * StringUtil, then write it back. In day form, tapping the label opens a DatePickerDialog, whose
 * choice arrives in mDateSetListener.
 */
package cn.velnorex.mobile.owner.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velnorex.mengcheshang.R;
import cn.velnorex.mobile.owner.util.StringUtil;

import java.util.Calendar;
import java.util.Date;

public class ViewSelectDate  extends LinearLayout implements View.OnClickListener{
	/**
	 * True steps by day and allows the calendar dialog; false steps by month in "yyyy-MM" form. It
	 * must match the label's format, because onClick parses the label text.
	 */
	private boolean isDayFormat = true;
	private boolean isHeader = true;
	
	ImageButton ib_pre_date;
	ImageButton ib_next_date;
	private TextView tv_current_date;
	private Context mContext;
	
    static final int DATE_DIALOG_ID = 0;
	
	private OnSelectDate onSelectDate;
	
	public ViewSelectDate(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	public ViewSelectDate(Context context,OnSelectDate onSelectDate,boolean isDayFormat,boolean isHeader) {
		this(context,onSelectDate,isDayFormat,isHeader,false);
	}
	
	public ViewSelectDate(Context context,OnSelectDate onSelectDate,boolean isDayFormat,boolean isHeader,boolean isCommon) {
		super(context);
		mContext = context;
		this.isHeader = isHeader;
		View view;
		// isHeader picks the header layout; otherwise isCommon picks one of the two footer
		// layouts. Each layout must contain ib_pre_date, ib_next_date and tv_current_date, or the
		// lookups below return null and setOnClickListener throws.
		if(isHeader){
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_date_select, null);
		}else{
			if(isCommon){
				view = LayoutInflater.from(mContext).inflate(R.layout.layout_date_select_footer_with_common, null);
			}else{
				view = LayoutInflater.from(mContext).inflate(R.layout.layout_date_select_footer, null);
			}
		}
		this.isDayFormat = isDayFormat;
		this.onSelectDate = onSelectDate;
		ib_pre_date = (ImageButton)view.findViewById(R.id.ib_pre_date);
		ib_pre_date.setOnClickListener(this);
		ib_next_date = (ImageButton)view.findViewById(R.id.ib_next_date);
		ib_next_date.setOnClickListener(this);
		tv_current_date = (TextView)view.findViewById(R.id.tv_current_date);
		tv_current_date.setOnClickListener(this);
		 
		if(this.isDayFormat){
			tv_current_date.setText(StringUtil.getCurrentDate());
		}else{
			Date curDate = new Date(System.currentTimeMillis());
			tv_current_date.setText(StringUtil.getDate(curDate, "yyyy-MM"));
		}
		addView(view);
	}
	 
	/**
     * 日历选择
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
                                          new DatePickerDialog.OnDateSetListener() {

                                              // DatePicker months count from zero, so the month is
                                              // incremented first and then padded: month index 2
                                              // and day 7 give "-03-07".
                                              public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                            	  monthOfYear++;
                                            	  String selectMonth = monthOfYear<10?"0"+monthOfYear:StringUtil.valueOf(monthOfYear);
                                            	  String selectDay = dayOfMonth<10?"0"+dayOfMonth:StringUtil.valueOf(Integer.valueOf(dayOfMonth));
                                            	  String selectDate = new StringBuilder()
                                                      .append(year)
                                                      .append("-")
                                                      .append(selectMonth)
                                                      .append("-")
                                                      .append(selectDay).toString();
                                            	  tv_current_date.setText(selectDate);
                                            	  
                                                   onSelectDate.reloadDatas(selectDate);
                                              }
                                          };		
	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_pre_date:
			// Steps from the text on screen, not from a stored date; -1 moves back one day or one
			// month, depending on isDayFormat.
			String current = tv_current_date.getText().toString();
			String date = "";
			if(isDayFormat){
				date = StringUtil.dayCalculate(current, -1);
			}else{
				date = StringUtil.monthCalculate(current, -1);
			}
			tv_current_date.setText(date);
			onSelectDate.reloadDatas(date);
			break;
		case R.id.tv_current_date:
			// In month form, tapping the label does nothing. The dialog opens at today's date from
			// Calendar.getInstance, not at the date in the label.
			if(isDayFormat){
				final Calendar c = Calendar.getInstance();
				DatePickerDialog dpd =new DatePickerDialog(mContext, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						               c.get(Calendar.DAY_OF_MONTH));
				dpd.show();
			}
			break;
		case R.id.ib_next_date:
			// Reuses the locals declared in the previous case, because all cases of a switch share
			// one scope.
			current = tv_current_date.getText().toString();
			date = "";
			if(isDayFormat){
				date = StringUtil.dayCalculate(current, 1);
			}else{
				date = StringUtil.monthCalculate(current, 1);
			}
			tv_current_date.setText(date);
			onSelectDate.reloadDatas(date);
			break;

		}
		
	}
	
	/**
	 * Receives the new date string after each step or dialog choice, in the format the label
	 * shows.
	 */
	public interface OnSelectDate{
		public void reloadDatas(String date);
	}

	 
}
