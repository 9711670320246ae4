package model;

/**
 * All three fields start null; nothing here fills them.
 */
public class Details {

    public String id;
    public String name;
    public String url;

}
