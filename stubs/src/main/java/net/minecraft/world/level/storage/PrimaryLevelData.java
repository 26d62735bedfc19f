// Stand-in for Minecraft's PrimaryLevelData: the world's clocks.
package net.minecraft.world.level.storage;

public class PrimaryLevelData implements ServerLevelData {
    private long gameTime;
    private long dayTime;

    @Override public long getGameTime() { return gameTime; }
    @Override public long getDayTime() { return dayTime; }
    @Override public void setGameTime(long time) { this.gameTime = time; }
    @Override public void setDayTime(long time) { this.dayTime = time; }
}
