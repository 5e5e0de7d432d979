// Stand-in for the game: the host program. It loads the mod as the loader does, runs one world with one player
// (client and server in one process), and carries out the console's lines.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.SimpleChannel;

public class Game {
    /**
     * This is the game's default autosave interval: 6000 ticks, five minutes at 20 ticks per
     * second.
     */
    private static final int AUTOSAVE_TICKS = 6000;
    private static Game current;

    public final Path runDir;
    public final MinecraftServer server = new MinecraftServer();
    public final DimensionDataStorage dataStorage;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final List<String> log = new ArrayList<>();
    public boolean stopped;
    /** The rest of the console line after its verb, as typed (a trailing space kept). */
    public String lineRest = "";
    private StringBuilder lineOutput;

    private Game(Path runDir) {
        this.runDir = runDir;
        this.dataStorage = new DimensionDataStorage(runDir.resolve("world").resolve("data"));
        this.level = new ServerLevel(server, dataStorage);
        server.overworld = level;
        this.player = new ServerPlayer(level);
    }

    public static Game current() { return current; }

    /** Prints what the game shows. */
    public void print(String line) {
        log.add(line);
        if (lineOutput != null) lineOutput.append(line).append('\n');
        System.out.println(line);
    }

    /** Loads the mod in the loader's order, then the player joins at the world spawn as an operator. */
    public static Game start(Path runDir) {
        EventBus.clearAll();
        SimpleChannel.clearPending();
        Game game = new Game(runDir);
        current = game;
        BusGroup modBus = new BusGroup();
        String modId = readModId();
        for (Class<?> type : modClasses()) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) construct(type, new FMLJavaModLoadingContext(modBus));
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
        FMLCommonSetupEvent.getBus(modBus).post(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            Minecraft.reset(new LocalPlayer(game.player), game.level);
            RegisterKeyMappingsEvent.BUS.post(new RegisterKeyMappingsEvent());
            EntityRenderersEvent.RegisterRenderers.BUS.post(new EntityRenderersEvent.RegisterRenderers());
            AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent());
        }
        RegisterCommandsEvent.BUS.post(new RegisterCommandsEvent(game.server.getCommands().getDispatcher()));
        ServerStartingEvent.BUS.post(new ServerStartingEvent(game.server));
        game.player.snapTo(game.level.spawn.getX(), game.level.spawn.getY(), game.level.spawn.getZ(), 0, 0);
        game.server.getPlayerList().players.add(game.player);
        game.level.addFreshEntity(game.player);
        return game;
    }

    private static String readModId() {
        try (InputStream in = Game.class.getResourceAsStream("/META-INF/mods.toml")) {
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes()));
            if (!m.find()) throw new IllegalStateException("mods.toml names no modId");
            return m.group(1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The compiled classes beside mods.toml, as the loader scans the mod file. */
    private static List<Class<?>> modClasses() {
        List<Class<?>> found = new ArrayList<>();
        try {
            Path root = Path.of(Game.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(f).toString().replace('/', '.').replace(".class", "");
                    found.add(Class.forName(name, false, Game.class.getClassLoader()));
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static void construct(Class<?> type, FMLJavaModLoadingContext context) {
        try {
            Constructor<?> c = type.getConstructor(FMLJavaModLoadingContext.class);
            c.newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + type, e);
        }
    }

    /** Per tick: server tick, client tick (with the open screen's), then messages delivered. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            level.gameTime++;
            // Only the Post event is posted here; Forge also posts a Pre event before each server
            // tick.
            TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post());
            // Only the player's effects count down here, once per tick; in the game every living
            // entity ticks its own effects.
            player.effects.values().removeIf(e -> --e.duration <= 0);
            if (FMLEnvironment.dist == Dist.CLIENT) Minecraft.getInstance().tick();
            deliverMessages();
            if (level.gameTime % AUTOSAVE_TICKS == 0) dataStorage.saveAndJoin();
        }
    }

    public void deliverMessages() { SimpleChannel.deliverAll(); }

    public CommandSourceStack playerSource(ServerPlayer p) {
        return new CommandSourceStack(level, new Vec3(p.getX(), p.getY(), p.getZ()), p, p.permissions(), p::sendSystemMessage);
    }

    public CommandSourceStack consoleSource() {
        // Level 4 is the permission level the game gives its server console.
        return new CommandSourceStack(level, new Vec3(level.spawn.getX(), level.spawn.getY(), level.spawn.getZ()), null, new PermissionSet(4), c -> print(c.getString()));
    }

    /** A chat command typed by the player (without the slash). */
    public int runCommand(ServerPlayer p, String command) {
        return server.getCommands().performCommand(playerSource(p), command);
    }

    /** Runs one console line and returns what it printed. */
    public String run(String line) {
        lineOutput = new StringBuilder();
        try {
            String trimmed = line.trim();
            if (trimmed.isEmpty()) return "";
            if (trimmed.startsWith("/")) {
                runCommand(player, trimmed.substring(1));
            } else {
                String[] words = trimmed.split("\\s+");
                lineRest = line.stripLeading().substring(words[0].length()).stripLeading();
                Console.Verb verb = Console.VERBS.get(words[0]);
                if (verb == null) print("Unknown console verb: " + words[0]);
                else verb.run(this, Arrays.copyOfRange(words, 1, words.length));
            }
            deliverMessages();
            return lineOutput.toString();
        } finally {
            lineOutput = null;
        }
    }

    /** Saves the world's dirty data and ends the game. */
    public void stop() {
        dataStorage.saveAndJoin();
        stopped = true;
    }
}
