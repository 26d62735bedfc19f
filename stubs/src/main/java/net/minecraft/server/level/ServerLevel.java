// Stand-in for Minecraft's ServerLevel: ticks, random ticks, saved data, chunk attachments and the clocks saved in world/.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Path chunkDir;
    private final Path timeFile;
    private final Map<String, Map<String, Object>> savedChunks = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path worldDir) {
        super(dimension, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldDir.resolve("data"), registryAccess());
        this.chunkDir = worldDir.resolve("chunks");
        this.timeFile = worldDir.resolve("time.txt");
        loadChunkFiles();
        loadTime();
    }

    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /** One server tick: block entities, random ticks (3 in 4096 for each placed block that ticks randomly), the clocks. */
    public void tick() {
        new ArrayList<>(blockEntities.values()).forEach(BlockEntity::serverTick);
        for (Map.Entry<BlockPos, BlockState> entry : new ArrayList<>(blocks.entrySet())) {
            BlockState state = entry.getValue();
            if (state.getBlock().isRandomlyTicking(state) && random.nextInt(4096) < 3 && getBlockState(entry.getKey()) == state) {
                state.getBlock().randomTickFromHost(state, this, entry.getKey(), random);
            }
        }
        levelData.setGameTime(levelData.getGameTime() + 1);
        // Day time goes up by one on every tick here, while the game holds it still when the
        // daylight-cycle game rule is off.
        levelData.setDayTime(levelData.getDayTime() + 1);
    }

    public void randomTick(BlockPos pos) {
        BlockState state = getBlockState(pos);
        state.getBlock().randomTickFromHost(state, this, pos, random);
    }

    @Override
    protected LevelChunk createChunk(int x, int z) {
        LevelChunk chunk = super.createChunk(x, z);
        Map<String, Object> saved = savedChunks.get(x + "_" + z);
        if (saved != null) {
            saved.forEach((id, value) -> {
                @SuppressWarnings("unchecked")
                AttachmentType<Object> type = (AttachmentType<Object>) NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(id));
                if (type != null) chunk.setData(type, type.read(value));
            });
        }
        return chunk;
    }

    @SuppressWarnings("unchecked")
    private void loadChunkFiles() {
        if (!Files.isDirectory(chunkDir)) return;
        try (Stream<Path> files = Files.list(chunkDir)) {
            for (Path file : files.toList()) {
                try (InputStream in = Files.newInputStream(file); ObjectInputStream objects = new ObjectInputStream(in)) {
                    savedChunks.put(file.getFileName().toString().replace(".dat", ""), (Map<String, Object>) objects.readObject());
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not read the chunks in " + chunkDir, e);
        }
    }

    /** Reads the game time and day time written at the last stop: one line, "<game time> <day time>". */
    private void loadTime() {
        if (!Files.exists(timeFile)) return;
        try {
            String[] times = Files.readString(timeFile).trim().split(" ");
            levelData.setGameTime(Long.parseLong(times[0]));
            levelData.setDayTime(Long.parseLong(times[1]));
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + timeFile, e);
        }
    }

    /** Writes the clocks, saved data and the serializable attachments of every chunk marked unsaved. */
    public void save() {
        try {
            Files.writeString(timeFile, getGameTime() + " " + getDayTime() + "\n");
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + timeFile, e);
        }
        dataStorage.save();
        // Each unsaved chunk becomes its own Java-serialized map file under chunks/, unlike the
        // game, which writes chunks as NBT into region files.
        for (LevelChunk chunk : chunks.values()) {
            if (!chunk.isUnsaved()) continue;
            Map<String, Object> saved = new LinkedHashMap<>();
            chunk.attachments().forEach((type, value) -> {
                if (type.isSerializable()) saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), type.write(value));
            });
            try {
                Files.createDirectories(chunkDir);
                try (OutputStream out = Files.newOutputStream(chunkDir.resolve(chunk.getX() + "_" + chunk.getZ() + ".dat"));
                        ObjectOutputStream objects = new ObjectOutputStream(out)) {
                    objects.writeObject(saved);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not write chunk " + chunk.getX() + ", " + chunk.getZ(), e);
            }
            chunk.setUnsaved(false);
        }
    }
}
