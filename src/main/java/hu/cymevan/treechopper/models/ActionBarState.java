/*
 * Names the five action bar states: scanning, blocked, chopping, done and cooldown.
 */
package hu.cymevan.treechopper.models;

public enum ActionBarState {
    SCANNING,
    BLOCKED,
    CHOPPING,
    DONE,
    COOLDOWN
}
