/*
 * A single callback that passes the listener the object raising the event.
 */
package com.ly.a13.listener;

public interface AcceptedEvent {
	void acceptedEvent(Object sender);
}
