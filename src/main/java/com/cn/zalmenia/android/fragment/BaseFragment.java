/*
 * Base for pages that read their data from a local database on the shared BackgroundThread and
 * render it on the main thread, while a BackgroundTask polls the server. onStart builds the view
 * and lets the subclass prepare. It then queues a first database load on SonHandler, which hands
 * the result to mainHandler to render. The static pageIsUpd and noUpdateTime are shared by every
 * subclass: a successful UPDATADB makes runnable skip server fetches for about five seconds.
 * onStop clears isForeRun and the queued work.
 */
package com.cn.zalmenia.android.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.cn.zalmenia.android.logic.BackgroundTask;
import com.cn.zalmenia.android.logic.BackgroundThread;
import com.cn.zalmenia.android.model.db.HailinDB;

public abstract class BaseFragment extends Fragment {

	private static final String TAG = "BaseFragment";
	// 更新页面的条件
	public static boolean pageIsUpd = false;
	// 没有更新时间
	protected static int noUpdateTime = 5;
	// 每隔一秒记录一次更新数
	protected static Handler updateHandler = new Handler();
	/**
	 * Ticks once a second for the whole process and reposts itself in both branches. After
	 * UPDATADB resets noUpdateTime to 0, the ticks that see 0 to 4 keep pageIsUpd true and raise
	 * the count to 5. From the next tick on, any value of 5 or more clears it.
	 */
	protected static Runnable onUpdRunnable = new Runnable() {
		@Override
		public void run() {
			if (noUpdateTime < 5) {
				pageIsUpd = true;
				noUpdateTime++;
				updateHandler.postDelayed(onUpdRunnable, 1000);
				Log.d(getClass().getName(), String.valueOf(5 - noUpdateTime));
			} else {
				pageIsUpd = false;
				updateHandler.postDelayed(onUpdRunnable, 1000);
			}
		}
	};

	static {
		// Started once, when the class is initialized, not once per fragment.
		updateHandler.post(onUpdRunnable);
	}

	// 和主进程不相关的活动放置于此
	protected BackgroundTask bTask;
	protected BackgroundThread bThread;
	protected SonHandler sonHandler;
	protected HailinDB db;
	// 主进程
	protected Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SETDATATOPAGE:
				// Renders only while the page is in the foreground; the handler was built without
				// a looper, so it runs on the thread that created the fragment.
				if (isForeRun) {
					setDataTopage();
					Log.d("BaseFragment", "mainHandler -> handleMessage: SETDATATOPAGE");
				}
				break;
			default:
				break;
			}
		}
	};

	protected boolean isForeRun = true;

	protected boolean isFirstLoad;

	protected final int SETDATATOPAGE = 1; // set data to view
	protected final int UPDATADB = 2; // update data in db
	protected final int DELETEDB = 3; // delete data in db
	protected final int DELETEDATA = 4; // delete data in page

	protected boolean isStartTask;

	protected String mac = "";
	protected String type = "";

	protected Object deleteItem;

	/**
	 * Runs on the shared BackgroundThread looper, so database work stays off the main thread; each
	 * case logs its exception and returns, leaving the looper running.
	 */
	protected class SonHandler extends Handler {

		SonHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SETDATATOPAGE:
				try {
					Log.d("BaseFragment", "SonHandler -> handleMessage: SETDATATOPAGE");
					getDataFromDb();
					mainHandler.sendEmptyMessage(SETDATATOPAGE);
				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage(), e);
				}
				break;
			case UPDATADB:
				try {
					updateDB();
					// Marks the page as just changed and restarts the quiet window counted by
					// onUpdRunnable.
					pageIsUpd = true;
					noUpdateTime = 0;
				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage(), e);
				}
				break;
			case DELETEDB:
				try {
					deleteDb(deleteItem);
					getDataFromDb();
					mainHandler.sendEmptyMessage(SETDATATOPAGE);
				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage(), e);
				}
				break;
			case DELETEDATA:
				try {
					deleteData();
				} catch (Exception e) {
					Log.e(getClass().getName(), e.getMessage(), e);
				}
				break;
			}
		}

	};

	@Override
	public void onStart() {
		super.onStart();
		isFirstLoad = true;
		isForeRun = true;
		// Set before prepareTask so a subclass can clear it there; mac and type set in prepareTask
		// also reach the BackgroundTask built below.
		isStartTask = true;
		// 前进画面
		initView();
		// 准备任务
		prepareTask();
		// 获取数据库实例
		db = new HailinDB(getActivity());
		bThread = BackgroundThread.getBackgrounndThread();
		sonHandler = new SonHandler(bThread.getLooper());
		sonHandler.sendEmptyMessage(SETDATATOPAGE);
		if (isStartTask) {
			bTask = new BackgroundTask(getActivity(), db, mac, type) {
				@Override
				public void exeTask() {
					// 执行任务
					exeTTask();
					if (isForeRun) {
						// Polling goes on only through this repost and the one in runnable, and
						// ends once onStop clears isForeRun.
						sonHandler.postDelayed(runnable, 2000);
						if (isFirstLoad) {
							sonHandler.sendEmptyMessage(SETDATATOPAGE);
							isFirstLoad = false;
						}
					}
				}
			};
			sonHandler.post(runnable);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared before the queues are emptied, so a runnable or exeTask already running does not
		// repost afterwards.
		isForeRun = false;
		removeMessages();
	}

	protected void removeMessages() {
		// 注销相关的活动
		sonHandler.removeMessages(SETDATATOPAGE);
		sonHandler.removeMessages(UPDATADB);
		mainHandler.removeMessages(SETDATATOPAGE);
		sonHandler.removeMessages(DELETEDB);
		sonHandler.removeMessages(DELETEDATA);
		sonHandler.removeCallbacks(runnable);
	}

	/**
	 * 展示页面前执行，如：向服务器发送指令
	 */
	protected abstract void prepareTask();

	/**
	 * 进行背景任务
	 */
	protected abstract void exeTTask();

	/**
	 * 从数据库中获得数据
	 */
	protected abstract void getDataFromDb();

	/**
	 * 设置页面的内容，初始化控件
	 */
	protected abstract void initView();

	protected abstract void updateDB();

	protected abstract void deleteDb(Object obj);

	protected abstract void deleteData();

	protected abstract void setDataTopage();

	protected Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (isForeRun) {
				// While pageIsUpd is false a server fetch runs and nothing is reposted here;
				// otherwise the fetch is deferred two seconds and exeTTask still runs.
				if (!pageIsUpd) {
					bTask.getDataFromWeb();
					// Logs once per quiet window: moving the count to 6 stops this match, while
					// onUpdRunnable still treats it as quiet.
					if (noUpdateTime == 5) {
						Log.d(getClass().getName(), "刷新页面");
						noUpdateTime++;
					}
				} else {
					sonHandler.postDelayed(runnable, 2000);
					exeTTask();
					Log.d(getClass().getName(), "正在更新数据，页面无法刷新");
				}
			}
		}
	};

}
