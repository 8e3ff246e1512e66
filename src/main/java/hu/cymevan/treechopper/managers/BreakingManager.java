/*
 * Holds the single TreeBreaker passed in at construction and returns that same instance from
 * treeBreaker().
 */
package hu.cymevan.treechopper.managers;

public final class BreakingManager {
    private final TreeBreaker treeBreaker;

    public BreakingManager(TreeBreaker treeBreaker) {
        this.treeBreaker = treeBreaker;
    }

    public TreeBreaker treeBreaker() {
        return treeBreaker;
    }
}
