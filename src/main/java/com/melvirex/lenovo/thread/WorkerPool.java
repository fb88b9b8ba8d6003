/*
 * Runs Worker tasks on a fixed-size ThreadPoolExecutor and tracks queued and running workers in
 * mWorkerList, so they can be found or cancelled by key. execute cancels any earlier worker with
 * the same key before it records and submits the new one, and the afterExecute hook drops each
 * worker from the list when it finishes. Every access to mWorkerList locks on the list itself.
 */
package com.melvirex.lenovo.thread;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WorkerPool {
	private BlockingQueue<Runnable> mBlockingQueue;
	private CustomThreadPoolExecutor mCustomThreadPoolExecutor;
	private ArrayList<Worker> mWorkerList = new ArrayList<>();
	public WorkerPool(int size) {
		LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<Runnable>();
		// Core and maximum sizes are equal and keep-alive is 0, so exactly size threads serve an
		// unbounded queue, and execute rejects work only after shutdown.
		CustomThreadPoolExecutor customThreadPoolExecutor = new CustomThreadPoolExecutor(size, size,
				0L, TimeUnit.MILLISECONDS, linkedBlockingQueue);
		init(linkedBlockingQueue, customThreadPoolExecutor);
	}
	public void init(BlockingQueue<Runnable> queue, CustomThreadPoolExecutor executor) {
		mBlockingQueue = queue;
		mCustomThreadPoolExecutor = executor;
		mCustomThreadPoolExecutor.setListener(mExecuteListener);
	}
	private ExecuteListener mExecuteListener = new ExecuteListener() {
		@Override
		public void onAfterExecute(Runnable r) {
			synchronized (mWorkerList) {
				// ThreadPoolExecutor passes the Runnable given to execute, so this is the Worker
				// itself and the equality-based remove finds it.
				mWorkerList.remove(r);
			}	
		}		
	};
	public interface ExecuteListener {
		void onAfterExecute(Runnable r);
	}
	// 立即执行
	public void execute(Worker worker) {
		if (worker == null) {
			return;
		}
		// If worker "A" is still queued when a new "A" arrives, the old one is stopped and
		// dequeued so only the new one runs; a null key skips this step.
		remove(worker.getKey());
		synchronized (mWorkerList) {
			mWorkerList.add(worker);
		}			
		mCustomThreadPoolExecutor.execute(worker);
	}
	//按Key查询
	public Worker getWorker(String key) {
        if (key == null) {
			return null;
		}
		synchronized (mWorkerList) {
			for (int i = 0; i < mWorkerList.size(); i++) {
				Worker tempWorker = mWorkerList.get(i);
				if (key.equals(tempWorker.getKey())) {
					return tempWorker;
				}
			}
			return null;
		} 	
	}
	//按Key查询，存活状态
	public Worker getAliveWorker(String key) {
		if (key == null) {
			return null;
		}
		synchronized (mWorkerList) {
			for (int i = 0; i < mWorkerList.size(); i++) {
				Worker tempWorker = mWorkerList.get(i);
				if (key.equals(tempWorker.getKey()) && tempWorker.isStop() == false) {
					return tempWorker;
				}
			}
			return null;
		}		
	}
	//按Key判断是否有存活的工作者
	private boolean containAliveWorker(Worker worker) {	
		Worker aliveWorker = getAliveWorker(worker.getKey());
		return aliveWorker != null;
	}

	// 按Key删除
	public void remove(String key) {
        if (key == null) {
			return;
		}
		synchronized (mWorkerList) {
			// Walking from the end keeps the indexes valid while remove(Worker) deletes entries,
			// and the nested lock on the same list is reentrant.
			for (int i = mWorkerList.size() - 1; i >= 0; i--) {
				Worker tempWorker = mWorkerList.get(i);
				if (key.equals(tempWorker.getKey())) {
					remove(tempWorker);
				}
			}
		}
	}
	public void remove(Worker worker) {
		if (worker == null) {
			return;
		}
		worker.stop();
		// Succeeds only for a worker still waiting in the queue; a running one is just flagged and
		// leaves the list through afterExecute.
		if (mBlockingQueue.remove(worker)) {
			synchronized (mWorkerList) {
				mWorkerList.remove(worker);
			}
		}
	}
	public void interrupt() {
		mCustomThreadPoolExecutor.shutdownNow();
	}
	public void removeAll() {
		synchronized (mWorkerList) {
            for (int i = mWorkerList.size() - 1; i >= 0; i--) {
                Worker worker = mWorkerList.get(i);
                if (worker != null) {
                    worker.stop();
                    if (mBlockingQueue.remove(worker)) {
                        mWorkerList.remove(worker);
                    }
                }
            }
		}
	}
	// 是否有正在执行的工作者
	public boolean haveAliveWorker() {
		synchronized (mWorkerList) {
			for (int i = 0; i < mWorkerList.size(); i++) {
				Worker tempWorker = mWorkerList.get(i);
				// Queued and running workers both count, because both stay listed until they are
				// stopped or finish.
				if (tempWorker.isStop()) {
					continue;
				} else {
					return true;
				}
			}
			return false;
		}			
	}
	public static class CustomThreadPoolExecutor extends ThreadPoolExecutor {
		private  ExecuteListener listener;
		public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
				BlockingQueue<Runnable> workQueue) {
			super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		}
		public void setListener(ExecuteListener listener) {
			this.listener = listener;
		}
		@Override
		protected void afterExecute(Runnable r, Throwable t) {
			super.afterExecute(r, t);
			if (listener != null) {
				listener.onAfterExecute(r);
			}
		}  
	}
}
