// Stand-in for the host: an anvil window. Typing a name is the client's rename: the output slot 2 gets a
// copy of the input item with that name. No anvil block stands in the stand-in world, so a plain anvil
// window can never be used.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ContainerAnvil extends Container {

    private final Inventory inventory = new CraftInventory("Repairing", 3);
    private final InventoryView view = new InventoryView(inventory);

    public ContainerAnvil(PlayerInventory playerInventory, World world, BlockPosition position, EntityHuman entityHuman) {
    }

    public void a(String name) {
        ItemStack input = inventory.getItem(0);
        if (input == null) {
            return;
        }
        ItemStack output = input.clone();
        ItemMeta meta = output.getItemMeta();
        meta.setDisplayName(name);
        output.setItemMeta(meta);
        inventory.setItem(2, output);
    }

    @Override
    public boolean a(EntityHuman entityHuman) {
        return false;
    }

    @Override
    public InventoryView getBukkitView() {
        return view;
    }
}
