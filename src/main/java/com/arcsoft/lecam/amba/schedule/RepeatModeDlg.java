/*
 * Shows a dialog of seven day toggles that edits a weekly repeat bit mask and hands the result
 * back through MenuListener. show(View, MenuListener, ScheduleInfoFix) loads the mask from the
 * schedule's flag and displays the dialog. It then sets each toggle from its bit while
 * isInitChecked is raised, so the shared change listener leaves the mask alone. After that, each
 * toggle change sets or flips one bit in mode, and cancel, dismiss and hide each report the
 * current mode to the listener before closing.
 */
package com.arcsoft.lecam.amba.schedule;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.arcsoft.lecam.common.Res;

public class RepeatModeDlg extends AlertDialog {
	private ScheduleInfoFix mScheduleInfo;

	/**
	 * Receives the final day mask when the dialog closes by any of the three routes overridden
	 * below.
	 */
	public static interface MenuListener {
		public void notifyRepeatMode(int mode);
	}

	ToggleButton mSunday;
	ToggleButton mMonday;
	ToggleButton mTuesday;
	ToggleButton mWednesday;
	ToggleButton mThursday;
	ToggleButton mFriday;
	ToggleButton mSaturday;

	// Bit mask of repeat days: bit 0 = Sunday ... bit 6 = Saturday
	int mode = 0;
	/**
	 * Raised only while initRepeat pushes mode into the toggles; the change listener checks it so
	 * those programmatic changes do not rewrite mode.
	 */
	boolean isInitChecked = false;
	private MenuListener mMenuListener;

	public RepeatModeDlg(Context context) {
		super(context);
	}

	/**
	 * Maps bit n of mode to the toggle for day n, e.g. mode 0x41 checks Sunday (1) and Saturday
	 * (0x40) and unchecks the rest. The toggles must already exist, which is why show calls this
	 * only after showMenu.
	 */
	private void initRepeat() {
		isInitChecked = true;
		int mode = this.mode;
		mSunday.setChecked((mode & 1) == 1);
		mMonday.setChecked((mode & 2) == 2);
		mTuesday.setChecked((mode & 4) == 4);
		mWednesday.setChecked((mode & 8) == 8);
		mThursday.setChecked((mode & 0x10) == 0x10);
		mFriday.setChecked((mode & 0x20) == 0x20);
		mSaturday.setChecked((mode & 0x40) == 0x40);

	}
	/**
	 * show() comes first because the dialog's content and toggles are created on its first show;
	 * the window is then centered on screen.
	 */
	private void showMenu(final View parent) {
		show();

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		WindowManager.LayoutParams params = this.getWindow()
				.getAttributes();

		int[] location = new int[2];
		parent.getLocationOnScreen(location);

		this.getWindow().setGravity(Gravity.CENTER);
		this.getWindow().setAttributes(params);

	}

	@Override
	public void cancel() {
		// Report the mask before closing so the caller gets the user's final choice even when the
		// dialog is cancelled by touching outside it.
		if (mMenuListener != null) {
			mMenuListener.notifyRepeatMode(mode);
		}
		super.cancel();
	}

	@Override
	public void dismiss() {
		if (mMenuListener != null) {
			mMenuListener.notifyRepeatMode(mode);
		}
		super.dismiss();
	}

