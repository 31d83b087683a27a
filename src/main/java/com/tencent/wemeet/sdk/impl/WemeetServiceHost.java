/*
 * Starts, binds and keeps alive a separate service component, and forwards numbered commands to it
 * over a binder interface. Each command is wrapped in a RemoteTask and posted to a request thread.
 * That thread blocks in remoteService() until a binder arrives, then invokes the service, and the
 * task itself is the binder callback that receives the replies. On connect, the client parameters
 * and an event messenger go to the service and lifecycle, activity-state and authorisation
 * callbacks are registered; events coming back go to onServiceEvent and then to Observers. A
 * second thread holds timeouts for tasks that ask for one, and on a disconnect it fails tasks
 * still waiting for a reply before it tries to rebind.
 */
package com.tencent.wemeet.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.wemeet.sdk.ApplicationStatusArgs;
import com.tencent.wemeet.sdk.WemeetContext;
import com.tencent.wemeet.sdk.data.Const;
import com.tencent.wemeet.sdk.data.InitParams;
import com.tencent.wemeet.sdk.data.WemeetError;
import com.tencent.wemeet.sdk.ipc.IRemoteCallback;
import com.tencent.wemeet.sdk.ipc.IWemeetService;
import com.tencent.wemeet.sdk.ipc.RemoteCallback;
import com.tencent.wemeet.sdk.ipc.RemoteData;
import com.tencent.wemeet.sdk.ipc.SimpleRemoteCallback;
import com.tencent.wemeet.sdk.ipc.activitystate.ActivityStateArg;
import com.tencent.wemeet.sdk.ipc.auth.AuthArgs;
import com.tencent.wemeet.sdk.ipc.auth.AuthCallback;
import com.tencent.wemeet.sdk.ipc.auth.AuthoriseStateCallback;
import com.tencent.wemeet.sdk.ipc.lifecycle.LifecycleArg;
import com.tencent.wemeet.sdk.ipc.lifecycle.WemeetLifeCycleCallback;
import com.tencent.wemeet.sdk.ipc.log.LogArgs;
import com.tencent.wemeet.sdk.ipc.meeting.MeetingArgs;
import com.tencent.wemeet.sdk.ipc.meeting.MeetingCallback;
import com.tencent.wemeet.sdk.ipc.meetinginfo.MeetingInfoArgs;
import com.tencent.wemeet.sdk.ipc.meetinginfo.MeetingInfoCallback;
import com.tencent.wemeet.sdk.ipc.meetingnotify.QuickMeetingNotifyParams;
import com.tencent.wemeet.sdk.ipc.serverconfig.ServerConfigArgs;
import com.tencent.wemeet.sdk.ipc.share.ShareArgs;
import com.tencent.wemeet.sdk.ipc.share.ShareCallback;
import com.tencent.wemeet.sdk.util.HandlerThreadEx;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Set;

/**
 * Extends Observable so service events can be fanned out to observers, and is itself the
 * ServiceConnection passed to bindService, so binding, unbinding and both connection callbacks all
 * use this one object.
 */
public abstract class WemeetServiceHost extends Observable implements ServiceConnection {

    public static final String TAG = "WemeetClient";

    /**
     * Upper bound on loop passes in remoteService(); each pass waits up to BIND_WAIT_TIME_INTERVAL
     * after a successful bind, or sleeps 1 s after a failed one.
     */
    private static final int SERVICE_START_THRESHOLD = 100;
    private static final long BIND_WAIT_TIME_INTERVAL = 20000;
    /**
     * With these values remoteService() waits in cycles of 20 s, 40 s and 60 s, unbinding between
     * cycles, and gives up when the 60 s cycle ends: six waits of 20 s, about 120 s in all if no
     * binder ever arrives.
     */
    private static final long MIN_BIND_WAIT_TIME = 20000;
    private static final long MAX_BIND_WAIT_TIME = 60000;

    /**
     * Why a start or stop happened; toString returns the label, so log lines print it.
     */
    private enum Reason {
        UserCall("用户调用"),
        Restart("断开后重连"),
        Disconnect("服务主动断开"),
        ClientError("发生错误断开"),
        RemoteDead("服务挂了"),
        SystemFatal("服务启动失败");

