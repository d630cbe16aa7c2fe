package com.arcsoft.lecam.amba;

/**
 * One entry of the Holo drop-down menu that UIApiUtils.showHoloPopupMenu shows: an icon, the
 * text of the row, and the name of the action it stands for (read out as the row's description).
 */
public class ActionItem {

	private final int iconResId;

	private final String title;

	private final String actionName;

	/**
	 * All three values are kept as given, with no null checks.
	 */
	public ActionItem(int iconResId, String title, String actionName) {
		this.iconResId = iconResId;
		this.title = title;
		this.actionName = actionName;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * This is the text read as the row's description, not what is shown.
	 */
	public String getActionName() {
		return actionName;
	}
}
