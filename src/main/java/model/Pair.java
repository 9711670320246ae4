/*
 * Key-value pair of strings, Serializable so Java serialization can store it.
 */
package model;

import java.io.Serializable;

public class Pair implements Serializable
{

    public String key;
    public String value;

    public Pair(String key, String value)
    {
        this.key = key;
        this.value = value;
    }
}
