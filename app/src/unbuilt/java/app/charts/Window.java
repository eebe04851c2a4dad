/*
 * WindowKey for a concrete prompt window, compared by id, so separately built keys for the same
 * window are equal and hash alike in set lookups.
 */
package app.charts;

public final class Window implements WindowKey {

    public final long id;

    public Window(long id) {
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof Window) && this.id == ((Window) obj).id);
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.id);
    }

    @Override
    public final String toString() {
        return "Window(id=" + this.id + ')';
    }
}
