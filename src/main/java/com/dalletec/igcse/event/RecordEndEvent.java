/*
 * Wraps one public String audioResult, stored as the constructor receives it.
 */
package com.dalletec.igcse.event;

public class RecordEndEvent {
    public String audioResult;

    public RecordEndEvent(String audioResult) {
        this.audioResult = audioResult;
    }
}
