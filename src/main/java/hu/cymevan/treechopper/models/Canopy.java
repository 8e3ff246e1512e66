/*
 * Holds leaf counts and heights found around a trunk, with a check against minimum leaf counts.
 */
package hu.cymevan.treechopper.models;

public record Canopy(
        int leaves,
        int naturalLeaves,
        boolean leavesAboveOrigin,
        int highestLeafY,
        int leavesNearTrunkTop
) {
    public boolean hasEnoughLeaves(int minimumLeaves, int minimumNaturalLeaves, boolean protectPlayerPlacedLeaves) {
        if (leaves < minimumLeaves) return false;
        // Natural leaves are checked only when protection is on. For example, 10 leaves with 2
        // natural, against minimums 8 and 4, pass unprotected but fail protected.
        return !protectPlayerPlacedLeaves || naturalLeaves >= minimumNaturalLeaves;
    }
}
