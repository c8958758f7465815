/*
 * Runs on a worker thread and downloads the head of downloadQueue, passing its url and version
 * along with the owner's downloadResultHandler, which receives the outcome.
 */
package com.tormeren.config_sync;

class PendingRunnable implements Runnable {
    final PendingHandler handler;

    PendingRunnable(PendingHandler pendingHandler) {
        this.handler = pendingHandler;
    }

    @Override
    public void run() {
        this.handler.owner.downloadConfig(this.handler.owner.downloadQueue.get(0).getUrl(), this.handler.owner.downloadQueue.get(0).getVersion(), this.handler.owner.downloadResultHandler);
    }
}
