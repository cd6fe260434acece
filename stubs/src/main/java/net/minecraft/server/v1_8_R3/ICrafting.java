// Stand-in for the host: something told about the slots of a window, such as the player who has it open.
package net.minecraft.server.v1_8_R3;

public interface ICrafting {
}
