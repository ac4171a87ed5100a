/*
 * Message object passed through EventBus. Receivers tell messages apart by the message string and
 * cast object to whatever that message carries. Only the constructors set the fields. state is
 * boxed, so an absent state reads as null rather than 0.
 */
package com.weltevia.reader.base;

/**
 * EventBus message: a name, an optional payload and an optional state.
 */
public class MessageEvent {

    private String message;
    private Object object;
    private Integer state;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, Object object) {
        this.message = message;
        this.object = object;
    }

    public MessageEvent(String message, Object object, Integer state) {
        this.message = message;
        this.object = object;
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }

    public Integer getState() {
        return state;
    }
}
