// Stand-in for Mojang's brigadier: a message text that command errors can carry.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
