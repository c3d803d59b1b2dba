// Stand-in helper of the IM SDK and UI-kit replacements: an observer list that delivers on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * 观察者列表：注册为true时加入一次，为false时移除（未注册过的也不报错）；
 * 事件一律在主线程回调
 */
public class ObserverSet<T> {

    private final List<T> mObservers = new ArrayList<>();

    public synchronized void registerObserver(T observer, boolean register) {
        if (!register) {
            mObservers.remove(observer);
        } else if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /**
     * 通知当前已注册的全部观察者
     */
    public void fire(Consumer<T> event) {
        final List<T> observers;
        synchronized (this) {
            observers = new ArrayList<>(mObservers);
        }
        if (observers.isEmpty()) {
            return;
        }
        runOnMain(() -> {
            for (T observer : observers) {
                event.accept(observer);
            }
        });
    }

    /**
     * 已在主线程时直接执行，否则投递到主线程
     */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
