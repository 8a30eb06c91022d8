/*
 * Describes one scratch card as Gson reads it, with the cost nested as a Price object under the
 * Price key. Both the card and Price implement Serializable, so a whole card can travel as one
 * Intent or Bundle extra. A nested type that was not serializable would make that fail with
 * NotSerializableException.
 */
package com.eldanex.ycmx.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A scratch card on offer. Bonus type 0 is score, 1 money, 2 a real prize.
 */
public class ScratchCardData implements Serializable {

    @Expose
    @SerializedName("ID")
    private int id;

    @Expose
    @SerializedName("Title")
    private String title;

    @Expose
    @SerializedName("StyleID")
    private int styleId;

    @Expose
    @SerializedName("BonusType")
    private int bonusType;

    /**
     * Gson leaves this null when the reply has no Price key, so reading getPrice().getAmount()
     * needs a null check in that case.
     */
    @Expose
    @SerializedName("Price")
    private Price price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getBonusType() {
        return bonusType;
    }

    public Price getPrice() {
        return price;
    }

    /** What opening the card costs, in score. */
    public static class Price implements Serializable {

        @Expose
        @SerializedName("Amount")
        private int amount;

        public int getAmount() {
            return amount;
        }
    }
}
