/*
 * Read-only snapshot with weight, target weight, bmi, bfp, height and status, all strings. No
 * arithmetic happens here, so a caller must parse values first, e.g. before comparing weight with
 * targetWeight.
 */
package com.tu.tuchun.bean;

public class SlimHealthBean {

    private String weight;
    private String targetWeight;
    private String bmi;
    private String bfp;
    private String heightstr;
    private String status;

    public String getWeight() {
        return weight;
    }

    public String getTargetWeight() {
        return targetWeight;
    }

    public String getBmi() {
        return bmi;
    }

    public String getBfp() {
        return bfp;
    }

    public String getHeightstr() {
        return heightstr;
    }

    public String getstatus() {
        return status;
    }
}
