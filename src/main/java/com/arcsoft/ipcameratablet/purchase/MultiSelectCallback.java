/*
 * Handles the multi-select bar's events for one page. Select-all starts a LoadVideosTask, and
 * unselect-all redraws the grid. When loading ends, the page's group is reloaded. On completion
 * the cursor is reloaded and pull-to-refresh is turned back on, unless release has already run.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.ui.MultiSelectInterface.MultiSelectListener;

class MultiSelectCallback implements MultiSelectListener {
	final RecordedVideoPage owner;
	
	MultiSelectCallback(RecordedVideoPage owner){
		this.owner = owner;
	}
	@Override
	public void notifySelectAll() {
		new LoadVideosTask(this).execute();
	}

	@Override
	public void notifyUnselectAll() {
		owner.videoList.refreshView();
	}

	@Override
	public void notifyLoading(boolean isLoading,int id) {
		if(owner.moreClickListener!=null){
			owner.moreClickListener.loading(isLoading,id);
		}
		if(!isLoading){
                        owner.selectItem(owner.groupIndex);
		}
	}

	@Override
	public void notifyCompleted() {
		if(!owner.destroyed){
			owner.adapter.loadCursor(owner.groupIndex);
			owner.refreshLayout.setRefreshEnabled(true);
		}
	}
}
