package de.ralvenor.setup.utils.items;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import org.bukkit.Material;

public class SkullItemBuilder extends ItemBuilder {

  public SkullItemBuilder() {
    setType(Material.SKULL_ITEM);
  }

  /**
   * Gives the head the skin of a "textures" value. 1.8 has no API for it, so a profile carrying the
   * property goes into the private profile field of the skull meta.
   */
  public SkullItemBuilder setOwner(String signature, String value) {
    if (getItemMeta() == null)
      return this;
    GameProfile profile = new GameProfile(UUID.randomUUID(), null);
    profile.getProperties().put("textures", new Property("textures", value, signature));
    try {
      Field profileField = getItemMeta().getClass().getDeclaredField("profile");
      profileField.setAccessible(true);
      profileField.set(getItemMeta(), profile);
    } catch (NoSuchFieldException | IllegalAccessException exc) {
      exc.printStackTrace();
    }
    return this;
  }
}
