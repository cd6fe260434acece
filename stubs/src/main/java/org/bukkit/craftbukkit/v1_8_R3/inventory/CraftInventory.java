// Stand-in for the host: an inventory of a given size and title; setItem stores a copy, getItem the stored item.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {

    private final String title;
    private final ItemStack[] items;

    public CraftInventory(String title, int size) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    @Override
    public void addItem(ItemStack... added) {
        // Each item takes the first empty or air slot whole and is dropped when no slot is free;
        // Bukkit also fills matching stacks and returns what did not fit.
        for (ItemStack item : added) {
            for (int i = 0; i < items.length; i++) {
                if (items[i] == null || items[i].getType() == Material.AIR) {
                    setItem(i, item);
                    break;
                }
            }
        }
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }
}
