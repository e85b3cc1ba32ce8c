/*
 * Activity record with a join window, a run window, a thumbnail and participation data. Only
 * partakeCnt and partakeStatus have setters, so a local change after joining can update these two.
 * partakeStatusName stays as it was received.
 */
package com.tu.tuchun.bean;

public class ChoiceActivityBean {

    private int id;
    private String name;
    private String thumbnail;
    /**
     * The join and run times are raw strings; no parsing or order check between begin and end
     * happens here.
     */
    private String joinBegin;
    private String joinEnd;
    private String beginTime;
    private String endTime;
    private int partakeCnt;
    /**
     * Numeric status code. partakeStatusName is separate text and is not recomputed when this code
     * is set.
     */
    private int partakeStatus;
    private String partakeStatusName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getJoinBegin() {
        return joinBegin;
    }

    public String getJoinEnd() {
        return joinEnd;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPartakeCnt() {
        return partakeCnt;
    }

    public void setPartakeCnt(int partakeCnt) {
        this.partakeCnt = partakeCnt;
    }

    public int getPartakeStatus() {
        return partakeStatus;
    }

    public void setPartakeStatus(int partakeStatus) {
        this.partakeStatus = partakeStatus;
    }

    public String getPartakeStatusName() {
        return partakeStatusName;
    }
}
