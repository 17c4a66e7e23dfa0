package com.calravel.model;

public class RewardRecord {
    String fourthValue;
    String secondValue;
    String thirdValue;
    String firstValue;

    public String getFourthValue() {
        return firstValue;
    }

    public void setFourthValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public void setFirstValue(String fourthValue) {
        this.fourthValue = fourthValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }
}
