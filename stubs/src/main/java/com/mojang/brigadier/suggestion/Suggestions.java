// Stand-in for Mojang's brigadier: a finished list of suggestion texts.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = List.copyOf(list);
    }

    @Override
    public String toString() {
        return "Suggestions" + list;
    }
}
