/*
 * Flushes pending metrics, then reposts itself on the dispatcher's handler after intervalMs,
 * forming the periodic flush loop that MetricsDispatcher.start begins.
 */
package com.ixmelor.metrics;

final class ReportRunnable implements Runnable {
    final MetricsDispatcher owner;

    ReportRunnable(MetricsDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.flush();
        this.owner.handler.postDelayed(this.owner.reportTask, this.owner.intervalMs);
    }
}
