/*
 * The three lifecycle points onStart, onPause and onStop; no resumed or destroyed value exists.
 */
package com.milavia.rollate.model;

public enum AppStates {
    ON_START, ON_PAUSE, ON_STOP
}
