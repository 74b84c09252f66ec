/*
 * Pairs an int class id and a String class name with an optional list of WorkItem children,
 * through accessors whose names differ from the fields they touch.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Work implements Serializable {

    private int classId;
    private String className;
    private ArrayList<WorkItem> class2;

    public Work(ArrayList<WorkItem> class2, int classId, String className) {
        this.class2 = class2;
        this.classId = classId;
        this.className = className;
    }

    /**
     * Leaves class2 null, so getSkillItems returns null until setSkillItems is called.
     */
    public Work(  int classId, String className) {
        this.classId = classId;
        this.className = className;
    }

    /**
     * getSkillItems and setSkillItems read and write class2, while getId and getName map to
     * classId and className.
     */
    public ArrayList<WorkItem> getSkillItems() {
        return class2;
    }

    public void setSkillItems(ArrayList<WorkItem> class2) {
        this.class2 = class2;
    }

    public int getId() {
        return classId;
    }

    public void setId(int classId) {
        this.classId = classId;
    }

    public String getName() {
        return className;
    }

    public void setName(String className) {
        this.className = className;
    }
}
