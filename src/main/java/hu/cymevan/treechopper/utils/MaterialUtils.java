/*
 * Classifies block materials by name patterns and Bukkit tags, telling logs, leaves, soil and axes
 * apart. It also groups wood into tree families, and the tree-chopping logic uses these checks to
 * decide which blocks belong to the same tree.
 */
package hu.cymevan.treechopper.utils;

import hu.cymevan.treechopper.models.TreeType;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Leaves;

public final class MaterialUtils {
    private MaterialUtils() {
    }

    public static boolean isLog(Material material) {
        // Mushroom stems count as logs, so huge mushrooms can be chopped like trees.
        return Tag.LOGS.isTagged(material) || material == Material.MUSHROOM_STEM;
    }

    public static boolean isMangroveRoot(Material material) {
        return material == Material.MANGROVE_ROOTS || material == Material.MUDDY_MANGROVE_ROOTS;
    }

    public static boolean isLeaf(Material material) {
        // Nether wart blocks, shroomlight and mushroom caps count as the leaves of fungi and huge
        // mushrooms.
        return Tag.LEAVES.isTagged(material)
                || material.name().endsWith("_WART_BLOCK")
                || material == Material.SHROOMLIGHT
                || material == Material.RED_MUSHROOM_BLOCK
                || material == Material.BROWN_MUSHROOM_BLOCK;
    }

    public static boolean isNaturalLeaf(Block block) {
        BlockData data = block.getBlockData();
        // Real leaf blocks count only if not persistent, so leaves marked persistent are left
        // alone. Wart and mushroom blocks have no such flag and fall back to isLeaf.
        if (data instanceof Leaves leaves) {
            return !leaves.isPersistent();
        }
        return isLeaf(block.getType());
    }

    public static boolean isAxe(Material material) {
        return material.name().endsWith("_AXE");
    }

    public static boolean isNaturalSoil(Material material) {
        String name = material.name();
        return material == Material.GRASS_BLOCK || material == Material.PODZOL || material == Material.MYCELIUM
                || name.endsWith("DIRT") || name.endsWith("NYLIUM") || name.equals("MOSS_BLOCK");
    }

    public static TreeType treeTypeOf(Material material) {
        return TreeType.fromFamily(woodFamily(material));
    }

    public static boolean sameTreeFamily(Material material, TreeType treeType, boolean allowStrippedLogs) {
        // Mangrove roots join a mangrove tree even though they are not logs.
        if (treeType == TreeType.MANGROVE && isMangroveRoot(material)) {
            return true;
        }
        if (treeType == TreeType.MUSHROOM) {
            // Mushroom trees accept the stem and both cap blocks and nothing else.
            return material == Material.MUSHROOM_STEM || material == Material.RED_MUSHROOM_BLOCK || material == Material.BROWN_MUSHROOM_BLOCK;
        }
        if (!isLog(material)) {
            return false;
        }
        if (!allowStrippedLogs && material.name().startsWith("STRIPPED_")) {
            return false;
        }
        TreeType candidate = treeTypeOf(material);
        // A tree of unknown type only takes logs whose own family also maps to UNKNOWN, so known
        // woods never join it.
        return treeType == TreeType.UNKNOWN ? candidate == TreeType.UNKNOWN : candidate == treeType;
    }

    public static boolean matchingLeaf(Material material, TreeType treeType) {
        if (treeType == TreeType.MUSHROOM) {
            return material == Material.RED_MUSHROOM_BLOCK || material == Material.BROWN_MUSHROOM_BLOCK;
        }
        if (treeType.isNetherFungus()) {
            // Crimson matches NETHER_WART_BLOCK and warped matches WARPED_WART_BLOCK, and
            // shroomlight belongs to both.
            String prefix = treeType == TreeType.CRIMSON ? "NETHER_WART" : "WARPED_WART";
            return material.name().contains(prefix) || material == Material.SHROOMLIGHT;
        }
        if (!Tag.LEAVES.isTagged(material)) {
            return false;
        }
        if (treeType == TreeType.UNKNOWN) {
            return true;
        }
        String name = material.name();
        // If family() is OAK, OAK_LEAVES matches but DARK_OAK_LEAVES does not, because the prefix
        // is "OAK_". Azalea leaves match every known type.
        return name.startsWith(treeType.family() + "_") || name.equals("AZALEA_LEAVES") || name.equals("FLOWERING_AZALEA_LEAVES");
    }

    /**
     * Examples: STRIPPED_OAK_LOG becomes OAK, CRIMSON_HYPHAE becomes CRIMSON, MUSHROOM_STEM
     * becomes MUSHROOM. A name with none of these suffixes gives null.
     */
    public static String woodFamily(Material material) {
        String name = material.name();
        if (name.startsWith("STRIPPED_")) {
            name = name.substring("STRIPPED_".length());
        }
        String[] suffixes = new String[]{"_LOG", "_WOOD", "_STEM", "_HYPHAE"};
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return name.substring(0, name.length() - suffix.length());
            }
        }
        return null;
    }
}
