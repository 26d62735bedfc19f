// Stand-in host: loads block, item and biome tags from the stand-in's vanilla data, the mods' data and world/datapacks.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class Tags {
    private static final Logger LOGGER = LoggerFactory.getLogger(Tags.class);
    /**
     * Only block, item and biome tags are loaded; tags of every other registry stay unbound, while
     * the game loads tags for each registry.
     */
    private static final Map<String, Registry<?>> FOLDERS = Map.of(
            "block", BuiltInRegistries.BLOCK, "item", BuiltInRegistries.ITEM, "worldgen/biome", BuiltInRegistries.BIOME);

    static void load(Path worldDir) throws IOException, URISyntaxException {
        List<Path> dataDirs = new ArrayList<>();
        List<Path> roots = new ArrayList<>();
        roots.add(Path.of(Tags.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        Mods.roots().forEach(roots::add);
        for (Path root : roots) {
            Path top = root;
            if (!Files.isDirectory(root)) {
                FileSystem jar = FileSystems.newFileSystem(root);
                top = jar.getPath("/");
            }
            if (Files.isDirectory(top.resolve("data"))) dataDirs.add(top.resolve("data"));
        }
        Path packs = worldDir.resolve("datapacks");
        if (Files.isDirectory(packs)) {
            try (Stream<Path> list = Files.list(packs)) {
                list.map(p -> p.resolve("data")).filter(Files::isDirectory).sorted().forEach(dataDirs::add);
            }
        }
        FOLDERS.forEach((folder, registry) -> bind(registry, folder, dataDirs));
    }

    private static <T> void bind(Registry<T> registry, String folder, List<Path> dataDirs) {
        Map<ResourceLocation, List<String>> raw = new HashMap<>();
        for (Path data : dataDirs) {
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : namespaces.toList()) {
                    Path dir = ns.resolve("tags").resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                            String path = dir.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""), path.substring(0, path.length() - 5));
                            read(file, raw.computeIfAbsent(id, k -> new ArrayList<>()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not read tags in " + data, e);
            }
        }
        Map<ResourceLocation, Set<T>> resolved = new HashMap<>();
        raw.keySet().forEach(id -> resolve(registry, id, raw, resolved, new HashSet<>()));
        registry.bindTags(resolved);
    }

    private static void read(Path file, List<String> into) {
        try (Reader reader = Files.newBufferedReader(file)) {
            var json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) into.clear();
            for (JsonElement value : json.getAsJsonArray("values")) {
                // An object entry gives only its id and its required flag is dropped, so a missing
                // entry is warned about and skipped in resolve, where the game refuses to load a
                // tag with a missing required entry.
                into.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
            }
        } catch (Exception e) {
            LOGGER.error("Could not read tag file {}", file, e);
        }
    }

    private static <T> Set<T> resolve(Registry<T> registry, ResourceLocation id, Map<ResourceLocation, List<String>> raw,
            Map<ResourceLocation, Set<T>> resolved, Set<ResourceLocation> visiting) {
        Set<T> done = resolved.get(id);
        if (done != null) return done;
        Set<T> members = new LinkedHashSet<>();
        if (visiting.add(id)) {
            for (String entry : raw.getOrDefault(id, List.of())) {
                if (entry.startsWith("#")) {
                    members.addAll(resolve(registry, ResourceLocation.parse(entry.substring(1)), raw, resolved, visiting));
                } else {
                    T value = registry.get(ResourceLocation.parse(entry));
                    if (value != null) members.add(value);
                    else LOGGER.warn("Unknown entry {} in tag #{}", entry, id);
                }
            }
        }
        resolved.put(id, members);
        return members;
    }
}
