package unnamed;

/**
 * One cell of the template grid: the image's loader URI and whether it comes from the assets.
 */
public class GridItem {

    public String path;
    public boolean isAsset;

    public GridItem(String path, boolean isAsset) {
        this.path = path;
        this.isAsset = isAsset;
    }
}
