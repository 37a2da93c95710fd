package app.resources;

/** The layout ids its callers use, each pointing at R. */
public final class LayoutIds {
    private LayoutIds() {
    }

    // Each member is public static final int <name> = R.layout.<name>, added as the resource comes into res.
}
