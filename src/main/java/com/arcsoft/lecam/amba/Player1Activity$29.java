/*
 * Click listener holding the owning activity; its onClick performs no action for the clicked view.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class Player1Activity$29 implements View.OnClickListener {
  final Player1Activity this$0;

  Player1Activity$29(Player1Activity activity) {
    this.this$0 = activity;
  }
  
  public void onClick(View view) {
  }
}
