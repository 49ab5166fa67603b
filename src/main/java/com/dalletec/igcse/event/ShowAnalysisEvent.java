/*
 * Wraps one public boolean flag, fixed at construction but still mutable.
 */
package com.dalletec.igcse.event;

public class ShowAnalysisEvent {
    public boolean flag;

    public ShowAnalysisEvent(boolean flag) {
        this.flag = flag;
    }
}
