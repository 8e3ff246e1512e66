/*
 * Stand-in for the Paper server's console (stubs/), the host's part: starts a server in a folder,
 * enables the plug-ins given, and runs one command a line. Tests call execute and read lines, so
 * they play a job exactly as a user types it.
 *
 *   java -jar stubs/target/paper-standin.jar target/ThreeChopper-<version>.jar < session.txt
 */
package hu.cymevan.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.PluginDescriptionFile;

public final class Console {
    private final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    private final StandinServer server;
    private final WorldGuard worldGuard = new WorldGuard();
    private StandinWorld world;

    /** With echo, every line is also printed to standard output as it comes. */
    public Console(File folder, boolean echo) throws IOException {
        server = new StandinServer(folder, line -> {
            lines.add(line);
            if (echo) System.out.println(line);
        });
        world = server.loadWorld("world");
        // This server sends no statistics: bStats finds itself switched off in its own config.
        File bStats = new File(server.getPluginsFolder(), "bStats/config.yml");
        if (!bStats.exists()) {
            Files.createDirectories(bStats.getParentFile().toPath());
            Files.writeString(bStats.toPath(), "enabled: false\n");
        }
        server.getPluginManager().register(worldGuard, new PluginDescriptionFile("WorldGuard", "stand-in", WorldGuard.class.getName()), null);
        server.getPluginManager().enablePlugin(worldGuard);
    }

