/*
 * An empty class with no members; Form1 only creates an instance.
 */
package qualevel.prashant.com.pocketbookmark;

public class MyPref {

}
