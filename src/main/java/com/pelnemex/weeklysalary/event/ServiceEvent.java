/*
 * Lazily built singleton Observable; sendMessage must call setChanged before notifyObservers, or
 * no registered Observer receives the string.
 */
package com.pelnemex.weeklysalary.event;

import java.util.Observable;

public class ServiceEvent extends Observable{
    private static ServiceEvent event;

    private ServiceEvent(){}

    public static ServiceEvent getEvent(){
        if(event == null){
            synchronized (ServiceEvent.class){
                if(event == null){
                    event = new ServiceEvent();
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
