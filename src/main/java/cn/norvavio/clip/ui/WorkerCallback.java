/*
 * Callback for wiring a producer and consumer thread pair, plus one handler per side keyed by
 * role.
 */
package cn.norvavio.clip.ui;

import android.os.Handler;

public interface WorkerCallback {
	/**
	 * 关联呈现线程类
	 * 
	 * @param produce 生产线程
	 * @param consume 消耗线程
	 */
	void attachThreads(Thread produce, Thread consume);
	
	/**
	 * 关联处理类
	 * 
	 * @param key 关键字：生产或者消耗
	 * @param handler 处理类
	 */
	void attachHandler(String key, Handler handler);
}
