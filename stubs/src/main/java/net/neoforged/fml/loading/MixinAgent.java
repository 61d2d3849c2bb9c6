// Stand-in for FML's mixin bootstrap: a java agent that applies the mods' mixins with the real Mixin runtime.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static final Pattern MIXIN_CONFIG =
            Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
    /** Classes whose transformation failed; the loader refuses to start when there are any. */
    public static final List<String> FAILED = new ArrayList<>();
    public static final List<String> TRANSFORMED = new ArrayList<>();
    static IMixinTransformer transformer;

    private MixinAgent() {}

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        // The event bus logs through log4j's API; without a log4j implementation it uses log4j's simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        MixinBootstrap.init();
        for (String config : mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = MixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new Transformer());
    }

    private static List<String> mixinConfigs() throws IOException {
        List<String> configs = new ArrayList<>();
        var tomls = MixinAgent.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            try (InputStream in = tomls.nextElement().openStream()) {
                Matcher m = MIXIN_CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) {
                    configs.add(m.group(1));
                }
            }
        }
        return configs;
    }

    private static final class Transformer implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                byte[] bytes) {
            if (loader == null || name == null || redefined != null || name.startsWith("org/spongepowered/")
                    || name.startsWith("org/objectweb/") || name.startsWith("java") || name.startsWith("jdk/")
                    || name.startsWith("sun/")) {
                return null;
            }
            String className = name.replace('/', '.');
            try {
                byte[] transformed = transformer.transformClassBytes(className, className, bytes);
                if (transformed != bytes) {
                    synchronized (TRANSFORMED) {
                        TRANSFORMED.add(className);
                    }
                }
                return transformed;
            } catch (Throwable t) {
                // The JVM drops whatever a ClassFileTransformer throws, so say it here.
                System.err.println("[mixin] transforming " + className + " failed: " + t);
                t.printStackTrace();
                synchronized (FAILED) {
                    FAILED.add(className);
                }
                return null;
            }
        }
    }
}
