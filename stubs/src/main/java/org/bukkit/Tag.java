/* Stand-in for the Paper API (stubs/): the two block tags the plug-in reads, as the game fills them. */
package org.bukkit;

public interface Tag<T extends Keyed> {
    boolean isTagged(T item);

    /** Overworld logs and woods, stripped ones too, and the nether stems and hyphae; not MUSHROOM_STEM. */
    Tag<Material> LOGS = material -> material != Material.MUSHROOM_STEM && material.name().matches(".*_(LOG|WOOD|STEM|HYPHAE)");
    Tag<Material> LEAVES = material -> material.name().endsWith("_LEAVES");
}
