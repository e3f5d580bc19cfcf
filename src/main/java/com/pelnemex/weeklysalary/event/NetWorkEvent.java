/*
 * Lazily created single shared Observable. sendMessage sets the changed flag first, because
 * Observable.notifyObservers skips delivery without it, and then passes the string to each
 * registered Observer.
 */
package com.pelnemex.weeklysalary.event;

import java.util.Observable;

public class NetWorkEvent extends Observable {
    private static NetWorkEvent event;

    private NetWorkEvent() {
    }

    public static NetWorkEvent getEvent() {
        if (event == null) {
            synchronized (NetWorkEvent.class) {
                if (event == null) {
                    event = new NetWorkEvent();
                }
            }
        }
        return event;
    }

    public void sendMessage(String msg) {
        setChanged();
        notifyObservers(msg);
    }
}
