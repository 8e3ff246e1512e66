/*
 * Thin wrapper that passes a starting block to the TreeDetector and returns its TreeAnalysis
 * unchanged, giving callers one entry point for tree analysis.
 */
package hu.cymevan.treechopper.services;

import hu.cymevan.treechopper.detectors.TreeDetector;
import hu.cymevan.treechopper.models.TreeAnalysis;

import org.bukkit.block.Block;

public final class TreeService {
    private final TreeDetector treeDetector;

    public TreeService(TreeDetector treeDetector) {
        this.treeDetector = treeDetector;
    }

    public TreeAnalysis analyze(Block origin) {
        return treeDetector.analyze(origin);
    }
}
