/* Stand-in for the Paper API (stubs/): what a Tag holds; the plug-in calls none of its members. */
package org.bukkit;

public interface Keyed {
}
