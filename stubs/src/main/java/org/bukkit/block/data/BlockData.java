/* Stand-in for the Paper API (stubs/): a block's state; the plug-in reads it only as Leaves. */
package org.bukkit.block.data;

public interface BlockData {
}
