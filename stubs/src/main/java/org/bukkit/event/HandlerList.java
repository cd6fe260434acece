// Stand-in for the host: the listener methods registered for one event type.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HandlerList {

    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public HandlerList() {
        ALL.add(this);
    }

    public void register(Listener listener, Method method, EventHandler annotation) {
        handlers.add(new Handler(listener, method, annotation));
    }

    public void unregister(Listener listener) {
        handlers.removeIf(handler -> handler.listener == listener);
    }

    public static void unregisterAll(Listener listener) {
        ALL.forEach(handlerList -> handlerList.unregister(listener));
    }

    /**
     * Empties every list; the server does it when it stops.
     */
    public static void unregisterAll() {
        ALL.forEach(handlerList -> handlerList.handlers.clear());
    }

    /**
     * Calls the handlers in priority order, skipping those that ignore a cancelled event.
     */
    public void call(Event event) {
        // The sort is stable, so handlers of one priority run in registration order; Bukkit has
        // six priorities, LOWEST to MONITOR, where this enum has three.
        handlers.stream().sorted(Comparator.comparing(handler -> handler.annotation.priority())).forEach(handler -> {
            if (handler.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                return;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener.getClass().getName());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static final class Handler {

        private final Listener listener;
        private final Method method;
        private final EventHandler annotation;

        private Handler(Listener listener, Method method, EventHandler annotation) {
            this.listener = listener;
            this.method = method;
            this.annotation = annotation;
        }
    }
}
