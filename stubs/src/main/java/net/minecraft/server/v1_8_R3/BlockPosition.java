// Stand-in for the host: the block a window belongs to.
package net.minecraft.server.v1_8_R3;

public class BlockPosition {

    public BlockPosition(int x, int y, int z) {
    }
}
