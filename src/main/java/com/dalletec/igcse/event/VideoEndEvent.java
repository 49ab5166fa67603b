/*
 * Holds one public String videoResult, assigned as passed to the constructor.
 */
package com.dalletec.igcse.event;

public class VideoEndEvent {
    public String videoResult;

    public VideoEndEvent(String videoResult) {
        this.videoResult = videoResult;
    }
}
