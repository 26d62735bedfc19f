// Stand-in for Minecraft's chat Component: plain text with siblings; styles are kept, not shown.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    String getContents();
    List<Component> getSiblings();
    Style getStyle();

    /** The whole text, siblings included, without styles. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    default MutableComponent copy() {
        MutableComponent copy = literal(getContents()).setStyle(getStyle());
        getSiblings().forEach(s -> copy.append(s.copy()));
        return copy;
    }

    static MutableComponent literal(String text) { return new MutableComponent(text); }

    /** Translated at once through the loaded en_us names. */
    static MutableComponent translatable(String key) { return new MutableComponent(Language.get(key)); }
}
