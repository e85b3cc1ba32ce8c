/*
 * Carries one health archive record: body measures, coded status answers, sleep quality and
 * free-text medical history. id, height and weight are strings, while the coded answers are boxed
 * Integer or Double, so each can be null when no value was given. id, height, weight, age and sex
 * have only getters; the other fields have setters, so code can change them on an existing object.
 */
package com.tu.tuchun.bean;

public class ArchivesDetailBean {

    private String id;
    private String height;
    private String weight;
    /**
     * Boxed types tell "not answered" (null) apart from 0; unboxing a null into int throws
     * NullPointerException, so callers must check for null before comparing.
     */
    private Integer age;
    private Integer sex;
    private Integer maritalStatus;
    private Integer pregnant;
    private Integer pregnancy;
    private Integer lactation;
    private Integer smoke;
    private Integer drink;
    private Integer physicalActivity;
    /**
     * The only Double field; the other coded answers are Integer.
     */
    private Double sleepQuality;
    /**
     * The free-text history fields from here on may be null or empty.
     */
    private String clinicalDiagnosis;
    private String therapeuticDrug;
    private String familyHistory;
    private String allergyHistory;

    public String getId() {
        return id;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public Integer getAge() {
        return age;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(Integer maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Integer getPregnant() {
        return pregnant;
    }

    public void setPregnant(Integer pregnant) {
        this.pregnant = pregnant;
    }

    public Integer getPregnancy() {
        return pregnancy;
    }

    public void setPregnancy(Integer pregnancy) {
        this.pregnancy = pregnancy;
    }

    public Integer getLactation() {
        return lactation;
    }

    public void setLactation(Integer lactation) {
        this.lactation = lactation;
    }

    public Integer getSmoke() {
        return smoke;
    }

    public void setSmoke(Integer smoke) {
        this.smoke = smoke;
    }

    public Integer getDrink() {
        return drink;
    }

    public void setDrink(Integer drink) {
        this.drink = drink;
    }

    public Integer getPhysicalActivity() {
        return physicalActivity;
    }

    public void setPhysicalActivity(Integer physicalActivity) {
        this.physicalActivity = physicalActivity;
    }

    public Double getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(Double sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public String getClinicalDiagnosis() {
        return clinicalDiagnosis;
    }

    public void setClinicalDiagnosis(String clinicalDiagnosis) {
        this.clinicalDiagnosis = clinicalDiagnosis;
    }

    public String getTherapeuticDrug() {
        return therapeuticDrug;
    }

    public void setTherapeuticDrug(String therapeuticDrug) {
        this.therapeuticDrug = therapeuticDrug;
    }

    public String getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(String familyHistory) {
        this.familyHistory = familyHistory;
    }

    public String getAllergyHistory() {
        return allergyHistory;
    }

    public void setAllergyHistory(String allergyHistory) {
        this.allergyHistory = allergyHistory;
    }
}
