package de.ralvenor.cpstester;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

/**
 * The stand-in server in the working directory (target/server) with the built plugin jar in plugins/,
 * driven through its console as a server owner would drive it.
 */
final class Server implements AutoCloseable {

    static final File CONFIG = new File("plugins/CPSTester/config.yml");
    static final File LOCATIONS = new File("plugins/CPSTester/locations.yml");

    private final CraftServer server = new CraftServer();
    private int read;

    private Server() {
        server.start();
    }

    /**
     * Empties the server folder and puts the plugin jar into plugins/.
     */
    static void clean() throws IOException {
        Path plugins = Paths.get("plugins");
        if (Files.exists(plugins)) {
            try (Stream<Path> files = Files.walk(plugins)) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(plugins);
        Files.copy(Paths.get("../CPSTester.jar"), plugins.resolve("CPSTester.jar"), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Sets dotted keys of a YAML file of the plugin, e.g. config("location.storage-place", "MYSQL").
     */
    static void set(File file, Object... keysAndValues) throws IOException {
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            yaml.set((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        yaml.save(file);
    }

    /**
     * Starts on a clean folder with these config.yml keys set; the update check is off unless given.
     */
    static Server fresh(Object... config) throws IOException {
        clean();
        set(CONFIG, "update-check.enabled", false);
        set(CONFIG, config);
        return start();
    }

    /**
     * Starts on the folder as it is.
     */
    static Server start() {
        return new Server();
    }

    /**
     * Console lines, as typed into the README's start command; "wait N" lets N ticks pass.
     */
    Server console(String... lines) {
        for (String line : lines) {
            server.console(line);
        }
        return this;
    }

    /**
     * Ticks until the condition holds, for work the plugin does on other threads, such as MySQL.
     */
    void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            server.tick();
            Thread.sleep(50);
        }
        fail("Timed out; the console printed:\n" + String.join("\n", server.getPrinted()));
    }

    /**
     * The console lines printed since the last call.
     */
    List<String> output() {
        List<String> printed = server.getPrinted();
        synchronized (printed) {
            List<String> lines = printed.subList(read, printed.size()).stream().collect(Collectors.toList());
            read = printed.size();
            return lines;
        }
    }

    CraftPlayer player(String name) {
        return server.getPlayer(name);
    }

    /**
     * What a player received, without colour codes: "message", "sound" or "packet" lines in one list each.
     */
    static List<String> plain(List<String> received) {
        synchronized (received) {
            return received.stream().map(line -> line.replaceAll("§.", "")).collect(Collectors.toList());
        }
    }

    static String yaml(File file, String key) {
        return YamlConfiguration.loadConfiguration(file).getString(key);
    }

    @Override
    public void close() {
        server.stop();
    }
}
