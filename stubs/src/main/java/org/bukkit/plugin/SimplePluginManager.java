// Stand-in for the host: the server's plug-ins by name, its command map and the event dispatch.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.SimpleCommandMap;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public final class SimplePluginManager implements PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final SimpleCommandMap commandMap;

    public SimplePluginManager(SimpleCommandMap commandMap) {
        this.commandMap = commandMap;
    }

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName().toLowerCase(), plugin);
    }

    public List<Plugin> getPlugins() {
        return new ArrayList<>(plugins.values());
    }

    @Override
    public Plugin getPlugin(String name) {
        // Lookup ignores case here; Bukkit's getPlugin matches the exact name.
        return plugins.get(name.toLowerCase());
    }

    /**
     * Registers each public @EventHandler method with one parameter under its event type's handler list.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and bad signatures are skipped silently; Bukkit also
        // scans declared private methods and logs bad ones.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            try {
                Method getHandlerList = method.getParameterTypes()[0].getMethod("getHandlerList");
                ((HandlerList) getHandlerList.invoke(null)).register(listener, method, annotation);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                throw new IllegalArgumentException(plugin.getName() + " listens to an event without a handler list: " + method, e);
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }
}
