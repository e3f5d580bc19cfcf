/*
 * Shared Observable instance obtained only through getEvent, which creates it on the first call
 * under a class lock. Each sendMessage flags a change and broadcasts the string to all registered
 * observers.
 */
package com.pelnemex.weeklysalary.event;

import java.util.Observable;

public class ProductEntrustEvent extends Observable {
    private static ProductEntrustEvent event;

    private ProductEntrustEvent(){}

    public static ProductEntrustEvent getEvent(){
        if(event == null){
            synchronized (ProductEntrustEvent.class){
                if(event == null){
                    event = new ProductEntrustEvent();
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
