/*
 * Holds one public error_message string, set directly by its constructor.
 */
package com.dalletec.igcse.event;

public class RequestErrorEvent {
    public String error_message;

    public RequestErrorEvent(String error_message) {
        this.error_message = error_message;
    }
}
