/*
 * Maps each tree family to the name of its sapling or fungus item and resolves that name to a
 * Material only when asked. fromFamily turns a family string back into a constant and falls back
 * to UNKNOWN.
 */
package hu.cymevan.treechopper.models;

import java.util.Arrays;
import java.util.Optional;

import org.bukkit.Material;

public enum TreeType {
    OAK("OAK", "OAK_SAPLING"),
    SPRUCE("SPRUCE", "SPRUCE_SAPLING"),
    BIRCH("BIRCH", "BIRCH_SAPLING"),
    JUNGLE("JUNGLE", "JUNGLE_SAPLING"),
    ACACIA("ACACIA", "ACACIA_SAPLING"),
    DARK_OAK("DARK_OAK", "DARK_OAK_SAPLING"),
    MANGROVE("MANGROVE", "MANGROVE_PROPAGULE"),
    CHERRY("CHERRY", "CHERRY_SAPLING"),
    PALE_OAK("PALE_OAK", "PALE_OAK_SAPLING"),
    CRIMSON("CRIMSON", "CRIMSON_FUNGUS"),
    WARPED("WARPED", "WARPED_FUNGUS"),
    MUSHROOM("MUSHROOM", null),
    UNKNOWN("UNKNOWN", null);

    private final String family;
    /**
     * Null for MUSHROOM and UNKNOWN, which have no sapling name.
     */
    private final String saplingName;

    TreeType(String family, String saplingName) {
        this.family = family;
        this.saplingName = saplingName;
    }

    public String family() {
        return family;
    }

    public Optional<Material> saplingMaterial() {
        if (saplingName == null) {
            return Optional.empty();
        }
        // matchMaterial returns null for a name the running server does not know, which yields an
        // empty Optional instead of an exception.
        return Optional.ofNullable(Material.matchMaterial(saplingName));
    }

    public boolean isNetherFungus() {
        return this == CRIMSON || this == WARPED;
    }

    public static TreeType fromFamily(String family) {
        // Null or blank input maps to UNKNOWN rather than failing.
        if (family == null || family.isBlank()) {
            return UNKNOWN;
        }

        // Matching is exact and case-sensitive. For example, "OAK" gives OAK but "oak" gives
        // UNKNOWN.
        return Arrays.stream(values())
                .filter(type -> type.family.equals(family))
                .findFirst()
                .orElse(UNKNOWN);
    }
}
