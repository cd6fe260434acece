/*
 * Item builder that starts every item as a potion.
 */
package de.ralvenor.setup.utils.items;

import org.bukkit.Material;

public class PotionItemBuilder extends ItemBuilder {

  public PotionItemBuilder() {
    setType(Material.POTION);
  }
}
