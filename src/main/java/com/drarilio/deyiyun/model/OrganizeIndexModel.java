/*
 * Immutable id/name pair set once in the constructor; with no setters and no equals override, two
 * steps with equal values stay distinct objects.
 */
package com.drarilio.deyiyun.model;

/**
 * One step of the organization path shown above the structure list.
 */
public class OrganizeIndexModel {

    private String id;
    private String name;

    public OrganizeIndexModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
