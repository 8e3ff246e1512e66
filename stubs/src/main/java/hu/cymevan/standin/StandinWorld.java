/* Stand-in for the Paper server (stubs/): a world of blocks in memory; unset blocks are air. */
package hu.cymevan.standin;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.TextDisplay;

public final class StandinWorld implements World {
    private final StandinServer server;
    private final String name;
    private final Map<Position, Material> blocks = new HashMap<>();
    /** Leaves a player placed; the game keeps them from decaying. */
    private final Set<Position> persistent = new HashSet<>();

    private record Position(int x, int y, int z) {
    }

    public StandinWorld(StandinServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override public String getName() { return name; }
    @Override public Block getBlockAt(int x, int y, int z) { return new StandinBlock(this, x, y, z); }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        server.print("[particle] " + particle + " " + count + " " + StandinServer.at(location));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[sound] " + sound + " " + StandinServer.at(location));
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
        if (clazz != TextDisplay.class) throw new UnsupportedOperationException("the stand-in spawns text displays only");
        StandinTextDisplay display = new StandinTextDisplay(server, location);
        T entity = clazz.cast(display);
        function.accept(entity);
        server.print("[spawn] " + display.describe() + " " + StandinServer.at(location));
        return entity;
    }

    /** Host side: the block store that Block reads and writes. */
    public Material typeAt(int x, int y, int z) { return blocks.getOrDefault(new Position(x, y, z), Material.AIR); }
    public boolean isPersistent(int x, int y, int z) { return persistent.contains(new Position(x, y, z)); }

    public void put(int x, int y, int z, Material type, boolean placed) {
        Position position = new Position(x, y, z);
        if (type.isAir()) blocks.remove(position); else blocks.put(position, type);
        if (placed) persistent.add(position); else persistent.remove(position);
    }

    /** A leaf's distance as the game keeps it: the steps through leaves to the nearest log, 7 when none is within 6. */
    public int leafDistance(int x, int y, int z) {
        // Worked out afresh on each read, so it follows block changes at once, unlike the game,
        // which stores the distance and updates it a tick after a neighbour changes. A leaf
        // touching a log reads 1; one whose nearest log lies past two more leaves reads 3.
        Map<Position, Integer> steps = new HashMap<>(Map.of(new Position(x, y, z), 0));
        Queue<Position> queue = new ArrayDeque<>(steps.keySet());
        int[][] faces = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
        for (Position at; (at = queue.poll()) != null; ) {
            int next = steps.get(at) + 1;
            for (int[] face : faces) {
                Position to = new Position(at.x() + face[0], at.y() + face[1], at.z() + face[2]);
                Material type = typeAt(to.x(), to.y(), to.z());
                if (Tag.LOGS.isTagged(type)) return next;
                if (next < 6 && Tag.LEAVES.isTagged(type) && steps.putIfAbsent(to, next) == null) queue.add(to);
            }
        }
        return 7;
    }

    public void print(String line) { server.print(line); }
}
