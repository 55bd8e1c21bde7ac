/*
 * Holds one list row: an icon drawable id and the text that MyAdapter1 shows.
 */
package qualevel.prashant.com.pocketbookmark;

public class User {

    public int icon;
    public String name;

    public User(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
