// Stand-in for the game's EntityPlayer (v1_12_R1), the handle behind a CraftPlayer: its ping in ms.
package net.minecraft.server.v1_12_R1;

public class EntityPlayer {
    public int ping;
}
