package com.arcsoft.lecam.amba.utils;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Small text helpers of the name fields and of logging.
 */
public class Function {

	/**
	 * Keeps a name field to maxLength characters: longer text is cut back to its first maxLength
	 * characters, the cursor goes to its end, and the message is shown.
	 */
	public static void checkingInputTextLength(Context context, Editable editable,
			EditText editText, String message, int maxLength) {
		if (editable == null || editable.length() <= maxLength) {
			return;
		}
		SystemUtils.showShortToast(context, message);
		// Cuts the text back to its first maxLength characters; the edit calls the watchers again,
		// but the length check above then returns.
		editable.delete(maxLength, editable.length());
		if (editText != null) {
			// min keeps the cursor inside the field's text.
			editText.setSelection(Math.min(maxLength, editText.length()));
		}
	}

	/**
	 * The text with its first character in upper case ("basic plan" gives "Basic plan"); null and
	 * "" come back as they are.
	 */
	public static String UpperFirstChar(String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		// Only the first char changes case; the rest stays as it is.
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * The array as "[a, b]", or "null", for log lines.
	 */
	public static String stringArrayToString(String[] array) {
		return Arrays.toString(array);
	}
}
