package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

class NextMonthClickListener implements View.OnClickListener {
	final CalendarDialogView owner;
	NextMonthClickListener(CalendarDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// After normalize, month stays within 0..11 and the year rolls over, so the clamps below
		// test the year: they hold the range from January 1900 to December 2100.
		// The day goes to the 1st first: 31 January plus one month would otherwise normalize to
		// 3 March and skip February.
		owner.selectedTime.monthDay = 1;
		owner.selectedTime.month++;
		owner.selectedTime.normalize(true);
		
		if(owner.selectedTime.year<1900){
			owner.selectedTime.year = 1900;
			owner.selectedTime.month = 0;
			owner.selectedTime.normalize(true);
			owner.goTo(owner.selectedTime, false);
		}else if(owner.selectedTime.year > 2100){
			owner.selectedTime.year = 2100;
			owner.selectedTime.month = 11;
			owner.selectedTime.normalize(true);
			owner.goTo(owner.selectedTime, false);
		}else{
			if(owner.selectedTime.month > 11){
				owner.selectedTime.month = 0;
				owner.selectedTime.year ++;
			}
			
			if(owner.selectedTime.month < 0){
				owner.selectedTime.month = 11;
				owner.selectedTime.year --;
			}
			owner.goTo(owner.selectedTime, true);
		}
	}
}
