/*
 * Holds either a block time or an impression reward count, depending on which constructor was
 * used. The other field keeps its default value, null or 0.
 */
package com.app.filmywood.Models;

public class UtilityModel {
    private String block_time;
    private int impressionReward;

    public UtilityModel(String block_time) {
        this.block_time = block_time;
    }

    public UtilityModel(int impressionReward) {
        this.impressionReward = impressionReward;
    }

    public String getBlock_time() {
        return block_time;
    }

    public int getImpressionReward() {
        return impressionReward;
    }
}
