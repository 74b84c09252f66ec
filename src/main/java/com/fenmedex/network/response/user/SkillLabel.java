/*
 * Serializable holder for three description strings (skill, service and shooting), each set and
 * read through a plain getter and setter with no checks, so any value, including null, is kept as
 * given.
 */
package com.fenmedex.network.response.user;

import java.io.Serializable;

public class SkillLabel implements Serializable {

    private String skillDesc;

    /**
     * Spelled serviceDsc, and its getter and setter keep that spelling, so a mapper that binds by
     * getter name sees the property as serviceDsc.
     */
    private String serviceDsc;

    private String shootingDesc;

    public String getSkillDesc() {
        return skillDesc;
    }

    public void setSkillDesc(String skillDesc) {
        this.skillDesc = skillDesc;
    }

    public String getServiceDsc() {
        return serviceDsc;
    }

    public void setServiceDsc(String serviceDsc) {
        this.serviceDsc = serviceDsc;
    }

    public String getShootingDesc() {
        return shootingDesc;
    }

    public void setShootingDesc(String shootingDesc) {
        this.shootingDesc = shootingDesc;
    }
}
