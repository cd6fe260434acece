// Stand-in for the host: the NMS side of an item. It keeps a copy of the Bukkit item, whose meta holds the NBT.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaItem;

public final class ItemStack {

    private final org.bukkit.inventory.ItemStack item;

    public ItemStack(org.bukkit.inventory.ItemStack item) {
        this.item = item.clone();
    }

    public NBTTagCompound getTag() {
        return ((CraftMetaItem) item.getItemMeta()).getTag();
    }

    public void setTag(NBTTagCompound tag) {
        CraftMetaItem meta = (CraftMetaItem) item.getItemMeta();
        meta.setTag(tag);
        item.setItemMeta(meta);
    }

    public org.bukkit.inventory.ItemStack toBukkit() {
        return item.clone();
    }
}
