package com.app.filmywood.Models;

public class RewardModel {
    // "dd-MM-yyyy HH:mm:ss" time before which no new reward ad is offered, or "".
    private String block_time_reward;
    // Index of the reward image shown next.
    private int count;

    public RewardModel(String block_time_reward) {
        this.block_time_reward = block_time_reward;
    }

    public RewardModel(int count) {
        this.count = count;
    }

    public String getBlock_time_reward() {
        return block_time_reward;
    }

    public int getCount() {
        return count;
    }
}