	@Override
	public void hide() {
		if (mMenuListener != null) {
			mMenuListener.notifyRepeatMode(mode);
		}
		super.hide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The toggle fields are assigned only here, so none of them is usable before the dialog
		// has been shown once.
		setContentView(Res.layout.repeat_mode_menu);

		// Touching outside cancels the dialog, which runs the cancel override above and still
		// reports the mode.
		setCanceledOnTouchOutside(true);
		mSunday = (ToggleButton) findViewById(Res.id.every_sunday);
		mSunday.setOnCheckedChangeListener(mCheckedListener);

		mMonday = (ToggleButton) findViewById(Res.id.every_monday);
		mMonday.setOnCheckedChangeListener(mCheckedListener);

		mTuesday = (ToggleButton) findViewById(Res.id.every_tuesday);
		mTuesday.setOnCheckedChangeListener(mCheckedListener);
		mWednesday = (ToggleButton) findViewById(Res.id.every_wednesday);
		mWednesday.setOnCheckedChangeListener(mCheckedListener);

		mThursday = (ToggleButton) findViewById(Res.id.every_thursday);
		mThursday.setOnCheckedChangeListener(mCheckedListener);

		mFriday = (ToggleButton) findViewById(Res.id.every_friday);
		mFriday.setOnCheckedChangeListener(mCheckedListener);

		mSaturday = (ToggleButton) findViewById(Res.id.every_saturday);
		mSaturday.setOnCheckedChangeListener(mCheckedListener);

		// Each day's row flips its own toggle as well, so tapping anywhere on the row changes the
		// state and fires mCheckedListener just like a tap on the button.
		findViewById(Res.id.popup_cll_every_sunday)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mSunday.setChecked(!mSunday.isChecked());
					}
				});
		findViewById(Res.id.popup_cll_every_monday)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mMonday.setChecked(!mMonday.isChecked());
					}
				});
		findViewById(Res.id.popup_cll_every_tuesday)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mTuesday.setChecked(!mTuesday.isChecked());
					}
				});

		findViewById(Res.id.popup_cll_every_wednesday)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mWednesday.setChecked(!mWednesday.isChecked());
					}
				});

		findViewById(Res.id.popup_cll_every_thursday)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mThursday.setChecked(!mThursday.isChecked());
					}
				});

		findViewById(Res.id.popup_cll_every_friday)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mFriday.setChecked(!mFriday.isChecked());
					}
				});

		findViewById(Res.id.popup_cll_every_saturday)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mSaturday.setChecked(!mSaturday.isChecked());
					}
				});

	}

	/**
	 * Order matters: mode is read before initRepeat copies it into the toggles, and isInitChecked
	 * is cleared only afterwards so later user changes update mode. scheduleInfo must be non-null,
	 * and its flag field is taken as the day mask.
	 */
	public void show(View anchor, MenuListener listener, ScheduleInfoFix scheduleInfo) {
		mMenuListener = listener;
		mScheduleInfo = scheduleInfo;
		mode = mScheduleInfo.getmScheduleInfo().flag;
		showMenu(anchor);
		initRepeat();
		isInitChecked = false;
	}
	/**
	 * One listener is shared by all seven toggles and tells them apart by view id.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Ignore changes made while the buttons are being initialized from the mode
			if(isInitChecked){
				return;
			}
			
			// A check ORs in the day's bit and an uncheck XORs it, which turns off a bit that was
			// set. Example: mode 0x41 plus checking Monday gives 0x43, then unchecking Sunday
			// gives 0x42.
			if (buttonView.getId() == Res.id.every_sunday) {
				if (isChecked) {
					mode = mode | 1;
				} else {
					mode = mode ^ 1;
				}
			} else if (buttonView.getId() == Res.id.every_monday) {
				if (isChecked) {
					mode = mode | 2;
				} else {
					mode = mode ^ 2;
				}

			} else if (buttonView.getId() == Res.id.every_tuesday) {
				if (isChecked) {
					mode = mode | 4;
				} else {
					mode = mode ^ 4;
				}

			} else if (buttonView.getId() == Res.id.every_wednesday) {
				if (isChecked) {
					mode = mode | 8;
				} else {
					mode = mode ^ 8;
				}
			} else if (buttonView.getId() == Res.id.every_thursday) {
				if (isChecked) {
					mode = mode | 0x10;
				} else {
					mode = mode ^ 0x10;
				}
			} else if (buttonView.getId() == Res.id.every_friday) {
				if (isChecked) {
					mode = mode | 0x20;
				} else {
					mode = mode ^ 0x20;
				}
			} else if (buttonView.getId() == Res.id.every_saturday) {
				if (isChecked) {
					mode = mode | 0x40;
				} else {
					mode = mode ^ 0x40;
				}
			}

		}
	};
}
