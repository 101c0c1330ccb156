/*
 * Per-group animation state kept by the adapter; a height of -1 means none is recorded.
 */
package unnamed;

public class GroupInfo{
       boolean expanding = false;
       boolean animating = false;
       int height = -1;
       int itemCount;

       GroupInfo() {
       }
}
