// Stand-in for Minecraft's chat Style: kept with the text, never drawn.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Set<ChatFormatting> formats, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, Set.of(), null, null);

    public Style withColor(ChatFormatting color) { return new Style(color, formats, clickEvent, hoverEvent); }

    public Style withBold(Boolean bold) {
        Set<ChatFormatting> f = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        // Null is treated as false here; the game keeps null as unset, so the parent's bold
        // applies.
        if (Boolean.TRUE.equals(bold)) f.add(ChatFormatting.BOLD); else f.remove(ChatFormatting.BOLD);
        return new Style(color, f, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) { return new Style(color, formats, event, hoverEvent); }
    public Style withHoverEvent(HoverEvent event) { return new Style(color, formats, clickEvent, event); }

    public Style applyFormat(ChatFormatting format) {
        if (format.ordinal() < ChatFormatting.OBFUSCATED.ordinal()) return withColor(format);
        Set<ChatFormatting> f = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        f.add(format);
        return new Style(color, f, clickEvent, hoverEvent);
    }
}
