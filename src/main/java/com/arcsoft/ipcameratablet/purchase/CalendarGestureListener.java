/*
 * Turns touch gestures on a CalendarView into cell selection and month changes by writing directly
 * into the view's package-visible fields. onDown arms tapPending, and a scroll or fling disarms
 * it, so only a press that did not move reaches onSingleTapUp or onLongPress. onShowPress and
 * onSingleTapUp map the touch point to a grid cell through selectDayAt, which also asks the view
 * to open that day's events. A mostly vertical fling moves the display one month through the
 * view's controller, clamped to the years 1900 to 2100.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;

class CalendarGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * View whose geometry, selection fields and cursor this listener reads and changes; cell sizes
     * come from its last updateGeometry call.
     */
    final CalendarView calendarView;

    CalendarGestureListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void selectDayAt(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Cells repeat every rowHeight+gridMargin pixels down and every columnWidth+columnGap
        // pixels across; with gridMargin 1 and rowHeight 99, y 250 gives (250-1)/100 = row 2.
        int row = (y - calendarView.gridMargin) / (calendarView.rowHeight + calendarView.gridMargin);
        int column = (x - calendarView.gridLeft) / (calendarView.columnWidth + calendarView.columnGap);
        // Clamp to the last row and column, which drawDay stretches to the view's bottom and right
        // edge, so touches in that extra space still land on a cell.
        if (row > 5)
			row = 5;
        if (column > 6)
        	column = 6;
        this.calendarView.selectedRow = row;
        this.calendarView.selectedColumn = column;
        // The view fields and the cursor are kept in step; openSelectedDay reads selectedRow and
        // selectedColumn.
        this.calendarView.cursor.setSelectedRowColumn(row, column);
        
        if (this.calendarView.context != null) {
        	this.calendarView.openSelectedDay(this.calendarView.context);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Fling and scroll clear this flag, so onSingleTapUp and onLongPress ignore gestures that
        // moved.
        calendarView.tapPending = true;
        // Returning true lets onTouchEvent consume the down event, so the view keeps receiving the
        // rest of the gesture.
        return true;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        calendarView.tapPending = false;
        calendarView.selectionMode = 0;
        int deltaX = Math.abs((int) e2.getX() - (int) e1.getX());
        int deltaY = Math.abs((int) e2.getY() - (int) e1.getY());
        
        boolean vertical = false;
        // Only a mostly vertical move of at least flingThreshold pixels counts; with threshold 50,
        // deltaY 120 and deltaX 40 qualifies, while deltaY 60 and deltaX 80 does not.
        if (deltaY >= CalendarView.flingThreshold && deltaY >= deltaX) {
        	vertical = true;
        }

        if (vertical) {
            
        	// navigationTime is a scratch Time shared with onKeyDown; it is overwritten from
        	// displayTime on each fling.
        	Time newSelected = calendarView.navigationTime;
			newSelected.set(calendarView.displayTime);
            
            float yDifference = e2.getY() - e1.getY();
            // A finger moving up the screen shows the next month; moving down shows the previous
            // one.
            if (yDifference < 0) {
            	newSelected.month += 1;
            } else {
            	newSelected.month -= 1;
            }
            newSelected.normalize(true);

            // normalize already rolled the month into the year, so the range is checked on the year
            if (newSelected.year < 1900) {
        		newSelected.year = 1900;
        		newSelected.month = 0;
        		newSelected.normalize(true);
        		// A clamped month is passed with animate false; in-range moves animate.
        		calendarView.controller.goTo(newSelected, false);
        	} else if (newSelected.year > 2100) {
        		newSelected.year = 2100;
        		newSelected.month = 11;
        		newSelected.normalize(true);
        		calendarView.controller.goTo(newSelected, false);
        	} else {
	            
            	if (newSelected.month > 11) {
            		newSelected.month = 0;
            		newSelected.year += 1;
            	}
            	if (newSelected.month < 0) {
            		newSelected.month = 11;
            		newSelected.year -= 1;
            	}
            	calendarView.controller.goTo(newSelected, true);
        	}
            
            return true;
        }

        // Horizontal or short flings are not consumed.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Acts only if no scroll or fling happened since onDown; mode 3 marks a long press and
        // performLongClick notifies any long-click listener.
        if (calendarView.tapPending) {
            calendarView.tapPending = false;
            calendarView.selectionMode = 3;
            calendarView.dirty = true;
            calendarView.invalidate();
            calendarView.performLongClick();
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        calendarView.tapPending = false;
        // Scrolling drops any highlight, redrawing only when the mode actually changes.
        if (calendarView.selectionMode != 0) {
            calendarView.selectionMode = 0;
            calendarView.dirty = true;
            calendarView.invalidate();
        }

        return true;

    }

    @Override
    public void onShowPress(MotionEvent e) {
        // The cell under the finger is shown as pressed (mode 1) as soon as the detector reports a
        // press; selectDayAt also opens its events.
        selectDayAt(e);
        calendarView.selectionMode = 1;
        calendarView.dirty = true;
        calendarView.invalidate();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (calendarView.tapPending) {
            // Selects the tapped cell, which also opens its events, then forces the grid to
            // redraw.
            selectDayAt(e);
            calendarView.dirty = true;
            calendarView.invalidate();
            calendarView.tapPending = false;
        }
        return true;
    }

}
