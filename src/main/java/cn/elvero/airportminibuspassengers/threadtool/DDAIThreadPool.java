/*
 * Runs prioritized tasks on a fixed set of daemon worker threads and keeps two lookup maps. One
 * map goes from a task's flag to its queued or running Entry. The other goes from the task's
 * hashCode to an Entry. put fills both maps under this object's monitor and then gives the Entry
 * to the executor. The executor's priority queue orders Entries by compareTo. An Entry leaves the
 * maps when its run ends or when it is cancelled by id or category, and shutdownNow clears both
 * maps.
 */
package cn.elvero.airportminibuspassengers.threadtool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 优先级线程池：任务按优先级排队，同一优先级按加入时间排序，由固定数量的工作线程执行。
 * 标识相同的任务已在池中时，交给已有任务的 onRepeatPut 合并，否则新任务隔离标识后排队。
 */
public class DDAIThreadPool implements IDThreadPool {

	/**
	 * Core and maximum size both equal threadCount, and the queue is an unbounded
	 * PriorityBlockingQueue, so while the pool runs, execute queues tasks instead of rejecting
	 * them.
	 */
	private final ThreadPoolExecutor executor;
	private final boolean timeSortDesc;
	private final AtomicLong sequence = new AtomicLong();
	// 池中（排队或运行中）的任务，按标识
	private final HashMap<String, Entry> flags = new HashMap<String, Entry>();
	// put 返回的任务ID -> 持有其监听器的任务
	private final HashMap<Integer, Entry> ids = new HashMap<Integer, Entry>();

	/**
	 * @param queueCapacity 队列初始容量
	 * @param keepAliveSeconds 空闲工作线程的存活时间（秒）
	 * @param threadCount 工作线程数
	 * @param timeSortDesc 同一优先级内，true 时后加入的任务先执行
	 */
	public static DDAIThreadPool newThreadPool(int queueCapacity, int keepAliveSeconds, int threadCount,
			boolean timeSortDesc) {
		return new DDAIThreadPool(queueCapacity, keepAliveSeconds, threadCount, timeSortDesc);
	}

	private DDAIThreadPool(int queueCapacity, int keepAliveSeconds, int threadCount, boolean timeSortDesc) {
		this.timeSortDesc = timeSortDesc;
		// Counter for thread names, so workers are named DDAIThreadPool-1, DDAIThreadPool-2 and so
		// on; a worker that timed out and is replaced gets the next number.
		final AtomicInteger number = new AtomicInteger();
		executor = new ThreadPoolExecutor(threadCount, threadCount, keepAliveSeconds, TimeUnit.SECONDS,
				new PriorityBlockingQueue<Runnable>(queueCapacity), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "DDAIThreadPool-" + number.incrementAndGet());
						t.setDaemon(true);
						return t;
					}
				});
		// Lets even core workers exit after keepAliveSeconds idle; the executor starts new ones
		// when later tasks arrive.
		executor.allowCoreThreadTimeOut(true);
	}

	@Override
	public void put(String category, IPriorityTask task, TaskPriority priority) {
		Entry entry;
		synchronized (this) {
			// The task's hashCode is the id that cancelQueueByTaskID expects.
			int taskId = task.hashCode();
			Entry old = flags.get(task.getFlag());
			// When the task already filed under this flag accepts the repeat, no new Entry is
			// made; the new id maps to the old Entry, so cancelling by that id reaches the old
			// task.
			if (old != null && old.task.onRepeatPut(task)) {
				ids.put(taskId, old);
				return;
			}
			// The repeat was refused, and the flag is read again after isolateFlag, so the new
			// Entry is filed under whatever flag the task reports then.
			if (old != null) {
				task.isolateFlag();
			}
			entry = new Entry(category, task, priority, sequence.incrementAndGet());
			flags.put(task.getFlag(), entry);
			ids.put(taskId, entry);
		}
		// Called after the monitor is released; the Entry is already in both maps, so a run that
		// ends at once still finds it there to forget.
		executor.execute(entry);
	}

	@Override
	public void cancelQueueByTaskID(int taskId) {
		Entry entry;
		synchronized (this) {
			entry = ids.remove(taskId);
		}
		// The Entry is dropped only when unregisterListener returns true; otherwise only the id's
		// mapping is gone and the task stays queued or running.
		if (entry != null && entry.task.unregisterListener(taskId)) {
			remove(entry);
		}
	}

	@Override
	public void cancelQueueByCategory(String category) {
		// Iterates over a snapshot array so that removals do not disturb the traversal; put is the
		// only caller of execute here, so every queued Runnable is an Entry.
		for (Runnable r : executor.getQueue().toArray(new Runnable[0])) {
			Entry entry = (Entry) r;
			if (category.equals(entry.category)) {
				remove(entry);
			}
		}
	}

	@Override
	public void shutdownNow() {
		executor.shutdownNow();
		synchronized (this) {
			flags.clear();
			ids.clear();
		}
	}

	// 从队列中拿掉（已在运行的任务由其自身的取消处理）并忘记它
	private void remove(Entry entry) {
		// Has no effect on an Entry a worker has already taken, but forget still drops it from the
		// maps.
		executor.remove(entry);
		forget(entry);
	}

	private synchronized void forget(Entry entry) {
		// Compares identity, so a newer Entry filed under the same flag is not removed.
		if (flags.get(entry.task.getFlag()) == entry) {
			flags.remove(entry.task.getFlag());
		}
		// Removes every id mapped to this Entry, including ids merged into it through onRepeatPut.
		Iterator<Map.Entry<Integer, Entry>> it = ids.entrySet().iterator();
		while (it.hasNext()) {
			if (it.next().getValue() == entry) {
				it.remove();
			}
		}
	}

	private class Entry implements Runnable, Comparable<Entry> {
		final String category;
		final IPriorityTask task;
		final TaskPriority priority;
		final long seq;

		Entry(String category, IPriorityTask task, TaskPriority priority, long seq) {
			this.category = category;
			this.task = task;
			this.priority = priority;
			this.seq = seq;
		}

		@Override
		public void run() {
			try {
				task.run();
			} catch (Throwable e) {
				// 任务出错不影响工作线程
				e.printStackTrace();
			} finally {
				// Runs in finally so the maps are cleared even when the task throws.
				forget(this);
			}
		}

		@Override
		public int compareTo(Entry other) {
			// Enum compareTo follows declaration order, so UI_TOP sorts before UI_NORM and UI_LOW
			// and the queue hands it out first.
			int c = priority.compareTo(other.priority);
			if (c != 0) {
				return c;
			}
			// For two entries of the same priority with seq 3 and 7, ascending order runs 3 first,
			// while timeSortDesc runs 7 first.
			return timeSortDesc ? Long.compare(other.seq, seq) : Long.compare(seq, other.seq);
		}
	}
}
