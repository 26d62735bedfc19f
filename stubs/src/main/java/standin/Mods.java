// Stand-in host: the loader's part. Finds each mod by its META-INF/neoforge.mods.toml, builds it and runs its mod bus steps.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.resources.ResourceKey;
import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Mods {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<ModContainer> LOADED = new ArrayList<>();
    /** The class path roots (folders or jars) that hold a mod, with their mod ids. */
    private static final Map<Path, String> ROOTS = new HashMap<>();

    public static List<ModContainer> loaded() { return LOADED; }
    public static Iterable<Path> roots() { return ROOTS.keySet(); }

    /** Builds every mod on the class path once per process, then runs the mod bus steps in the loader's order. */
    public static synchronized void load() throws Exception {
        if (!LOADED.isEmpty()) return;
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        for (URL url : Collections.list(ClassLoader.getSystemResources(MODS_TOML))) {
            Path root = rootOf(url);
            List<Config> entries;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                entries = new TomlParser().parse(reader).getOrElse("mods", List.of());
            }
            for (Config entry : entries) {
                String modId = entry.get("modId");
                ROOTS.put(root, modId);
                construct(modId, root);
            }
        }
        for (ModContainer mod : LOADED) mod.getEventBus().post(new RegisterEvent());
        for (ModContainer mod : LOADED) {
            for (ModConfig config : mod.getConfigs()) {
                // Only COMMON configs are read, from the config folder, once per load; CLIENT and
                // SERVER configs are registered but never loaded here, while NeoForge loads client
                // configs on the client and server configs with each world.
                if (config.getType() == ModConfig.Type.COMMON) config.load(FMLPaths.CONFIGDIR.get());
            }
        }
        for (ModContainer mod : LOADED) mod.getEventBus().post(new FMLCommonSetupEvent());
        for (ModContainer mod : LOADED) mod.getEventBus().post(new RegisterPayloadHandlersEvent());
        for (ModContainer mod : LOADED) mod.getEventBus().post(new RegisterMenuScreensEvent());
        for (var id : CreativeModeTabs.TABS.keySet()) {
            for (ModContainer mod : LOADED) {
                mod.getEventBus().post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, id), CreativeModeTabs.TABS.get(id)));
            }
        }
    }

    private static Path rootOf(URL url) throws Exception {
        String s = url.toString();
        s = s.substring(0, s.length() - MODS_TOML.length());
        if (s.startsWith("jar:")) {
            s = s.substring(4, s.length() - 2);
        }
        return Path.of(new URI(s));
    }

    /** The mod's @Mod class and its @EventBusSubscriber classes are found by reading class files, so nothing else is loaded. */
    private static void construct(String modId, Path root) throws Exception {
        Map<String, Map<String, Object>> annotated = new HashMap<>();
        try (Stream<Path> files = walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                scan(Files.readAllBytes(file), annotated);
            }
        }
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);
        String modClass = annotated.entrySet().stream()
                .filter(e -> modId.equals(e.getValue().get("Mod.value"))).map(Map.Entry::getKey).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class in " + root));
        Constructor<?> constructor = Class.forName(modClass).getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] types = constructor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            // Only these three parameter types can be supplied, and the dist is fixed to CLIENT
            // where FML passes the dist the game runs as; any other type stops the load.
            if (types[i] == IEventBus.class) args[i] = modBus;
            else if (types[i] == ModContainer.class) args[i] = container;
            else if (types[i] == Dist.class) args[i] = Dist.CLIENT;
            else throw new IllegalStateException("Cannot pass a " + types[i] + " to " + modClass);
        }
        LOADED.add(container);
        constructor.newInstance(args);
        for (Map.Entry<String, Map<String, Object>> e : annotated.entrySet()) {
            Map<String, Object> values = e.getValue();
            if (!values.containsKey("EventBusSubscriber")) continue;
            String owner = (String) values.getOrDefault("EventBusSubscriber.modid", modId);
            @SuppressWarnings("unchecked")
            List<String> sides = (List<String>) values.getOrDefault("EventBusSubscriber.value", List.of("CLIENT"));
            // A subscriber is registered only if it names this mod, or names no mod, and its sides
            // include CLIENT, to match the fixed client dist; a missing side list counts as
            // CLIENT.
            if (!owner.equals(modId) || !sides.contains("CLIENT")) continue;
            boolean modBusSubscriber = "MOD".equals(values.get("EventBusSubscriber.bus"));
            (modBusSubscriber ? modBus : NeoForge.EVENT_BUS).register(Class.forName(e.getKey()));
        }
    }

    private static Stream<Path> walk(Path root) throws IOException {
        if (Files.isDirectory(root)) return Files.walk(root);
        return Files.walk(FileSystems.newFileSystem(root).getPath("/"));
    }

    private static void scan(byte[] bytes, Map<String, Map<String, Object>> annotated) {
        ClassReader reader = new ClassReader(bytes);
        String name = reader.getClassName().replace('/', '.');
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                String kind = switch (descriptor) {
                    case "Lnet/neoforged/fml/common/Mod;" -> "Mod";
                    case "Lnet/neoforged/fml/common/EventBusSubscriber;" -> "EventBusSubscriber";
                    default -> null;
                };
                if (kind == null) return null;
                Map<String, Object> values = annotated.computeIfAbsent(name, k -> new HashMap<>());
                values.put(kind, true);
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override public void visit(String key, Object value) { values.put(kind + "." + key, value); }
                    @Override public void visitEnum(String key, String desc, String value) { values.put(kind + "." + key, value); }
                    @Override public AnnotationVisitor visitArray(String key) {
                        List<String> list = new ArrayList<>();
                        values.put(kind + "." + key, list);
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override public void visitEnum(String k, String desc, String value) { list.add(value); }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
    }
}
