/*
 * Wraps one public String id, stored as passed, null included.
 */
package com.dalletec.igcse.event;

public class LikeActionApplyApplyEvent {
    public String id;

    public LikeActionApplyApplyEvent(String id) {
        this.id = id;
    }
}
