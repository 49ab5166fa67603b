/*
 * Holds one public String id, assigned unchanged by the constructor.
 */
package com.dalletec.igcse.event;

public class LikeActionEvent {
    public String id;

    public LikeActionEvent(String id) {
        this.id = id;
    }
}