        private String reason;

        Reason(String reason) {
            this.reason = reason;
        }

        @Override
        public String toString() {
            return reason;
        }
    }

    private InitParams initParams;

    protected boolean isAuthorized = false;

    /**
     * Set only from setClientInfo's return value; Integer.MIN_VALUE means no connection has
     * returned one, which onServiceConnected treats as a failed connect.
     */
    private volatile int servicePid = Integer.MIN_VALUE;
    /**
     * True from a successful bindService until the next onServiceConnected or unbind; while true,
     * startService(Reason) returns true without binding again.
     */
    private volatile boolean serviceConnecting = false;
    /**
     * Non-null only while bound; stopAndUnbindService clears it, so after a DeadObjectException or
     * a disconnect the next remoteService() call rebinds.
     */
    private volatile IWemeetService remoteService;
    /**
     * Used only for the handoff between remoteService(), which waits on it after binding, and
     * onServiceConnected, which notifies it; the waiter does not hold the object lock, so the main
     * thread can still deliver the connection.
     */
    private volatile Object SERVICE_LOCK = new Object();
    private volatile boolean userStartService = true; // startService时设为true，用户调用stopService时设为false
    /**
     * Automatic reconnects stop once this reaches Const.IPC.MaxRestartTimes, until the next
     * RemoteTask resets it.
     */
    private volatile int restartTimes = 0; // 服务断开次数，执行RemoteTask时重置为0，服务断开时+1

    /**
     * Runs on the event thread for each Message the service sends through the eventCenter
     * messenger. A subclass consumes a message by returning true from onServiceEvent; otherwise
     * setChanged must come first, because Observable.notifyObservers does nothing unless the
     * changed flag is set.
     */
    private Handler.Callback eventCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (onServiceEvent(msg)) {
                return false;
            }

