package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * A working time of a listing (SkillDetail.skill_time): the day of the week (1 = Monday ... 7 =
 * Sunday) and the hours, e.g. "09:00" to "18:00".
 */
public class Time implements Serializable {
    private int week;
    private String startTime;
    private String endTime;

    public int getWeek() {
        return week;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
