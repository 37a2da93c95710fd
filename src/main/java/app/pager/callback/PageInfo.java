/*
 * Read-only page details: a count, a title and the page's position.
 */
package app.pager.callback;

public interface PageInfo {

    public int getCount();

    public String getTitle();

    public int getPosition();
}
