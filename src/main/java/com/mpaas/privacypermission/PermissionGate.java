/*
 * Holds startup at a privacy-consent gate using two one-shot CountDownLatch objects and an
 * Observer hook. createInstance builds the single instance only when PrivacyUtil.NEW_PRIVACY is
 * on, and registers it with LauncherApplicationAgent as a wait-init observer. waitForUserConform
 * first releases the pre-init latch. When shouldWaitForUserConfirm says consent is pending, it
 * then blocks the calling thread on the gate latch until that latch is counted down, by update or
 * by code holding getPermissionGateCountDownLatch. On the main thread, update opens the gate when
 * told the main thread is waiting for init, and reports a deadlock if a consent wait was in
 * progress. notifyPrivacyAgreed hands the registered callbacks to a background thread.
 */
package com.mpaas.privacypermission;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.FrameworkMonitor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过观察者模式 + CountDownLatch
 * 实现对用户授权的等待与感知
 */
public class PermissionGate implements Observer {

    public static final  String TAG = "PermissionGate";
    private final Context                 mApplicationContext;
    //preInit信号量
    private CountDownLatch mPreInit        = new CountDownLatch(1);
    //PermissionGate信号量，用于等待用户授权
    private CountDownLatch mPermissionGate = new CountDownLatch(1);
    /**
     * Set once by createInstance and left null when NEW_PRIVACY is off, so getInstance returns
     * null in that case.
     */
    private static       PermissionGate          sInstance;
    //当前是否处于等待用户授权的状态
    private volatile AtomicBoolean mIsWaitingUserConfirm = new AtomicBoolean(false);
    //当前是否有异步在等待Init流程（on mainThread）
    private volatile AtomicBoolean mIsWaitingInitOnMainThread = new AtomicBoolean(false);
    /**
     * Copy-on-write set, so callers can register or unregister while notifyPrivacyAgreed takes its
     * snapshot. Callbacks that are equal by equals are kept as one entry.
     */
    private final CopyOnWriteArraySet<PrivacyCallback> mPrivacyCallbacks  = new CopyOnWriteArraySet<>();
    private final PPLifeCycle                          mPermissionGateActivityLifeCycle;

    private PermissionGate(Application context) {
        this.mApplicationContext = context;
        mPermissionGateActivityLifeCycle = new PPLifeCycle();
        context.registerActivityLifecycleCallbacks(mPermissionGateActivityLifeCycle);
    }

    public PPLifeCycle getPermissionGateActivityLifeCycle(){
        return mPermissionGateActivityLifeCycle;
    }
    /**
     * 获取preInit信号量
     */
    public CountDownLatch getPreInitCountDownLatch() {
        return mPreInit;
    }

    public CountDownLatch getPermissionGateCountDownLatch() {
        return mPermissionGate;
    }

    public static void createInstance(Application application){
        if (!PrivacyUtil.NEW_PRIVACY) {
            return;
        }
        // Later calls return without touching the existing instance.
        if (sInstance != null) {
            return ;
        }
        sInstance = new PermissionGate(application);
        // If registration fails, the failure is only logged and the instance stays in place, but
        // update gets no wait-init notifications from this registration.
        try {
            LauncherApplicationAgent.addWaitInitObserver(sInstance);
        } catch (Throwable e) {
            TraceLogger.w(TAG, "addWaitInitObserver fail:" + e);
        }
    }

    public static PermissionGate getInstance() {
        return sInstance;
    }
    /**
     * 注册隐私协议回调，协议同意后通知
     */
    public void registerPrivacyCallback(PrivacyCallback callback) {
        TraceLogger.d(TAG, "registerPrivacyCallback: " + callback);
        if (callback != null) {
            mPrivacyCallbacks.add(callback);
        }
    }

