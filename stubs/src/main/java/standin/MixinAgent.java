// Stand-in host: boots the real Mixin as a Java agent, the loader's part.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.MixinEnvironment.Side;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {"org/spongepowered/", "org/objectweb/asm/", "standin/Mixin",
            "com/google/", "com/electronwill/nightconfig/", "java/", "javax/", "jdk/", "sun/", "com/sun/"};
    private final ClassLoader system = ClassLoader.getSystemClassLoader();
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) { this.transformer = transformer; }

    public static void premain(String args, Instrumentation inst) throws Exception {
        List<String> configs = mixinConfigs();
        PrintStream out = System.out;
        System.setOut(System.err); // Mixin's boot lines go to stderr: stdout is the console's (and Surefire's channel)
        try {
            MixinBootstrap.init();
            configs.forEach(Mixins::addConfiguration);
            // The side is always CLIENT, whatever the process runs as, and the environment is
            // moved by reflection straight to the DEFAULT phase.
            MixinEnvironment.getDefaultEnvironment().setSide(Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, Phase.DEFAULT);
        } finally {
            System.setOut(out);
        }
        if (MixinService.transformerFactory() == null)
            throw new IllegalStateException("Mixin did not boot with the standin service: " + org.spongepowered.asm.service.MixinService.getService().getName());
        inst.addTransformer(new MixinAgent(MixinService.transformerFactory().createTransformer()));
    }

    /** The config of each [[mixins]] entry of every META-INF/neoforge.mods.toml on the class path. */
    static List<String> mixinConfigs() throws Exception {
        List<String> configs = new ArrayList<>();
        TomlParser parser = new TomlParser();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                List<Config> mixins = parser.parse(reader).getOrElse("mixins", List.of());
                for (Config entry : mixins) {
                    String config = entry.get("config");
                    if (config != null && !configs.contains(config)) configs.add(config);
                }
            }
        }
        return configs;
    }

    @Override
    public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        // Only classes that the system class loader defines, on their first load, reach Mixin;
        // redefinitions and classes of any other loader pass through unchanged.
        if (loader != system || internalName == null || redefined != null) return null;
        for (String prefix : SKIPPED) if (internalName.startsWith(prefix)) return null;
        String name = internalName.replace('/', '.');
        try {
            byte[] woven = transformer.transformClassBytes(name, name, bytes);
            return woven == bytes ? null : woven;
        } catch (Throwable t) {
            // The JVM would swallow this and load the class un-woven: make the class fail to load instead.
            System.err.println("[mixin] could not transform " + name + ", the class will not load:");
            t.printStackTrace();
            return new byte[]{0};
        }
    }
}
