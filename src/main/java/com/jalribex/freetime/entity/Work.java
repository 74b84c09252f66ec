/*
 * Pairs a class id and name with an optional list of WorkItem entries. The fields class2, classId
 * and className are exposed as skillItems, id and name. The two-argument constructor leaves the
 * list null until setSkillItems runs, and the list is stored and returned by reference.
 */
package com.jalribex.freetime.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Work implements Serializable {

    private ArrayList<WorkItem> class2;
    private int classId;
    private String className;

    public Work(ArrayList<WorkItem> skillItems, int id, String name) {
        class2 = skillItems;
        classId = id;
        className = name;
    }

    public Work(int id, String name) {
        classId = id;
        className = name;
    }

    public ArrayList<WorkItem> getSkillItems() {
        return class2;
    }

    public void setSkillItems(ArrayList<WorkItem> skillItems) {
        class2 = skillItems;
    }

    public int getId() {
        return classId;
    }

    public void setId(int id) {
        classId = id;
    }

    public String getName() {
        return className;
    }

    public void setName(String name) {
        className = name;
    }
}
