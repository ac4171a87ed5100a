/*
 * One category entry: a numeric class id, its display name and an image string.
 */
package com.weltevia.reader.bean;

public class CategoryInfo {

    private int classId;
    private String className;
    private String image;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getImage() {
        return image;
    }
}
