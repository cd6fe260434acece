// Stand-in for the host: the meta of dyed leather armor; no job of the plugin makes one.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {

    void setColor(Color color);
}
