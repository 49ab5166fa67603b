/*
 * Carries no data; an instance signals only through its class type.
 */
package com.dalletec.igcse.event;

public class ClearUserEvent {
    public ClearUserEvent() {
    }
}
