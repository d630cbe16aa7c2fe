/*
 * Runnable posted to the UI thread to hide the player's progress bar once playback is stopped
 * during camera removal.
 */
package com.arcsoft.lecam.amba;

class Player1Activity$38$1 implements Runnable {
    final Player1Activity$38 outer;

    Player1Activity$38$1(Player1Activity$38 task) {
        this.outer = task;
    }

    @Override
    public void run() {
        this.outer.playerActivity.setProgressBarVisibity(false);
    }
}
