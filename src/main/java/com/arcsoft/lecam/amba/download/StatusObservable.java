/*
 * Calls each registered StatusObserver about a request's status change while holding the observer
 * list's lock, so registration from another thread waits until the loop finishes.
 */
package com.arcsoft.lecam.amba.download;

import android.database.Observable;

import java.util.Iterator;

public class StatusObservable extends Observable {
    public void notifyStatusChanged(Request request, int lastStatus, int currentStatus) {
        synchronized (mObservers) {
            for (Iterator iterator = mObservers.iterator(); iterator.hasNext();) {
                StatusObserver observer = (StatusObserver) iterator.next();
                observer.onStatusChanged(request, lastStatus, currentStatus);
            }
        }
    }
}
