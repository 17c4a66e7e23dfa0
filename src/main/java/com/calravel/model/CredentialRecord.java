package com.calravel.model;

public class CredentialRecord {
    String firstValue;
    String secondValue;

    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }
}
