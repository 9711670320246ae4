package model;

/**
 * No constructor, so id and name stay null until assigned.
 */
public class Label {
    public String id, name;
}
