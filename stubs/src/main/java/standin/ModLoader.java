// Stand-in for NeoForge's mod loader (host), not the real loader: loads the one mod on the classpath.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    static final String PKG = "com/prilevik/railwaysuntold";
    static ModContainer container;
    static Path configDir = Paths.get("config");

    /** Loads the mod once: subscribers, @Mod class, registration, config, setup. */
    public static synchronized ModContainer load() {
        if (container != null) return container;
        try {
            List<Class<?>> mods = new ArrayList<>(), subs = new ArrayList<>();
            for (String name : scan()) {
                String a = annotations(name);
                if (a.contains("Lnet/neoforged/fml/common/Mod;")) mods.add(cls(name));
                if (a.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) subs.add(cls(name));
            }
            if (mods.size() != 1) throw new IllegalStateException("expected one @Mod class, found " + mods);
            Class<?> modClass = mods.get(0);
            IEventBus modBus = BusBuilder.builder().build();
            container = new ModContainer(modClass.getAnnotation(Mod.class).value(), modBus);
            for (Class<?> c : subs) {
                EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
                (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            }
            Class.forName(Items.class.getName()); // bootstrap: the vanilla blocks and items register themselves
            modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            // RegisterEvent is posted only for these four registries in this stub, whereas
            // NeoForge posts one RegisterEvent for every registry.
            for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU))
                modBus.post(new RegisterEvent(key));
            modBus.post(new RegisterPayloadHandlersEvent());
            for (ModConfig cfg : container.getConfigs()) loadConfig(cfg);
            // Common and client setup events are posted here in one thread and unconditionally,
            // while NeoForge posts FMLClientSetupEvent only on the physical client.
            post(modBus, new FMLCommonSetupEvent(), new FMLClientSetupEvent(), new RegisterMenuScreensEvent(), new RegisterGuiLayersEvent());
            return container;
        } catch (Exception e) {
            container = null;
            throw new RuntimeException("mod loading failed", e);
        }
    }

    /** Loads the mod and starts the game (server, levels, player) unless it is running. */
    public static ModContainer boot() {
        ModContainer c = load();
        if (Host.server == null) Host.start();
        return c;
    }

    static void post(IEventBus bus, Event... events) {
        for (Event e : events) bus.post(e);
    }

    /** Reads config/<modid>-<type>.toml ("key = value" lines); writes the defaults if absent. */
    static void loadConfig(ModConfig cfg) throws IOException {
        ModConfigSpec spec = cfg.getSpec();
        // Every config type goes to the same config directory here, while NeoForge keeps server
        // configs per world.
        Path file = configDir.resolve(cfg.getModId() + "-" + cfg.getType().name().toLowerCase() + ".toml");
        Map<String, String> read = new LinkedHashMap<>();
        if (Files.exists(file)) {
            for (String line : Files.readAllLines(file)) {
                int i = line.indexOf('=');
                // Only flat "key = value" lines are read: no sections, quoting or other TOML
                // syntax, unlike NeoForge's full TOML parsing.
                if (i > 0 && !line.strip().startsWith("#")) read.put(line.substring(0, i).strip(), line.substring(i + 1).strip());
            }
        }
        StringBuilder out = new StringBuilder();
        for (var e : spec.entries().entrySet()) {
            String raw = read.get(e.getKey());
            if (raw != null) set(e.getValue(), raw);
            out.append(e.getKey()).append(" = ").append(e.getValue().get()).append('\n');
        }
        // Defaults are written only when the file is absent, so missing or bad entries in an
        // existing file are never corrected or written back, unlike NeoForge.
        if (!Files.exists(file)) {
            Files.createDirectories(configDir);
            Files.writeString(file, out.toString());
        }
        spec.setLoaded();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void set(ModConfigSpec.ConfigValue v, String raw) {
        Object d = v.getDefault();
        // Only boolean, integer and double values are handled; any other default type falls to
        // Double.valueOf, and a value that does not parse throws.
        if (d instanceof Boolean) v.set(Boolean.valueOf(raw));
        else if (d instanceof Integer) v.set(Integer.valueOf(raw));
        else v.set(Double.valueOf(raw));
    }

    static Class<?> cls(String name) throws ClassNotFoundException {
        return Class.forName(name.replace('/', '.'), true, ModLoader.class.getClassLoader());
    }

    /** Internal names of the mod's classes, from every classpath directory or jar holding the mod package. */
    static Set<String> scan() throws Exception {
        Set<String> names = new LinkedHashSet<>();
        Enumeration<URL> roots = ModLoader.class.getClassLoader().getResources(PKG);
        while (roots.hasMoreElements()) {
            URL u = roots.nextElement();
            if (u.getProtocol().equals("jar")) {
                try (JarFile jar = ((JarURLConnection) u.openConnection()).getJarFile()) {
                    jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(PKG) && n.endsWith(".class"))
                            .forEach(n -> names.add(n.substring(0, n.length() - 6)));
                }
            } else {
                Path root = Paths.get(u.toURI());
                try (Stream<Path> s = Files.walk(root)) {
                    s.map(p -> root.relativize(p).toString().replace('\\', '/')).filter(n -> n.endsWith(".class"))
                            .forEach(n -> names.add(PKG + "/" + n.substring(0, n.length() - 6)));
                }
            }
        }
        return names;
    }

    /** Descriptors of the class-level annotations, read with ASM so no class is loaded (mixin classes must not be). */
    static String annotations(String name) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(name + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    sb.append(desc);
                    return null;
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        }
        return sb.toString();
    }

    private ModLoader() {}
}
