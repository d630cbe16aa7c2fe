/*
 * Holds the callback a tutorial page uses to tell its host it has finished.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.common.AppPageDef;

public class PageFaceCallbackDef
{
	public interface ITutorialCallback
	{
		public static final String INTENT_FROMSETTING = "fromsetting";
		
		public void onTutorialOver(AppPageDef tutorialPage);
	}
}
