/*
 * Runnable that updates the owner's activity views first, then refreshes its preview view.
 */
package com.video.effects.activity;

class RefreshRunnable implements Runnable {
    final PreviewUpdater owner;

    RefreshRunnable(PreviewUpdater updater) {
        this.owner = updater;
    }

    @Override
    public void run() {
        this.owner.activity.updateViews();
        this.owner.activity.previewView.refresh();
    }
}
