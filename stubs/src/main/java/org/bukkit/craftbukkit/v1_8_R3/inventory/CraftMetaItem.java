// Stand-in for the host: the meta of an item, with any other NBT it carries.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {

    private String displayName;
    private List<String> lore;
    private Set<ItemFlag> flags = new HashSet<>();
    private Map<Enchantment, Integer> enchantments = new HashMap<>();
    private Spigot spigot = new Spigot();
    private NBTTagCompound tag;

    /**
     * Only skulls get a meta class of their own here; Bukkit's item factory has further ones, such
     * as for books or leather armor.
     */
    public static CraftMetaItem forType(Material type) {
        return type == Material.SKULL_ITEM ? new CraftMetaSkull() : new CraftMetaItem();
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) {
            flags.add(flag);
        }
    }

    @Override
    public void removeItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags) {
            flags.remove(flag);
        }
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // ignoreLevelRestriction is not read, so any level is stored; Bukkit refuses a level
        // outside the enchantment's range unless that flag is set.
        return !Integer.valueOf(level).equals(enchantments.put(enchantment, level));
    }

    @Override
    public boolean removeEnchant(Enchantment enchantment) {
        return enchantments.remove(enchantment) != null;
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    public NBTTagCompound getTag() {
        return tag == null ? null : tag.copy();
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag == null ? null : tag.copy();
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.setLore(lore);
            copy.flags = new HashSet<>(flags);
            copy.enchantments = new HashMap<>(enchantments);
            copy.spigot = new Spigot();
            copy.spigot.setUnbreakable(spigot.isUnbreakable());
            copy.setTag(tag);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
