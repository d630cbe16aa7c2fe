/*
 * Draws a six-by-seven month grid, marking today, the selected cell and days that have events with
 * a count badge. Drawing goes into a cached bitmap that onDraw rebuilds only while dirty is set,
 * so each state change sets dirty and calls invalidate. DayOfMonthCursor maps grid cells to days
 * and holds the keyboard selection, and selectionMode decides how that selection is shown. Event
 * data is a map from formatDate keys to CalendarInfo, filled by LoadEventsTask or setEvents for
 * one account and camera. Touches go through CalendarGestureListener and D-pad keys through
 * onKeyDown and onKeyUp, while month changes are handed to the navigator or the controller.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.arcsoft.lecam.amba.calendar.CalendarInfo;
import com.arcsoft.lecam.amba.calendar.DayOfMonthCursor;
import com.arcsoft.lecam.amba.calendar.Navigator;
import com.arcsoft.lecam.amba.calendar.Utils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.HashMap;

public class CalendarView extends View  
{
   
 
	/**
	 * Maps grid rows and columns to days of the displayed month and tracks the selected cell;
	 * rebuilt whenever setSelectedTime changes the month.
	 */
	DayOfMonthCursor cursor;

    /**
     * Captured once in init, so the day highlighted as today does not change while the view lives.
     */
    private Time todayTime;

    /**
     * Julian day of the first of the displayed month; drawDays counts cells from it.
     */
    private int firstJulianDay;

    private int firstDayOfWeek;

    int columnWidth;

    int rowHeight;

    int gridLeft;

    /**
     * gridMargin and columnGap are static, so the constructor's density scaling applies to every
     * instance and happens once per process.
     */
    static int gridMargin = 1;

    static int columnGap = 1;

	/**
	 * Stay -1 until a touch selects a cell; openSelectedDay reads them.
	 */
	int selectedRow = -1;

	int selectedColumn = -1;

    private Rect measureRect = new Rect();

    private Paint paint = new Paint();

    private int dayBackgroundColor;
    private int dayTextColor;

    private int outOfMonthTextColor;

    private int todayTextColor;

    private int todayBackgroundColor;

    private int eventBackgroundColor;
    
    private int todayEventColor;
    
    private int dayEventColor;

    private int gridLineColor;

    private int selectedEventColor;

    private int selectedDayEventColor;
    
    private static int dayTextSize = 20;
    
    private static int dayTextOffset = 7;

	private static float countTextSize = 12;

	private static int countBadgeHeight = 16;

	private static int countBadgeWidthOneDigit = 16;

	private static int countBadgeWidthTwoDigits = 24;
	
	private static int countBadgeWidthThreeDigits = 30;

	private static int countBadgeWidthFourDigits = 38;

	private static int badgeTopOffset = 1;

	private static int badgeRightInset = 1;

	private static int countTextBaseline = 1;

    /**
     * Zero means the static sizes are not scaled yet; the first constructor sets it and scales
     * them, and later instances reuse the scaled values.
     */
    private static float density = 0;

    private Bitmap cacheBitmap;

    private Canvas cacheCanvas;

    /**
     * Set whenever the cached bitmap no longer matches the view's state; onDraw repaints the grid
     * and clears it.
     */
    boolean dirty = true;

    /**
     * Minimum vertical travel in pixels for CalendarGestureListener.onFling, scaled by density.
     */
    static int flingThreshold = 50;

    private Rect bitmapRect = new Rect();

    private boolean paused;

    /**
     * Set by onDown and cleared by scroll, fling, tap-up or long press.
     */
    boolean tapPending;

    private GestureDetector gestureDetector;

    private Navigator navigator;
    
    Context context;
    
    /**
     * Keyed by formatDate strings with values cast to CalendarInfo; when null or empty, no badges
     * are drawn and taps open nothing.
     */
    HashMap eventMap;
    
    /**
     * First of the displayed month after init or setSelectedTime; event keys and navigation
     * targets are built from it.
     */
    Time displayTime;
    
    String accountName = "";
    
    String cameraName = "";
    
    int cameraId = -1;
    
    // 0 = none, 1 = pressed, 2 = selected by key or tap, 3 = long press
    int selectionMode = 0;
    
    /**
     * True while a LoadEventsTask is running, so loadEvents does not start a second one.
     */
    boolean loading = false;
	
    PopupPage controller;
	
	/**
	 * Full time last passed to setSelectedTime, day of month included.
	 */
	private Time anchorTime;
	
	/**
	 * Scratch Time reused for every navigation request from onKeyDown and the gesture listener.
	 */
	Time navigationTime;
	
	private Bitmap badgeBitmapOneDigit;

	private Bitmap badgeBitmapTwoDigits;
	
	private Bitmap badgeBitmapThreeDigits;

	private Bitmap badgeBitmapFourDigits;

	/**
	 * Creates a new month view.
	 *
	 * @param context
	 *            The activity this view is in.
	 * @param navigator
	 *            an interface through which we can modify the view's properties (like changing the
	 *            week to display).
	 * @param controller
	 *            the interface which lets us toggle what is displayed in the activity.
	 */
	public CalendarView(Context context, Navigator navigator, String accountName, String cameraName, int cameraId, PopupPage controller) {
		super(context);

		// Because density and the sizes are static, this block runs only for the first view; at
		// density 2, for example, dayTextSize 20 becomes 40 and flingThreshold 50 becomes 100.
		if (density == 0) {
	        density = getContext().getResources().getDisplayMetrics().density;
	        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
	        // Badge offsets depend on the screen's pixel width; non-phone devices then override
	        // them below.
	        if (screenWidth == 720||screenWidth == 540||screenWidth == 1080) {
				badgeTopOffset = 12;
				countTextBaseline = 8;
			} else {
				badgeTopOffset = 6;
				countTextBaseline = 2;
			}
	        if (!SystemUtils.isPhone(context))
	        {
	        	badgeTopOffset = 0;
	        	badgeRightInset = 0;
	        	countTextBaseline = -4;
	        }
	        // Scaling is skipped at density 1, where it would change nothing.
	        if (density != 1) {
	            gridMargin = (int) (gridMargin * density);
	            columnGap = (int) (columnGap * density);
	            dayTextSize = (int) (dayTextSize * density);
	            dayTextOffset = (int) (dayTextOffset * density);
	            flingThreshold = (int) (flingThreshold * density);
	            countTextSize = countTextSize * density;
	            countBadgeHeight = (int) (countBadgeHeight * density);
	            countBadgeWidthOneDigit = (int) (countBadgeWidthOneDigit * density);
	            countBadgeWidthTwoDigits = (int) (countBadgeWidthTwoDigits * density);
	            countBadgeWidthThreeDigits = (int) (countBadgeWidthThreeDigits * density);
	            countBadgeWidthFourDigits = (int) (countBadgeWidthFourDigits * density);
	            badgeTopOffset = (int) (badgeTopOffset * density);
	            badgeRightInset = (int) (badgeRightInset * density);
	            countTextBaseline = (int) (countTextBaseline * density);
	        }
	    }
		
		this.accountName = accountName;
		this.cameraName = cameraName;
		this.cameraId = cameraId;
		this.controller = controller;
		this.anchorTime = new Time("");
		this.navigationTime = new Time("");
		// One image for each badge size (one, two, three, and four or more digits); drawEventCount
		// scales them to the badge dimensions.
		badgeBitmapOneDigit = ((BitmapDrawable) getResources().getDrawable(Res.drawable.superscript_1)).getBitmap();
		badgeBitmapTwoDigits = ((BitmapDrawable) getResources().getDrawable(Res.drawable.superscript_2)).getBitmap();
		badgeBitmapThreeDigits = ((BitmapDrawable) getResources().getDrawable(Res.drawable.superscript_3)).getBitmap();
		badgeBitmapFourDigits = ((BitmapDrawable) getResources().getDrawable(Res.drawable.superscript_4)).getBitmap();
		this.navigator = navigator;

        String tz = "";
       
        
		init(context, tz);
	}

	/**
	 * Builds the event-map key as year/MM/dd with a zero-padded month and day, so year Y, month 3,
	 * day 7 gives "Y/03/07"; month is 1-based, so callers add one to Time.month.
	 */
	private String formatDate(int year, int month, int day)
	{

        StringBuilder sb = new StringBuilder();
        sb.append(year).append("/");
        if (month < 10)
        {
        	sb.append("0").append(month).append("/");
        }
        else
        {
        	sb.append(month).append("/");
        	
        }
        if (day < 10)
        {
        	sb.append("0").append(day);
        }
        else
        {
        	sb.append(day);
        }
        return sb.toString();
	}

    private void updateGeometry(int width, int height) {

        // Calculate the width and height of each day, taking into account the
        // size of the margins between the days.
    	int rowCount = 6;
    	int columnCount = 7;
    	
        // Splits the view into 6 rows and 7 columns and centres the grid horizontally; width 700
        // and height 600 with gap and margin 1 give columnWidth (700-6)/7 = 99, rowHeight
        // (600-6)/6 = 99 and gridLeft (700-600-99)/2 = 0.
        rowHeight = (int) (((height - ((rowCount) * gridMargin)) / rowCount) + 0.5);
        columnWidth = (int) (((width - ((columnCount - 1) * columnGap)) / columnCount) + 0.5);
        gridLeft = (width - ((columnWidth + columnGap) * (columnCount - 1)) - columnWidth) / 2;

        // Reallocates the cache only when it is missing, recycled or a different size, and never
        // for a zero or negative size.
        if ((cacheBitmap == null || cacheBitmap.isRecycled() || cacheBitmap.getHeight() != height
                || cacheBitmap.getWidth() != width) && width > 0 && height > 0) {
            if (cacheBitmap != null) {
                cacheBitmap.recycle();
            }
            cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }

        // onDraw copies this whole rectangle from the cache to the screen.
        bitmapRect.top = 0;
        bitmapRect.bottom = height;
        bitmapRect.left = 0;
        bitmapRect.right = width;

    }

    
    /**
     * 绘制日期
     */
    private void drawDay(int julianDay, int padding, int row, int column, Canvas c, 
    		Paint p, Rect r, boolean drawTodayBackground) {

    	// The selection is highlighted only while selectionMode is non-zero.
    	boolean isSelected = selectionMode != 0 ? cursor.isSelected(row, column) : false;
    	boolean isWithinCurrentMonth = cursor.isWithinCurrentMonth(row, column);
    	
    	int day = cursor.getDayAt(row, column);
    	// Today is matched by day number against the cursor's month and year.
    	int today = (day == todayTime.monthDay && cursor.getYear() == todayTime.year
    			&& cursor.getMonth() == todayTime.month) ? 1 : 0;
    	boolean isSunday =  Utils.isSunday(column, firstDayOfWeek);
    	boolean isSaturday = Utils.isSaturday(column, firstDayOfWeek);
    	int height = rowHeight;
    	
    	// Row n starts at gridMargin + n*(gridMargin+rowHeight); with margin 1 and rowHeight 99,
    	// row 2 starts at y 201. Columns step by columnGap+columnWidth from gridLeft in the same
    	// way.
    	r.top = gridMargin + ((gridMargin + height) * row);
    	r.left = gridLeft + ((columnGap + columnWidth) * column);
    	r.right = r.left + columnWidth;
    	r.bottom = r.top + height;
    	
    	if (column == 0) {
    		// Stretch the first column to the left to fill the entire gap
    		r.left = -1;
    	} else if (column == 6) {
    		// Stretch the last column to the right to fill the entire gap
    		r.right += gridLeft;
    	}
    	
    	// The last row runs to the bottom of the view, absorbing what was left over when
    	// updateGeometry divided the height.
    	if (row == 5) {
    		r.bottom = this.getMeasuredHeight();
    	}
    	
    	// Out-of-month cells get only the plain background; the event lookups below use
    	// displayTime's month, so no badge is drawn for a neighbouring month's day.
    	if (!isWithinCurrentMonth) {
    		r.top -= 1;
    		if (column != 0) {
    			r.left -= 1;
    		}
    		p.setStyle(Style.FILL);
    		p.setColor(dayBackgroundColor);
    		c.drawRect(r, p);
    	} else if (isSelected) {
    		p.setStyle(Style.FILL);
    		p.setColor(dayBackgroundColor);
    		c.drawRect(r, p);
    		// Over the background, a selected day with events gets todayEventColor if it is today
    		// and selectedDayEventColor otherwise, then a badge; a selected today without events
    		// gets eventBackgroundColor.
    		if (eventMap != null && eventMap.size() > 0) {
				// Time.month is 0-based while keys use 1-based months, hence the +1.
				String key = formatDate(displayTime.year, displayTime.month + 1, day);
				CalendarInfo info = (CalendarInfo) eventMap.get(key);
				if (info != null) {
					if (today != 0) {
						p.setStyle(Style.FILL);
						p.setColor(todayEventColor);
						r.right += 1;
						r.bottom += 1;
						c.drawRect(r, p);
					} else {
						p.setStyle(Style.FILL);
						p.setColor(selectedDayEventColor);
						r.right += 1;
						r.bottom += 1;
						c.drawRect(r, p);
					}
			        drawEventCount(info.getCount(), r, c, column);
				} else {
					if (today != 0) {
						p.setStyle(Style.FILL);
						p.setColor(eventBackgroundColor);
						r.right += 1;
						r.bottom += 1;
						c.drawRect(r, p);						
					}
				}
			} else {
				if (today != 0) {
					p.setStyle(Style.FILL);
					p.setColor(eventBackgroundColor);
					r.right += 1;
					r.bottom += 1;
					c.drawRect(r, p);						
				}
			}

    	} else {
    		p.setStyle(Style.FILL);
    		p.setColor(dayBackgroundColor);
    		c.drawRect(r, p);
    		// Unselected days stack fills: background, then todayBackgroundColor for today, then
    		// selectedEventColor or dayEventColor when the date has events, then the badge; r
    		// grows by one pixel right and down before each overlay, so a today with events ends
    		// two pixels larger.
    		if (today != 0) {
    			p.setStyle(Style.FILL);
    			p.setColor(todayBackgroundColor);
				r.right += 1;
				r.bottom += 1;
    			c.drawRect(r, p);
    		} 
			if (eventMap != null && eventMap.size() > 0) {
				String key = formatDate(displayTime.year, displayTime.month + 1, day);
				CalendarInfo info = (CalendarInfo) eventMap.get(key);
				if (info != null) {
					if (today != 0) {
						p.setStyle(Style.FILL);
						p.setColor(selectedEventColor);
						r.right += 1;
						r.bottom += 1;
						c.drawRect(r, p);
					} else {
						p.setStyle(Style.FILL);
						p.setColor(dayEventColor);
						r.right += 1;
						r.bottom += 1;
						c.drawRect(r, p);
					}
			        drawEventCount(info.getCount(), r, c, column);
				}
			}
    	}
    	
		p.setStyle(Style.FILL);
        p.setAntiAlias(true);
        p.setTypeface(null);
        p.setTextSize(dayTextSize);
        // Out-of-month numbers use outOfMonthTextColor and today uses todayTextColor unless it is
        // selected; every other branch picks dayTextColor.
        if (!isWithinCurrentMonth) {
        	p.setColor(outOfMonthTextColor);
        } else {
        	if (today != 0 && !isSelected) {
            	p.setColor(todayTextColor);
        	} else {
        		if (isSunday) {
        			p.setColor(dayTextColor);
        		} else if (isSaturday) {
        			p.setColor(dayTextColor);
        		} else {
                	p.setColor(dayTextColor);
        		}
        	}
        }
        p.setTextAlign(Paint.Align.CENTER);
        
      
        p.setFakeBoldText(true);
        // Centres the number in the possibly stretched cell and places its baseline dayTextOffset
        // below the cell's vertical middle.
        int x = r.left + (r.right - r.left) / 2;
        int y = r.top + height / 2 + dayTextOffset;
        String dateNum = String.valueOf(cursor.getDayAt(row, column));
        c.drawText(dateNum, x, y, p);
    }
    
    private void drawEventCount(int count, Rect r, Canvas c, int column){
        // Uses the view's shared paint, not the Paint that drawDays passes to drawDay.
        Paint pp = paint;
        pp.setStyle(Style.FILL);
        pp.setAntiAlias(true);
        pp.setTypeface(null);
        pp.setColor(Color.WHITE);
        pp.setTextAlign(Align.CENTER);
        pp.setTextSize(countTextSize);

        int countXCenter = r.right - 10;
        int countYCenter = r.top + 20;
        Bitmap bitmap1,bitmap2;
        // Badge size is picked by digit count (under 10, under 100, under 1000, else the
        // four-digit size) and right-aligned badgeRightInset from r.left + columnWidth; with
        // r.left 100, columnWidth 99, width 16 and inset 1 the badge starts at x 182 and the count
        // is centred at 190.
        if (count < 10) {
            bitmap1 = badgeBitmapOneDigit;
        	bitmap2 = Bitmap.createScaledBitmap(bitmap1, countBadgeWidthOneDigit, countBadgeHeight, true);
        	countXCenter = r.left + columnWidth - (countBadgeWidthOneDigit) - badgeRightInset;
            c.drawBitmap(bitmap2, countXCenter, r.top + badgeTopOffset, null);
            countXCenter = countXCenter+(countBadgeWidthOneDigit/2);
        } else if (count < 100){
            bitmap1 = badgeBitmapTwoDigits;
        	bitmap2 = Bitmap.createScaledBitmap(bitmap1, countBadgeWidthTwoDigits, countBadgeHeight, true);
        	countXCenter = r.left + columnWidth - (countBadgeWidthTwoDigits) - badgeRightInset;
            c.drawBitmap(bitmap2, countXCenter, r.top + badgeTopOffset, null);
            countXCenter = countXCenter+(countBadgeWidthTwoDigits/2);
        } else if (count < 1000){
            bitmap1 = badgeBitmapThreeDigits;
        	bitmap2 = Bitmap.createScaledBitmap(bitmap1, countBadgeWidthThreeDigits, countBadgeHeight, true);
        	countXCenter = r.left + columnWidth - (countBadgeWidthThreeDigits) - badgeRightInset;
            c.drawBitmap(bitmap2, countXCenter, r.top + badgeTopOffset, null);
            countXCenter = countXCenter+(countBadgeWidthThreeDigits/2);
        } else {
            bitmap1 = badgeBitmapFourDigits;
        	bitmap2 = Bitmap.createScaledBitmap(bitmap1, countBadgeWidthFourDigits, countBadgeHeight, true);
        	countXCenter = r.left + columnWidth - (countBadgeWidthFourDigits) - badgeRightInset;
            c.drawBitmap(bitmap2, countXCenter, r.top + badgeTopOffset, null);
            countXCenter = countXCenter+(countBadgeWidthFourDigits/2);
        }
        // The baseline is measured from r.top rather than from the badge top, so the constructor
        // sets badgeTopOffset and countTextBaseline as a pair.
        countYCenter = r.top + countBadgeHeight + countTextBaseline;
        c.drawText(String.valueOf(count), countXCenter, countYCenter, pp);
    }

    /**
     * Acts only when the selected cell's date has an entry in eventMap; it then marks the cell
     * selected, broadcasts the entry's position and notifies the controller. selectDayAt sets
     * selectedRow and selectedColumn before calling it.
     */
    void openSelectedDay(Context context) {
    	if (eventMap != null && eventMap.size() > 0) {
    		int day = cursor.getDayAt(selectedRow, selectedColumn);
			String key = formatDate(displayTime.year, displayTime.month + 1, day);
			CalendarInfo info = (CalendarInfo) eventMap.get(key);
			if (info != null) {
				selectionMode = 2;
				
				Intent it = new Intent("com.DXGTech.SeeingCloud.videodatechange");
				it.putExtra("com.DXGTech.SeeingCloud.grouppos", info.getPos());
				context.sendBroadcast(it);
				
				controller.onEventOpened();
			}
    	}
    }
    
    private void init(Context context, String tz) {
        setFocusable(true);
        setClickable(true);
        this.context = context;
        
        // displayTime becomes the first of the current month; normalize fills gmtoff and returns
        // the millis that getJulianDay needs.
        displayTime = new Time(tz);
		long millis = System.currentTimeMillis();
		displayTime.set(millis);
        displayTime.monthDay = 1;
        firstJulianDay = Time.getJulianDay(displayTime.normalize(true), displayTime.gmtoff)  ;
        firstDayOfWeek = Utils.getFirstDayOfWeek();
        
        // Reads the controller's week start, so the constructor assigns controller before calling
        // init.
        cursor = new DayOfMonthCursor(displayTime.year, displayTime.month, displayTime.monthDay, controller.getWeekStartDay());

        todayTime = new Time(tz);
        long currentTime = System.currentTimeMillis();
        todayTime.set(currentTime);
        
        dayBackgroundColor = Color.argb(255, 231, 238, 245);
        gridLineColor = Color.argb(255, 162, 178, 197);

        outOfMonthTextColor = Color.argb(255, 188, 188, 188);

        dayTextColor = Color.argb(255, 0, 0, 0);  
        todayTextColor = Color.argb(255, 0, 0, 0);
        
        todayBackgroundColor = Color.argb(40, 90, 108, 126);
        eventBackgroundColor = Color.argb(40, 0, 0, 0);
        
        todayEventColor = Color.argb(102, 0, 0, 0);
        dayEventColor = Color.argb(0, 0, 0, 0);
        selectedDayEventColor = Color.argb(102, 0, 0, 0);

        // The listener changes this view's fields directly, so it is created after they are set
        // up.
        gestureDetector = new GestureDetector(getContext(), new CalendarGestureListener(this));
        
    }
    
    private void drawDays(Canvas canvas) {
        Configuration config = getResources().getConfiguration();
        boolean shouldDrawEventsForToday = config.orientation == Configuration.ORIENTATION_LANDSCAPE;

        Paint p = new Paint();
        // Draw the Day numbers
        Rect r = measureRect;
       
        // day starts at the Julian day of the cell in row 0, column 0: if the 1st falls in column
        // 3, that is firstJulianDay - 3, and it rises by one for each of the 42 cells.
        int column = cursor.getColumnOf(1);
        int day = firstJulianDay - column;
        for (int row = 0; row < 6; row++) {
	        for (int x = 0; x < 7; x++) {
	        	drawDay(day, 0, row, x, canvas, p, r, shouldDrawEventsForToday);
	        	day = day + 1;
	        }
        }

        // Draw grid lines
        drawGridLines(canvas, p);
    }

    private void drawGridLines(Canvas c, Paint p) {
        p.setColor(gridLineColor);
        p.setAntiAlias(false);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        int lineY;
        int lineX;
        
        // Horizontal lines sit one pixel above each row's top, at y 0, 100, …, 500 for rowHeight
        // 99 and margin 1; vertical lines below mark columns 1 to 6 at
        // i*(columnGap+columnWidth)+gridLeft-1.
        for (int i = 0; i < 6; i++) {
            lineY = (i * (rowHeight + gridMargin)) + gridMargin - 1;
            c.drawLine(0, lineY, w, lineY, p);
        }

        for (int i = 1; i < 7; i++) {
            lineX = ((i) * (columnGap + columnWidth)) + gridLeft - 1;
            c.drawLine(lineX, gridMargin, lineX, h, p);
        }

    }

    void loadEvents() {
    	// The loading flag is set in LoadEventsTask.onPreExecute and cleared when results arrive,
    	// so loads do not overlap.
    	if (!loading) {
    		LoadEventsTask task = new LoadEventsTask(this);
    		task.execute(new Void[0]);    		
    	}
    }

	/**
	 * Replaces the whole event map and forces a redraw so the badges match it.
	 */
	void setEvents(HashMap map) {
		eventMap = map;
		dirty = true;
		invalidate();
	}
	
    void pause() {
    	paused = true;
    }
    
    void resume() {
    	// Resuming forces a full repaint of the cache.
    	paused = false;
    	dirty = true;
    	invalidate();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    Time getTime() {
    	return displayTime;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the cache's pixels when the view leaves its window; updateGeometry allocates a new
        // bitmap when it finds the cache recycled.
        if (cacheBitmap != null) {
            cacheBitmap.recycle();

        }
    }

    // Draws the month grid into the cached bitmap when dirty, then shows the cache
    @Override
    protected void onDraw(Canvas canvas) {
    	if (dirty) {
            // The cache is created here if no size change has created it yet.
            if (cacheCanvas == null) {
                updateGeometry(getWidth(), getHeight());
            }
            if (cacheCanvas != null) {
                Canvas canvas2 = cacheCanvas;
                
                // Clears the cache to transparent before drawDays repaints every cell.
                canvas2.drawColor(0, PorterDuff.Mode.CLEAR);
                drawDays(canvas2);
                // dirty stays set when no cache could be made, for example at zero size, so the
                // next draw tries again.
                dirty = false;
            }
        }

        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, bitmapRect, bitmapRect, null);
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With nothing highlighted, the first arrow or Enter only shows the selection (mode 2) and
		// the centre key shows it as pressed (mode 1); the cursor does not move.
		if (selectionMode == 0) {
			if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                selectionMode = 2;
                dirty = true;
                invalidate();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                selectionMode = 1;
                dirty = true;
                invalidate();
                return true;
            }
		}
        // Any later key leaves the view in selected mode, even one not handled below.
        selectionMode = 2;
        Time newSelected = null;
        boolean redraw = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            	// When right() returns true, the target is displayTime's month plus one at the
            	// cursor's selected day, and left() takes the cursor back; the left, up and down
            	// cases mirror this.
            	boolean isLastDay = cursor.right();
				if (isLastDay) {
					newSelected = navigationTime;
					newSelected.set(displayTime);
					newSelected.month += 1;
					newSelected.monthDay = cursor.getSelectedDayOfMonth();
					cursor.left();
				}
				redraw = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            	boolean isFirstDay = cursor.left();
				if (isFirstDay) {
					newSelected = navigationTime;
					newSelected.set(displayTime);
					newSelected.month -= 1;
					newSelected.monthDay = cursor.getSelectedDayOfMonth();
					cursor.right();
				}
				redraw = true;

                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            	boolean isFirstRow = cursor.up();
				if (isFirstRow) {
					newSelected = navigationTime;
					newSelected.set(displayTime);
					newSelected.month -= 1;
					newSelected.monthDay = cursor.getSelectedDayOfMonth();
					cursor.down();
				}
				redraw = true;
				
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            	boolean isLastRow = cursor.down();
				if (isLastRow) {
					newSelected = navigationTime;
					newSelected.set(displayTime);
					newSelected.month += 1;
					newSelected.monthDay = cursor.getSelectedDayOfMonth();
					cursor.up();
				}
				redraw = true;
				
                break;

            case KeyEvent.KEYCODE_ENTER:
				// Enter is consumed once the selection is shown, with no further action.
				return true;
            default:
                break;
        }
        // Otherwise, go over to the new view
        if (newSelected != null) {
            // Change the view
			newSelected.normalize(true);
            // Normalizing rolls a month of 12 or -1 into the adjacent year before the navigator
            // sees it; month 11 plus one becomes month 0 of the next year.
            navigator.goTo(newSelected, true);
        } else if (redraw) {
            dirty = true;
            invalidate();
        }
        // Arrow keys return true; any other key, after setting mode 2, returns false so the event
        // keeps propagating.
        return redraw;
	}

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		// How long the key was held down.
		long timeDiff = event.getEventTime() - event.getDownTime();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER: {
            if (selectionMode != 0) {
                // Releasing the centre key turns a press (mode 1) into a selection (mode 2); if a
                // cell is already selected, a hold at least as long as the system long-press
                // timeout becomes a long press (mode 3).
                if (selectionMode == 1) {
                    selectionMode = 2;
                    dirty = true;
                    invalidate();
                } else {
                	if (timeDiff >= ViewConfiguration.getLongPressTimeout()) {
                        selectionMode = 3;
                        dirty = true;
                        invalidate();
                        performLongClick();
                    }
                }
            }
			break;
		}
		}
		// The event is always passed on to View as well.
		return super.onKeyUp(keyCode, event);
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Recomputes cell sizes and the cache bitmap for the new size.
        updateGeometry(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gestures the detector consumes stop here; the rest fall through to View's own click
        // handling.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);

    }
    
    void setSelectedTime(Time displayTime) {
    	// anchorTime keeps the full time, while displayTime drops to the first of its month.
    	this.anchorTime.set(displayTime);
    	
    	this.displayTime.set(displayTime);
        this.displayTime.monthDay = 1;
        // normalize also refreshes the gmtoff that getJulianDay uses.
        this.firstJulianDay = Time.getJulianDay(this.displayTime.normalize(true), this.displayTime.gmtoff);
        
        // displayTime here is the parameter, so the cursor gets the caller's day of month rather
        // than 1; the week start day carries over from the old cursor.
        this.cursor = new DayOfMonthCursor(displayTime.year, displayTime.month, displayTime.monthDay, this.cursor.getWeekStartDay());

        dirty = true;
        invalidate();
    }
    
	public void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}

}
