// Stand-in for the host: the meta of a skull; its profile carries the skin the head shows.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import com.mojang.authlib.GameProfile;

public class CraftMetaSkull extends CraftMetaItem {

    private GameProfile profile;
}
