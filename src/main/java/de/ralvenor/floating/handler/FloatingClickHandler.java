/*
 * Callback that receives a FloatingClickEvent; as a functional interface it can be a lambda.
 */
package de.ralvenor.floating.handler;

import de.ralvenor.floating.event.FloatingClickEvent;

@FunctionalInterface
public interface FloatingClickHandler {

    void onClick(FloatingClickEvent event);

}
