/*
 * Serializable value object with two int counters and four double amounts, filled and read through
 * paired getters and setters that store values as given, with no validation and no derived totals.
 */
package com.fenmedex.network.response.hunter;

import java.io.Serializable;

public class AddShootingModel implements Serializable {


    /**
     * personNum : 3
     * personPrice : 500
     * shootingDiscountsAmount : 0
     * couponAmount : 0
     * disCountAmount : 0
     * ranking : 0
     */

    private int personNum;
    /**
     * The amounts are doubles, so decimal values such as 0.1 are not exact in binary; round them
     * before display or comparison.
     */
    private double personPrice;
    private double shootingDiscountsAmount;
    private double couponAmount;
    private double disCountAmount;
    /**
     * Left unset, the ints stay 0 and the doubles 0.0, so a missing value reads the same as the
     * zeros in the sample above.
     */
    private int ranking;

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public double getPersonPrice() {
        return personPrice;
    }

    public void setPersonPrice(double personPrice) {
        this.personPrice = personPrice;
    }

    public double getShootingDiscountsAmount() {
        return shootingDiscountsAmount;
    }

    public void setShootingDiscountsAmount(double shootingDiscountsAmount) {
        this.shootingDiscountsAmount = shootingDiscountsAmount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getDisCountAmount() {
        return disCountAmount;
    }

    public void setDisCountAmount(double disCountAmount) {
        this.disCountAmount = disCountAmount;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
