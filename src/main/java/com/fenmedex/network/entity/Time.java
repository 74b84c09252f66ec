package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * A working time of a listing (SkillDetail.skill_time).
 */
public class Time implements Serializable {
}
