/*
 * Plain holder for a label, path, value and enabled flag.
 */
package response;

public class Item {
    public boolean enabled;
    public String label;
    public String path;
    public String value;
}
