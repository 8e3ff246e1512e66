/*
 * Scores how structure-like a scanned trunk and canopy look by adding a fixed weight for each
 * suspicious trait and capping the sum at 1.0.
 */
package hu.cymevan.treechopper.detectors;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.models.Canopy;
import hu.cymevan.treechopper.models.Trunk;

public final class StructureDetector {
    private final ConfigManager config;

    public StructureDetector(ConfigManager config) {
        this.config = config;
    }

    public double score(Trunk trunk, Canopy canopy, int longestHorizontalLine) {
        double score = 0.0D;
        if (trunk.overflow()) score += 0.45D;
        if (canopy.leaves() <= 0) score += 0.35D;
        // E.g. 10 leaves at ratio 5.5 allow 55 logs; with no leaves the bound is 1.
        if (trunk.size() > Math.max(1.0D, canopy.leaves() * config.maxLogToLeafRatio())) score += 0.30D;
        if (config.rejectLongHorizontalBeams()
                && trunk.height() <= config.maxLowHeightBeamHeight()
                && longestHorizontalLine > config.maxHorizontalLineLength()) score += 0.40D;
        // Integer division: radius 9 gives 4.
        if (trunk.widthX() > config.maxHorizontalRadius() / 2 && trunk.widthZ() > config.maxHorizontalRadius() / 2 && canopy.leaves() < config.minNearbyLeaves() * 2) score += 0.20D;
        // E.g. 0.45 + 0.35 + 0.40 is 1.20, returned as 1.0.
        return Math.min(1.0D, score);
    }
}
