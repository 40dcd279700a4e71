package com.eltavo.mvp.bean;

/**
 * A province, city or district in the address picker. fatherName is the enclosing area's name; count
 * is the index of the province it belongs to; choose marks the selected entry.
 */
public class ProvinceCityData {
    private String cityName;
    private String fatherName;
    private int count;
    private boolean choose = false;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