            setChanged();
            notifyObservers(msg);
            return false;
        }

    };
    private long bindWaitTimeMin = MIN_BIND_WAIT_TIME;
    private long bindWaitTimeMax = MAX_BIND_WAIT_TIME;
    /**
     * Main-thread handler used to deliver the null-binder connection after two failed binds.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last status given to setApplicationStatus; it is kept even while unbound so
     * onServiceConnected can resend it on each new connection.
     */
    private ApplicationStatusArgs mCurrentApplicationStatus;
    /**
     * Registered on every connect; authorisation changes the service reports here are copied into
     * isAuthorized.
     */
    private AuthoriseStateCallback authoriseStateCallback = new AuthoriseStateCallback() {

        @Override
        public void onAuthoriseStateChanged(boolean isAuthorized) {
            WemeetServiceHost.this.isAuthorized = isAuthorized;
        }

    };

    protected InitParams getInitParams(){
        return initParams;
    }

    /**
     * Parameters must be stored before the first task runs. That task's remoteService() call
     * starts the bind, and onServiceConnected sends these parameters to the service. The
     * Initialize task has no callback, so it gets no timeout and no reply handling.
     */
    protected void initWithParams(InitParams initParams){
        this.initParams = initParams;
        new RemoteTask(Const.IPC.Initialize, RemoteData.getEmpty(),null).execute();
    }

    /**
     * Starts the component as a started service with a start_source extra, on top of the caller's
     * binding; under Android's rules it then keeps running after an unbind until stopService.
     * Failures are only logged.
     */
    private void initService() {
        try {
            Intent intent = new Intent();
            intent.putExtra("start_source", Const.Startup.MAIN_PROC);
            intent.setComponent(new ComponentName(WemeetContext.getContext(), "com.tencent.wemeet.sdk.service.WemeetService"));
            ComponentName componentName = WemeetContext.getContext().startService(intent);
            Log.i(TAG, "Service Prepared as <" + componentName + "> with flag = " + intent.getFlags());
        } catch (Exception e) {
            Log.e(TAG, "initService failed", e);
        }
    }


    /**
     * Public entry point: binds with Reason.UserCall and turns any exception into false.
     */
    public boolean startService() {
        boolean result = false;
        try {
            result = startService(Reason.UserCall);
        } catch (Exception e) {
            Log.e(TAG, "startService(Reason.Restart) exception  :", e);
        }
        return result;
    }

    public void stopService() {
        stopService(true);
    }

    /**
     * Clearing userStartService first stops onServiceDisconnected from scheduling a reconnect.
     * With kill true, the process with the last recorded servicePid is also killed.
     */
    public void stopService(boolean kill) {
        Log.d(TAG, "Stop Service By User [ Logout = " + "Kill = " + kill + " ]");
        userStartService = false;
        stopService(Reason.UserCall);
        if (kill) {
            killService();
        }
    }

    // 启动并绑定服务
    private boolean startService(Reason reason) {
        // Holds the object lock for the whole bind, so it cannot overlap with onServiceConnected,
        // onServiceDisconnected or another start. Returns true when a bind is pending; returns
        // false only when both bind attempts fail.
        synchronized (this) {
            Log.w(TAG, "Service START for " + reason);

            if (serviceConnecting) {
                Log.w(TAG, "I'm Connecting now");
                return true;
            }
            // Marks the service as wanted, so a later disconnect leads to a reconnect.
            userStartService = true;
            initService();

            boolean result = false;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(WemeetContext.getContext(), "com.tencent.wemeet.sdk.service.WemeetService"));
            result = WemeetContext.getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (!result) {
                // 等待一段时间（100毫秒）后尝试再次绑定
                Log.i(TAG, "bindService() first time failed!!");
                try {
                    Thread.sleep(100);// 等待一段时间后再次尝试
                } catch (InterruptedException e) {
                }
                result = WemeetContext.getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
                if (!result) {
                    Log.i(TAG, "bindService() second time failed too!!");
                    stopService(Reason.SystemFatal);
                    // 两次绑定都失败后，延时以空binder调用onServiceConnected()通知客户端
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "bindService() twice failed , then inform the client by called onServiceConnected()");
                            // The null binder drives onServiceConnected down its failure path,
                            // which stops the service again and wakes any thread waiting on
                            // SERVICE_LOCK.
                            WemeetServiceHost.this.onServiceConnected(new ComponentName(WemeetContext.getContext(), "com.tencent.wemeet.sdk.service.WemeetService"), null);
                        }
                    }, 200);
                    return result;
                }
            }
            Log.i(TAG, "bindService() success!!");
            if (result) {
                serviceConnecting = true;
            }
            return result;
        }
    }

    /**
     * Uses the pid that setClientInfo returned on the most recent connect that reached it.
     */
    public void killService() {
        Log.e(TAG, "Service[" + servicePid + "] will be Terminated");
        android.os.Process.killProcess(servicePid);
    }

    /**
     * Returns -1 while unbound, even though servicePid keeps its last reported value.
     */
    public int getServicePid() {
        return remoteService != null ? servicePid : -1;
    }

    /**
     * Called by Android on the main thread, and by the delayed runnable above with a null binder.
     * Each failure step calls stopService(Reason.ClientError), which clears remoteService, so
     * later isServiceAvailable() checks skip the remaining steps.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, final IBinder service) {
        synchronized (this) {
            try {
                Log.e(TAG, "onServiceConnected, service=" + service);

                if (serviceConnecting) {
                    serviceConnecting = false;
                }

                // For a null binder the generated asInterface yields null, so the ping check below
                // takes the failure branch.
                remoteService = IWemeetService.Stub.asInterface(service);

                if (!(remoteService != null && remoteService.ping())) {
                    Log.w(TAG, "ping failed");
                    stopService(Reason.ClientError);
                }
                Bundle bundle = new Bundle();
                Log.d(TAG, "getInitParams" + getInitParams().toString());
                // The service receives the stored init parameters and the event messenger, through
                // which it posts the Messages handled by eventCallback.
                bundle.putParcelable("ipc.client.info", getInitParams());
                bundle.putParcelable("ipc.client.notifier", eventCenter.getMessenger());

                if (isServiceAvailable()) {
                    // setClientInfo's return value becomes the service pid; the cached application
                    // status is replayed so a reconnected service gets the latest one.
                    servicePid = remoteService.setClientInfo(bundle);
                    if (mCurrentApplicationStatus != null) {
                        setApplicationStatus(mCurrentApplicationStatus);
                    }
                }

                // Registration repeats on every successful connect, reconnects included; a null
                // lifecycle callback from the subclass skips only that registration.
                if (isServiceAvailable()) {
                    if (getWemeetLifeCycleCallback() != null){
                        registerWemeetLifecycle(new LifecycleArg(), getWemeetLifeCycleCallback());
                    }
                    registerActivityStateCallBack(new ActivityStateArg(), getActivityStateCallback());
                    registerAuthoriseStateCallback(authoriseStateCallback);
                }

                // servicePid is never reset, so this check fires only if no connection has ever
                // returned a pid.
                if (servicePid == Integer.MIN_VALUE) {
                    Log.w(TAG, "setClientInfo failed");
                    stopService(Reason.ClientError);
                }
            } catch (Exception e1) {
                // 注册客户端信息出现异常
                Log.w(TAG, "", e1);
                stopService(Reason.ClientError);
            }
            if (remoteService != null) {
                Log.e(TAG, "onServiceConnected got a binder");
            }

            // Notified even on failure, so a waiter in remoteService() rechecks remoteService and
            // either returns or moves to its next bind attempt.
            synchronized (SERVICE_LOCK) {
                SERVICE_LOCK.notifyAll();
            }
        }
    }

    // 以给定原因关闭服务（unbind并stopService）
    private void stopService(Reason reason) {
        // Synchronised so unbinding cannot interleave with a bind or a connect; exceptions are
        // logged and swallowed.
        synchronized (this) {
            try {
                Log.w(TAG, "Service STOP for " + reason);
                stopAndUnbindService();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
    }

    /**
     * Clears serviceConnecting so the next startService(Reason) binds again. The unbind and the
     * stop are tried separately, so a failed unbind still stops the service. remoteService is
     * cleared last, which sends later calls through remoteService() to rebind.
     */
    private void stopAndUnbindService() {
        Log.w(TAG, "stopAndUnbindService now");
        serviceConnecting = false;
        try {
            WemeetContext.getContext().unbindService(this);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(WemeetContext.getContext(), "com.tencent.wemeet.sdk.service.WemeetService"));
            WemeetContext.getContext().stopService(intent);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        remoteService = null;
    }

    /**
     * Android calls this when the connection to the service process is lost. The count rises
     * before the stop so the reconnect check below sees this drop.
     */
    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        synchronized (this) {
            restartTimes++;

            stopService(Reason.Disconnect);

            // Reconnects only if the user has not stopped the service.
            if (userStartService) {

                // 在超时监控线程中优先让等待回调的任务失败，稍后尝试重连
                timeoutMonitor.getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        // Fails with ASYNC_TIMEOUT only the tasks whose invoke returned but whose
                        // reply never came; tasks not yet sent stay queued and rebind through
                        // remoteService().
                        clearTimeoutMonitorExcept(WemeetError.ASYNC_TIMEOUT);
                        try {
                            // This sleep runs on the timeout thread, so other timeouts fire up to
                            // 500 ms late.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // just ignore it
                        }
                        // restartTimes already counts this drop; any RemoteTask.execute in between
                        // resets it, so only drops with no requests between them count toward the
                        // limit.
                        if (restartTimes < Const.IPC.MaxRestartTimes) {
                            try {
                                startService(Reason.Restart);
                            } catch (Exception e) {
                                Log.e(TAG, "startService(Reason.Restart) exception  :", e);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * Checks only that a binder reference is held; it may belong to a dead process, which
     * isServiceAlive detects by ping.
     */
    public boolean isServiceAvailable() {
        return remoteService != null;
    }

    // 判断remoteService的调用还是正常的
    public boolean isServiceAlive() {
        try {
            // ping throws if the binder's process has died, and that is reported as false.
            return isServiceAvailable() && remoteService.ping();
        } catch (Exception e) {
            Log.e(TAG, "Remote Service is Dead", e);
            return false;
        }
    }

    /* 获取远程服务，未连接时阻塞并重试绑定 */
    public IWemeetService remoteService() {
        // Fast path with no locking, since remoteService is volatile. Otherwise the call blocks
        // its thread, normally the request thread, so queued requests wait behind it.
        if (remoteService != null) {
            return remoteService;
        }
        // errCode is only logged; the method returns null when it gives up.
        int errCode = 0;
        long startBindTime = System.currentTimeMillis();
        long tempWaitTime = bindWaitTimeMin;//绑定时设置的第一次等待时间
        long tempBindTime = bindWaitTimeMin;//循环中每次减去等待间隔，不足0时意味着一次绑定周期的结束
        boolean isBind=false;
        // Ends when a binder arrives, after 100 passes, or when the longest wait cycle runs out.
        for (int count = 0; remoteService == null && count < SERVICE_START_THRESHOLD; count++) {
            try {
                // tempBindTime counts down the current cycle only on passes after a successful
                // bind; failed binds sleep 1 s and do not advance it. Trace with defaults: the
                // first cycle is 20 s, then unbind and tempWaitTime becomes 40 s, then 60 s; when
                // the 60 s cycle reaches 0, tempWaitTime is not below bindWaitTimeMax and the loop
                // exits with an error code.
                if (isBind) {
                    tempBindTime -= BIND_WAIT_TIME_INTERVAL;
                    if (tempBindTime <= 0) {
                        if (bindWaitTimeMax < bindWaitTimeMin || tempWaitTime < bindWaitTimeMax) {
                            Log.w(TAG, "stop and unbind service ,wait time = " + tempWaitTime);
                            // Rechecking under the lock avoids tearing down a connection that
                            // arrived during the last wait.
                            synchronized (this) {
                                if (remoteService != null) {
                                    break;
                                }
                                stopAndUnbindService();
                            }
                            tempWaitTime = tempWaitTime + BIND_WAIT_TIME_INTERVAL;
                            tempBindTime = tempWaitTime;
                        } else {
                            Log.w(TAG, "post delay to clean app user data");
                            // The error code depends on whether the device runs API 19 or later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                errCode = WemeetError.BIND_FAIL_CLEAR;
                            } else {
                                errCode = WemeetError.BIND_FAIL_RESTART;
                            }
                            break;
                        }
                    }
                }

                // Returns true at once while an earlier bind is still pending, so later passes
                // just keep waiting.
                isBind = startService(Reason.Restart);
                if (isBind) {
                    synchronized (SERVICE_LOCK) {
                        try {
                            // onServiceConnected sets remoteService before it takes SERVICE_LOCK
                            // to notify, so a connection that landed after the bind is seen here
                            // and the wait is skipped, not missed.
                            if (remoteService == null) {
                                SERVICE_LOCK.wait(BIND_WAIT_TIME_INTERVAL);
                            }
                        } catch (InterruptedException ignored) {
                        }
                    }
                } else {
                    SystemClock.sleep(1000);
                }
            } catch (Exception e) {
                // Exceptions from binding back off for 5 s before the next pass.
                Log.e(TAG, "startService(Reason.Restart) exception  ", e);
                SystemClock.sleep(5000);
            }
        }
        Log.i(TAG, "wemeet.bind.fail report to mm" + " , errCode = " + errCode
                + ",timecost=" + (System.currentTimeMillis() - startBindTime) / 1000 + " s");
        return remoteService;
    }

    // ---- 常用类型封装 ----
    //
    // 统一执行远程调用，远程进程死亡时停止服务并重新执行

    protected abstract class Task implements Runnable {

        /**
         * A DeadObjectException means the binder died mid-call: the service is stopped, which
         * clears remoteService, and run() repeats the call, so execute must be safe to repeat and
         * rebinds through remoteService(). Other RemoteExceptions are only logged.
         */
        @Override
        public void run() {
            try {
                execute();
            } catch (DeadObjectException doe) {
                stopService(Reason.RemoteDead);
                run();
            } catch (RemoteException e) {
                Log.e(TAG, "Remote Code Exception : ", e);
            }
        }

        public abstract void execute() throws RemoteException;

    }

    // 在请求线程中执行对远程服务的请求
    protected void ASYNC(Runnable runnable) {
        // All service calls go through this handler, so they run one at a time in posting order; a
        // call blocked in remoteService() delays every later one.
        requestCenter.getHandler().post(runnable);
    }

    protected void ASYNC(Runnable runnable, long timeMillis) {
        requestCenter.getHandler().postDelayed(runnable, timeMillis);
    }

    /**
     * Posts the task as its own timeout runnable, with the task also as the token so exactly that
     * post can be removed later. Example: timeout 5000 at uptime 1000 fires at 6000 and calls
     * run(), reporting errorCode ASYNC_TIMEOUT. A non-positive timeout only adds the task to
     * remoteTaskSet.
     */
    private void monitorRemoteCall(RemoteTask monitor) {
        Log.i("monitorRemoteCall", "cmd:" + monitor.cmd + "time:" + monitor.timeout);
        if (monitor.getTimeout()>0) {
            timeoutMonitor.getHandler().postAtTime(monitor, monitor, SystemClock.uptimeMillis() + monitor.getTimeout());
        }
        synchronized (remoteTaskSet) {
            this.remoteTaskSet.add(monitor);
        }
    }

    /**
     * run() still checks isFinished, so a task removed here that a clear has already picked up
     * does not report twice.
     */
    private void finishRemoteCall(RemoteTask monitor) {

        synchronized (remoteTaskSet) {
            timeoutMonitor.getHandler().removeCallbacks(monitor, monitor);
            this.remoteTaskSet.remove(monitor);
        }

    }

    /**
     * Drops every monitored task and its pending timeout without calling any callback; logout uses
     * it before queuing its own task.
     */
    private void clearTimeoutMonitor(int errorCode) {
        Set<RemoteTask> tempSet;
        synchronized (remoteTaskSet) {
            tempSet = new HashSet<>(remoteTaskSet);
            remoteTaskSet.clear();
        }
        for (RemoteTask monitor : tempSet) {
            timeoutMonitor.getHandler().removeCallbacks(monitor, monitor);
        }
    }

    /**
     * Fails only tasks whose invoke has returned. They are copied out under the lock and their
     * callbacks run outside it, so a callback cannot block other users of remoteTaskSet.
     */
    private void clearTimeoutMonitorExcept(int errorCode) {
        Set<RemoteTask> clearTaskSet = new HashSet<>();
        synchronized (remoteTaskSet) {
            for (Iterator<RemoteTask> remoteTaskIterator = remoteTaskSet.iterator();
                 remoteTaskIterator.hasNext();) {
                RemoteTask remoteTask = remoteTaskIterator.next();
                // 只处理已发往服务端、正在等待回调的任务
                if (remoteTask.isWaitingRemote()) {
                    clearTaskSet.add(remoteTask);
                    remoteTaskIterator.remove();
                }
            }
        }
        for (RemoteTask monitor : clearTaskSet) {
            timeoutMonitor.getHandler().removeCallbacks(monitor, monitor);
            // run() passes this code to onTimeout in place of the default ASYNC_TIMEOUT.
            monitor.errorCode = errorCode;
            monitor.run();
        }
    }

    /**
     * One request: the binder callback the service replies to and the Runnable posted for its
     * timeout. Once finished is set, neither replies nor run() reach the local callback again.
     */
    protected class RemoteTask extends IRemoteCallback.Stub implements Runnable {

        private int cmd;
        private RemoteCallback.LocalCallback callback;
        private RemoteData args;
        private long timeout = 0;
        protected volatile boolean finished = false;
        protected volatile boolean isWaitingRemote = false;
        /**
         * Code reported by run(); clearTimeoutMonitorExcept overwrites it before running the task.
         */
        public int errorCode = WemeetError.ASYNC_TIMEOUT;

        public RemoteTask(int cmd, RemoteData args, RemoteCallback.LocalCallback callback) {

            this(cmd, args, callback, 0);
        }

        public RemoteTask(int cmd, RemoteData args, RemoteCallback.LocalCallback callback, long timeout) {
            Log.d("RemoteTask", "cmd:" + cmd);
            this.setCmd(cmd);
            this.setArgs(args);
            this.setCallback(callback);
            this.setTimeout(timeout);
            this.setFinished(false);

        }

        /**
         * Resets restartTimes, arms the timeout only when there is both a callback and a non-zero
         * timeout, then posts the call to the request thread.
         */
        public void execute() {
            // 执行请求时将重启次数重置为0
            restartTimes = 0;
            if (callback != null && timeout != 0) {
                monitorRemoteCall(this); // 加入超时监控
            }
            ASYNC(new Task() {
                @Override
                public void execute() throws RemoteException {
                    // A task that timed out before the request thread reached it is not sent.
                    if (!isFinished()) {
                        IWemeetService service = remoteService();
                        Log.d(TAG, "service" + service);
                        if (service != null) {
                            // isWaitingRemote is false during invoke and true only after it
                            // returns, so a disconnect fails only tasks the service has accepted.
                            setWaitingRemote(false);
                            service.invoke(cmd, args == null ? null : args.toBundle(), RemoteTask.this);
                            setWaitingRemote(true);
                        } else {
                            // With no binder the task fails at once through run(); its timeout
                            // post is removed first so it cannot fire later.
                            timeoutMonitor.getHandler().removeCallbacks(RemoteTask.this, RemoteTask.this); // 移除超时监控
                            Log.e(TAG, "service == null");
                            RemoteTask.this.run();
                        }
                    }
                }
            });
        }

        /**
         * Called on a binder thread; the reply moves to the request thread so callbacks run in
         * request order. A callback returning false keeps the task open for further replies;
         * returning true finishes it and removes its timeout.
         */
        @Override
        public void onRemoteCallback(final Bundle result) throws RemoteException {
            requestCenter.getHandler().post(() -> {
                try {
                    RemoteCallback.LocalCallback eCallback = callback;
                    Log.w(TAG, "service finish:" + isFinished() + " callback: " + eCallback);
                    synchronized (RemoteTask.this) {
                        if (eCallback != null && !isFinished()) {
                            if (eCallback.onRemoteCallback(args, result)) {
                                setFinished(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("Binder", "Remote Exception Protection : ", e);
                }
            });
        }

        /**
         * Runs for a timeout, a disconnect or a missing binder; the RuntimeException only records
         * the calling stack in the log. finished is set before onTimeout, so a reply arriving
         * during the callback is ignored.
         */
        @Override
        public void run() {
            RemoteCallback.LocalCallback eCallback = callback;
            Log.w(TAG, "service timeout finish:" + isFinished() + " callback: " + eCallback+"cmd"+cmd,new RuntimeException());
            synchronized (this) {
                if (eCallback != null && !isFinished()) {
                    setFinished(true);
                    eCallback.onTimeout(args, errorCode);
                }
            }
        }

        public final RemoteData getArgs() {
            return args;
        }

        public final void setArgs(RemoteData args) {
            this.args = args;
        }

        public final RemoteCallback.LocalCallback getCallback() {
            return callback;
        }

        public final void setCallback(RemoteCallback.LocalCallback callback) {
            this.callback = callback;
        }

        public final int getCmd() {
            return cmd;
        }

        public final void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }

        public long getTimeout() {
            return this.timeout;
        }

        /**
         * Synchronised read that pairs with the write in setFinished.
         */
        private boolean isFinished() {
            synchronized (this) {
                return finished;
            }
        }

        /**
         * Only a change to true unregisters the task from timeout monitoring; setting the same
         * value again does nothing.
         */
        private void setFinished(boolean finished) {
            if (this.finished != finished) {
                synchronized (this) {
                    this.finished = finished;
                }
                if (finished) {
                    finishRemoteCall(this);
                }
            }
        }

        public boolean isWaitingRemote() {
            return isWaitingRemote;
        }

        public void setWaitingRemote(boolean isWaitingRemote) {
            this.isWaitingRemote = isWaitingRemote;
        }
    }

    /**
     * Tasks with an armed timeout; guarded by synchronising on the set itself.
     */
    private Set<RemoteTask> remoteTaskSet = new HashSet<>();
    /**
     * Requests and replies are serialised on requestCenter, timeouts and reconnects run on
     * timeoutMonitor, and service events arrive on eventCenter, whose messenger is handed to the
     * service.
     */
    private HandlerThreadEx requestCenter = new HandlerThreadEx("Wemeet.Service.Invoker", true, 0); // 请求中心
    private HandlerThreadEx timeoutMonitor = new HandlerThreadEx("Wemeet.Timeout.Monitor", true, 0); // 超时检测中心
    private HandlerThreadEx eventCenter = new HandlerThreadEx("Wemeet.Event.Notifier", true, 10, eventCallback); // 事件中心

    /**
     * Subclass hook on the event thread; returning true keeps the message from Observers.
     */
    protected boolean onServiceEvent(Message msg) {
        return false;
    }

    /**
     * May return null, in which case connect makes no lifecycle registration.
     */
    protected abstract WemeetLifeCycleCallback getWemeetLifeCycleCallback();
    /**
     * 由调用方实现的activity状态回调，服务连接后注册到服务端
     *
     * @return 设置activity状态的回调
     */
    protected abstract ActivityStateCallback getActivityStateCallback();

    /**
     * Registered with no timeout on every connect, so only replies complete it.
     */
    private void registerAuthoriseStateCallback(AuthoriseStateCallback callback) {
        new RemoteTask(Const.IPC.AuthoriseStateChanged, RemoteData.getEmpty(), callback).execute();
    }

    // ----- sdk layer ----
    protected void auth(AuthArgs args, AuthCallback callback) {
        new RemoteTask(Const.IPC.Auth, args, callback).execute();
    }

    /**
     * Pending timeouts are dropped first without notifying their callbacks; logout then goes out
     * with its own timeout and is monitored.
     */
    protected void logout(AuthArgs args, AuthCallback callback) {
        Log.w(TAG, "Clear all pending request for logout");
        clearTimeoutMonitor(WemeetError.LOGOUT_CLEAR);
        new RemoteTask(Const.IPC.Logout, args, callback, Const.IPC.LogoutAsyncTimeout).execute();
    }

    /**
     * Sent with timeout 0, so the task never enters remoteTaskSet; only a reply, or a missing
     * binder, completes the callback.
     */
    protected void join(MeetingArgs args, MeetingCallback callback) {
        new RemoteTask(Const.IPC.Join, args, callback).execute();
    }

    protected void leave(MeetingArgs args, MeetingCallback callback) {
        new RemoteTask(Const.IPC.Leave, args, callback).execute();
    }

    /**
     * The flag travels with the request args.
     */
    protected void share(ShareCallback callback) {
        ShareArgs shareArgs = new ShareArgs();
        shareArgs.setNeedUseCallback(callback != null);
        new RemoteTask(Const.IPC.Share, shareArgs, callback).execute();
    }

    protected void meetingInfo(MeetingInfoCallback callback) {
        MeetingInfoArgs meetingInfoArgs = new MeetingInfoArgs();
        meetingInfoArgs.setNeedUseCallback(callback != null);
        new RemoteTask(Const.IPC.MeetingInfo, meetingInfoArgs, callback).execute();
    }

    protected void registerWemeetLifecycle(LifecycleArg args, WemeetLifeCycleCallback callback) {
        new RemoteTask(Const.IPC.LifeCycle, args, callback).execute();
    }

    /**
     * No callback, so nothing is reported back.
     */
    protected void setServerConfig(ServerConfigArgs configArgs) {
        new RemoteTask(Const.IPC.ServerConfig, configArgs, null).execute();
    }

    protected void setMeetingNotifyParam(QuickMeetingNotifyParams params, AuthCallback callback) {
        new RemoteTask(Const.IPC.ShowMeetingNotifyPage,
                params, callback).execute();
    }

    /**
     * A SimpleRemoteCallback is attached, but with no timeout the task is never monitored.
     */
    protected void forwardHomeInner() {
        new RemoteTask(Const.IPC.ForwardHome, RemoteData.getEmpty(), new SimpleRemoteCallback()).execute();
    }

    protected void registerActivityStateCallBack(ActivityStateArg arg, ActivityStateCallback callback) {
        new RemoteTask(Const.IPC.ActivityState, arg, callback).execute();
    }

    /**
     * Cached before the availability check so the next connect resends it; nothing is sent while
     * unbound.
     */
    protected void setApplicationStatus(ApplicationStatusArgs arg) {
        mCurrentApplicationStatus = arg;
        if (!isServiceAvailable()) return;
        new RemoteTask(Const.IPC.ApplicationStatus, arg, null).execute();
    }

    /**
     * Dropped while unbound, so a log line never triggers a bind.
     */
    protected void logRemote(LogArgs args) {
        if (!isServiceAvailable()) return;
        new RemoteTask(Const.IPC.LogRemote, args, null).execute();
    }
}
