/*
 * Plain holder for category, id and image strings, each null until set.
 */
package model;

public class Details {

    public String category;
    public String id;
    public String image;

}
