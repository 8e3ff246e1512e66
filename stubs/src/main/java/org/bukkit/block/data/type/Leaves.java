/* Stand-in for the Paper API (stubs/): leaf state; persistent leaves are the ones a player placed. */
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Leaves extends BlockData {
    boolean isPersistent();

    /** 1 to 7: the steps through leaves to the nearest log; 7 when none is within 6. */
    int getDistance();
}
