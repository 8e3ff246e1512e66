/* Stand-in for the Paper API (stubs/): the base of the events the stand-in PluginManager delivers. */
package org.bukkit.event;

public abstract class Event {
}
