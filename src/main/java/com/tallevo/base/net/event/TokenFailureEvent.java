package com.tallevo.base.net.event;

/**
 * Posted on the bus when the server reports a failed token (E1104).
 */
public class TokenFailureEvent {
}
