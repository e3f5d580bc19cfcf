/*
 * Single shared Observable, built once through a double-checked lock on a volatile field.
 * sendMessage raises the changed flag, without which notifyObservers delivers nothing, and then
 * hands the string to every observer.
 */
package com.pelnemex.weeklysalary.event;

import java.util.Observable;

public class ProductAutionedEvent extends Observable {
    private static volatile ProductAutionedEvent event;

    private ProductAutionedEvent(){}

    public static ProductAutionedEvent getEvent(){
        if(event == null){
            synchronized (ProductAutionedEvent.class){
                if(event == null){
                    event = new ProductAutionedEvent();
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
