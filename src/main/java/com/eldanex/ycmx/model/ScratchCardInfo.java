/*
 * Holds what scratching a card produced, as Gson reads it: card score, bonus score, money, a
 * real-prize flag and the doubling offer. setBonusScore is the only setter, so the bonus score is
 * the one value a caller can replace after parsing.
 */
package com.eldanex.ycmx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a scratched card won. A non-empty DoubleID offers doubling: type 0 by video, 1 by share.
 */
public class ScratchCardInfo {

    @Expose
    @SerializedName("CardScore")
    private int cardScore;

    @Expose
    @SerializedName("BonusScore")
    private int bonusScore;

    @Expose
    @SerializedName("Money")
    private float money;

    @Expose
    @SerializedName("RealPrize")
    private boolean realPrize;

    /**
     * Gson leaves this null when DoubleID is missing, so a check for an offer must treat null the
     * same as empty.
     */
    @Expose
    @SerializedName("DoubleID")
    private String doubleId;

    @Expose
    @SerializedName("DoubleType")
    private int doubleType;

    public int getCardScore() {
        return cardScore;
    }

    public int getBonusScore() {
        return bonusScore;
    }

    public void setBonusScore(int bonusScore) {
        this.bonusScore = bonusScore;
    }

    public float getMoney() {
        return money;
    }

    public boolean isRealPrize() {
        return realPrize;
    }

    public String getDoubleId() {
        return doubleId;
    }

    public int getDoubleType() {
        return doubleType;
    }
}