    public void load(File plugin) throws IOException, ReflectiveOperationException {
        server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(plugin));
    }

    public StandinServer server() { return server; }

    /** The lines printed since the last call. */
    public List<String> take() {
        synchronized (lines) {
            List<String> taken = List.copyOf(lines);
            lines.clear();
            return taken;
        }
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean execute(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) return true;
        try {
            switch (a[0]) {
                case "world" -> world = server.loadWorld(a[1]);
                case "join" -> server.addPlayer(a[1], world, a.length > 2 && a[2].equals("op"));
                case "perm" -> player(a[1]).setPermission(a[2], Boolean.parseBoolean(a[3]));
                case "hand" -> player(a[1]).getInventory().setItemInMainHand(item(a));
                case "give" -> player(a[1]).getInventory().addItem(new ItemStack(material(a[2]), Integer.parseInt(a[3])));
                case "sneak" -> player(a[1]).setSneaking(Boolean.parseBoolean(a[2]));
                case "mode" -> player(a[1]).setGameMode(GameMode.valueOf(a[2].toUpperCase(Locale.ROOT)));
                case "set" -> world.put(i(a[1]), i(a[2]), i(a[3]), material(a[4]), a.length > 5 && a[5].equals("placed"));
                case "fill" -> fill(a);
                case "show" -> show(a);
                case "break" -> breakBlock(player(a[1]), world.getBlockAt(i(a[2]), i(a[3]), i(a[4])));
                case "use" -> {
                    Player player = player(a[1]);
                    server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                            player.getInventory().getItemInMainHand(), world.getBlockAt(i(a[2]), i(a[3]), i(a[4]))));
                }
                case "cmd" -> server.dispatchCommand(sender(a[1]), String.join(" ", Arrays.copyOfRange(a, 2, a.length)));
                case "tab" -> tab(a);
                case "click" -> click(player(a[1]), i(a[2]));
                case "inv" -> inventory(player(a[1]));
                // Time advances only when a tick line runs, and each tick runs the scheduler once
                // on the calling thread. A real Paper server ticks on its own, about twenty times
                // a second.
                case "tick" -> { for (int n = i(a[1]); n > 0; n--) ((TickScheduler) server.getScheduler()).tick(); }
                case "sleep" -> Thread.sleep(Long.parseLong(a[1]));
                case "region" -> worldGuard.addRegion(world, i(a[1]), i(a[2]), i(a[3]), i(a[4]), i(a[5]), i(a[6]));
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> server.print("[error] unknown command: " + a[0]);
            }
        } catch (RuntimeException | InterruptedException exception) {
            server.print("[error] " + line + ": " + exception);
        }
        return true;
    }

    public void stop() {
        server.getPluginManager().disablePlugins();
    }

    private void fill(String[] a) {
        for (int x = Math.min(i(a[1]), i(a[4])); x <= Math.max(i(a[1]), i(a[4])); x++)
            for (int y = Math.min(i(a[2]), i(a[5])); y <= Math.max(i(a[2]), i(a[5])); y++)
                for (int z = Math.min(i(a[3]), i(a[6])); z <= Math.max(i(a[3]), i(a[6])); z++)
                    world.put(x, y, z, material(a[7]), a.length > 8 && a[8].equals("placed"));
    }

    private void show(String[] a) {
        for (int y = Math.min(i(a[2]), i(a[5])); y <= Math.max(i(a[2]), i(a[5])); y++)
            for (int x = Math.min(i(a[1]), i(a[4])); x <= Math.max(i(a[1]), i(a[4])); x++)
                for (int z = Math.min(i(a[3]), i(a[6])); z <= Math.max(i(a[3]), i(a[6])); z++) {
                    Material type = world.typeAt(x, y, z);
                    if (!type.isAir()) server.print("[block] " + type + " " + x + " " + y + " " + z);
                }
    }

    /** As the game does: the event first, and the block breaks with the held tool unless it was cancelled. */
    private void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) block.breakNaturally(player.getInventory().getItemInMainHand());
    }

    /** With no argument after the label, completes an empty first argument, as a client does after a space. */
    private void tab(String[] a) {
        PluginCommand command = server.getPluginCommand(a[2]);
        String[] args = a.length > 3 ? Arrays.copyOfRange(a, 3, a.length) : new String[]{""};
        server.print("[tab] " + (command == null ? "" : String.join(" ", command.tabComplete(sender(a[1]), a[2], args))));
    }

    /** An uncancelled click takes the item out of the slot. */
    private void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            server.print("[click " + player.getName() + "] no open inventory");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        server.getPluginManager().callEvent(event);
        // In this stub an uncancelled click just empties the slot, and a slot past the top
        // inventory is left alone. In the game, a plain left click would pick the item up onto the
        // cursor.
        if (!event.isCancelled() && slot < view.getTopInventory().getSize()) view.getTopInventory().setItem(slot, null);
        server.print("[click " + player.getName() + "] slot " + slot + " cancelled=" + event.isCancelled());
    }

    private void inventory(Player player) {
        ItemStack hand = player.getInventory().getItemInMainHand();
        int damage = hand.getItemMeta() instanceof Damageable meta ? meta.getDamage() : 0;
        server.print("[inv " + player.getName() + "] hand " + hand.getType() + " damage=" + damage);
        ItemStack[] contents = player.getInventory().getContents();
        for (int slot = 1; slot < contents.length; slot++) {
            if (contents[slot] != null && !contents[slot].getType().isAir()) {
                server.print("[inv " + player.getName() + "] slot " + slot + " " + contents[slot].getType() + " x" + contents[slot].getAmount());
            }
        }
    }

    /** hand NAME MATERIAL [damage=N] [unbreaking=N] */
    private ItemStack item(String[] a) {
        ItemStack item = new ItemStack(material(a[2]));
        for (String option : Arrays.copyOfRange(a, 3, a.length)) {
            String[] pair = option.split("=", 2);
            if (pair[0].equals("damage") && item.getItemMeta() instanceof Damageable meta) {
                meta.setDamage(i(pair[1]));
                item.setItemMeta(meta);
            } else if (pair[0].equals("unbreaking")) {
                item.addUnsafeEnchantment(Enchantment.UNBREAKING, i(pair[1]));
            }
        }
        return item;
    }

    private CommandSender sender(String name) {
        return name.equals("console") ? server.getConsoleSender() : player(name);
    }

    private StandinPlayer player(String name) {
        StandinPlayer player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " (join first)");
        return player;
    }

    private static Material material(String name) {
        Material material = Material.matchMaterial(name);
        if (material == null) throw new IllegalArgumentException("no material " + name);
        return material;
    }

    private static int i(String number) {
        return Integer.parseInt(number);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), true);
        for (String plugin : args) console.load(new File(plugin));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean running = true;
        for (String line; running && (line = in.readLine()) != null; ) running = console.execute(line);
        if (running) console.stop();
        System.exit(0);
    }
}
