/* Stand-in for the Paper API (stubs/): leaf state; persistent leaves are the ones a player placed. */
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Leaves extends BlockData {
    private final boolean persistent;

    public Leaves(Material material, boolean persistent) {
        super(material);
        this.persistent = persistent;
    }

    public boolean isPersistent() { return persistent; }
}
