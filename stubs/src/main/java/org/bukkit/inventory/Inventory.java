// Stand-in for the host: slots holding items, shown to players under a title.
package org.bukkit.inventory;

public interface Inventory {

    String getName();

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    void addItem(ItemStack... items);

    void clear();
}
