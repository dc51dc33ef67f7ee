/*
 * Event carrying a name string in a public, mutable field.
 */
package com.weldeto.converter.event;

public class SetNetSocketSerialNumberEvent {
    public String name;
    public SetNetSocketSerialNumberEvent(String name) {
       this.name =  name;
    }
}
