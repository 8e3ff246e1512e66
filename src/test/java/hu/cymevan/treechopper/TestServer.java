package hu.cymevan.treechopper;

import hu.cymevan.standin.Console;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * ThreeChopper enabled on the stand-in server in a folder, played through the stand-in's console
 * with the lines a user types.
 */
final class TestServer implements AutoCloseable {
    final Console console;
    final File data;

    TestServer(Path folder) throws Exception {
        console = new Console(folder.toFile(), false);
        console.load(new File("target/classes"));
        data = new File(folder.toFile(), "plugins/ThreeChopper");
    }

    /** Runs the lines (a String[] stands for its lines) and returns what was printed meanwhile. */
    List<String> run(Object... lines) {
        for (Object line : lines) {
            for (String one : line instanceof String[] many ? many : new String[]{(String) line}) console.execute(one);
        }
        return console.take();
    }

    /** Edits config.yml and reloads, as an admin does. */
    List<String> config(String path, Object value) throws IOException {
        File file = new File(data, "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        return run("cmd console treechopper reload");
    }

    ThreeChopper plugin() {
        return (ThreeChopper) console.server().getPluginManager().getPlugin("ThreeChopper");
    }

    /** An oak, trunk at x z from y 64 to 68, on grass under a natural canopy. */
    static String[] oak(int x, int z) {
        return tree(x, z, "OAK_LOG", "OAK_LEAVES", "GRASS_BLOCK");
    }

    static String[] tree(int x, int z, String log, String leaves, String soil) {
        return new String[]{
                box(x - 3, 63, z - 3, x + 3, 63, z + 3, soil),
                box(x - 2, 66, z - 2, x + 2, 67, z + 2, leaves),
                box(x - 1, 68, z - 1, x + 1, 69, z + 1, leaves),
                box(x, 64, z, x, 68, z, log)};
    }

    static String box(int x1, int y1, int z1, int x2, int y2, int z2, String material) {
        return "fill " + x1 + " " + y1 + " " + z1 + " " + x2 + " " + y2 + " " + z2 + " " + material;
    }

    static List<String> only(List<String> lines, String prefix) {
        return lines.stream().filter(line -> line.startsWith(prefix)).toList();
    }

    @Override
    public void close() {
        console.stop();
    }
}
