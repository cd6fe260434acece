/*
 * Builder whose dye method colours leather items.
 */
package de.ralvenor.setup.utils.items;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class LeatherArmorItemBuilder extends ItemBuilder {

  public LeatherArmorItemBuilder dye(Color color) {
    // Only LEATHER_ materials are dyed; any other type is left as it is.
    if (!this.getItemStack().getType().name().startsWith("LEATHER_"))
      return this;
    LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) this.getItemMeta();
    leatherArmorMeta.setColor(color);
    return this;
  }
}
