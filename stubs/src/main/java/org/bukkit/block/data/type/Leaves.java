/* Stand-in for the Paper API (stubs/): leaf state; persistent leaves are the ones a player placed. */
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Leaves extends BlockData {
    boolean isPersistent();
}