    /**
     * 注销隐私协议回调
     */
    public void unregisterPrivacyCallback(PrivacyCallback callback) {
        TraceLogger.d(TAG, "unregisterPrivacyCallback: " + callback);
        if (callback != null) {
            mPrivacyCallbacks.remove(callback);
        }
    }

    /**
     * 用户协议同意！回调
     */
    void notifyPrivacyAgreed() {
        TraceLogger.d(TAG, "notifyPrivacyAgreed() called");
        // With nothing registered, this returns before any thread starts, so the device-info
        // refresh below is also skipped.
        if (mPrivacyCallbacks.isEmpty()) {
            return;
        }

        // NOTE：非UI线程，耗时不确定，比如某些场景：UTDID
        final PrivacyCallback[] callbacks = mPrivacyCallbacks.toArray(new PrivacyCallback[0]);
        // Snapshot then clear, so each registered callback is invoked once per call. Callbacks
        // registered after the clear wait for a later notifyPrivacyAgreed.
        mPrivacyCallbacks.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The device identifier is refreshed before the loop, so every callback runs after
                // refreashUtDid has returned.
                DeviceInfo.createInstance(mApplicationContext);
                DeviceInfo.getInstance().refreashUtDid();

                for (PrivacyCallback callback : callbacks) {
                    TraceLogger.d(TAG, "onTermsOfUseAgreed: " + callback);
                    callback.onTermsOfUseAgreed();
                }
            }
        }, "onTermsOfUseAgreed-callback").start();
    }

    private MicroApplicationContext mMicroApplicationContext;

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    /**
     * 授权阻塞检测
     */
    public void waitForUserConform(Context context, MicroApplicationContext microApplicationContext) {
        // Stored before any waiting, because reportPermissionDeadlock reads the application
        // context from this field.
        mMicroApplicationContext = microApplicationContext;

        // Released first and unconditionally, so threads waiting on pre-init can proceed even
        // while this thread blocks on consent.
        mPreInit.countDown();
        TraceLogger.i(TAG, "waitForUserConform() start. mPreInit.countDown()");

        boolean needWaitForUserConfirm = shouldWaitForUserConfirm(context, Caller.WAIT_FOR_USER_CONFIRM);
        TraceLogger.w(TAG, "waitForUserConform().shouldWaitForUserConfirm:" +
                needWaitForUserConfirm +
                ", mIsWaitingInitOnMainThread:" + mIsWaitingInitOnMainThread);
        if (needWaitForUserConfirm) {
            // If the main thread is already waiting for init, blocking here would hang both
            // threads, so the wait is skipped and a deadlock report is sent instead.
            if (mIsWaitingInitOnMainThread.get()) {
                reportPermissionDeadlock();
            } else {
                //阻塞等待，直到mPermissionGate被countDown
                TraceLogger.i(TAG, "mPermissionGate.await() start:" + mPermissionGate.getCount());
                try {
                    // The flag is raised only around the await, so update and
                    // shouldWaitForUserConfirm can tell that a thread is parked on the gate.
                    mIsWaitingUserConfirm.set(true);
                    mPermissionGate.await();
                    mIsWaitingUserConfirm.set(false);
                    // 授权后重新开启启动监控
                    TraceLogger.i(TAG,"recover StartupPending and InternalPreparePending monitor");
                    StartupSafeguard.getInstance().setStartupPending(true);
                    StartupSafeguard.getInstance().setInternalPreparePending(true);
                } catch (Exception e) {
                    TraceLogger.w(TAG, e);
                } finally {
                    TraceLogger.i(TAG, "mPermissionGate.await() end");
                }
            }
        }
        TraceLogger.w(TAG, "waitForUserConform() end.");
    }

    public @interface Caller {
        /**
         * 框架处理
         */
        int QUINOX               = 1;
        /**
         * 登录页处理
         */
        int LOGIN_GUIDE_HELPER   = 2;
        /**
         * 框架中等待用户确认的地方
         */
        int WAIT_FOR_USER_CONFIRM = 3;
    }

    /**
     * QUINOX with NEW_PRIVACY off gives false. Otherwise a pending terms dialog gives true. With
     * no dialog, QUINOX gives false, and other callers get true only while a thread is blocked in
     * waitForUserConform. Example: LOGIN_GUIDE_HELPER with the dialog already handled and a thread
     * parked on the gate gives true.
     */
    public boolean shouldWaitForUserConfirm(Context context, @Caller int caller) {
        boolean shouldWait = false;
        TraceLogger.d(TAG, "shouldWaitForUserConfirm: context=" + context + ", caller=" + caller);
        if (caller == Caller.QUINOX && !PrivacyUtil.NEW_PRIVACY) {
            return false;
        }
        boolean shouldShow = CommonbizPrivacyUtil.shouldShowTermsOfServiceDialog(context);
        if (shouldShow) {
            TraceLogger.d(TAG, "should show TOS dialog");
            shouldWait = true;
        } else {
            if (caller == Caller.QUINOX) {
                shouldWait = false;
            } else {
                if (mIsWaitingUserConfirm.get()) {
                    TraceLogger.d(TAG, "misWaitingUserConform is true");
                    shouldWait = true;
                }
            }
        }
        return shouldWait;
    }

    /**
     * 检测当前线程状态，主线程在等待Init时放开授权闸门
     *
     * @param arg true/false，表示主线程是否在等待Init流程
     */
    @Override
    public void update(Observable o, Object arg) {
        // Acts only when called on the main thread; calls from other threads change nothing. arg
        // must be a Boolean, or the cast throws.
        if (Looper.getMainLooper() != null &&
                (Looper.getMainLooper().getThread() == Thread.currentThread())) {
            mIsWaitingInitOnMainThread.set((Boolean) arg);
            if (mIsWaitingInitOnMainThread.get()) {
                TraceLogger.w(TAG, "update, mIsWaitingInitOnMainThread=" + mIsWaitingInitOnMainThread, new Throwable("stack"));
            } else {
                TraceLogger.w(TAG, "update, mIsWaitingInitOnMainThread=" + mIsWaitingInitOnMainThread);
            }
            if (mIsWaitingInitOnMainThread.get()) {
                // The latch goes from one to zero once, so opening it is permanent: any later
                // await on it returns immediately.
                if (getPermissionGateCountDownLatch().getCount() != 0) {
                    TraceLogger.w(TAG, "CountDown PermissionGateCountDownLatch, misWaitingUserConform=" + mIsWaitingUserConfirm);
                    getPermissionGateCountDownLatch().countDown();
                }
                // A thread was already parked on consent while the main thread waited for init, so
                // this is reported even though the countdown above has just released that thread.
                if(mIsWaitingUserConfirm.get()){
                    reportPermissionDeadlock();
                }
            }
        }
    }

    /**
     *  上报授权死锁
     */
    private void reportPermissionDeadlock() {
        try {
            Map<String, String> extParams = new HashMap<>();
            // The Throwable carries the main thread's stack rather than this caller's, so the
            // report shows where the main thread is blocked.
            Throwable throwable = new Throwable("reportPermissionDeadlock, isWaitingUserConform:" + mIsWaitingUserConfirm);
            Thread mainThread = Looper.getMainLooper().getThread();
            throwable.setStackTrace(mainThread.getStackTrace());
            String stackTrace = Log.getStackTraceString(throwable);
            extParams.put("StackTrace", stackTrace);
            TraceLogger.e(TAG,throwable);
            // A failure here is caught and only logged. That includes mMicroApplicationContext
            // still being null because update ran before waitForUserConform.
            FrameworkMonitor.getInstance(mMicroApplicationContext.getApplicationContext())
                    .mtBizReport("PermissionGate", mIsWaitingUserConfirm.toString(), extParams);
        } catch (Throwable t) {
            TraceLogger.e(TAG,t);
        }
    }
}
