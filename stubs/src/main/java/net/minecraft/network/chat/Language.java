// Stand-in for Minecraft's language table: en_us names from every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class Language {
    private static Map<String, String> names;

    static synchronized String get(String key) {
        if (names == null) {
            names = new HashMap<>();
            try {
                for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                    String root = url.toString().substring(0, url.toString().length() - "META-INF/neoforge.mods.toml".length());
                    String ns = new java.util.Scanner(url.openStream(), StandardCharsets.UTF_8).useDelimiter("\\A").next()
                            .replaceAll("(?s).*modId\\s*=\\s*\"([^\"]+)\".*", "$1");
                    try (var in = new InputStreamReader(new URL(root + "assets/" + ns + "/lang/en_us.json").openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(in).getAsJsonObject().entrySet().forEach(e -> names.put(e.getKey(), e.getValue().getAsString()));
                    } catch (Exception ignored) {
                        // a mod without names
                    }
                }
            } catch (Exception ignored) {
                // no mods
            }
        }
        // A missing key yields a title-cased name here, where the game shows the key itself.
        String name = names.get(key);
        if (name != null) return name;
        // Vanilla names: the id's path in title case, e.g. block.minecraft.coarse_dirt -> Coarse Dirt.
        String path = key.substring(key.lastIndexOf('.') + 1);
        StringBuilder sb = new StringBuilder();
        for (String word : path.split("_")) sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return sb.toString();
    }
}
