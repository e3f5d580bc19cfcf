/*
 * Process-wide Observable singleton, created lazily under a class lock. sendMessage marks it
 * changed and then notifies every registered Observer with the string, because notifyObservers
 * does nothing unless the changed flag is set.
 */
package com.pelnemex.weeklysalary.event;

import java.util.Observable;

public class LongConnectEvent extends Observable{
    private static LongConnectEvent event;

    private LongConnectEvent(){}

    public static LongConnectEvent getEvent(){
        if(event == null){
            synchronized (LongConnectEvent.class){
                if(event == null){
                    event = new LongConnectEvent();
                }
            }
        }
        return event;
    }

    public void sendMessage(String msg){
        setChanged();
        notifyObservers(msg);
    }
}
