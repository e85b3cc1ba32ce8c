/*
 * Read-only health record with eight measures: weight, water intake, heart rate, blood pressure,
 * blood sugar, exercise, height and self perception. All are strings, so units and number parsing
 * are left to whoever reads them. Any measure may be null when absent.
 */
package com.tu.tuchun.bean;

public class HealthDataBean {

    private String weight;
    private String waterIntake;
    private String heartRate;
    private String bloodPressure;
    private String bloodSugar;
    private String amountOfExercise;
    private String height;
    private String selfPerception;

    public String getWeight() {
        return weight;
    }

    public String getWaterIntake() {
        return waterIntake;
    }

    public String getHeartRate() {
        return heartRate;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public String getBloodSugar() {
        return bloodSugar;
    }

    public String getAmountOfExercise() {
        return amountOfExercise;
    }

    public String getHeight() {
        return height;
    }

    public String getSelfPerception() {
        return selfPerception;
    }
}
