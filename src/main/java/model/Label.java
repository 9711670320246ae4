package model;

/**
 * No constructor, so image and name stay null until assigned.
 */
public class Label {
    public String image, name;
}
