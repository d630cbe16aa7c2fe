/*
 * Click handler for the player page's refresh button: a click on the view with that id unfreezes
 * the page's current player.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.common.Res;

class RefreshClickListener3 implements View.OnClickListener{
	final Player1Page page;
	
	RefreshClickListener3(Player1Page page){
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == Res.id.player1bar_ll_refresh){
			page.player.unfreeze();
		}
	}
}
