// Stand-in host: the console. Prints what a player would see and runs the console lines that ../shared/HOST.md lists.
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.BonemealEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class Console {
    private static final List<String> LINES = new ArrayList<>();

    public static void print(String line) {
        synchronized (LINES) {
            LINES.add(line);
        }
        System.out.println(line);
    }

    static int mark() {
        synchronized (LINES) {
            return LINES.size();
        }
    }

    static List<String> since(int from) {
        synchronized (LINES) {
            return new ArrayList<>(LINES.subList(from, LINES.size()));
        }
    }

    static void handle(MinecraftServer server, String line) {
        line = line.strip();
        if (line.isEmpty()) return;
        try {
            if (line.startsWith("@")) player(server, line.substring(1).split("\\s+", 3));
            else world(server, line.split("\\s+"), line);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("[error] " + line + ": " + e.getMessage());
        }
    }

    private static void world(MinecraftServer server, String[] a, String line) {
        ServerLevel level = server.overworld();
        switch (a[0]) {
            case "setblock" -> level.setBlock(pos(a, 1), state(a[4]), 3);
            case "fill" -> {
                BlockPos p1 = pos(a, 1), p2 = pos(a, 4);
                BlockState state = state(a[7]);
                // Vanilla /fill refuses a region over its block limit. This loop sets every block
                // of the box, however large.
                for (int x = Math.min(p1.getX(), p2.getX()); x <= Math.max(p1.getX(), p2.getX()); x++)
                    for (int y = Math.min(p1.getY(), p2.getY()); y <= Math.max(p1.getY(), p2.getY()); y++)
                        for (int z = Math.min(p1.getZ(), p2.getZ()); z <= Math.max(p1.getZ(), p2.getZ()); z++)
                            level.setBlock(new BlockPos(x, y, z), state, 3);
            }
            case "biome" -> {
                Biome biome = BuiltInRegistries.BIOME.get(ResourceLocation.parse(a[5]));
                if (biome == null) throw new IllegalArgumentException("unknown biome " + a[5]);
                int x1 = Integer.parseInt(a[1]), z1 = Integer.parseInt(a[2]), x2 = Integer.parseInt(a[3]), z2 = Integer.parseInt(a[4]);
                for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                    for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) level.setBiome(x, z, biome);
            }
            case "block" -> {
                BlockPos pos = pos(a, 1);
                BlockEntity be = level.getBlockEntity(pos);
                print("[block] " + pos.toShortString() + " " + level.getBlockState(pos) + " in " + level.getBiome(pos) + (be != null ? " " + be : ""));
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) server.tickServer();
            }
            case "randomtick" -> {
                int n = a.length > 4 ? Integer.parseInt(a[4]) : 1;
                for (int i = 0; i < n; i++) level.randomTick(pos(a, 1));
            }
            case "time" -> {
                if (!a[1].equals("add")) throw new IllegalArgumentException("expected time add <ticks>");
                ServerLevelData data = (ServerLevelData) level.getLevelData();
                long ticks = Long.parseLong(a[2]);
                // Vanilla /time add moves only the day time. Here the game time moves by the same
                // number of ticks too.
                data.setGameTime(data.getGameTime() + ticks);
                data.setDayTime(data.getDayTime() + ticks);
            }
            case "battle" -> {
                ServerPlayer player = online(server, a[1]);
                if (!Cobblemon.INSTANCE.getBattleRegistry().endBattleWonBy(player.getUUID())) print("[error] " + a[1] + " is in no battle");
            }
            default -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
        }
    }

    private static void player(MinecraftServer server, String[] a) {
        String name = a[0];
        String verb = a.length > 1 ? a[1] : "";
        String rest = a.length > 2 ? a[2] : "";
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        if (verb.equals("join")) {
            join(server, name, rest.equals("op"));
            return;
        }
        ServerPlayer player = online(server, name);
        ServerLevel level = player.serverLevel();
        switch (verb) {
            case "quit" -> {
                player.closeContainer();
                // A real logout also saves the player and posts NeoForge's PlayerLoggedOutEvent.
                // Here the player is only taken off the list.
                server.getPlayerList().getPlayers().remove(player);
                print("[broadcast] " + name + " left the game");
            }
            case "at" -> player.setPos(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
            case "look" -> look(player, pos(args, 0));
            case "hold" -> player.getInventory().setItem(player.getInventory().selected, stack(args, 0));
            case "use" -> use(player, level, args.length >= 3 ? pos(args, 0) : null);
            case "break" -> {
                BlockPos pos = pos(args, 0);
                BlockEvent.BreakEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.getBlockState(pos), player));
                // Vanilla breaking also drops the block's items and wears the tool. Here the block
                // just becomes air.
                if (!event.isCanceled()) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
            }
            case "eat" -> eat(player);
            case "die" -> die(server, player);
            case "slot" -> menu(player).getSlot(Integer.parseInt(args[0])).set(stack(args, 1));
            case "shift" -> menu(player).quickMove(player, Integer.parseInt(args[0]));
            case "press" -> press(player, rest);
            case "close" -> player.closeContainer();
            case "pokemon" -> {
                PokemonProperties properties = PokemonProperties.Companion.parse(rest);
                if (properties.getSpecies() == null || PokemonSpecies.getByName(properties.getSpecies()) == null)
                    throw new IllegalArgumentException("unknown species");
                Pokemon pokemon = properties.create();
                Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
                print("[" + name + " party] " + pokemon + " joined the party");
            }
            case "status" -> status(player);
            default -> {
                if (verb.startsWith("/")) server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), (verb + " " + rest).strip());
                else throw new IllegalArgumentException("unknown player line");
            }
        }
    }

    private static void join(MinecraftServer server, String name, boolean op) {
        if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is online already");
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(id, name), op ? 4 : 0);
        // A real join loads the saved position or uses the world spawn, and posts
        // PlayerLoggedInEvent. Here every join starts at this fixed spot facing 180, and no login
        // event is posted.
        player.setPos(0.5, 64, 0.5);
        player.setYRot(180.0F);
        server.getPlayerList().getPlayers().add(player);
        print("[broadcast] " + name + " joined the game");
    }

    private static ServerPlayer online(MinecraftServer server, String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static void look(ServerPlayer player, BlockPos target) {
        Vec3 eye = player.getEyePosition();
        double dx = target.getX() + 0.5 - eye.x, dy = target.getY() + 0.5 - eye.y, dz = target.getZ() + 0.5 - eye.z;
        player.setYRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        player.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
    }

    /** A right click: RightClickBlock, then unless cancelled the held hoe or bone meal acts on the block. */
    private static void use(ServerPlayer player, ServerLevel level, BlockPos at) {
        BlockHitResult hit;
        if (at != null) {
            hit = new BlockHitResult(at);
        } else {
            HitResult picked = player.pick(4.5, 0.0F, false);
            if (picked.getType() != HitResult.Type.BLOCK) {
                print("[error] " + player.getGameProfile().getName() + " is not looking at a block");
                return;
            }
            hit = (BlockHitResult) picked;
        }
        if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, hit)).isCanceled()) return;
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        ItemStack held = player.getMainHandItem();
        if (held.getItem() instanceof HoeItem) {
            UseOnContext context = new UseOnContext(level, player, held, pos);
            if (NeoForge.EVENT_BUS.post(new BlockEvent.BlockToolModificationEvent(state, context, ItemAbilities.HOE_TILL, false)).isCanceled()) return;
            // Vanilla hoes also till coarse dirt, rooted dirt and dirt paths, and they lose
            // durability. Here only dirt and grass turn into farmland, and the hoe is not damaged.
            if ((state.is(Blocks.DIRT) || state.is(Blocks.GRASS_BLOCK)) && level.getBlockState(pos.above()).isAir()) {
                level.setBlock(pos, Blocks.FARMLAND.defaultBlockState(), 11);
            }
        } else if (held.is(Items.BONE_MEAL) && state.getBlock() instanceof BonemealableBlock plant) {
            if (NeoForge.EVENT_BUS.post(new BonemealEvent(player, level, state)).isCanceled()) return;
            if (plant.isValidBonemealTarget(level, pos, state)) {
                if (plant.isBonemealSuccess(level, level.random, pos, state)) plant.performBonemeal(level, level.random, pos, state);
                if (!player.isCreative()) held.shrink(1);
            }
        }
    }

    /** Finishing the held item: milk clears every effect and leaves a bucket; then LivingEntityUseItemEvent.Finish. */
    private static void eat(ServerPlayer player) {
        ItemStack held = player.getMainHandItem();
        ItemStack used = held.copy();
        ItemStack result = held;
        if (held.is(Items.MILK_BUCKET)) {
            player.removeAllEffects();
            result = player.isCreative() ? held : new ItemStack(Items.BUCKET);
        } else if (held.getItem().getFood() != null && !player.isCreative()) {
            // Vanilla eating takes time and restores hunger and saturation. Here the food is only
            // taken from the stack.
            held.shrink(1);
        }
        var event = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, used, 0, result));
        player.getInventory().setItem(player.getInventory().selected, event.getResultStack());
    }

    /** Death: a new player entity without effects; attachments marked copyOnDeath are copied; then PlayerEvent.Clone. */
    private static void die(MinecraftServer server, ServerPlayer old) {
        print("[broadcast] " + old.getGameProfile().getName() + " died");
        old.closeContainer();
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), old.getGameProfile(), old.getPermissionLevel());
        // A real respawn uses the respawn point or world spawn and drops or keeps the inventory by
        // game rule. It also posts PlayerRespawnEvent. Here the new player starts at a fixed spot,
        // the old inventory is neither carried over nor dropped, and no respawn event is posted.
        fresh.setPos(0.5, 64, 0.5);
        fresh.setYRot(180.0F);
        for (Map.Entry<AttachmentType<?>, Object> e : old.attachments().entrySet()) {
            @SuppressWarnings("unchecked")
            AttachmentType<Object> type = (AttachmentType<Object>) e.getKey();
            if (type.copyOnDeath()) fresh.setData(type, type.isSerializable() ? type.read(type.write(e.getValue())) : e.getValue());
        }
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(old), fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, true));
    }

    private static net.minecraft.world.inventory.AbstractContainerMenu menu(ServerPlayer player) {
        if (player.containerMenu == null) throw new IllegalArgumentException(player.getGameProfile().getName() + " has no menu open");
        return player.containerMenu;
    }

    private static void press(ServerPlayer player, String label) {
        Screen screen = MenuScreens.screenOf(player);
        if (screen == null) throw new IllegalArgumentException(player.getGameProfile().getName() + " has no screen open");
        for (Button button : screen.buttons()) {
            if (button.getMessage().getString().equals(label)) {
                PacketDistributor.clientPlayer = player;
                button.onPress();
                return;
            }
        }
        throw new IllegalArgumentException("no button '" + label + "'");
    }

    private static void status(ServerPlayer player) {
        String name = "[" + player.getGameProfile().getName() + " status] ";
        print(name + "at " + player.getX() + ", " + player.getY() + ", " + player.getZ() + " in " + player.level().dimension().location()
                + " facing " + player.getYRot() + " / " + player.getXRot() + (player.isCreative() ? " creative" : " survival"));
        print(name + "holding " + player.getMainHandItem());
        List<String> items = new ArrayList<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty()) items.add(i + ": " + stack);
        }
        print(name + "inventory " + items);
        print(name + "effects " + player.getActiveEffects().stream().map(MobEffectInstance::toString).toList());
        List<String> party = new ArrayList<>();
        for (Pokemon p : Cobblemon.INSTANCE.getStorage().getParty(player)) {
            if (p != null) party.add(p + " hp " + p.getCurrentHealth() + "/" + p.getMaxHealth() + " ball " + p.getCaughtBall().getName() + (p.getShiny() ? " shiny" : ""));
        }
        print(name + "party " + party);
        Screen screen = MenuScreens.screenOf(player);
        print(name + "menu " + (player.containerMenu == null ? "none" : player.containerMenu.getClass().getSimpleName()
                + (screen != null ? " with screen " + screen.getTitle().getString() : "")));
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static ItemStack stack(String[] a, int from) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[from]));
        if (item == null) throw new IllegalArgumentException("unknown item " + a[from]);
        return new ItemStack(item, a.length > from + 1 ? Integer.parseInt(a[from + 1]) : 1);
    }

    /** "block" or "block[prop=value,...]". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState state(String text) {
        int bracket = text.indexOf('[');
        Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(bracket < 0 ? text : text.substring(0, bracket)));
        if (block == null) throw new IllegalArgumentException("unknown block " + text);
        BlockState state = block.defaultBlockState();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                Property property = state.getProperties().stream().filter(p -> p.getName().equals(kv[0])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no property " + kv[0]));
                java.util.Optional<?> value = property.getValue(kv[1]);
                if (value.isEmpty()) throw new IllegalArgumentException("bad value " + pair);
                state = state.setValue(property, (Comparable) value.get());
            }
        }
        return state;
    }
}
