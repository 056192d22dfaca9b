/*
 * Names the four stages of an open and close transition.
 */
package com.cloud.storage;

public enum TransitionState {
    Closed, Opening, Opened, Closing
}
