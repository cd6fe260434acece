// Stand-in for the host: an item type with its data value.
package org.bukkit.material;

public class MaterialData {

    private byte data;

    public byte getData() {
        return data;
    }
}
