/*
 * Wraps a single public boolean flag set once by its constructor.
 */
package com.dalletec.igcse.event;

public class CompleteHomeworkEvent {
    public boolean flag;

    public CompleteHomeworkEvent(boolean flag) {
        this.flag = flag;
    }
}
