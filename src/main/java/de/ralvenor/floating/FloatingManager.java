/*
 * Holds the registry of floating displays, reached through getSingleton. spawnFloatingText builds
 * a FloatingText tied to this manager, registers it and updates it at once, so online players in
 * range get its packets straight away. getFloating maps a client-side entity id back to the
 * floating that owns it.
 */
package de.ralvenor.floating;

import de.ralvenor.floating.floating.Floating;
import de.ralvenor.floating.floating.FloatingText;
import de.ralvenor.floating.handler.FloatingClickHandler;
import de.ralvenor.floating.handler.FloatingTextHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;

public class FloatingManager {

    private static FloatingManager singleton;

    /**
     * Copy-on-write, so the stream in getFloating walks a snapshot even while Floating.remove
     * deletes entries.
     */
    private List<Floating> floatings;

    private FloatingManager() {
        floatings = new CopyOnWriteArrayList<>();
    }

    public <T extends FloatingTextHandler> FloatingText<T> spawnFloatingText(Location location, T handler) {
        // A null click handler makes FloatingText create marker armor stands.
        return spawnFloatingText(location, handler, null);
    }

    public <T extends FloatingTextHandler> FloatingText<T> spawnFloatingText(Location location, T handler, FloatingClickHandler clickHandler) {
        FloatingText<T> floatingTextLine = new FloatingText<>(this, location, handler, clickHandler);
        spawnFloating(floatingTextLine);
        return floatingTextLine;
    }

    public Optional<Floating> getFloating(int entityId) {
        // Linear scan over every floating's ids; returns empty when no floating owns the id.
        return floatings.stream().filter(f -> Arrays.stream(f.getEntityIds()).anyMatch(i -> i == entityId)).findFirst();
    }

    private void spawnFloating(Floating floating) {
        // Registered before the first update, so getFloating can already resolve its entity ids.
        floatings.add(floating);
        floating.update();
    }

    public static FloatingManager getSingleton() {
        // Created lazily on the first call; the private constructor leaves this as the only way to
        // get an instance.
        if(singleton == null) {
            singleton = new FloatingManager();
        }
        return singleton;
    }

    public List<Floating> getFloatings() {
        return floatings;
    }

}
