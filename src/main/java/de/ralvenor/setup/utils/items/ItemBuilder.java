/*
 * Wraps an ItemStack together with a separately held ItemMeta. Most setters edit that held meta
 * object, and build() or apply() copy it onto the stack. setType, setItemStack and setData replace
 * or reload the meta, so type changes should come before meta edits. The static factories return
 * the book, potion, armor and skull subclasses. Click listeners are registered with ClickManager
 * under the builder itself.
 */
package de.ralvenor.setup.utils.items;

import de.ralvenor.setup.utils.ClickManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemBuilder implements Cloneable {

  private ItemStack itemStack;
  private ItemMeta itemMeta;
  private byte data;

  /**
   * The held meta stays null until setType or setItemStack loads one, so before that the
   * null-guarded setters do nothing.
   */
  public ItemBuilder() {
    this.itemStack = new ItemStack(Material.AIR);
    this.itemMeta = this.getItemMeta();
  }

  public ItemBuilder(Material material) {
    this(material, 1, (byte) 0);
  }

  public ItemBuilder(Material material, int amount) {
    this(material, amount, (byte) 0);
  }

  public ItemBuilder(Material material, int amount, byte data) {
    // The data byte becomes the stack's durability value.
    this.setItemStack(new ItemStack(material, amount, (short) data));
  }

  public static ItemBuilder air() {
    return new ItemBuilder().setType(Material.AIR);
  }

  public static ItemBuilder glass() {
    return new ItemBuilder(Material.STAINED_GLASS_PANE).setDisplayName(" ");
  }

  public static BookItemBuilder book() {
    return new BookItemBuilder();
  }

  public static BookItemBuilder book(boolean writeable) {
    return new BookItemBuilder().setWriteable(writeable);
  }

  public static PotionItemBuilder potion() {
    return new PotionItemBuilder();
  }

  public static LeatherArmorItemBuilder armor() {
    return new LeatherArmorItemBuilder();
  }

  public static SkullItemBuilder skull() {
    return new SkullItemBuilder();
  }

  public static SkullItemBuilder skull(SkullType skullType) {
    // The cast holds because setDurability returns the SkullItemBuilder it was called on; the
    // durability is the skull type's ordinal.
    return (SkullItemBuilder) new SkullItemBuilder().setDurability((short) skullType.ordinal());
  }

  public static ItemBuilder normal() {
    return new ItemBuilder();
  }

  public static ItemBuilder normal(Material material) {
    return new ItemBuilder().setType(material);
  }

  public static ItemBuilder normal(Material material, int amount) {
    return new ItemBuilder().setType(material).setAmount(amount);
  }

  public static ItemBuilder normal(Material material, int amount, short durability) {
    return new ItemBuilder().setType(material).setAmount(amount).setDurability(durability);
  }

  public static ItemBuilder wrap(ItemStack itemStack) {
    // Stacks of either skull material are wrapped in a SkullItemBuilder, so skull-specific setters
    // can be used on them.
    if (!itemStack.getType().equals(Material.SKULL) && !itemStack.getType().equals(Material.SKULL_ITEM)) {
      ItemBuilder itemBuilder = new ItemBuilder();
      itemBuilder.setItemStack(itemStack);
      itemBuilder.setItemMeta(itemStack.getItemMeta());
      return itemBuilder;
    } else {
      SkullItemBuilder skullItemBuilder = new SkullItemBuilder();
      skullItemBuilder.setItemStack(itemStack);
      skullItemBuilder.setItemMeta(itemStack.getItemMeta());
      return skullItemBuilder;
    }
  }

  /**
   * Returns the builder's own stack rather than a copy, so a later setAmount or setDurability also
   * changes the returned item.
   */
  public ItemStack build() {
    this.getItemStack().setItemMeta(this.getItemMeta());
    return this.getItemStack();
  }

  /**
   * Syncs the meta like build() but keeps the chain going.
   */
  public ItemBuilder apply() {
    this.getItemStack().setItemMeta(this.getItemMeta());
    return this;
  }

  public ItemBuilder setType(Material material) {
    this.getItemStack().setType(material);
    // The meta is reloaded from the retyped stack, which drops any meta edits not yet applied.
    this.setItemMeta(this.getItemStack().getItemMeta());
    return this;
  }

  public ItemBuilder setAmount(int amount) {
    this.getItemStack().setAmount(amount);
    return this;
  }

  public ItemBuilder setDurability(short durability) {
    this.getItemStack().setDurability(durability);
    return this;
  }

  public ItemBuilder setData(MaterialData data) {
    // The old meta is saved first because setItemStack would otherwise overwrite it with the new
    // stack's meta.
    ItemMeta oldItemMeta = this.getItemMeta();
    this.setItemStack(new ItemStack(this.getItemStack().getType(), this.getItemStack().getAmount(), (short) data.getData()));
    this.setItemMeta(oldItemMeta);
    return this;
  }

  public ItemBuilder setDisplayName(String displayName) {
    if (this.getItemMeta() == null)
      return this;
    this.getItemMeta().setDisplayName(displayName);
    return this;
  }

  /**
   * Returns "" when there is no meta, no lore, or the index is beyond the last line.
   */
  public String getLoreEntry(int index) {
    if (this.getItemMeta() == null)
      return "";
    if (this.getItemMeta().getLore() == null)
      return "";
    if (this.getItemMeta().getLore().size() <= index)
      return "";
    return this.getItemMeta().getLore().get(index);
  }

  public ItemBuilder setLoreEntry(int index, String line) {
    if (this.getItemMeta() == null)
      return this;
    if (index < 0)
      return this;
    List<String> lore = this.getItemMeta().getLore();
    if (lore == null)
      lore = new ArrayList<>();
    if (lore.size() <= index)
      for (int i = 0; i < index + 1; i++)
        if (lore.size() <= i)
          lore.add("");
    lore.set(index, line);

    // Writing the list back is required, for example when the lore started as null and a new list
    // was created.
    this.getItemMeta().setLore(lore);
    return this;
  }

  public ItemBuilder clearLore() {
    if (this.getItemMeta() == null)
      return this;
    this.getItemMeta().setLore(new ArrayList<>());
    return this;
  }

  public List<String> getLore() {
    if (this.getItemMeta() == null)
      return new ArrayList<>();
    // Can be null when the meta has no lore.
    return this.getItemMeta().getLore();
  }

  public ItemBuilder setLore(String... lines) {
    if (this.getItemMeta() == null)
      return this;
    // Arrays.asList gives a fixed-size list backed by the given array.
    this.getItemMeta().setLore(Arrays.asList(lines));
    return this;
  }

  public ItemBuilder setLore(List<String> lore) {
    if (this.getItemMeta() == null)
      return this;
    this.getItemMeta().setLore(lore);
    return this;
  }

  /**
   * Unlike the lore and name setters, this and the flag, enchantment and unbreakable methods below
   * have no null guard and throw NullPointerException when no meta is loaded.
   */
  public ItemBuilder addItemFlags(ItemFlag... itemFlags) {
    this.getItemMeta().addItemFlags(itemFlags);
    return this;
  }

  public ItemBuilder removeItemFlags(ItemFlag... itemFlags) {
    this.getItemMeta().removeItemFlags(itemFlags);
    return this;
  }

  public ItemBuilder addAllItemFlags() {
    this.getItemMeta().addItemFlags(ItemFlag.values());
    return this;
  }

  public ItemBuilder removeAllItemFlags() {
    this.getItemMeta().removeItemFlags(ItemFlag.values());
    return this;
  }

  public ItemBuilder addEnchantment(Enchantment enchantment, int level) {
    // Passing true lets the level go beyond the enchantment's normal maximum.
    this.getItemMeta().addEnchant(enchantment, level, true);
    return this;
  }

  public ItemBuilder removeEnchantment(Enchantment enchantment) {
    this.getItemMeta().removeEnchant(enchantment);
    return this;
  }

  public ItemBuilder setUnbreakable() {
    return this.setUnbreakable(true);
  }

  public boolean isUnbreakable() {
    return this.getItemMeta().spigot().isUnbreakable();
  }

  public ItemBuilder setUnbreakable(boolean value) {
    this.getItemMeta().spigot().setUnbreakable(value);
    return this;
  }

  public ItemBuilder setOnInventoryClickListener(Consumer<InventoryClickEvent> listener) {
    // Registers the listener with the ClickManager singleton, keyed by this builder.
    ClickManager.getInstance().setOnInventoryClickListener(this, listener);
    return this;
  }

  public ItemBuilder setOnRightClickListener(Consumer<PlayerInteractEvent> listener) {
    ClickManager.getInstance().setOnRightClickListener(this, listener);
    return this;
  }

  public ItemBuilder setItemStack(ItemStack itemStack) {
    this.itemStack = itemStack;
    // Any meta edits not yet applied are discarded in favour of the new stack's meta.
    this.itemMeta = itemStack.getItemMeta();
    return this;
  }

  public ItemBuilder setItemMeta(ItemMeta itemMeta) {
    this.itemMeta = itemMeta;
    return this;
  }

  @Override
  public ItemBuilder clone() {
    try {
      // The clone gets its own stack and meta, so changing it leaves this builder alone.
      ItemBuilder clone = (ItemBuilder) super.clone();
      clone.itemStack = this.itemStack.clone();
      clone.itemMeta = this.itemMeta == null ? null : this.itemMeta.clone();
      return clone;
    } catch (CloneNotSupportedException exc) {
      // Not reached in practice, since the class implements Cloneable; if it were, null would be
      // returned.
      exc.printStackTrace();
      return null;
    }
  }

  public ItemStack getItemStack() {
    return this.itemStack;
  }

  public ItemMeta getItemMeta() {
    return this.itemMeta;
  }


}
