/*
 * Adds one item to the queue's pendingQueue. If put is interrupted, the item is not added and the
 * thread's interrupt flag is restored so callers can see it.
 */
package unnamed;

class QueuePutRunnable implements Runnable {
    final unnamed.QueueItem item;
    final TaskQueue queue;

    QueuePutRunnable(TaskQueue queue, unnamed.QueueItem item) {
        this.queue = queue;
        this.item = item;
    }

    public void run() {
        try {
            this.queue.pendingQueue.put(this.item);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
