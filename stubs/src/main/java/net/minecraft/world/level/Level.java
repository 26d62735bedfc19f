// Stand-in for Minecraft's Level: block states over a superflat world, biomes per column, chunks for attachments.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import standin.Console;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<Long, Holder<Biome>> biomes = new HashMap<>();
    protected final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final PrimaryLevelData levelData = new PrimaryLevelData();
    private final ResourceKey<Level> dimension;
    private int updateDepth;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public abstract MinecraftServer getServer();
    public int getSeaLevel() { return 63; }
    public LevelData getLevelData() { return levelData; }
    public long getGameTime() { return levelData.getGameTime(); }
    public long getDayTime() { return levelData.getDayTime(); }

    /** Superflat: stone up to y=59, dirt 60 to 62, grass at 63, air above. */
    private static BlockState layer(int y) {
        if (y > 63 || y < -64) return Blocks.AIR.defaultBlockState();
        if (y == 63) return Blocks.GRASS_BLOCK.defaultBlockState();
        return (y >= 60 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : layer(pos.getY());
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /** Sets the state; unless flag 16 is given, the six neighbours get updateShape, as in the game. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.equals(layer(pos.getY()))) blocks.remove(pos); else blocks.put(pos, state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
        } else if (blockEntities.containsKey(pos)) {
            blockEntities.get(pos).setBlockState(state);
        }
        // Only flag 16 is read; the game also uses flag 1 for neighbour changes and flag 2 for
        // client updates.
        if ((flags & 16) == 0 && updateDepth < 512) {
            updateDepth++;
            try {
                for (Direction direction : Direction.values()) {
                    BlockPos neighborPos = pos.relative(direction);
                    BlockState neighbor = getBlockState(neighborPos);
                    BlockState updated = neighbor.getBlock().updateShapeFromHost(neighbor, direction.getOpposite(), state, this, neighborPos, pos);
                    if (!updated.equals(neighbor)) setBlock(neighborPos, updated, flags);
                }
            } finally {
                updateDepth--;
            }
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /** Nothing drops in the stand-in world. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // Always leaves air and shows no break effect, where the game leaves the block's fluid
        // behind and plays break particles and sound.
        return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Biomes here are per column, plains where unset; the game keeps them per 4-block cell.
        Holder<Biome> biome = biomes.get(column(pos.getX(), pos.getZ()));
        return biome != null ? biome : BuiltInRegistries.BIOME.wrapAsHolder(Biomes.PLAINS);
    }

    public void setBiome(int x, int z, Biome biome) {
        biomes.put(column(x, z), BuiltInRegistries.BIOME.wrapAsHolder(biome));
    }

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }

    public LevelChunk getChunkAt(BlockPos pos) {
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        return chunks.computeIfAbsent(column(cx, cz), k -> createChunk(cx, cz));
    }

    protected LevelChunk createChunk(int x, int z) { return new LevelChunk(x, z); }

    /** Marches along the ray and hits the first block that is neither air nor water (a full-cube outline). */
    public BlockHitResult clip(ClipContext context) {
        // The context's block and fluid modes and entity are ignored and water is always passed;
        // the game tests each block's chosen shape and fluid mode.
        Vec3 from = context.getFrom(), to = context.getTo();
        double length = from.distanceTo(to);
        int steps = Math.max(1, (int) Math.ceil(length / 0.01));
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            Vec3 point = new Vec3(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t);
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            BlockState state = getBlockState(pos);
            if (!state.isAir() && !state.is(Blocks.WATER)) {
                return new BlockHitResult(pos);
            }
        }
        return BlockHitResult.miss(BlockPos.containing(to.x, to.y, to.z));
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only logs the sound, where the game sends it to nearby players.
        Console.print("[sound] " + sound.getLocation() + " at " + pos.toShortString());
    }

    public boolean addFreshEntity(Entity entity) {
        // Only logs and reports success without keeping the entity, where the game adds it to the
        // level.
        Console.print("[entity] " + entity.getType().id() + " at " + entity.getX() + ", " + entity.getY() + ", " + entity.getZ());
        return true;
    }
}
