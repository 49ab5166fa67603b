/*
 * Carries a single public id string taken from its constructor.
 */
package com.dalletec.igcse.event;

public class LikeActionApplyEvent {
    public String id;

    public LikeActionApplyEvent(String id) {
        this.id = id;
    }
}
