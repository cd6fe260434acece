// Stand-in for the host: an item: type, amount, durability and meta; getItemMeta() hands out a copy.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Unlike Bukkit, equals and hashCode aren't overridden, so stacks compare by identity.
 */
public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private CraftMetaItem meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /**
     * A copy of the meta, a new one where the item has none yet, and null for air.
     */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR) {
            return null;
        }
        return meta == null ? CraftMetaItem.forType(type) : meta.clone();
    }

    /**
     * Bukkit returns a boolean here and rejects meta unfit for the type; this stub checks nothing.
     */
    public void setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : ((CraftMetaItem) itemMeta).clone();
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
