/*
 * Carries one public int, result, copied from its constructor argument.
 */
package com.dalletec.igcse.event;

public class UnitSelectedEvent {
    public int result;

    public UnitSelectedEvent(int result) {
        this.result = result;
    }
}
