/*
 * Lets a player in inspect mode right-click a log to have InspectService inspect it, instead of
 * interacting with it normally. It acts only when four things hold: the player has the debug
 * permission, the inspect toggle is active, the block is a log and the world is enabled.
 */
package hu.cymevan.treechopper.listeners;

import hu.cymevan.treechopper.config.ConfigManager;
import hu.cymevan.treechopper.services.InspectService;
import hu.cymevan.treechopper.utils.MaterialUtils;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public final class InspectListener implements Listener {
    private final ConfigManager config;
    private final InspectService inspectService;

    public InspectListener(ConfigManager config, InspectService inspectService) {
        this.config = config;
        this.inspectService = inspectService;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Player player = event.getPlayer();
        if (!player.hasPermission("threechopper.debug") || !inspectService.isInspecting(player)) {
            return;
        }

        Block block = event.getClickedBlock();
        if (block == null || !MaterialUtils.isLog(block.getType())) {
            return;
        }

        if (!config.worldEnabled(block.getWorld())) {
            return;
        }

        // Cancelling stops the right-click from also using the block or the held item. The
        // inspection runs only after every check has passed.
        event.setCancelled(true);
        inspectService.inspect(player, block);
    }
}
