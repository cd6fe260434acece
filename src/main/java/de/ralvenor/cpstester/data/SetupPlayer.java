/*
 * Ties a player's UUID to the setup inventory they work in, so setup state can be found again by
 * UUID.
 */
package de.ralvenor.cpstester.data;

import de.ralvenor.setup.MainInventory;

import java.util.UUID;

public class SetupPlayer {

    private UUID uniqueId;
    /**
     * Null until setMainInventory is called, since the constructor sets only the id.
     */
    private MainInventory mainInventory;

    public SetupPlayer(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public MainInventory getMainInventory() {
        return mainInventory;
    }

    public void setMainInventory(MainInventory mainInventory) {
        this.mainInventory = mainInventory;
    }
}
