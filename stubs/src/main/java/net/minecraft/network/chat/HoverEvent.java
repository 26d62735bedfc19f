// Stand-in for Minecraft's HoverEvent.
package net.minecraft.network.chat;

public record HoverEvent(HoverEvent.Action action, Component value) {
    public enum Action { SHOW_TEXT }
}
