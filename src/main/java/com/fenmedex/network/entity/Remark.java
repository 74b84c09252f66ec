package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * A left message of a listing (SkillDetail.remark_list).
 */
public class Remark implements Serializable {
}
