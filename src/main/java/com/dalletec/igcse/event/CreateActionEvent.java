/*
 * Carries one mutable public boolean, flag, given at construction time.
 */
package com.dalletec.igcse.event;

public class CreateActionEvent {
    public boolean flag;

    public CreateActionEvent(boolean flag) {
        this.flag = flag;
    }
}
